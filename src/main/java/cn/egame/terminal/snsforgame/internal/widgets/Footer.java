/*
 * List footer with three panels inflated from egame_list_loading: reload, loading and
 * click-to-down. Each show method makes the footer visible and shows one panel while hiding the
 * other two, and hide removes the whole footer from layout. The footer starts gone. The listener
 * from setLoadListener fires only in the reload and click-to-down states, because showLoading
 * disables the view and a disabled view does not perform clicks.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.AppUtils;

/**
 * 底部刷新布局
 */
public class Footer extends RelativeLayout {
	
	private Context context;
	private LinearLayout reloadLayout;
	private LinearLayout loadingLayout;
	private LinearLayout clickToDownLayout;
	private RelativeLayout.LayoutParams layoutParams;
	private ImageView loadingImage;
	private Animation loadAnimation;

	public Footer(Context context) {
		super(context);
		this.context = context;
		this.initView();
	}

	public Footer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initView();
	}
	
	private void initView() {
		RelativeLayout view = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.egame_list_loading, null);
        // initView runs once from each constructor, so layoutParams is always null here; it gets
        // full width and the height of the footh dimension.
        if(layoutParams == null) {
        	layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.getDimenPixels(R.dimen.footh));
        }
        
        addView(view, layoutParams);
        clickToDownLayout = (LinearLayout)view.findViewById(R.id.clicktodownlayout);
        loadingLayout = (LinearLayout)view.findViewById(R.id.loadinglayout);
        reloadLayout = (LinearLayout)view.findViewById(R.id.reloadlayout);
        loadingImage = (ImageView)view.findViewById(R.id.loadingimg);
        setVisibility(View.GONE);
        loadAnimation = AnimationUtils.loadAnimation(context, R.anim.egame_load_more);
	}
	
	public void hide() {
		setVisibility(View.GONE);
	}
	
	public void showReload() {
		setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.VISIBLE);
		clickToDownLayout.setVisibility(View.GONE);
		setEnabled(true);
	}
	
	public void showLoading() {
		setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
		clickToDownLayout.setVisibility(View.GONE);
		// The spinner animation restarts on every call; hide and the other states only hide its
		// panel without stopping it.
		loadingImage.startAnimation(loadAnimation);
		setEnabled(false);
	}
	
	public void showClickToDown() {
		setVisibility(View.VISIBLE);
		clickToDownLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.GONE);
		setEnabled(true);
	}

	public void setLoadListener(OnClickListener listener) {
		setOnClickListener(listener);
	}
}
