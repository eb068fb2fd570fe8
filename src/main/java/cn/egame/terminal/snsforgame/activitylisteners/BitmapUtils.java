package cn.egame.terminal.snsforgame.activitylisteners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 头像图片：读取本地照片（按需缩小）并编码成上传用的字节
 */
public class BitmapUtils {
	/** 头像的最大边长，更大的照片按 2 的幂缩小 */
	private static final int MAX_SIZE = 480;

	public static Bitmap loadBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= MAX_SIZE || options.outHeight / (sample * 2) >= MAX_SIZE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeFile(String path) {
		return loadBitmap(path);
	}

	/** JPEG 字节，失败时返回 null */
	public static byte[] toBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
			return null;
		}
		return out.toByteArray();
	}
}
