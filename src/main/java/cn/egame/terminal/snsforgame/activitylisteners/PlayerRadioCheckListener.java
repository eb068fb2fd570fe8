package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.CompoundButton;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.widgets.GamePlayersRadiobutton;

public class PlayerRadioCheckListener implements CompoundButton.OnCheckedChangeListener {

	final GamePlayersRadiobutton radioButton;

	public PlayerRadioCheckListener(GamePlayersRadiobutton radioButton) {
		this.radioButton = radioButton;
	}

	/**
	 * Styles radioButton from its own checked state; buttonView and isChecked are not read. Checked gives
	 * white fake-bold text, unchecked gives dark black regular text.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (radioButton.isChecked()) {
			radioButton.setTextColor(GamePlayersRadiobutton.getOwnerContext(radioButton).getResources()
					.getColor(R.color.white));
			radioButton.getPaint().setFakeBoldText(true);
		} else {
			radioButton.setTextColor(GamePlayersRadiobutton.getOwnerContext(radioButton).getResources()
					.getColor(R.color.dark_black));
			radioButton.getPaint().setFakeBoldText(false);
		}
	}

}
