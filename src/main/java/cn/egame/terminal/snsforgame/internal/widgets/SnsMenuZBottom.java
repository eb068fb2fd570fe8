/*
 * Hosts the floating open button in its own window and switches that window's layout params as the
 * flag windowFocusable changes. Touching the button applies createPopupParams(true); an outside
 * touch or a key event while the flag is set applies createPopupParams(false), and the key event
 * is also passed to SnsHandler. Each switch calls updateViewLayout, so the view must already be
 * added to the WindowManager, which SnsMenuZTop does when it builds its menu.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.DialogHelper;
import cn.egame.terminal.snsforgame.activitylisteners.SnsHandler;

public class SnsMenuZBottom extends RelativeLayout implements View.OnTouchListener {

	public SnsMenuZBottom(final Context context) {
		this(context, null);
	}

	public SnsMenuZBottom(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Inflated into this view with attach set, so the open button is found with findViewById;
		// SnsMenuZTop sets its click listener.
		LayoutInflater.from(context).inflate(R.layout.egame_float_btn_open,
				this, true);
		this.windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		findViewById(R.id.egame_menu_btn_open).setOnTouchListener(this);
	}

	/**
	 * windowFocusable starts true; this does nothing until an outside touch or a key press clears it.
	 * Returning false lets the touched button still receive its click.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		if (!windowFocusable) {
			windowManager.updateViewLayout(this, DialogHelper.createPopupParams(true));
			windowFocusable = true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE arrives only when the window's params ask for outside touches.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE && windowFocusable) {
			windowManager.updateViewLayout(this, DialogHelper.createPopupParams(false));
			windowFocusable = false;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (windowFocusable) {
			windowManager.updateViewLayout(this, DialogHelper.createPopupParams(false));
			windowFocusable = false;
			// Only the first key event after a switch is forwarded; later ones go only to super
			// until a new touch sets the flag again.
			SnsHandler.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	private WindowManager windowManager;
	private boolean windowFocusable = true;
}
