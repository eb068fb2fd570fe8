/*
 * Click listener for one screenshot of a ScreenShotAlbum. The index is fixed at construction, but
 * the album's listener is looked up at click time, so a listener set later still receives the
 * click.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.widgets.ScreenShotAlbum;

/**
 * 截图的点击监听器，记住图片的序号，点击时交给相册的 IndexListener
 */
public class PositionClickListener implements View.OnClickListener {
	final ScreenShotAlbum album;
	private final int index;

	public PositionClickListener(ScreenShotAlbum album, int index) {
		this.album = album;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// 相册还没有设置监听器时不处理
		IndexListener listener = ScreenShotAlbum.getItemClickListener(album);
		if (listener != null) {
			listener.onIndexSelected(index);
		}
	}
}
