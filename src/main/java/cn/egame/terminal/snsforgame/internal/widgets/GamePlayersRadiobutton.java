/*
 * Radio button tab that attaches a PlayerRadioCheckListener to itself when it is built; the
 * listener reaches the button's context through getOwnerContext.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import cn.egame.terminal.snsforgame.activitylisteners.PlayerRadioCheckListener;

/**
 * 游戏参与者tab按钮
 */
public class GamePlayersRadiobutton extends RadioButton{
	
	private Context context;

	public GamePlayersRadiobutton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context is stored before the listener is bound, so getOwnerContext already returns
		// it when the listener is created.
		this.context = context;
		this.bindCheckListener();
	}

	// accessor used by the check listener
	public static Context getOwnerContext(GamePlayersRadiobutton button) {
		return button.context;
	}

	private void bindCheckListener() {
		setOnCheckedChangeListener(new PlayerRadioCheckListener(this));
	}

}
