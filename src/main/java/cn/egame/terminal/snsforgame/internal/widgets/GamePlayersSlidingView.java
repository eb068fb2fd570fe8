/*
 * Layout that animates its own vertical scroll offset with a Scroller: each slide method starts a
 * one-second scroll and computeScroll applies each step.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 滑动面板
 */
public class GamePlayersSlidingView extends RelativeLayout{
	
	private Scroller scroller = null;

	public GamePlayersSlidingView(Context context) {
		super(context);
		scroller = new Scroller(context);
	}
	public GamePlayersSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}
	//向上滑动
	public void slideUp(int distance) {
		// slideUp moves the offset from 0 to -distance and slideDown moves it from -distance back
		// to 0. With distance 300, the content ends up drawn 300 pixels lower and then returns.
		scroller.startScroll(0, 0, 0, -distance, 1000);
		invalidate();
	}
	//向下滑动
	public void slideDown(int distance) {
		scroller.startScroll(0, -distance, 0, distance, 1000);
		invalidate();
	}
	@Override
	public void computeScroll() {
		// Called during drawing; postInvalidate asks for the next frame until computeScrollOffset
		// reports that the scroll has finished.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
