/*
 * Encodes bytes to Base64 by sizing the output buffer exactly, then letting a Base64Encoder fill
 * it in one pass; the flags decide padding, line breaks and CRLF.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import java.io.UnsupportedEncodingException;

/**
 * Base64编码
 * */
public class Base64 {

    private Base64() {

    }

    /**
     * Base64 output is pure ASCII and every Java platform supports US-ASCII, so the catch only
     * wraps a case that cannot occur.
     */
    public static String encodeToString(byte[] input, int flags) {
        try {
            return new String(encodeToBytes(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 编码转换
     * */
    public static byte[] encode(byte[] input , int offset, int len, int flags) {
        Base64Encoder encoder = new Base64Encoder(flags, null);
        // Four output bytes per full three-byte group, plus the tail: 10 bytes with padding give 3
        // * 4 + 4 = 16.
        int outputLen = len / 3 * 4;
        if (encoder.doPadding) {
            if (len % 3 > 0) {
                outputLen += 4;
            }
        } else {
            switch (len % 3) {
                case 2:
                    outputLen += 3;
                    break;
                case 1:
                    outputLen += 2;
                    break;
            }
        }
        if ((encoder.doNewline) && (len > 0)) {
            // One line break per started 57-byte input block, two bytes each with CRLF.
            outputLen += ((len - 1) / 57 + 1) * ((encoder.crlf) ? 2 : 1);
        }
        encoder.output = new byte[outputLen];
        encoder.process(input, offset, len, true);
        assert (encoder.outputLength == outputLen);
        return encoder.output;
    }

    public static byte[] encodeToBytes(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }
}
