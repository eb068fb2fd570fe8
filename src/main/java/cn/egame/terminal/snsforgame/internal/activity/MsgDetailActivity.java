/*
 * Chat screen for one conversation with the user given by the "uid" extra. onCreate creates the
 * data manager, reads the extras (which also starts the own-avatar request), builds the list and
 * adapter, binds listeners, and starts a background local query thread. Sending stores the message
 * locally, shows it, signals the handler and HandlerRegistry, and then posts it URL-encoded to the
 * server. The results of sending, fetching and the avatar request come back through callback and
 * listener classes that hold this activity. They reach its private state through the static
 * accessors at the end of the file.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.HandlerRegistry;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.InputWatcher;
import cn.egame.terminal.snsforgame.activitylisteners.LocalQueryThread;
import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.activitylisteners.MessageAdapter;
import cn.egame.terminal.snsforgame.activitylisteners.MsgDetailClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.MsgDetailHandler;
import cn.egame.terminal.snsforgame.activitylisteners.MyAvatarCallback;
import cn.egame.terminal.snsforgame.activitylisteners.MsgItemClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.SendResultCallback;
import cn.egame.terminal.snsforgame.activitylisteners.SnsDataManager;
import cn.egame.terminal.snsforgame.activitylisteners.ThreadFetchCallback;
import cn.egame.terminal.snsforgame.activitylisteners.ToastHelper;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;
import cn.egame.terminal.snsforgame.sdk.model.factory.MessageItemFactory;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

public class MsgDetailActivity extends BaseActivity {
    private ListView listView;
    private SnsDataManager dao;
    private MessageAdapter adapter;
    /**
     * Created together with the activity, so it exists before onCreate and before any callback
     * that fetches it through getHandler.
     */
    private Handler handler = new MsgDetailHandler(this);
    private EditText inputEdit;
    private Button sendButton;
    private int uid;
    private int threadId = -1;
    private String paths;
    private String nickName;
    private boolean newMsg = false;
    private RelativeLayout layout;
    private String myAvatar;

    private void bindListeners(){
        inputEdit.addTextChangedListener(new InputWatcher(this, null));
        sendButton.setOnClickListener(new MsgDetailClickListener(this));
        adapter.setItemClickListener(new MsgItemClickListener(this));
    }

    /**
     * Reads the launch extras; uid and thread_id default to -1 when absent. Also starts the
     * loadMyAvatar request.
     */
    private void readExtras(){
        Intent it = getIntent();
        uid = it.getIntExtra("uid", -1);
        paths = it.getStringExtra("paths");
        nickName = it.getStringExtra("nick_name");
        newMsg = it.getBooleanExtra("new_msg", false);
        threadId = it.getIntExtra("thread_id", -1);
        loadMyAvatar();
        Logger.debug("robin", "msgdetail intent -->"+paths +"-"+uid+"-"+nickName+"-"+newMsg);
    }
    /**
     * The adapter is created here, so bindListeners and the local query thread, which both use it,
     * must run after this method.
     */
    private void initViews() {
        setCloseButtonHidden(true);
        setTitleText(nickName);
        sendButton = (Button)findViewById(R.id.sendbtn);
        inputEdit = (EditText)findViewById(R.id.msgedittext);
        listView = (ListView)findViewById(R.id.msglistview);
        adapter = new MessageAdapter(this);
        adapter.setFriendAvatar(paths);
        listView.setAdapter(adapter);
        layout = (RelativeLayout) findViewById(R.id.msg_detail_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.egame_msg_detail);
        dao = SnsDataManager.createInstance(this);
        readExtras();
        initViews();
        bindListeners();
        startLocalQuery();
    }

    /**
     * The stored copy and the in-memory item get the same status, so the list and the database
     * agree before the retry goes out. Null input is ignored.
     */
    private void resend(MessageItem msg) {
        if(msg != null) {
            ToastHelper.showShortRes(R.string.sendretry);
            msg.status = 1;
            dao.updateMessageStatus(msg.id, 1);
            handler.sendEmptyMessage(1);
            sendToServer(msg);
        }
    }
    /**
     * Each received item is inserted into the local store before sorting. Sorting uses
     * MessageItem's own ordering, and the sorted list replaces the adapter's contents.
     * HandlerRegistry key 3 then gets what=1 with arg1 set to the current threadId, and finally
     * the local handler gets message 1. A null list changes nothing.
     */
    private void storeMessages(List<MessageItem> msglist) {
        if(msglist != null) {
            for(MessageItem item : msglist) {
                dao.insertMessage(item);
            }
            Collections.sort(msglist);
            adapter.setMessages(msglist);
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = threadId;
            HandlerRegistry.dispatchMessage(3, msg);
            handler.sendEmptyMessage(1);
        }
    }
    /**
     * UTF-8 encoding is tried first. If it throws, the single-argument platform-default encode is
     * used instead. Either way a space becomes "+", so "hi there" is sent as "hi+there".
     */
    private void sendToServer(MessageItem msgItem) {
        if(msgItem != null) {
            String encodeText = null;
            try {
                encodeText = URLEncoder.encode(msgItem.textContent, "UTF-8");
            } catch (Exception e) {
                encodeText = URLEncoder.encode(msgItem.textContent);
            }
            String sendMsgUrl = ApiUrls.sendMessageUrl(uid, encodeText);
            HttpClient.getInstance().request(sendMsgUrl, new SendResultCallback(this, msgItem));
        }
    }
    private void reloadList() {
        adapter.setMyAvatar(myAvatar);
        adapter.notifyDataSetChanged();
    }
    private void startLocalQuery() {
        Thread thread = new LocalQueryThread(this, "local_query");
        thread.start();
    }
    /**
     * Nothing is requested when uid is -1 (missing extra) or threadId is -1. threadId starts from
     * the "thread_id" extra and can change later through setThreadId.
     */
    private void fetchThread() {
        if(uid == -1) {
            Logger.debug("robin","friendUId illegal");
            return;
        }
        if(threadId != -1) {
            String url = ApiUrls.msgDetailUrl(uid, threadId);
            HttpClient.getInstance().request(url, new ThreadFetchCallback(this));
        }
    }
    private void loadMyAvatar() {
        String url = ApiUrls.userInfoUrl(-1, -1);
        HttpClient.getInstance().request(url, new MyAvatarCallback(this));
    }
    /**
     * The adapter is notified first, so getCount includes newly added messages before the
     * selection moves to the end.
     */
    private void scrollToBottom() {
        if(listView != null && adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount());
        }
    }

    /**
     * The input is cleared before the send. The id returned by insertMessage is stored on the item
     * so a later resend can update the same row. If the adapter is null, nothing is stored or sent
     * and the text stays in the box.
     */
    private void sendMessage() {
        String content = inputEdit.getText().toString().trim();
        if(TextUtils.isEmpty(content)) {
            ToastHelper.showShortRes(R.string.emptytext);
        } else if(adapter != null){
            inputEdit.setText("");
            MessageItem msg = MessageItemFactory.createSendingItem(content, uid, threadId);
            msg.id= dao.insertMessage(msg);
            adapter.addMessage(msg);
            handler.sendEmptyMessage(1);
            Message message = new Message();
            message.what = 1;
            message.obj = msg;
            HandlerRegistry.dispatchMessage(3, message);
            sendToServer(msg);
        }
    }
    /**
     * The static accessors below expose private fields and methods to code that receives this
     * activity, such as its handler, listeners and HTTP callbacks.
     */
    public static boolean isNewMsg(MsgDetailActivity activity){
        return activity.newMsg;
    }
    public static Handler getHandler(MsgDetailActivity activity){
        return activity.handler;
    }
    public static int getUid(MsgDetailActivity activity){
        return activity.uid;
    }
    public static SnsDataManager getDao(MsgDetailActivity activity){
        return activity.dao;
    }
    public static int getThreadId(MsgDetailActivity activity){
        return activity.threadId;
    }
    public static EditText getInputEdit(MsgDetailActivity activity){
        return activity.inputEdit;
    }
    public static MessageAdapter getAdapter(MsgDetailActivity activity){
        return activity.adapter;
    }
    public static void setThreadId(MsgDetailActivity activity, int threadId){
        activity.threadId = threadId;
    }
    public static void resendMessage(MsgDetailActivity activity, MessageItem msgItem){
        activity.resend(msgItem);
    }
    /**
     * Only stores the value; reloadList is what applies it to the adapter.
     */
    public static void setMyAvatar(MsgDetailActivity activity, String avatar){
        activity.myAvatar = avatar;
    }
    public static void saveMessages(MsgDetailActivity activity, List<MessageItem> msglist){
        activity.storeMessages(msglist);
    }
    public static void fetchThread(MsgDetailActivity activity){
        activity.fetchThread();
    }
    public static void sendMessage(MsgDetailActivity activity){
        activity.sendMessage();
    }
    public static void refreshList(MsgDetailActivity activity){
        activity.scrollToBottom();
    }
    public static void reloadList(MsgDetailActivity activity){
        activity.reloadList();
    }
}
