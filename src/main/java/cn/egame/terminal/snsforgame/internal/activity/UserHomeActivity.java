/*
 * Shows a user's home page: a profile header above a ListView of played games that loads ten at a
 * time. onCreate reads the target uid to decide whether this is the viewer's own page (relation
 * 4), builds the views, starts the first game page and fetches the profile. Network results reach
 * the private steps through the static methods at the end: applyGamePage fills the list and
 * bindUser fills the header and settles the relation. On one's own page, tapping the head picks a
 * photo, and onActivityResult uploads it. The handler is registered under keys 1 and 4 for the
 * activity's lifetime.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.AddFriendTask;
import cn.egame.terminal.snsforgame.activitylisteners.LogReporter;
import cn.egame.terminal.snsforgame.activitylisteners.AppUtils;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;
import cn.egame.terminal.snsforgame.activitylisteners.AvatarUploader;
import cn.egame.terminal.snsforgame.activitylisteners.BitmapUtils;
import cn.egame.terminal.snsforgame.activitylisteners.DeleteFriendCancelListener;
import cn.egame.terminal.snsforgame.activitylisteners.DeleteFriendConfirmListener;
import cn.egame.terminal.snsforgame.activitylisteners.DialogBuilder;
import cn.egame.terminal.snsforgame.activitylisteners.HandlerRegistry;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.ImageOptions;
import cn.egame.terminal.snsforgame.activitylisteners.ImageUploadCallback;
import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.activitylisteners.PhotoChooseDialog;
import cn.egame.terminal.snsforgame.activitylisteners.ToastHelper;
import cn.egame.terminal.snsforgame.activitylisteners.UnreadCountTask;
import cn.egame.terminal.snsforgame.activitylisteners.UserGamesAdapter;
import cn.egame.terminal.snsforgame.activitylisteners.UserHomeClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.UserHomeData;
import cn.egame.terminal.snsforgame.activitylisteners.UserHomeHandler;
import cn.egame.terminal.snsforgame.activitylisteners.UserHomeInfoCallback;
import cn.egame.terminal.snsforgame.activitylisteners.UserHomeInfoTask;
import cn.egame.terminal.snsforgame.activitylisteners.UserHomeRefreshClickListener;
import cn.egame.terminal.snsforgame.internal.widgets.Footer;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.UserItem;
import cn.egame.terminal.snsforgame.sdk.model.factory.GameItemFactory;
import cn.egame.terminal.snsforgame.sdk.model.factory.PageItemFactory;
import cn.egame.terminal.snsforgame.sdk.utils.AccountUtils;
import cn.egame.terminal.snsforgame.sdk.utils.TimeUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A single onClick handles every header button, dispatching on the view id.
 */
public class UserHomeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Null until setUser is called; onClick checks for null before reading avatar and nickname
	 * from it.
	 */
	private UserItem user;

	private ImageView userHead;

	private TextView nameText;
	private TextView infoText;

	private LayoutInflater inflater;
	private LinearLayout myInfoBtn;
	private RelativeLayout myFriendsBtn;
	private ImageView newMsgFlag;
	private LinearLayout sendMsgBtn;

	private LinearLayout delFriendBtn;
	private LinearLayout addFriendBtn;

	private TextView gamePlayedTitle;

	private TextView gamePlayedNum;

	/**
	 * Counts non-empty pages appended since the last refresh. Paging starts at 0, so this is also
	 * the number of the next page to request; refresh resets it and applyGamePage advances it.
	 */
	private int pageIndex = 0;

	private ListView contentList;
	private UserGamesAdapter adapter;
	private Footer footer;
	private Loading loading;

	private RelativeLayout resultLayout;

	/**
	 * Created with the field so it already exists when onCreate registers it under keys 1 and 4.
	 */
	private Handler handler = new UserHomeHandler(this);

	/**
	 * -1 when the intent carries no "uid" extra, which readIntentUid treats as the viewer's own
	 * page.
	 */
	private int uid;

	private LinearLayout loadingMargin;

	// 4自己；3好友；2陌生人

	private int relation;

	private LinearLayout friendActions;

	private LinearLayout infoActions;

	/**
	 * A missing "code" becomes -1000, so applyGamePage treats the response as a server error
	 * rather than success. Page info comes from ext.main and the game items from ext itself.
	 */
	private UserHomeData parseHomeResponse(JSONObject json)
	{
		UserHomeData data = new UserHomeData(this);
		data.status = json.optInt("code", -1000);
		JSONObject ext = json.optJSONObject("ext");
		data.page = PageItemFactory.createPageItem(ext.optJSONObject("main"));
		data.items = GameItemFactory.createGameItemsFromUserHome(ext);
		return data;
	}

	/**
	 * loadIndex 0 is the first page: its errors and empty results use the large loading area,
	 * while later pages only change the footer.
	 */
	private void applyGamePage(int loadIndex, UserHomeData respData)
	{
		if (respData == null)
		{
			Logger.log("jorin", this.getString(R.string.get_no_data));
		}
		else if (respData.status != 0)
		{
			Logger.log("jorin", this.getString(R.string.server_error));
			if (loadIndex == 0)
			{
				loadingMargin.setVisibility(View.VISIBLE);
				loading.showReload();
			}
			else
			{
				footer.showReload();
			}
		}
		else
		{
			List items = respData.items;
			if (respData.page != null)
			{
				// The server total is shown in brackets, e.g. a total of 12 becomes "(12)" next to
				// the title.
				int totalNum = Integer.valueOf(respData.page.getTotal());
				StringBuilder sb = new StringBuilder();
				sb.append('(').append(String.valueOf(totalNum)).append(')');
				gamePlayedNum.setText(sb.toString());
			}

			if (items != null && adapter != null)
			{
				// An empty page at index 0 shows a no-data message whose text depends on own
				// versus other profile; at a later index it only means the end was reached. Either
				// way the footer is removed, so no further load can be triggered.
				if (items.isEmpty())
				{
					if (loadIndex == 0)
					{
						if (relation == 4)
						{
							Logger.log("jorin", this.getString(R.string.get_no_data));
							adapter.clearItems();
							loadingMargin.setVisibility(View.VISIBLE);
							loading.showNoData(getString(R.string.game_played_no_result_me));
						}
						else
						{
							adapter.clearItems();
							loadingMargin.setVisibility(View.VISIBLE);
							loading.showNoData(getString(R.string.game_played_no_result_other));
						}
					}
					else
					{
						Logger.log("jorin", this.getString(R.string.last_page));
					}
					contentList.removeFooterView(footer);
				}
				else
				{
					// The first page replaces the adapter contents and hides the loading area;
					// later pages are appended and the footer is reset to its tap-to-load state.
					if (loadIndex == 0)
					{
						loadingMargin.setVisibility(View.GONE);
						loading.hide();
						adapter.setItems(items);
					}
					else
					{
						adapter.addItems(items);
						footer.hide();
					}
					footer.showClickToDown();
					// Done only for non-empty pages, so a failed or empty response does not skip a
					// page number.
					pageIndex++;
					// Once the adapter holds every item the server reported, the footer is dropped
					// until the next refresh.
					if (respData.page.isAll(adapter.getCount()))
					{
						contentList.removeFooterView(footer);
					}
				}
			}
		}
	}

	/**
	 * Sends the access token, the fixed value "100" and the local file path to the uploader;
	 * ImageUploadCallback receives the result. The action is logged with code 21033 as soon as the
	 * upload is started.
	 */
	private void uploadAvatar(Bitmap bitmap, String filePath)
	{
		String uploadImageUrl = ApiUrls.uploadImageUrl();
		ImageUploadCallback callBack = new ImageUploadCallback(
				UserHomeActivity.this);
		new AvatarUploader(UserHomeActivity.this, callBack, bitmap,
				uploadImageUrl)
				.execute(
						AuthSession.getAccessToken(UserHomeActivity.this),
						"100",
						filePath);

		LogReporter.logAction(UserHomeActivity.this, 21033);
	}

	/**
	 * The info line is built as sex, age, province, city. For example, sex text S, an age of 25,
	 * province P and city C give "S(25岁)-P-C". With none of these set, it is "-" followed by the
	 * fixed fallback city text.
	 */
	private void bindUser(UserItem user)
	{
		nameText.setText(user.getNickname());
		StringBuffer sb = new StringBuffer();

		String sex = "";
		String age = "-";
		String province = "";
		String city = "地球人";

		// Sex 0 contributes nothing; any other value is turned into text by AppUtils.
		if (user.getSex() == 0)
		{
			sex = "";
		}
		else
		{
			sex = AppUtils.getSexText(user.getSex());
		}

		if (user.getBirthday() == null)
		{
			age = "-";
		}
		else if (user.getBirthday() == null)
		{
			age = "";
		}
		else
		{
			age = "(" + TimeUtils.computeAge(user.getBirthday()) + "岁)-";
		}

		if (user.getProvince() == null)
		{
			province = "";
		}
		else
		{
			province = user.getProvince() + "-";
		}

		if (user.getCity() == null)
		{
			city = "地球人";
		}
		else
		{
			city = user.getCity();
		}

		sb.append(sex).append(age).append(province).append(city);
		
		infoText.setText(sb.toString());
		ImageLoader.getInstance().displayImage(
				user.getAvatarUrl(),
				userHead,
				ImageOptions.largeAvatarOptions);

		// Only another user's page derives its relation from the profile: friends become 3, others
		// 2. updateFriendButtons reads the value set here.
		if (relation != 4)
		{
			if (user.isMyFriend())
			{
				relation = 3;
			}
			else
			{
				relation = 2;
			}
		}
	}

	/**
	 * Ten games per page. The own page passes -1 in place of the uid, and the page number goes
	 * with the task so the response can be applied to the right position.
	 */
	private void loadGames(int page)
	{
		String url;
		if (relation == 4)
		{
			url = ApiUrls.playedGamesUrl(page, 10, -1);
		}
		else
		{
			url = ApiUrls.playedGamesUrl(page, 10, uid);
		}
		HttpClient.getInstance().request(url, new UserHomeInfoTask(this, page));
	}

	/**
	 * Inflates the header and adds it, and the footer, before setAdapter is called, as older
	 * ListView versions require. Loading is attached inside the header's result area.
	 */
	private void initViews()
	{
		// The "firstone" extra shows a close button instead of a back button.
		if (this.getIntent().getBooleanExtra("firstone", false))
		{
			setBackButtonHidden(true);
			setCloseButtonHidden(false);
		}
		else
		{
			setBackButtonHidden(false);
			setCloseButtonHidden(true);
		}

		inflater = this.getLayoutInflater();
		View header = inflater.inflate(R.layout.egame_user_home_header, null);

		resultLayout = (RelativeLayout) header.findViewById(R.id.resultrelative);
		loading = new Loading(this);
		loading.attachTo(resultLayout);
		loadingMargin = (LinearLayout) header.findViewById(R.id.loadingmargin);

		infoActions = (LinearLayout) header.findViewById(R.id.lin1);
		friendActions = (LinearLayout) header.findViewById(R.id.lin2);

		myInfoBtn = (LinearLayout) infoActions.findViewById(R.id.my_info_btn);
		myFriendsBtn = (RelativeLayout) infoActions.findViewById(R.id.my_friends_btn);
		newMsgFlag = (ImageView) infoActions.findViewById(R.id.newmsgflag);
		delFriendBtn = (LinearLayout) friendActions.findViewById(R.id.del_friend_btn);
		addFriendBtn = (LinearLayout) friendActions.findViewById(R.id.add_friend_btn);
		sendMsgBtn = (LinearLayout) friendActions.findViewById(R.id.send_msg_btn);

		userHead = (ImageView) header.findViewById(R.id.user_head);
		String urlpath = getIntent().getStringExtra("avatar_url");
		// Shows the avatar URL passed by the caller right away, before the profile request
		// returns.
		if (urlpath != null && !urlpath.equals(""))
		{
			ImageLoader.getInstance().displayImage(
					urlpath, userHead,
					ImageOptions.largeAvatarOptions);
		}

		nameText = (TextView) header.findViewById(R.id.user_name);
		infoText = (TextView) header.findViewById(R.id.user_info);
		gamePlayedTitle = (TextView) header.findViewById(R.id.game_played_title);
		gamePlayedNum = (TextView) header.findViewById(R.id.game_played_title_num);
		contentList = (ListView) findViewById(R.id.content_listview);
		contentList.addHeaderView(header);
		footer = new Footer(this);
		contentList.addFooterView(footer);

		@SuppressWarnings("rawtypes")
		ArrayList list = new ArrayList();
		// At this point the user is still null and relation is either 4 or its default 0, because
		// bindUser has not run yet.
		adapter = new UserGamesAdapter(this, list, relation, user);
		contentList.setAdapter(adapter);
	}

	private void bindListeners()
	{
		// The footer listener fetches the next page, and the loading listener retries after an
		// error.
		footer.setLoadListener(new UserHomeRefreshClickListener(this));
		loading.setReloadListener(new UserHomeClickListener(this));

		myInfoBtn.setOnClickListener(this);
		myFriendsBtn.setOnClickListener(this);
		delFriendBtn.setOnClickListener(this);
		addFriendBtn.setOnClickListener(this);
		sendMsgBtn.setOnClickListener(this);
		userHead.setOnClickListener(this);
	}

	/**
	 * The own page shows the info and friends buttons and makes the head clickable for an avatar
	 * change. Other pages show the friend actions and a head that cannot be clicked.
	 */
	private void applyModeUi()
	{
		if (relation == 4)
		{
			setTitleText(getResources().getString(R.string.my_home_title));
			infoActions.setVisibility(View.VISIBLE);
			friendActions.setVisibility(View.GONE);
			gamePlayedTitle.setText(getResources().getString(R.string.game_played_me_title));
			userHead.setClickable(true);
		}
		else
		{
			setTitleText(getResources().getString(R.string.user_home_title));
			infoActions.setVisibility(View.GONE);
			friendActions.setVisibility(View.VISIBLE);
			gamePlayedTitle.setText(getResources().getString(R.string.game_played_others_title));
			userHead.setClickable(false);
		}
	}

	/**
	 * Resets to page 0. The footer is added back only if an earlier empty or final page removed
	 * it, so it is never added twice.
	 */
	private void refresh()
	{
		loadingMargin.setVisibility(View.VISIBLE);
		loading.showLoading();
		if (adapter != null && adapter.getCount() != 0)
		{
			adapter.clearItems();
		}
		pageIndex = 0;
		if (contentList.getFooterViewsCount() == 0)
		{
			contentList.addFooterView(footer);
		}
		loadGames(0);
	}

	private void readIntentUid()
	{
		Intent intent = this.getIntent();
		uid = intent.getIntExtra("uid", -1);
		// The viewer's own id, or no uid at all, means the own page; otherwise relation stays 0
		// until bindUser.
		if (uid == -1 || uid == EgameSnsApp.getUserId())
		{
			relation = 4;
		}
	}

	/**
	 * Requests the unread message count; onResume calls this only on the own page, so newMsgFlag
	 * is updated only there.
	 */
	private void loadNewMsgFlag()
	{
		String msgUrl = ApiUrls.msgTotalCountUrl();
		HttpClient.getInstance().request(
				msgUrl, new UnreadCountTask(this));
	}

	private void loadUserInfo()
	{
		String url;
		// The own page asks with -1 and code 20007; another user's page asks with the uid and code
		// 20008.
		if (relation == 4)
		{
			url = ApiUrls.userInfoUrl(-1, 20007);
		}
		else
		{
			url = ApiUrls.userInfoUrl(uid, 20008);
		}
		HttpClient.getInstance().request(url, new UserHomeInfoCallback(this));
	}

	private void updateFriendButtons()
	{
		// Stranger (2) shows Add; any other value, including the default 0, shows Delete. The own
		// page leaves both as they are.
		if (relation != 4)
		{
			if (relation == 2)
			{
				delFriendBtn.setVisibility(View.GONE);
				addFriendBtn.setVisibility(View.VISIBLE);
			}
			else
			{
				delFriendBtn.setVisibility(View.VISIBLE);
				addFriendBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The button is disabled and relabelled before any request is made. The request is sent only
	 * when uid is neither -1 nor 0.
	 */
	private void markRequestSent()
	{
		addFriendBtn.setEnabled(false);
		TextView textView = (TextView) addFriendBtn.findViewById(R.id.add_friend_textview);
		textView.setCompoundDrawables(null, null, null, null);
		textView.setText(getString(R.string.req_sended));

		if (uid != -1 && uid != 0)
		{
			String url = ApiUrls.setFriendshipUrl(uid);
			HttpClient.getInstance().request(url, new AddFriendTask(this));
		}
	}

	/**
	 * Asks before deleting; both listeners receive the activity and perform the chosen outcome.
	 */
	private void confirmDeleteFriend()
	{
		new DialogBuilder(this)
				.setMessage(getString(R.string.del_friend_confirm))
				.setNegativeText(getString(R.string.cancel))
				.setPositiveText(getString(R.string.ok))
				.setNegativeListener(new DeleteFriendCancelListener(this))
				.setPositiveListener(new DeleteFriendConfirmListener(this))
				.create()
				.show();
	}

	@Override
	public void onClick(View v)
	{
		// With no connection, every button only shows a toast. Otherwise each action also needs
		// AccountUtils.isAllowedToEnterNoDialog to pass.
		if (!AppUtils.isConnected())
		{
			ToastHelper.showShortRes(R.string.toast_network_error2);
		}
		else if (v.getId() == R.id.my_info_btn)
		{
			if (AccountUtils.isAllowedToEnterNoDialog(UserHomeActivity.this))
			{
				Intent intent = new Intent(UserHomeActivity.this, UserInfoActivity.class);
				// Request code 103 has no case in onActivityResult, so its result falls into the
				// default branch.
				startActivityForResult(intent, 103);
			}
		}
		else if (v.getId() == R.id.my_friends_btn)
		{
			if (AccountUtils.isAllowedToEnterNoDialog(UserHomeActivity.this))
			{
				Intent intent = new Intent(this, FriendListActivity.class);
				startActivity(intent);
			}
		}
		else if (v.getId() == R.id.del_friend_btn)
		{
			if (AccountUtils.isAllowedToEnterNoDialog(UserHomeActivity.this))
			{
				confirmDeleteFriend();
			}
		}
		else if (v.getId() == R.id.add_friend_btn)
		{
			if (AccountUtils.isAllowedToEnterNoDialog(UserHomeActivity.this))
			{
				markRequestSent();
			}
		}
		else if (v.getId() == R.id.send_msg_btn)
		{
			if (AccountUtils.isAllowedToEnterNoDialog(UserHomeActivity.this))
			{
				Intent intent = new Intent(UserHomeActivity.this, MsgDetailActivity.class);
				// Passes the uid, and the avatar and nickname only if the profile has already been
				// loaded.
				intent.putExtra("uid", uid);
				if (user != null)
				{
					intent.putExtra("paths", user.getAvatarUrl());
					intent.putExtra("nick_name", user.getNickname());
				}
				startActivity(intent);
			}
		}
		else if (v.getId() == R.id.user_head)
		{
			if (AccountUtils.isAllowedToEnterNoDialog(UserHomeActivity.this))
			{
				showAvatarDialog();
			}
		}
	}

	private void showAvatarDialog()
	{
		PhotoChooseDialog dialog = new PhotoChooseDialog(UserHomeActivity.this,
				R.style.popup_dialog);
		dialog.showDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.egame_user_home);
		HandlerRegistry.register(1,
				handler);
		HandlerRegistry.register(
				4,
				handler);
		// readIntentUid must run before initViews and applyModeUi, which read relation. refresh
		// needs the loading, footer and adapter that initViews creates.
		readIntentUid();
		initViews();

		bindListeners();
		applyModeUi();
		refresh();
		loadUserInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK is handled. Code 101 reads the fixed temporary file on external storage;
		// code 102 turns the returned Uri into a file path. Any exception is logged and nothing is
		// uploaded.
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap = null;
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 101:
				try
				{
					bitmap = BitmapUtils.loadBitmap(Environment
							.getExternalStorageDirectory() + "/avatarTemp.png");
					uploadAvatar(
							bitmap,
							Environment.getExternalStorageDirectory()
									+ "/avatarTemp.png");
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Logger.log("jorin", this.getString(R.string.toast_camera_pic_error));
				}

				break;
			case 102:
				String imgPath = "";
				try
				{
					Uri uri = data.getData();
					if (uri.toString().startsWith("file://"))
					{
						imgPath = uri.toString().replace("file://", "");
					}
					else
					{
						Cursor cursor = this.getContentResolver().query(uri,
								null, null, null, null);
						try
						{
							cursor.moveToFirst();
							imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						}
						finally
						{
							// Closed in finally, so the cursor is released even when reading the
							// column throws.
							cursor.close();
						}
					}

					bitmap = BitmapUtils.loadBitmap(imgPath);
					uploadAvatar(
							bitmap,
							imgPath);

				}
				catch (Exception e)
				{
					e.printStackTrace();
					Logger.log("jorin", this.getString(R.string.toast_error_pic));
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every return to the own page, so the unread flag is refreshed after visiting the
		// message screens.
		if (relation == 4)
		{
			loadNewMsgFlag();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes the handler under the same two keys used in onCreate.
		HandlerRegistry.unregister(
				1, handler);
		HandlerRegistry.unregister(
				4,
				handler);
	}

	// Accessors used by the handler, listener and callback classes.

	public static UserHomeData parseResponse(UserHomeActivity activity, JSONObject json)
	{
		return activity.parseHomeResponse(json);
	}

	public static void requestUserInfo(UserHomeActivity activity)
	{
		activity.loadUserInfo();
	}

	public static void requestGames(UserHomeActivity activity, int page)
	{
		activity.loadGames(page);
	}

	/**
	 * loadIndex 0 marks the first page; see applyGamePage.
	 */
	public static void showGamePage(UserHomeActivity activity, int loadIndex, UserHomeData respData)
	{
		activity.applyGamePage(loadIndex, respData);
	}

	public static void setUser(UserHomeActivity activity, UserItem user)
	{
		activity.user = user;
	}

	public static void reload(UserHomeActivity activity)
	{
		// A full reload from page 0, including the footer and the loading area.
		activity.refresh();
	}

	public static void showUser(UserHomeActivity activity, UserItem user)
	{
		activity.bindUser(user);
	}

	public static Footer getFooter(UserHomeActivity activity)
	{
		return activity.footer;
	}

	public static int getPageIndex(UserHomeActivity activity)
	{
		// After the first page loads this is 1, so callers loading more can pass it directly as
		// the page number.
		return activity.pageIndex;
	}

	public static void requestNewMsgFlag(UserHomeActivity activity)
	{
		activity.loadNewMsgFlag();
	}

	public static ImageView getNewMsgFlag(UserHomeActivity activity)
	{
		return activity.newMsgFlag;
	}

	public static LinearLayout getLoadingMargin(UserHomeActivity activity)
	{
		return activity.loadingMargin;
	}

	public static Loading getLoading(UserHomeActivity activity)
	{
		return activity.loading;
	}

	public static UserGamesAdapter getAdapter(UserHomeActivity activity)
	{
		return activity.adapter;
	}

	public static UserItem getUser(UserHomeActivity activity)
	{
		return activity.user;
	}

	public static void refreshFriendButtons(UserHomeActivity activity)
	{
		activity.updateFriendButtons();
	}

	public static LinearLayout getAddFriendBtn(UserHomeActivity activity)
	{
		return activity.addFriendBtn;
	}

	public static LinearLayout getDelFriendBtn(UserHomeActivity activity)
	{
		return activity.delFriendBtn;
	}

	public static int getUid(UserHomeActivity activity)
	{
		return activity.uid;
	}
}
