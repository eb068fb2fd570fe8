/*
 * Grid that measures itself to the full height of its items instead of scrolling, so it can sit
 * inside a scrolling parent.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义游戏参与者列表，关闭滚动
 */
public class GamePlayersGridView extends GridView{

	public GamePlayersGridView(Context context) {
		super(context);
	}
	public GamePlayersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public GamePlayersGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	/**
	 * 重写onMeasure方法,测量尺寸（重新定义测量规则） 
	 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2, a size that still fits the measure spec's size
		// bits, lets the grid take whatever height its rows need.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
