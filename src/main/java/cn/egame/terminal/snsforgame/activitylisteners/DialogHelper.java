/*
 * Static helpers that build the app's dialogs, custom toasts, copy popup and system share chooser,
 * most of them through DialogBuilder with small listener classes. showRankToast can chain into the
 * one-time welcome dialog, and CacheStore flags record that this has happened. showEditDialog
 * keeps the chosen declaration index in the package-visible static selectedIndex. Most methods
 * touch views and start activities, so they expect to run on the main thread with a usable
 * Context.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;
import cn.egame.terminal.snsforgame.sdk.model.NickNameItem;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import com.nostra13.universalimageloader.core.ImageLoader;

public class DialogHelper {
	/**
	 * Package-visible and static, so the dialog listeners in this package can read and change the
	 * choice while the dialog is open. It is -1 when nothing is selected.
	 */
	static int selectedIndex = -1; // 全局变量记录用户选择
	static String selected;

	/**
	 * Builds window parameters for a floating view anchored at the bottom right and sized to its
	 * content. The caller still has to supply the window type and attach the view.
	 */
	public static LayoutParams createPopupParams(boolean isFocusable) {
		final LayoutParams wmParams = new LayoutParams();
		wmParams.format = PixelFormat.RGBA_8888;

		// NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it, and
		// WATCH_OUTSIDE_TOUCH still tells this window that such a touch happened.
		wmParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

		// A non-focusable window never takes key input. ALT_FOCUSABLE_IM is combined with
		// NOT_FOCUSABLE so that the window is placed with respect to the input method.
		if(!isFocusable){
			wmParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
			wmParams.flags |= LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		}

		wmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// 设置悬浮窗的长得宽
		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;

		return wmParams;
	}

	public static void showCacheCleared() {
		String mem = AppUtils.getFreeMemoryText();
		// An empty string from getFreeMemoryText suppresses the toast. Otherwise the text goes
		// through ToastHelper.showLong, so a repeat within 5 seconds is dropped.
		if (!mem.equals("")) {
			String text = String.format(EgameSnsApp.getApp().getString(R.string.clear_cache), mem);
			ToastHelper.showLong(text);
		}
	}
	/*
	 * 显示不可用的网络设置提示框
	 */
	public static void showNetworkDialog(final Activity activity) {
		new DialogBuilder(activity)
				.setTitle(activity.getString(R.string.check_network))
				.setNegativeText(activity.getString(R.string.i_know))
				.setPositiveText(activity.getString(R.string.set_now))
				.setNegativeListener(new DismissClickListener())
				.setPositiveListener(new OpenSettingsClickListener(activity))
				.create().show();
	}

	private static void showWelcomeDialog(Context ctx) {	
		// The flag is set before the dialog is shown, so it counts as already shown even if the
		// user cancels. showRankToast checks this flag to show it only once.
		CacheStore.setLocationDialogPoped(true);
		new DialogBuilder(ctx)
				.setTitle(ctx.getString(R.string.wellcome_dialog_title))
				.setNegativeText(ctx.getString(R.string.wellcome_dialog_cancer))
				.setPositiveText(ctx.getString(R.string.wellcome_dialog_select))
				.setPositiveListener(new SelectCityClickListener(ctx))
				.create().show();
	}

	public static void showDeleteConfirm(Context ctx, ActionCallback callback) {
		new DialogBuilder(ctx)
				.setTitle("确认删除？")
				.setPositiveListener(new ConfirmClickListener2(callback))
				.setNegativeListener(new NoOpClickListener()).create()
				.show();
	}

	public static void shareGame(Context context, GameItem game, String path) {
		if (game != null) {
			// A missing download URL becomes an empty string, so the formatted text never contains
			// "null".
			String downloadUrl = game.downloadUrl==null ? "" : game.downloadUrl;
			String shareText = String.format(context.getString(R.string.share_game_info), game.name, downloadUrl);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			// path must be an absolute file path. It is turned into a file URI and sent as the
			// image stream, with the share text as an extra.
			Uri uri = Uri.parse("file://" + path);
			share.putExtra(Intent.EXTRA_STREAM, uri);
			share.putExtra(Intent.EXTRA_TEXT, shareText);
			// NEW_TASK allows the chain to start from a non-Activity Context.
			share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
		}
	}

	public static void showFirstLogin(Context ctx, NickNameItem nickName) {
		// Nothing is shown when there is no Context or the app is in the background, so that no
		// dialog appears over another app.
		if (ctx == null || !AppUtils.isAppInForeground(ctx)) {
			return;
		}
		View subView = LayoutInflater.from(ctx).inflate(R.layout.egame_first_login_sub_view, null);
		ImageView avatar = (ImageView) subView.findViewById(R.id.avatar);
		TextView name = (TextView) subView.findViewById(R.id.name);
		name.setText(nickName.nickName);
		ImageLoader.getInstance().displayImage(nickName.avatarUrl, avatar, ImageOptions.middleAvatarOptionsAlt);

		// The sub-view with avatar and nickname is built in every case, but the dialog appears
		// only for accounts that AuthSession does not treat as high level.
		if (!AuthSession.isHighLevel(ctx)) {

			new DialogBuilder(ctx)
					.setTitle(ctx.getString(R.string.first_login_title))
					.setMessage(ctx.getString(R.string.first_login_message))
					.setNegativeText(ctx.getString(R.string.i_know))
					.setPositiveText(ctx.getString(R.string.first_login_set_account))
					.setContentView(subView).setNegativeListener(new ContextClickListener(ctx))
					.setPositiveListener(new RegisterClickListener(ctx)).create()
					.show();
		}
	}

	/**
	 * Shows the short rank toast, which has only avatar and bold nickname, at the top centre for
	 * the long duration. Nothing happens while the app is in the background.
	 */
	public static void showSimpleRankToast(Context ctx, RankItem record) {
		if (AppUtils.isAppInForeground(ctx)) {
			Toast toast = new Toast(ctx);
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 获得布局
			final View custom_toast_layout = inflater.inflate(
					R.layout.egame_welcome1, null);
			ImageView iv = (ImageView) custom_toast_layout
					.findViewById(R.id.iv_head);
			ImageLoader.getInstance().displayImage(record.getAvatar(), iv,
					ImageOptions.smallAvatarOptions);
			// 获得昵称控件
			TextView txt_name = (TextView) custom_toast_layout
					.findViewById(R.id.egame_txt_nickname);
			txt_name.getPaint().setFakeBoldText(true);
			// 加载昵称
			txt_name.setText(record.getNicknameStr());

			toast.setView(custom_toast_layout);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}

	public static void showCopyPopup(final Context ctx, final String msg, final View parent) {
		final ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		View popView_msg;
		int offsetY;
		// Near the top of the window there is no room above the anchor, so a layout that points
		// down is used just below it. Otherwise the popup is lifted above the anchor.
		if (isNearTop(parent)) {
			popView_msg = LayoutInflater.from(ctx).inflate(R.layout.egame_msg_detail_copy_pop_down, null);
			offsetY = -10;
		} else {
			popView_msg = LayoutInflater.from(ctx).inflate(R.layout.egame_msg_detail_copy_pop_up, null);
			// Example: an anchor 60 px tall gives offsetY = -60 - 90 = -150. This places the popup
			// above the anchor's top edge instead of below its bottom edge.
			offsetY = -parent.getHeight() - 90;
		}

		// With the -50 applied later, a 200 px wide anchor gives a horizontal offset of 100 - 50 =
		// 50 px from its left edge.
		int offsetX = parent.getWidth() / 2;
		final PopupWindow pop_msg = new PopupWindow(popView_msg);
		TextView btn_cp_msg = (TextView) popView_msg.findViewById(R.id.msg_copy_pop_txt);

		btn_cp_msg.setOnClickListener(new CopyClickListener(clipboard, msg, pop_msg));
		// 需要设置一下此参数，点击外边可消失
		pop_msg.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		pop_msg.setOutsideTouchable(true);

		// 窗体的宽度，弹出窗口需要显示完成
		pop_msg.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// 根据其他控件位置来设置位置
		pop_msg.showAsDropDown(parent, offsetX - 50, offsetY);
	}

	/**
	 * Shows the declaration picker with the entry equal to selectedDec pre-selected. The listeners
	 * report the final choice through listener.
	 */
	public static void showEditDialog(Context context, String selectedDec, final DeclarationListener listener) {

		String[] items = context.getResources().getStringArray(R.array.defalt_dec);

		// Reset on every call so a choice from an earlier dialog cannot carry over. It stays -1
		// when selectedDec is null or not among the entries.
		selectedIndex = -1;
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(selectedDec)) {
				selectedIndex = i;
				break;
			}
		}
		Logger.d("MainActivity", selectedIndex + "");

		SelectDeclarationAdapter adapter = new SelectDeclarationAdapter(context, items, selectedIndex);

		new DialogBuilder(context)
				.setAdapter(adapter).setSelection(selectedIndex)
				.setItemClickListener(new ItemSelectListener(listener, items, adapter))
				.setPositiveListener(new ConfirmClickListener(listener))
				.setNegativeListener(new ClearSelectionListener()).create().show();
	}

	/**
	 * Requests score and rank data and hands the response to ScoreRewardCallback.
	 */
	public static void requestRankList(Context ctx, boolean isPersonal, int cityId) {
		String url;
		
		// A cityId of 0 means no city filter. Example: 310 appends "&is_city=1&city_id=310" to the
		// base URL, which therefore must already contain a query string.
		if(cityId != 0 ){
			url = ApiUrls.markInfoUrl()+"&is_city=1&city_id="+cityId;
		}else{
			url = ApiUrls.markInfoUrl();
		}
		HttpClient.getInstance().request(url, new ScoreRewardCallback(ctx));
	}

	public static boolean isNearTop(View parent) {
		int[] location = new int[2];
		parent.getLocationInWindow(location);
		int top = location[1];

		Logger.i("kyson", "top-->" + top);
		// A y position under 80 px in window coordinates counts as near the top. The caller uses
		// this to pick the popup direction.
		return top < 80;
	}

	/**
	 * Shows the full rank toast with best score, unit and rank. Nothing happens while the app is
	 * in the background.
	 */
	static void showRankToast(Context ctx, RankItem record) {
		if (AppUtils.isAppInForeground(ctx)) {
			Toast toast = new Toast(ctx);
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 获得布局
			final View custom_toast_layout = inflater.inflate(
					R.layout.egame_welcome, null);
			ImageView iv = (ImageView) custom_toast_layout
					.findViewById(R.id.iv_head);
			ImageLoader.getInstance().displayImage(record.getAvatar(), iv,
					ImageOptions.smallAvatarOptions);
			// 获得昵称控件
			TextView txt_name = (TextView) custom_toast_layout
					.findViewById(R.id.egame_txt_nickname);
			txt_name.getPaint().setFakeBoldText(true);
			// 加载昵称
			txt_name.setText(record.getNicknameStr());

			if (record != null) {
				// 获得成绩
				TextView txt_score = (TextView) custom_toast_layout
						.findViewById(R.id.egame_txt_score);
				txt_score.setText(Html.fromHtml(String.format("最高成绩：<font color='#ffe50d'><b>%1$s</b></font>",
								record.getScore() + "")));

				// 加载单位
				TextView txt_score_unit = (TextView) custom_toast_layout
						.findViewById(R.id.egame_txt_score_unit);
				txt_score_unit.setText(record.getRankUnit());

				// 加载排行
				TextView txt_rank = (TextView) custom_toast_layout
						.findViewById(R.id.egame_txt_rank_name);
				// Rank type 2 always shows rank/total, for example 5 and 120 give "5/120名". Type 3
				// depends on whether a location was chosen. For other types the rank text keeps
				// its layout default.
				if (record.getRankType() == 2) {
					txt_rank.setText(Html
							.fromHtml(String
									.format("当前排名：<font color='#ffe50d'><b>%1$s名</b></font>",
											record.getRank() + "/"
													+ record.getRankTotal())));
				} else if (record.getRankType() == 3) {

					// 无位置信息
					if (!CacheStore.isLocationSelected()) {
						// With no location selected there is no city ranking. The score and rank
						// lines are replaced by prompts and the unit is hidden.
						txt_score.setText(Html.fromHtml(String.format("最高成绩：<font color='#ffe50d'><b>%1$s</b></font>","成绩暂未进入排行榜")));
						txt_score_unit.setVisibility(View.GONE);
						txt_rank.setText(Html.fromHtml(String.format("当前排名：<font color='#ffe50d'><b>%1$s</b></font>","选择所在地进入排行就能看见")));
						
						// The welcome dialog offers a city choice, and CacheStore ensures it
						// appears only the first time.
						if (!CacheStore.isLocationDialogPoped()) {
							showWelcomeDialog(ctx);
						}
					} else {
						// 有位置信息
						txt_rank.setText(Html
								.fromHtml(String
										.format("当前排名：<font color='#ffe50d'><b>%1$s名</b></font>",
												record.getRank()+ "/"
														+ record.getRankTotal())));
					}
				}
			}

			toast.setView(custom_toast_layout);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}
}
