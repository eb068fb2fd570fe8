/*
 * Tab header with a count label and an arrow that flips between expanded and collapsed on each
 * tap. The constructor binds TitleButtonClickListener, which gets the button and uses
 * getButtonContext for its context. setCheckChange does the flip, rotating the arrow and reporting
 * the new state to the FlagListener set through setOnCheckChangedListener.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.FlagListener;
import cn.egame.terminal.snsforgame.activitylisteners.TitleButtonClickListener;

/**
 * 自定义参与者tab按钮，点击下拉展开列表
 */
public class GamePlayersTitleButton extends RelativeLayout{
	
	private boolean expanded = false;
	private LayoutInflater inflater;
	private TextView playersNumText;
	private Context context;
	private FlagListener listener;
	private ImageView arrowImage;
	private Animation collapseAnimation;
	private Animation expandAnimation;
	
	public GamePlayersTitleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.initView();
		this.bindClick();
	}
	
	// accessor used by the click listener
	public static Context getButtonContext(GamePlayersTitleButton button) {
		return button.context;
	}

	private void bindClick() {
		setOnClickListener(new TitleButtonClickListener(this));
	}

	private void initView() {
		View view = inflate(context, R.layout.egame_game_players_title_button, null);
		addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		arrowImage = (ImageView) view.findViewById(R.id.imageView1);
		playersNumText = (TextView) view.findViewById(R.id.players_title_num);
		
		// Both rotations turn about the arrow's centre over 500 ms and keep their end angle, so
		// the arrow rests at 180 degrees when expanded and at 0 when collapsed.
		collapseAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		collapseAnimation.setFillAfter(true);
		collapseAnimation.setDuration(500);
		expandAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		expandAnimation.setFillAfter(true);
		expandAnimation.setDuration(500);
	}
	
	public void setCheckChange() {
		// Without a listener nothing happens, and the flag and arrow stay as they are. Otherwise
		// the flag flips and the listener receives its new value, true after expanding.
		if(listener != null) {
			if(expanded) {
				this.arrowImage.startAnimation(collapseAnimation);
				expanded = false;
				this.listener.onToggle(expanded);
			} else {
				this.arrowImage.startAnimation(expandAnimation);
				expanded = true;
				this.listener.onToggle(expanded);
			}
		}
	}

	public void setOnCheckChangedListener(FlagListener listener) {
		// A null argument is ignored, so once a listener is set it cannot be removed.
		if(listener != null) {
			this.listener = listener;
		}
	}
	
	public void setPlayerNum(int number) {
		String s = "";
		// Positive counts are shown in parentheses, so 12 becomes (12); zero or negative counts
		// clear the label.
		if (number > 0) {
			s = String.format("(%s)", String.valueOf(number));
		}
		playersNumText.setText(s);
	}
}
