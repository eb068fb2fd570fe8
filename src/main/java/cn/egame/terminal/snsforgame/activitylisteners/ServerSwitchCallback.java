/*
 * Applies a server-switch result: a usable path becomes the new API host and is passed to
 * GameService. Auto-login runs afterwards in every case.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.server.service.GameService;

class ServerSwitchCallback extends ServerSwitchRequest {

	public void switchServer(ServerSwitchResult result) {
		// The literal text "null" counts as empty; failed results also land here with a null path,
		// so no switch happens.
		if (TextUtils.isEmpty(result.serverPath) || result.serverPath.equalsIgnoreCase("null")) {
			Logger.log("Sdk:server url is empty or null.");
		} else {
			ApiUrls.setHost(result.serverPath);
			Logger.log("Sdk:Switch server to \"" + result.serverPath + "\".");
			GameService.requestChangeServer(result.serverPath);
		}
		SnsHandler.autoLogin();
	}

	public void onSuccess(Object raw) {
		switchServer((ServerSwitchResult) raw);
	}
}
