/*
 * Shows one user's profile, score card and medal counts for a game, and lets the viewer share a
 * screenshot of it. onCreate reads the uid, gid and game_name extras, builds the views and a
 * Loading overlay, and then, when connected, starts three HTTP requests. Each request's callback
 * gets this activity and pushes results back through the public static accessors at the end, such
 * as setScoreCard, setDeclaration, showTopThreeMetals and showOtherMetals. A uid of -1, or one
 * equal to the signed-in user, marks the page as the viewer's own, which turns on declaration
 * editing. Sharing needs scoreCard to have been set by its callback first.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.LogReporter;
import cn.egame.terminal.snsforgame.activitylisteners.AppUtils;
import cn.egame.terminal.snsforgame.activitylisteners.DeclarationEditListener;
import cn.egame.terminal.snsforgame.activitylisteners.DialogHelper;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.activitylisteners.ScoreCardCallback;
import cn.egame.terminal.snsforgame.activitylisteners.ScreenShotUtil;
import cn.egame.terminal.snsforgame.activitylisteners.CacheStore;
import cn.egame.terminal.snsforgame.activitylisteners.ToastHelper;
import cn.egame.terminal.snsforgame.activitylisteners.UserGameInfoCallback;
import cn.egame.terminal.snsforgame.activitylisteners.UserGameInfoCopyClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.UserGameInfoEditClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.UserGameListCallback;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.MetalItem;
import cn.egame.terminal.snsforgame.sdk.model.ScoreCardItem;
import cn.egame.terminal.snsforgame.sdk.model.UserItem;
import cn.egame.terminal.snsforgame.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class UserGameInfoActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Stays null until a callback calls setScoreCard; while it is null the share button only shows
	 * a failure toast.
	 */
	private ScoreCardItem scoreCard;

	private TableLayout topThreeTable;

	private TableLayout otherMetalTable;

	private ImageView headImage;

	private TextView declarationView;

	/**
	 * Set from outside through setDeclaration and passed as the starting text of the edit dialog.
	 */
	private String declaration;

	/**
	 * Indexed by cell position in the top-three table, so the first, second and third items get
	 * the gold, silver and copper icons.
	 */
	private int[] crownIcons = new int[] { R.drawable.egame_icon_gold_crown,
			R.drawable.egame_icon_silver_crown,
			R.drawable.egame_icon_copper_crown };

	/**
	 * One icon per cell of the other-medal table, which fillOtherMetals always fills with six
	 * items.
	 */
	private int[] medalIcons = new int[] { R.drawable.egame_icon_medal_pk_daren,
			R.drawable.egame_icon_medal_pk_king,
			R.drawable.egame_icon_medal_faithful_player,
			R.drawable.egame_icon_medal_lamor,
			R.drawable.egame_icon_medal_playing_chicken,
			R.drawable.egame_icon_medal_playing_chicken };

	/**
	 * Once a screenshot of this screen succeeds, sharing again reuses the file at
	 * ScreenShotUtil.savePath without capturing again.
	 */
	private boolean shotSaved;

	private LinearLayout innerLayout;

	private Loading loading;

	private String logTag = "UserGameInfoActivity";

	/**
	 * Width 0 with weight 1 makes each cell take an equal third of the row. One instance is shared
	 * by every inflated cell, and its margins are set again each time.
	 */
	private TableRow.LayoutParams medalLayoutParams = new TableRow.LayoutParams(
			0, LayoutParams.WRAP_CONTENT, 1);

	/**
	 * -1 is both the default when no "uid" extra is given and the value isOwnPage treats as the
	 * viewer's own page.
	 */
	private int targetUserId = -1;

	private static int rankFirst = 1;
	private static int rankSecond = 2;
	private static int rankThird = 3;
	private static int rankFourth = 4;
	private static int rankFifth = 5;
	private String gameName;
	/**
	 * Replaced by the "gid" extra, or by EgameSnsApp.getGameId() when that extra is missing.
	 */
	private int gameId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content must be inflated before initViews looks up views, and readIntent must run
		// before initViews because the title and isOwnPage depend on the extras.
		inflateContent(R.layout.egame_user_game_info);
		readIntent();
		initViews();
		if (AppUtils.isConnected()) {
			loadAllData();
		} else {
			// Offline, no request is sent. The overlay offers a reload, handled by the listener
			// set in initViews.
			loading.showReload();
		}
	}

	private void readIntent() {
		Intent intent = getIntent();
		targetUserId = intent.getIntExtra("uid", -1);
		gameId = intent.getIntExtra("gid", EgameSnsApp.getGameId());
		gameName = intent.getStringExtra("game_name");
	}

	private void initViews() {
		// With no game_name extra, the title falls back to the cached game name. Either way the
		// same title suffix string is appended.
		if (TextUtils.isEmpty(gameName)) {
			setTitleText(new StringBuilder().append(
					CacheStore.getGameName()).append(
					getString(R.string.user_game_info_tittle)).toString());
		} else {
			setTitleText(new StringBuilder().append(gameName).append(
					getString(R.string.user_game_info_tittle)).toString());
		}
		setCloseButtonHidden(true);

		headImage = (ImageView) findViewById(R.id.iv_head);
		headImage.setOnClickListener(this);

		topThreeTable = (TableLayout) findViewById(R.id.rl_top_three);
		otherMetalTable = (TableLayout) findViewById(R.id.rl_other_metal);

		findViewById(R.id.btn_share).setOnClickListener(this);

		declarationView = (TextView) findViewById(R.id.tv_user_decralation);
		declarationView.setOnClickListener(this);
		// Only the owner's page shows the edit icon. setBounds is needed because
		// setCompoundDrawables draws nothing for a drawable without bounds.
		if (isOwnPage()) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.egame_icon_select_declaration);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			declarationView.setCompoundDrawables(null, null, drawable, null);
		}
		innerLayout = (LinearLayout) findViewById(R.id.rlinner);

		RelativeLayout container = (RelativeLayout) findViewById(R.id.rl_whole_page);

		loading = new Loading(this);
		loading.attachTo(container);
		loading.showLoading();
		// The overlay is attached and shown before any request starts, so the callbacks can reach
		// it through getLoading.
		loading.setReloadListener(new UserGameInfoEditClickListener(this));
	}

	private boolean isOwnPage() {
		return targetUserId == -1
				|| targetUserId == EgameSnsApp.getUserId();
	}

	/**
	 * The three requests run independently, and their callbacks may finish in any order.
	 */
	private void loadAllData() {
		loadUserInfo();
		loadScoreCard();
		loadMetalNumber();
	}

	private void loadUserInfo() {
		String url = ApiUrls.userInfoUrl(targetUserId, 20001);
		Logger.debug(logTag, "--userInfo---" + url);
		HttpClient.getInstance().request(url,
				new UserGameInfoCallback(this, 29));
	}

	private void loadScoreCard() {
		// On the own page the score URL carries no uid parameter. Otherwise it gets "&uid=" plus
		// the id, for example "&uid=42".
		String paramUid = isOwnPage() ? ""
				: "&uid=" + targetUserId;

		String url = ApiUrls.scoreInfoUrl(paramUid, gameId);
		Logger.debug(logTag, "--ScoreCard---" + url);
		HttpClient.getInstance().request(url,
				new ScoreCardCallback(this, 28));
	}

	private void loadMetalNumber() {
		String url = ApiUrls.medalListUrl(gameId, targetUserId);
		Logger.debug(logTag, "--metalNumber---" + url);
		HttpClient.getInstance().request(url,
				new UserGameListCallback(this, 30));
	}

	/** Builds "gender(age)-province-city", falling back to a default place. */
	private String buildUserDescription(UserItem item) {
		// Example: sex 1, a nonzero age, a birthday giving 25, and province P with city C give
		// "男(25岁)-P-C". With both place fields empty the result is "男(25岁)-地球人".
		StringBuilder builder = new StringBuilder();
		builder.append(genderText(item.getSex()));
		if (item.getAge() != 0) {
			builder.append("(");
			builder.append(TimeUtils.computeAge(item.getBirthday()));
			builder.append("岁");
			builder.append(")");
		}
		if (!TextUtils.isEmpty(item.getProvince())) {
			builder.append("-");
			builder.append(item.getProvince());
		}
		if (!TextUtils.isEmpty(item.getCity())) {
			builder.append("-");
			builder.append(item.getCity());
		}
		if (TextUtils.isEmpty(item.getProvince())
				&& TextUtils.isEmpty(item.getCity())) {
			builder.append("-");
			builder.append("地球人");
		}
		return builder.toString();
	}

	/**
	 * Only 1 and 2 map to text; any other value adds nothing to the description.
	 */
	private String genderText(int sex) {
		if (sex == 1) {
			return "男";
		} else if (sex == 2) {
			return "女";
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_share) {
			// A failed screenshot leaves shotSaved false, so the next click tries the capture
			// again.
			if (scoreCard == null) {
				ToastHelper.showShort("获取游戏成绩失败");
			} else {
				if (!shotSaved) {
					ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
					shotSaved = ScreenShotUtil
							.screenshotView(this, scrollView);
					if (shotSaved) {
						ToastHelper
								.showShort(getResources().getString(
										R.string.screen_shot_success));
						shareImage(ScreenShotUtil.savePath);
					}
				} else {
					// Later shares reuse the saved file. A second click after one success
					// therefore sends the same image without a new capture.
					shareImage(ScreenShotUtil.savePath);
				}
			}
		} else if (v.getId() == R.id.iv_head) {
			// The current targetUserId is passed on, so on the own page the profile screen gets
			// -1.
			Intent intent = new Intent(UserGameInfoActivity.this,
					UserHomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("uid", targetUserId);
			startActivity(intent);
		} else if (v.getId() == R.id.tv_user_decralation && isOwnPage()) {
			DialogHelper.showEditDialog(this, declaration,
					new DeclarationEditListener(this));
		}
	}

	private void shareImage(String shotSaveFilePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		Uri uri = Uri.parse("file://" + shotSaveFilePath);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType("image/*");
		String descPrefix = null;
		// Rank codes 1 to 5 pick a matching text prefix. Any other code uses the fifth-rank text.
		// The game download URL is appended after the prefix.
		if (scoreCard.getRankCode() == rankFirst) {
			descPrefix = getResources().getString(R.string.my_score_card_rank_dec_1);
		} else if (scoreCard.getRankCode() == rankSecond) {
			descPrefix = getResources().getString(R.string.my_score_card_rank_dec_2);
		} else if (scoreCard.getRankCode() == rankThird) {
			descPrefix = getResources().getString(R.string.my_score_card_rank_dec_3);
		} else if (scoreCard.getRankCode() == rankFourth) {
			descPrefix = getResources().getString(R.string.my_score_card_rank_dec_4);
		} else if (scoreCard.getRankCode() == rankFifth) {
			descPrefix = getResources().getString(R.string.my_score_card_rank_dec_5);
		} else {
			descPrefix = getResources().getString(R.string.my_score_card_rank_dec_5);
		}
		intent.putExtra(Intent.EXTRA_TEXT,
				new StringBuilder()
						.append(descPrefix)
						.append(scoreCard.getGameDownloadUrl()).toString());
		startActivity(Intent.createChooser(intent, "选择分享"));
		LogReporter.logAction(UserGameInfoActivity.this, 21003);
	}

	/**
	 * Needs at least three items, because get throws for a shorter list. Items 0 to 2 become the
	 * three crown cells.
	 */
	private void fillTopThreeMetals(ArrayList metalNumbers) {
		List metalItems = new ArrayList();
		for (int i = 0; i < 3; i++) {
			metalItems.add((MetalItem) metalNumbers.get(i));
		}
		fillMedalTable(metalItems, crownIcons, topThreeTable);
	}

	/**
	 * Needs at least eight items. Items 3 to 7 are followed by item 0 again, making six entries.
	 * The sixth is the last index, so fillMedalTable hides it.
	 */
	private void fillOtherMetals(ArrayList metalNumbers) {
		List metalItems = new ArrayList();
		for (int i = 3; i < 8; i++) {
			MetalItem metalItem = (MetalItem) metalNumbers.get(i);
			metalItems.add(metalItem);
		}

		metalItems.add((MetalItem) metalNumbers.get(0));

		fillMedalTable(metalItems, medalIcons, otherMetalTable);
	}

	private void fillMedalTable(List metalItems, int[] medals,
			TableLayout tableLayout) {
		int i = 0;

		// Rows are the item count divided by three, rounded up. For example, 6 items give 2 rows,
		// 3 give 1 and 7 give 3.
		int lineCount = metalItems.size() % 3 == 0 ? metalItems.size() / 3
				: metalItems.size() / 3 + 1;
		for (int j = 0; j < lineCount; j++) {
			TableRow row = new TableRow(this);
			row.setLayoutParams(new TableRow.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			// The running index i equals j * 3 + k, so the tag and the count read the same item.
			for (int k = 0; k < 3; k++) {
				View medalLayout = null;
				// A list of exactly three gets the crown cell layout; any other size gets the
				// other-medal layout.
				if (metalItems.size() == 3) {
					medalLayout = LayoutInflater.from(this).inflate(
							R.layout.egame_user_game_info_medal, null);
				} else {
					medalLayout = LayoutInflater.from(this).inflate(
							R.layout.egame_user_game_info_medal_other, null);
				}

				medalLayoutParams.setMargins(10, 10, 10, 10);
				medalLayout.setLayoutParams(medalLayoutParams);
				// The item's remark is stored as the view tag, where UserGameInfoCopyClickListener
				// can read it on a click.
				medalLayout
						.setTag(((MetalItem) metalItems.get(j * 3 + k))
								.getRemark());
				medalLayout.setOnClickListener(new UserGameInfoCopyClickListener(this));
				ImageView medal = (ImageView) medalLayout
						.findViewById(R.id.iv_metal);
				TextView count = (TextView) medalLayout
						.findViewById(R.id.tv_acquire_times);
				medal.setBackgroundResource(medals[i]);
				// The last cell is a filler and stays hidden, except in the three-crown table
				if ((i != 2) && (i == metalItems.size() - 1)) {
					medal.setVisibility(View.INVISIBLE);
					count.setVisibility(View.INVISIBLE);
					medalLayout.setVisibility(View.INVISIBLE);
				}
				count.setText("x"
						+ ((MetalItem) metalItems.get(i))
								.getCount());
				row.addView(medalLayout);

				i++;
				// Stops filling a partial last row once every item is placed, so that row can hold
				// fewer than three cells.
				if (i == metalItems.size()) {
					break;
				}
			}
			tableLayout.addView(row);
		}
	}

	// Accessors used by the listeners and request callbacks

	public static Loading getLoading(UserGameInfoActivity activity) {
		return activity.loading;
	}

	public static String describeUser(UserGameInfoActivity activity,
			UserItem item) {
		return activity.buildUserDescription(item);
	}

	public static void setScoreCard(UserGameInfoActivity activity,
			ScoreCardItem scoreCard) {
		activity.scoreCard = scoreCard;
	}

	public static void setDeclaration(UserGameInfoActivity activity,
			String declaration) {
		activity.declaration = declaration;
	}

	public static void showTopThreeMetals(UserGameInfoActivity activity,
			ArrayList metalNumbers) {
		activity.fillTopThreeMetals(metalNumbers);
	}

	/**
	 * Repeats all three requests, the same sequence onCreate runs when connected.
	 */
	public static void reloadAll(UserGameInfoActivity activity) {
		activity.loadAllData();
	}

	public static void showOtherMetals(UserGameInfoActivity activity,
			ArrayList metalNumbers) {
		// Sends the medal list to fillOtherMetals, which reads items 0 and 3 to 7.
		activity.fillOtherMetals(metalNumbers);
	}

	public static ImageView getHeadImage(UserGameInfoActivity activity) {
		return activity.headImage;
	}

	public static String getDeclaration(UserGameInfoActivity activity) {
		return activity.declaration;
	}

	public static TextView getDeclarationView(UserGameInfoActivity activity) {
		return activity.declarationView;
	}

	public static ScoreCardItem getScoreCard(UserGameInfoActivity activity) {
		return activity.scoreCard;
	}

	public static LinearLayout getInnerLayout(UserGameInfoActivity activity) {
		return activity.innerLayout;
	}

	public static String getLogTag(UserGameInfoActivity activity) {
		return activity.logTag;
	}
}
