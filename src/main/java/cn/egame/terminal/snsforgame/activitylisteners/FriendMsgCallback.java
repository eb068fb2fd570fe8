/*
 * doInBackground parses the conversation-list JSON into a FriendMsgResult, which onSuccess casts
 * back and passes to FriendMsgFragment.handleResult; onFailed shows the reload view.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.sdk.model.factory.ConversationItemFactory;

import org.json.JSONObject;

class FriendMsgCallback implements AsyncCallback {
	final FriendMsgFragment owner;
	
	FriendMsgCallback(FriendMsgFragment owner) {
		this.owner=owner;
	}

	public FriendMsgResult parseResult(JSONObject json) {
		FriendMsgResult result = new FriendMsgResult(owner);
		// optInt yields 0 when "code" is missing, which handleResult treats as success.
		result.code = json.optInt("code");
		result.items = ConversationItemFactory.createConversationItems(json);
		return result;
	}

	public void deliverResult(FriendMsgResult result) {
		owner.handleResult(result);
	}

	@Override
	public void onFailed(ApiException error) {
		Logger.error("devuser", "onfail to get conversation list");
		owner.loading.showReload();
	}

	@Override
	public void onSuccess(Object obj) {
		 this.deliverResult((FriendMsgResult)obj);
	}

	@Override
	public Object doInBackground(Object obj) {
		return this.parseResult((JSONObject)obj);
	}
}
