/*
 * Full-size overlay with three panels inflated from egame_loading: loading spinner, reload and
 * no-data. It starts gone, and attachTo adds it to a parent at match-parent size. Each show method
 * makes it visible with exactly one panel showing. Only the reload state leaves it enabled, so the
 * listener from setReloadListener fires only there.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;

/**
 * 加载组件
 */
public class Loading extends RelativeLayout {

	private Context context;
	private LayoutInflater inflater;

	private RelativeLayout reloadLayout;
	private RelativeLayout loadingLayout;
	private RelativeLayout noDataLayout;
	
	private ImageView loadingCircle;

	private Animation rotateAnimation;

	private TextView noDataText;
	
	public Loading(Context context) {
		super(context);
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.initView();
	}
	
	public Loading(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.initView();
	}
	
	private void initView() {
		View view = inflater.inflate(R.layout.egame_loading, null);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
		
		this.loadingLayout = (RelativeLayout)view.findViewById(R.id.loadingrelative);
		this.reloadLayout = (RelativeLayout)view.findViewById(R.id.reloadrelative);
		this.noDataLayout = (RelativeLayout)view.findViewById(R.id.nodatarelative);
		
		this.noDataText = (TextView) view.findViewById(R.id.textViewnodata);

		this.loadingCircle = (ImageView)view.findViewById(R.id.loadingcircle);

		this.rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.egame_load_more);
		
		this.setVisibility(View.GONE);
	}
	
	public void hide() {
		this.setVisibility(View.GONE);
	}
	
	public void attachTo(ViewGroup parent) {
		// The overlay is added as the parent's last child, so it draws above the views added
		// earlier.
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void showNoData(String tip) {
		this.setVisibility(View.VISIBLE);
		this.loadingLayout.setVisibility(View.GONE);
		this.reloadLayout.setVisibility(View.GONE);
		this.noDataLayout.setVisibility(View.VISIBLE);

        // An empty or null tip keeps whatever text the no-data label already has, which on first
        // use is the layout's text.
        if(!TextUtils.isEmpty(tip)) {
            noDataText.setText(tip);
        }
		this.setEnabled(false);
	}
	
	public void showReload() {
		this.setVisibility(View.VISIBLE);
		this.loadingLayout.setVisibility(View.GONE);
		this.reloadLayout.setVisibility(View.VISIBLE);
		this.noDataLayout.setVisibility(View.GONE);
		this.setEnabled(true);
	}
	
	public void showLoading() {
		this.setVisibility(View.VISIBLE);
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.reloadLayout.setVisibility(View.GONE);
		this.noDataLayout.setVisibility(View.GONE);
		// The spinner animation restarts on each call; the other states hide its panel without
		// stopping it.
		this.loadingCircle.startAnimation(rotateAnimation);
		this.setEnabled(false);
	}
	
	public void setReloadListener(OnClickListener listener) {
		// The whole overlay is the click target, so in the reload state a tap anywhere on it
		// reaches the listener.
		this.setOnClickListener(listener);
	}

}
