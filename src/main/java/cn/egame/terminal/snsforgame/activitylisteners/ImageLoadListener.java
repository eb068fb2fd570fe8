/*
 * Chains the screenshot loads of a ScreenShotAlbum. The listener for index n asks the album to
 * load index n + 1 once its own load ends, whether it succeeded or failed, so only one screenshot
 * loads at a time.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.egame.terminal.snsforgame.internal.widgets.ScreenShotAlbum;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 截图的加载监听器：一张加载完成后绑定它的点击，再加载下一张，截图因此依次加载
 */
public class ImageLoadListener extends SimpleImageLoadingListener {
	final ScreenShotAlbum album;
	private final int index;
	private final ImageView view;

	public ImageLoadListener(ScreenShotAlbum album, int index, ImageView view) {
		this.album = album;
		this.index = index;
		this.view = view;
	}

	@Override
	public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
		// Only a loaded image gets a click handler, and it is bound to the stored ImageView rather
		// than the view passed in.
		ScreenShotAlbum.bindItemClickAt(album, view, index);
		// Stopping after the last index is left to loadItemAt.
		ScreenShotAlbum.loadItemAt(album, index + 1);
	}

	/**
	 * 加载失败的截图显示默认图片，不可点击，后面的截图照常加载
	 */
	@Override
	public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
		ScreenShotAlbum.loadItemAt(album, index + 1);
	}
}
