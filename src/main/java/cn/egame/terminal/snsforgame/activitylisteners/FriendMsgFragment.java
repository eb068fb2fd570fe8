/*
 * Shows the friend conversation list and keeps it current. onCreateView registers FriendMsgHandler
 * under key 3, then reload shows the spinner and requests the list. FriendMsgCallback parses the
 * response and calls handleResult, which shows the list, a no-data view or a reload view. Incoming
 * message notices reach updateConversation, which patches one row in place or falls back to a full
 * reload.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

import java.util.List;

/**
 * 好友消息列表
 */
public class FriendMsgFragment extends Fragment {

	
	private ListView listView;
	private ConversationAdapter adapter;
	Loading loading;
	private SnsDataManager conversationStore;
	private RelativeLayout conversationLayout;
	
	
	
	/**
	 * 更新对话，找不到对应对话时重新加载列表
	 * 
	 * @param threadId
	 * @param conversation
	 *            新消息，可为空
	 */
	void updateConversation(int threadId, MessageItem conversation) {
		// Ignored until onCreateView has bound the list; with no adapter yet nothing is shown, so
		// the whole list is fetched.
		if (listView == null) {
			return;
		}
		if (adapter == null) {
			reload();
			return;
		}
		List list = adapter.getConversations();
		boolean found = false;
		// Example: rows [A(thread 5), B(thread 7)] and a message for thread 7 clear B's unread
		// count, copy its text and time and move B to the front, giving [B, A]. With a null
		// message only the unread count is cleared and the row stays put. The loop breaks right
		// after the move, so shifted indexes are never visited.
		for (int i = 0; i < list.size(); i++) {
			ConversationItem item = (ConversationItem) list.get(i);
			if (item.threadId == threadId) {
				item.unReadCount = 0;
				if (conversation != null) {
					item.lastMsg = conversation.textContent;
					item.lastTime = conversation.msgTime;
					item.lastMsgType = MessageItem.CONV_TYPE_USER;
					list.remove(i);// 移除本条数据
					list.add(0, item);// 移到最前面
				}
				adapter.notifyDataSetChanged();
				found = true;
				break;
			}
		}
		if (!found) {
			reload();
		}
	}

	
	private Handler handler = new FriendMsgHandler(this);
	
	private void bindViews(View view) {
		conversationLayout=(RelativeLayout)view.findViewById(R.id.conversationre);
		loading = new Loading(EgameSnsApp.getApp());
		loading.attachTo(conversationLayout);
		listView = (ListView) view.findViewById(R.id.friendsmsglistView);
	}

	

	void handleResult(FriendMsgResult result) {
		if (this == null || !isAdded()) {
			return;// 碎片和Activity脱离
		}
		// A null result, nonzero code or null items show the reload view; an empty list shows the
		// no-data view instead.
		if (result == null || result.code != 0 || result.items == null) {
			Logger.error("devuser", getString(R.string.server_error));
			loading.showReload();
		} else {
			if (result.items.isEmpty()) {// 无数据，显示无数据图标
				loading.showNoData(getString(R.string.no_friend_msg));
			} else {
				loading.hide();
				showList(result.items);
			}
		}
	}

	private void showList(List data) {
		if (adapter == null) {
			adapter = new ConversationAdapter(EgameSnsApp.getApp(), getActivity(),data, conversationStore);
			listView.setAdapter(adapter);
		} else {
			adapter.setConversations(data);
			listView.setAdapter(adapter);
		}
	}

	private void setupReload() {
		loading.setReloadListener(new FriendMsgReloadListener(this));
	}

	/**
	 * Does nothing before bindViews has created loading.
	 */
	final void reload() {
		if (loading != null) {
			loading.showLoading();
			if (adapter != null) {
				adapter.clear();
			}
			loadConversations();
		}
	}

	private void loadConversations() {
		String url = ApiUrls.msgListUrl();
		HttpClient.getInstance().get(url, new FriendMsgCallback(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		HandlerRegistry.register(3, handler);
		// 必须先创建数据存储，再实例化Adapter
		conversationStore = SnsDataManager.createInstance(EgameSnsApp.getApp());
		View view = inflater.inflate(R.layout.egame_friends_msg_fragment, container,false);
		bindViews(view);
		setupReload();
		reload();
		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		HandlerRegistry.unregister(3, handler);
	}
}
