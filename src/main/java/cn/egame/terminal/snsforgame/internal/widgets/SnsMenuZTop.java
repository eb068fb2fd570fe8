/*
 * Builds a floating corner menu in two windows: this view holds the close button and four item
 * buttons, and a SnsMenuZBottom window holds the open button. show() inflates the buttons and adds
 * both windows, then expands: the open button animates out, the close button in, and each item
 * animates out to its place with staggered delays; collapseMenu plays the reverse. Animation ends
 * are handled by listener and runnable classes that receive this view and use its static
 * accessors. The flags touching, topMode, animating and pendingHide link these paths, and
 * removeMenu detaches both windows and resets all four.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.activitylisteners.DialogHelper;
import cn.egame.terminal.snsforgame.activitylisteners.MenuClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.MenuHideAnimListener;
import cn.egame.terminal.snsforgame.activitylisteners.MenuClearAnimListener;
import cn.egame.terminal.snsforgame.activitylisteners.MenuHideListener;
import cn.egame.terminal.snsforgame.activitylisteners.AnimClearListener;
import cn.egame.terminal.snsforgame.activitylisteners.ScaleInListener;
import cn.egame.terminal.snsforgame.activitylisteners.ShowViewRunnable;
import cn.egame.terminal.snsforgame.activitylisteners.HideViewListener;
import cn.egame.terminal.snsforgame.activitylisteners.StartAnimRunnable;
import cn.egame.terminal.snsforgame.activitylisteners.SnsHandler;
import cn.egame.terminal.snsforgame.activitylisteners.LogReporter;

public class SnsMenuZTop extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

	public SnsMenuZTop(final Context context) {
		// The one-argument constructor uses mode 1.
		this(context, null, 1);
	}

	public SnsMenuZTop(final Context context, final AttributeSet attrs, final int menuMode) {
		super(context, attrs);
		this.mode = menuMode;
		// Only stores the mode and the WindowManager; no views exist until show() runs initViews.
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	private int dimenPixels(int idDimen) {
		return getContext().getResources().getDimensionPixelOffset(idDimen);
	}

	/**
	 * @param t 按钮的序号
	 * @return 中间按钮动画的时延
	 */
	private long computeDelay(int t) {
		// Eases the delays out over 400 ms: t = 0, 1, 2, 3 give 0, 195, 326 and 391 ms, since for
		// t = 1 the value is 400 * (1 - (1 - 1/3.5)^2) = 195.9, cut to 195 by the cast.
		return t == 0 ? t : (long) (400 * (1 - Math.pow(1 - t / 3.5f, 2)));
	}

	private void expandItem(final View item, final float rightMargin, final float bottomMargin, final long delay,
			final boolean isFirst) {
		// Four 150 ms parts run together under one decelerate interpolator: fade in from 0.2, one
		// turn back to upright, grow to 1.3 times, and move left and up by the item's margins from
		// its laid-out spot.
		AnimationSet animSet = new AnimationSet(true);
		animSet.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);
		AlphaAnimation alpha = new AlphaAnimation(0.2f, 1.0f);
		alpha.setDuration(150);
		animSet.addAnimation(alpha);
		RotateAnimation rotate = new RotateAnimation(-360.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(150);
		animSet.addAnimation(rotate);
		ScaleAnimation scale = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(150);
		animSet.addAnimation(scale);
		TranslateAnimation translate = new TranslateAnimation(0, -rightMargin, 0, -bottomMargin);
		translate.setDuration(150);
		// Only the translation carries a listener, which gets the item, its margins and isFirst.
		translate.setAnimationListener(new ScaleInListener(this,item, rightMargin, bottomMargin, isFirst));
		animSet.addAnimation(translate);
		// ShowViewRunnable gets the item and the set and runs after the delay on this view's
		// message queue.
		postDelayed(new ShowViewRunnable(this, item, animSet), delay);
	}

	/**
	 * These static accessors let the listener and runnable classes, which are given this view,
	 * read and set its private state.
	 */
	public static void setAnimating(SnsMenuZTop snsMenuZTop, boolean animating) {
		snsMenuZTop.animating = animating;
	}

	public static Button getOpenButton(SnsMenuZTop snsMenuZTop) {
		return snsMenuZTop.openButton;
	}

	public static Button getCloseButton(SnsMenuZTop snsMenuZTop) {
		return snsMenuZTop.closeButton;
	}

	public static SnsMenuZBottom getBottomMenu(SnsMenuZTop menuZTop) {
		return menuZTop.bottomMenu;
	}

	public static void setPendingHide(SnsMenuZTop snsMenuZTop, boolean pendingHide) {
		snsMenuZTop.pendingHide = pendingHide;
	}

	public static boolean isPendingHide(SnsMenuZTop menuZTop) {
		return menuZTop.pendingHide;
	}

	public static void setTopMode(SnsMenuZTop snsMenuZTop, boolean isTop) {
		snsMenuZTop.topMode = isTop;
	}

	public static void triggerExpand(SnsMenuZTop menuZTop) {
		menuZTop.expandMenu();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Any mode but 2 inflates the corner layout with the close and item buttons into this
		// view.
		if (mode != 2) {
			inflater.inflate(R.layout.egame_float_menu_corner,
					this, true);
		}
		bottomMenu = new SnsMenuZBottom(getContext());

		// The open button lives in the bottom window and its clicks go to MenuClickListener, not
		// to onClick.
		openButton = (Button) bottomMenu.findViewById(R.id.egame_menu_btn_open);
		openButton.setOnClickListener(new MenuClickListener(this));

		closeButton = (Button) findViewById(R.id.egame_float_btn_close);
		// The close and item buttons use this view for both clicks and touches, so a touch
		// switches window params before the click is handled.
		closeButton.setOnClickListener(this);
		closeButton.setOnTouchListener(this);
		homeButton = (Button) findViewById(R.id.egame_float_btn_home);
		homeButton.setOnClickListener(this);
		homeButton.setOnTouchListener(this);
		playersButton = (Button) findViewById(R.id.egame_float_btn_players);
		playersButton.setOnClickListener(this);
		playersButton.setOnTouchListener(this);
		pkButton = (Button) findViewById(R.id.egame_float_btn_pk);
		pkButton.setOnClickListener(this);
		pkButton.setOnTouchListener(this);
		rankButton = (Button) findViewById(R.id.egame_float_btn_rank);
		rankButton.setOnClickListener(this);
		rankButton.setOnTouchListener(this);
		try {
			// The bottom window gets createPopupParams(true) and this view
			// createPopupParams(false); touching starts false to match.
			windowManager.addView(bottomMenu, DialogHelper.createPopupParams(true));
			windowManager.addView(this, DialogHelper.createPopupParams(false));
		} catch (Exception ex) {
			Logger.error("SNS_SDK", ex.getLocalizedMessage());
			// On failure the error is logged and removeMenu detaches what it can and resets the
			// flags.
			removeMenu();
		}
	}

	private void expandMenu() {
		// Stays true until setAnimating or removeMenu clears it; while set, hideMenu in top mode
		// defers and outside touches do not collapse.
		animating = true;
		setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.egame_float_corner_btn_hide);
		anim.setAnimationListener(new MenuHideAnimListener(this));
		// The open and close buttons ignore clicks while their animations run.
		openButton.setClickable(false);
		openButton.startAnimation(anim);
		anim = AnimationUtils.loadAnimation(getContext(), R.anim.egame_float_corner_btn_show);
		anim.setAnimationListener(new MenuClearAnimListener(this));
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setClickable(false);
		closeButton.startAnimation(anim);
		// Items leave in order rank, pk, players, home with growing delays; only home, the last to
		// start, has isFirst set.
		expandItems();
		LogReporter.logPage(getContext(), 20018);
	}

	private void expandItems() {
		expandItem(rankButton, dimenPixels(R.dimen.float_menu_corner_rank_right),
				dimenPixels(R.dimen.float_menu_corner_rank_bottom), computeDelay(0), false);
		expandItem(pkButton, dimenPixels(R.dimen.float_menu_corner_pk_right),
				dimenPixels(R.dimen.float_menu_corner_pk_bottom), computeDelay(1), false);
		expandItem(playersButton, dimenPixels(R.dimen.float_menu_corner_players_right),
				dimenPixels(R.dimen.float_menu_corner_players_bottom), computeDelay(2), false);
		expandItem(homeButton, dimenPixels(R.dimen.float_menu_corner_home_right),
				dimenPixels(R.dimen.float_menu_corner_home_bottom), computeDelay(3), true);
	}

	private void collapseMenu() {
		animating = true;
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.egame_float_corner_btn_hide);
		anim.setAnimationListener(new MenuHideListener(this));
		closeButton.setClickable(false);
		closeButton.startAnimation(anim);
		anim = AnimationUtils.loadAnimation(getContext(), R.anim.egame_float_corner_btn_show);
		anim.setAnimationListener(new AnimClearListener(this));
		// The bottom window is shown again so the open button can animate back in.
		bottomMenu.setVisibility(View.VISIBLE);
		openButton.setClickable(false);
		openButton.startAnimation(anim);
		// Reverse order: home first, rank last, and only rank has isFirst set.
		collapseItems();
	}

	private void collapseItems() {
		collapseItem(homeButton, dimenPixels(R.dimen.float_menu_corner_home_right),
				dimenPixels(R.dimen.float_menu_corner_home_bottom), computeDelay(0), false);
		collapseItem(playersButton, dimenPixels(R.dimen.float_menu_corner_players_right),
				dimenPixels(R.dimen.float_menu_corner_players_bottom), computeDelay(1), false);
		collapseItem(pkButton, dimenPixels(R.dimen.float_menu_corner_pk_right),
				dimenPixels(R.dimen.float_menu_corner_pk_bottom), computeDelay(2), false);
		collapseItem(rankButton, dimenPixels(R.dimen.float_menu_corner_rank_right),
				dimenPixels(R.dimen.float_menu_corner_rank_bottom), computeDelay(3), true);
	}

	private void collapseItem(final View item, final float rightMargin, final float bottomMargin, final long delay,
			final boolean isFirst) {
		AnimationSet animSet = new AnimationSet(true);
		animSet.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);
		// Mirror of expandItem: fade to 0.2, a forward turn, shrink from 1.3, and move right and
		// down by the margins.
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.2f);
		alpha.setDuration(150);
		animSet.addAnimation(alpha);
		RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(150);
		animSet.addAnimation(rotate);
		ScaleAnimation scale = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(150);
		animSet.addAnimation(scale);
		TranslateAnimation translate = new TranslateAnimation(0, rightMargin, 0, bottomMargin);
		translate.setDuration(150);
		// The translation's HideViewListener gets the item and isFirst.
		translate.setAnimationListener(new HideViewListener(this, item, isFirst));
		animSet.addAnimation(translate);
		postDelayed(new StartAnimRunnable(this,item, animSet), delay);
	}

	public void show() {
		// initViews must run first: it creates the buttons and adds both windows that expandMenu
		// animates.
		initViews();
		expandMenu();
	}

	public void showMenu() {
		// topMode picks the window to show or hide: this menu view when true, the bottom window
		// when false.
		if (topMode) {
			if (!isShown()) {
				setVisibility(View.VISIBLE);
			}
		} else {
			if (!bottomMenu.isShown()) {
				bottomMenu.setVisibility(View.VISIBLE);
			}
		}
	}

	public void hideMenu() {
		if (topMode) {
			if (isShown()) {
				if (!animating) {
					setVisibility(View.GONE);
				} else {
					// While animating, hiding is deferred by setting pendingHide, which
					// isPendingHide exposes.
					pendingHide = true;
				}
			}
		} else {
			if (bottomMenu.isShown()) {
				bottomMenu.setVisibility(View.GONE);
			}
		}
	}

	public void removeMenu() {
		try {
			// Removes this view, then the bottom window; an IllegalArgumentException from a view
			// that is not attached is logged.
			windowManager.removeView(this);
			windowManager.removeView(bottomMenu);
		} catch (IllegalArgumentException ex) {
			Logger.error("SNS_SDK", ex.getLocalizedMessage());
		}
		// The flags return to their field defaults so a later show() starts from the same state.
		touching = false;
		topMode = true;
		animating = false;
		pendingHide = false;
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// As in SnsMenuZBottom, the first key event after a touch restores
		// createPopupParams(false) and is also passed to SnsHandler.
		if (touching) {
			windowManager.updateViewLayout(this, DialogHelper.createPopupParams(false));
			touching = false;
			SnsHandler.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.egame_float_btn_open) {
			expandMenu();

		} else if (id == R.id.egame_float_btn_close) {
			collapseMenu();

		} else if (id == R.id.egame_float_btn_home) {
			LogReporter.logAction(getContext(), 21038);
			EgameSns.openHomeUI(getContext());

		} else if (id == R.id.egame_float_btn_players) {
			LogReporter.logAction(getContext(), 21039);
			EgameSns.openPlayersUI(getContext());

		} else if (id == R.id.egame_float_btn_pk) {
			LogReporter.logAction(getContext(), 21040);
			EgameSns.openPkUI(getContext());

		} else if (id == R.id.egame_float_btn_rank) {
			LogReporter.logAction(getContext(), 21041);
			EgameSns.openRankUI(getContext());
		}

	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Only the first touch switches params; returning false lets the button's click still
		// fire.
		if (!touching) {
			windowManager.updateViewLayout(this, DialogHelper.createPopupParams(true));
			touching = true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击菜单外部时恢复窗口参数并收起菜单
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			if (touching) {
				windowManager.updateViewLayout(this, DialogHelper.createPopupParams(false));
				touching = false;
			}
			// An outside touch collapses the menu only in top mode and only when no animation
			// runs.
			if (!animating && topMode) {
				collapseMenu();
			}
		}
		return super.onTouchEvent(event);
	}

	private Button closeButton = null;

	private Button homeButton = null;

	private Button playersButton = null;

	private Button pkButton = null;

	private Button rankButton = null;

	private Button openButton = null;
	private WindowManager windowManager = null;
	private SnsMenuZBottom bottomMenu = null;
	private int mode = 1;
	/**
	 * True while this window uses createPopupParams(true).
	 */
	private boolean touching = false;
	/**
	 * True while this menu view, not the bottom window, is the one showMenu and hideMenu act on.
	 */
	private boolean topMode = true;
	private boolean animating = false;
	private boolean pendingHide = false;
}
