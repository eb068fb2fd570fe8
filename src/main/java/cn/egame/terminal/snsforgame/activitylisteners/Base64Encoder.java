package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * Base64 编码器，flags 与 android.util.Base64 相同（0 为带填充、每 76 字符换行）
 */
class Base64Encoder extends Base64Coder {
	public final boolean doPadding;
	public final boolean doNewline;
	public final boolean crlf;
	private final int flags;

	public Base64Encoder(int flags, byte[] output) {
		this.flags = flags;
		this.output = output;
		doPadding = (flags & android.util.Base64.NO_PADDING) == 0;
		doNewline = (flags & android.util.Base64.NO_WRAP) == 0;
		crlf = (flags & android.util.Base64.CRLF) != 0;
	}

	/**
	 * 编码 input[offset, offset + len) 写入 output
	 */
	public boolean process(byte[] input, int offset, int len, boolean finish) {
		byte[] encoded = android.util.Base64.encode(input, offset, len, flags);
		System.arraycopy(encoded, 0, output, 0, encoded.length);
		outputLength = encoded.length;
		return true;
	}
}
