/*
 * Handles the server reply to a score submission. Code 0 clears the cached score and reports
 * success with the raw reply. Any other code caches the item for a later retry, and codes -260,
 * -261 and -262 also start a fresh login that may resend the same url with this callback. The
 * listener, when present, hears failure with the raw reply.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.sdk.listener.impl.SubmitScoreReqListener;
import cn.egame.terminal.snsforgame.sdk.model.ScoreItem;

class ScoreSubmitCallback extends StringRequest {
	private final SubmitScoreReqListener listener; //提交回调 
	private final ScoreItem item; //成绩项
	private final String url;

	ScoreSubmitCallback(SubmitScoreReqListener listener, ScoreItem item, String url) {
		this.listener = listener;
		this.item = item;
		this.url = url;
	}

	@Override
	public void onSuccess(Object response) {
		StringResult result = (StringResult) response;
		if (result.code == 0) { //提交成功
			CacheStore.clearCachedScore();
			if (null != listener) {
				listener.onSuccess(result.raw);
			}
		} else {
			// Cached before anything else, so submitPendingScore can resend it later even if the
			// relogin path does nothing.
			CacheStore.cacheScore(item);
			if (result.code == -261 || result.code == -260 ||
					result.code == -262) { //重新登录后再次提交
				// LoginCallback2 replays the url only while SnsHandler.firstLoad is true.
				SnsHandler.loginWithCallback(url, this);
			}
			if (null != listener) {
				// The listener is told of failure even when a relogin was started, so one
				// submission can report failure and later success.
				listener.onFailed(result.raw);
			}
		}
	}
}
