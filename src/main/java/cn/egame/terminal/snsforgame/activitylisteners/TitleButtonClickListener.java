/*
 * Click handler for a GamePlayersTitleButton. When the session is logged out it runs the account
 * entry check with the button's context; otherwise it calls setCheckChange on the button.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.widgets.GamePlayersTitleButton;
import cn.egame.terminal.snsforgame.sdk.utils.AccountUtils;

public class TitleButtonClickListener implements View.OnClickListener {

	final GamePlayersTitleButton titleButton;

	public TitleButtonClickListener(GamePlayersTitleButton titleButton) {
		this.titleButton = titleButton;
	}

	public void onClick(View v) {
		if (AuthSession.isLoggedOut(GamePlayersTitleButton.getButtonContext(titleButton))) {
			AccountUtils.isAllowedToEnter(GamePlayersTitleButton.getButtonContext(titleButton));
		} else {
			titleButton.setCheckChange();
		}

	}
}
