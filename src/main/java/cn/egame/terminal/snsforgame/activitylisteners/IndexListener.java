/*
 * Single-method callback an album uses to report which image was selected.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * 截图相册中某一张图片被点击时回调，position 为图片的序号（从 0 开始）
 */
public interface IndexListener {
	void onIndexSelected(int position);
}
