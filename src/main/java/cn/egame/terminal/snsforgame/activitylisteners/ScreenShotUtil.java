/*
 * Captures the whole window or a view hierarchy as a bitmap and writes it as "jietu.png" to
 * external storage, or to internal storage if that is not mounted. screenshotWindow and
 * screenshotView first run prepareStorage, which checks for 4 MiB free and sets savePath to the
 * target directory. saveBitmap then writes the file and sets savePath to the full file path, which
 * callers read afterwards.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.egame.terminal.snsforgame.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtil {
	/**
	 * The static result slot: a directory while prepareStorage and saveBitmap run, and the full
	 * PNG path after a successful save.
	 */
	public static String savePath = AppPaths.sdcardPath + "/egame/" + "jietu.png";
	public static String tag = "ScreenShotUtils";

	/**
	 * Free bytes are available blocks times block size. Example: 1000 blocks of 4096 bytes give
	 * 4,096,000, which is below the 4 MiB (4,194,304) threshold used by prepareStorage.
	 */
	public static long getAvailableSize(String fileDir) {
		StatFs sf = new StatFs(fileDir);
		long blkSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();
		return availCount * blkSize;
	}

	public static Bitmap captureWindow(Activity activity) {
		WindowManager wm = activity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		// The decor view's drawing cache is returned. The bitmap created above is not what the
		// caller receives.
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		return view.getDrawingCache();
	}

	/**
	 * Renders the whole content of a scrolling container, not just its visible part, into a new
	 * bitmap.
	 */
	public static Bitmap captureView(Activity activity, ViewGroup view) {
		view.setDrawingCacheEnabled(true);

		view.buildDrawingCache();

		Bitmap bitmap = view.getDrawingCache();

		int height = 0;
		// 累加所有子View的高度作为截图高度
		for (int i = 0; i < view.getChildCount(); i++) {
			height += view.getChildAt(i).getHeight();
		}

		// Width comes from the container and height from the children's summed heights. Example:
		// three children of 400 px on a 720 px wide view give a 720×1200 bitmap.
		bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
		// The view is laid out again at the full height so that draw paints every child into the
		// canvas.
		view.layout(0, 0, view.getWidth(), height);

		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		// The background is changed after drawing, so the captured image keeps the original
		// background while the live view becomes transparent.
		view.setBackgroundColor(Color.TRANSPARENT);

		return bitmap;
	}

	/**
	 * Returns true only when the chosen storage has at least 4 MiB free, and in that case sets
	 * savePath to that storage's directory. Otherwise it shows a storage-specific toast and
	 * returns false.
	 */
	private static boolean prepareStorage() {
		boolean sdCardAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		boolean roomEnough = true;

		if (sdCardAvailable) {
			// External storage is used whenever it is mounted. A full card shows a toast and fails
			// without falling back to internal storage.
			if (getAvailableSize(Environment.getExternalStorageDirectory().getAbsolutePath()) < 4 * 1024 * 1024) {
				roomEnough = false;
				ToastHelper.showLongRes(R.string.my_score_card_sd_noRoom);
			} else {
				savePath = AppPaths.egameDir;
				return true;
			}
		} else {
			if (getAvailableSize(Environment.getDataDirectory().getPath()) < 4 * 1024 * 1024) {
				roomEnough = false;
				ToastHelper.showLongRes(R.string.my_score_card_inner_noRoom);
			} else {
				savePath = AppPaths.filesDir;
				return true;
			}
		}
		return roomEnough;
	}

	/**
	 * imgPath must be a directory path ending with a separator, because "jietu.png" is appended by
	 * plain string concatenation.
	 */
	private static boolean saveBitmap(Activity activity, Bitmap newBitmap, String imgPath) {

		// 判断路径是否存在
		File file = new File(imgPath);
		// Missing parent directories are created first. Otherwise the FileOutputStream below fails
		// with FileNotFoundException.
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}

		File pngFile = new File(imgPath + "jietu.png");

		boolean success = false;
		try {
			pngFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			FileOutputStream fos = new FileOutputStream(imgPath + "jietu.png");
			if (null != fos) {
				try {
					// For PNG the quality argument of 90 is ignored because the format is
					// lossless.
					newBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
				} finally {
					fos.close();
				}
				success = true;
				// Set only after the stream has been flushed and closed, so savePath names a
				// complete file when success is true.
				savePath = imgPath + "jietu.png";
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return success;

	}

	/**
	 * prepareStorage must run first because it points savePath at a directory. A path left over
	 * from an earlier save would otherwise end in "jietu.pngjietu.png".
	 */
	public static boolean screenshotWindow(Activity activity) {
		if (prepareStorage()) {
			return saveBitmap(activity, captureWindow(activity), savePath);
		}

		return false;
	}

	public static boolean screenshotView(Activity activity, ViewGroup view) {

		if (prepareStorage()) {
			return saveBitmap(activity, captureView(activity, view), savePath);
		}

		return false;
	}
}
