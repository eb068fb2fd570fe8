/*
 * Shows a horizontally scrolling row of screenshots loaded from a list of URL strings. setData
 * takes the shared ImageLoader, the spacing, the URL list and one size for all items, then clears
 * the single LinearLayout child and loads item 0. loadItem adds one ImageView and hands its URL to
 * ImageLoader with an ImageLoadListener that gets this album, the index and the view. Within this
 * class only index 0 is requested; later indexes and click binding go through the static
 * loadItemAt and bindItemClickAt, and getItemClickListener exposes the listener from
 * setOnAlbumItemClickListener.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.egame.terminal.snsforgame.activitylisteners.ImageOptions;
import cn.egame.terminal.snsforgame.activitylisteners.ImageLoadListener;
import cn.egame.terminal.snsforgame.activitylisteners.IndexListener;
import cn.egame.terminal.snsforgame.activitylisteners.PositionClickListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 游戏截图相册
 */
public class ScreenShotAlbum extends HorizontalScrollView {
	private Context context;
	private LinearLayout.LayoutParams itemParams;
	private ImageLoader imageLoader;
	private List urlList;
	private int spacing;// 图片间距
	private LinearLayout container;// 用LinearLayout作为FrameLayout的child只会有一个
	private IndexListener itemClickListener;

	public ScreenShotAlbum(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public static IndexListener getItemClickListener(ScreenShotAlbum screenShotAlbum) {
		return screenShotAlbum.itemClickListener;
	}
	
	/**
	 * 初始化截图相册
	 */
	private void initAlbum(){
		ensureContainer();
		container.removeAllViews();
		//加载条目，从编号为0的条目开始
		loadItem(0);
	}
	
	/**
	 * 加载指定Index的条目
	 * @param index Index
	 */
	private void loadItem(int index) {
		// Without setData or setUrlList nothing loads.
		if (urlList == null) return;
		// An index at or past the end adds nothing, so a run of loadItemAt calls stops after the
		// last URL.
		if (index < urlList.size()) {
			ImageView gameShot = new ImageView(context);
			gameShot.setScaleType(ImageView.ScaleType.FIT_XY);
				// container is still null if loadItem runs before setData, and then the call does
				// nothing.
				if (container != null) {
					// The margin is written into the shared itemParams, so once one child exists
					// every item keeps the spacing.
					if (container.getChildCount() > 0) {
						itemParams.setMargins(0, 0,spacing, 0);
					}
					container.addView(gameShot, itemParams);
					//从条目加载图片，并绑定监听器
					imageLoader.displayImage((String) urlList.get(index),
							gameShot, ImageOptions.gameShotOptions,
							new ImageLoadListener(this, index, gameShot));
				}
		}
	}

	/**
	 * 绑定Click监听器
	 * @param view
	 * @param index
	 */
	private void bindItemClick(ImageView view,int index){
		//将条目位置信息传递给Listener，来独立的处理点击事件
		view.setOnClickListener(new PositionClickListener(this,index));
	}
	
	/**
	 * 加载条目
	 * @param ssa
	 * @param index
	 */
	public static void loadItemAt(ScreenShotAlbum ssa,int index){
		ssa.loadItem(index);
	}
	
	/**
	 * 绑定图片的Click监听器
	 * @param ssa
	 * @param view
	 * @param index
	 */
	public static void bindItemClickAt(ScreenShotAlbum ssa,ImageView view,int index){
		ssa.bindItemClick(view, index);
	}
	
	/**
	 * 保证child LinearLayout
	 */
	private void ensureContainer(){
		// A HorizontalScrollView holds one child, so the LinearLayout is created only on the first
		// call; later setData calls reuse it after removeAllViews.
		if (getChildCount() <= 0) {
			container = new LinearLayout(context);// LinearLayout默认为横向排列，刚好符合需求。
			FrameLayout.LayoutParams containerParam = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			addView(container, containerParam);
		}
	}

	/**
	 * Divides by screen density and rounds half up: 30 px at density 2.0 gives 30 / 2 + 0.5 =
	 * 15.5, cut to 15.
	 */
	public int pxToDp(float px) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}

	/**
	 * 设置数据
	 * @param urlList url列表
	 * @param width 宽度
	 * @param height 高度
	 * @param spacing 间距
	 */
	public void setData(List urlList, int width, int height, int spacing) {
		imageLoader = ImageLoader.getInstance();
		// The spacing passed in goes through pxToDp before loadItem uses it as the right margin.
		this.spacing = pxToDp(spacing);
		setUrlList(urlList);
		// Calls the two-int overload below, which only builds the item params; the album's own
		// layout params are untouched.
		setLayoutParams(width, height);
		initAlbum();
	}

	public void setLayoutParams(int width, int height) {
		// A 0 width means WRAP_CONTENT and a 0 height means MATCH_PARENT, so setData(list, 0, 0,
		// s) gives items as wide as their image and as tall as the album.
		if (width == 0)
			width = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (height == 0)
			height = ViewGroup.LayoutParams.MATCH_PARENT;
		// One params object per setData, shared by every ImageView added afterwards.
		itemParams = new LinearLayout.LayoutParams(width, height);
	}

	public void setOnAlbumItemClickListener(final IndexListener listener) {
		// A null listener is ignored, keeping any earlier one.
		if (listener != null){
			itemClickListener = listener;
		}
	}

	public void setUrlList(List urlList) {
		this.urlList = urlList;
	}
}
