/*
 * Parses list-style JSON responses into a GameListResult, choosing the shape from the integer type
 * fixed at construction. doInBackground hands the raw JSONObject to parseResult, which records
 * code and then, per type, fills items with model objects, counts, ids or text, and sometimes a
 * PageItem. The items list is untyped, so each type sets its own element order that callers must
 * read back by position. onFailed delivers a code -1000 result with empty items through onSuccess,
 * so success handlers must check code.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.sdk.model.AlsoPlayItem;
import cn.egame.terminal.snsforgame.sdk.model.ContactItem;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;
import cn.egame.terminal.snsforgame.sdk.model.MetalItem;
import cn.egame.terminal.snsforgame.sdk.model.NewFriendItem;
import cn.egame.terminal.snsforgame.sdk.model.PageItem;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;
import cn.egame.terminal.snsforgame.sdk.model.ScoreCardItem;
import cn.egame.terminal.snsforgame.sdk.model.UserItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GameListRequest implements AsyncCallback {
	/**
	 * Selects the branch in parseResult; a value with no matching case leaves items empty and page
	 * null.
	 */
	private int type;

	public GameListRequest(int type) {
		this.type = type;
	}

	/**
	 * Joins friend-request records to their users. It first maps user id to NewFriendItem from
	 * ref_users, then, for each entry in main, fills in the matching user's time, status, content
	 * and message id and appends that user in main's order.
	 */
	private void parseFriendRequests(JSONObject obj, ArrayList items) throws JSONException {
		ArrayList basic = new ArrayList();
		HashMap map = new HashMap();
		JSONArray refUsers = obj.getJSONArray("ref_users");
		for (int i = 0; i < refUsers.length(); i++) {
			JSONObject refUser = refUsers.getJSONObject(i);
			NewFriendItem user = new NewFriendItem();
			// getInt throws when id is missing, failing the whole parse, while the optString
			// fields fall back to empty strings.
			user.setUserId(refUser.getInt("id"));
			user.setUserName(refUser.optString("name"));
			user.setUserNickName(refUser.optString("nickname"));
			user.setHeadUrl(refUser.optString(("head_url")));
			// Keys are autoboxed Integers, matching the int lookups made with senderId and
			// receiverId below.
			map.put(user.userId, user);
		}
		JSONArray mains = obj.getJSONArray("main");
		for (int i = 0; i < mains.length(); i++) {
			JSONObject main = mains.getJSONObject(i);
			int senderId = main.getInt("senderId");
			int receiverId = main.getInt("receiverId");
			// The sender is tried first and the receiver second, so a request between two listed
			// users attaches to the sender; entries whose users are both unlisted are skipped.
			NewFriendItem target = (NewFriendItem) map.get(senderId);
			if (target == null) {
				target = (NewFriendItem) map.get(receiverId);
			}
			if (target == null) {
				continue;
			}
			target.setUpdateTime(main.optLong("updateStamp"));
			target.setStatus(main.optInt("status"));
			target.setContent(main.optString("content"));
			target.setMsgId(main.optInt("msgId"));
			// The same NewFriendItem object is reused, so two main entries for one user add it
			// twice, and the later entry's fields show in both slots.
			basic.add(target);
		}

		items.addAll(basic);
	}

	public GameListResult parseResult(JSONObject result) throws JSONException {
		GameListResult listResult = new GameListResult(this);
		// A missing code becomes -1000, the same value onFailed uses.
		listResult.code = result.optInt("code", -1000);
		JSONArray array;

		JSONObject extResult;
		switch (type) {
		// Types 2 and 20: ext holds paging data and a content array, and each element becomes a
		// GameItem.
		case 2:
		case 20:
			extResult = result.getJSONObject("ext");
			listResult.page = new PageItem(extResult);
			array = extResult.getJSONArray("content");
			for (int i = 0, size = array.length(); i < size; i++) {
				JSONObject jsObj = array.optJSONObject(i);
				GameItem item = new GameItem(jsObj);
				listResult.items.add(item);
			}
			break;
		// Type 6: same layout as types 2 and 20, but elements become RankItems.
		case 6:
			extResult = result.getJSONObject("ext");
			listResult.page = new PageItem(extResult);
			array = extResult.getJSONArray("content");
			for (int i = 0, size = array.length(); i < size; i++) {
				JSONObject jsObj = array.optJSONObject(i);
				RankItem item = new RankItem(jsObj);
				listResult.items.add(item);
			}
			break;
		// Type 21: items holds one element, the ext value as text, or an empty string if ext is
		// absent.
		case 21:
			String extText = result.optString("ext");
			listResult.items.add(extText);
			break;
		// Type 23: ext itself becomes one RankItem.
		case 23:
			extResult = result.getJSONObject("ext");
			RankItem rankItem = new RankItem(extResult);
			listResult.items.add(rankItem);
			break;
		// Type 24: items gets the raw total value from ext.main, in whatever JSON type it has, or
		// null when total is absent.
		case 24:
			extResult = result.optJSONObject("ext");
			JSONObject mainObject = extResult.optJSONObject("main");
			listResult.items.add(mainObject.opt("total"));
			break;
		// Type 22: items is [check_id as Integer, RankItem from ext.main], and callers read both
		// by position.
		case 22:
			extResult = result.optJSONObject("ext");
			int checkId = extResult.optInt("check_id");
			listResult.items.add(checkId);
			JSONObject content = extResult.optJSONObject("main");
			RankItem content_item = new RankItem(content);
			listResult.items.add(content_item);
			break;
		// Type 27: same as type 22, but the first element is ext.flag.
		case 27:
			extResult = result.optJSONObject("ext");
			int flag = extResult.optInt("flag");
			listResult.items.add(flag);
			content = extResult.optJSONObject("main");
			content_item = new RankItem(content);
			listResult.items.add(content_item);
			break;
		// Type 34: items holds only the counts integer, which is 0 when absent.
		case 34:
			extResult = result.optJSONObject("ext");
			int counts = extResult.optInt("counts");
			listResult.items.add(counts);
			break;
		// Type 35: items gets the joined friend requests from parseFriendRequests.
		case 35:
			extResult = result.getJSONObject("ext");
			parseFriendRequests(extResult, listResult.items);
			break;
		// Type 30: ext is an array rather than an object; each element becomes a MetalItem and no
		// page is set.
		case 30:
			array = result.optJSONArray("ext");
			for (int i = 0, size = array.length(); i < size; i++) {
				JSONObject jsObj = array.optJSONObject(i);
				MetalItem item = new MetalItem(jsObj);
				listResult.items.add(item);
			}
			break;
		// Type 28: builds one ScoreCardItem from the games, main record and users inside ext, then
		// sets rank, score, reviews and win/loss fields, each with its own default.
		case 28:
			JSONObject replay = result.getJSONObject("ext");
			JSONObject game_refs = replay.getJSONObject("ref_games");
			JSONObject mains = replay.getJSONObject("main");
			JSONObject users_refs = replay.getJSONObject("ref_users");
			ScoreCardItem card = new ScoreCardItem(game_refs, mains, users_refs);
			// The rank text joins count_rank and count_total: 5 and 40 give "5/40", no total gives
			// just "5", and a missing count_rank falls back to "12".
			String total = replay.optString("count_total", "");
			if (!TextUtils.isEmpty(total)) {
				total = "/" + total;
			}
			card.setRank(replay.optString("count_rank", "12") + total);
			card.setRankCode(replay.optInt("rank_level", 1));
			card.setHignScore(replay.optInt("rank_score", 10000));
			card.setGame_reviews(replay.optString("game_reviews", ""));
			card.setWinNumber(replay.optInt("win"));
			card.setFailNumber(replay.optInt("fail"));
			listResult.items.add(card);
			break;
		// Type 29: ext becomes a single UserItem.
		case 29:
			extResult = result.optJSONObject("ext");
			UserItem user = new UserItem(extResult);
			listResult.items.add(user);

			break;
		// Type 31: ext yields both one RankItem and the page data.
		case 31:
			extResult = result.optJSONObject("ext");
			RankItem myRank = new RankItem(extResult);
			listResult.items.add(myRank);
			listResult.page = new PageItem(extResult);
			break;

		// Type 33: builds contacts along with the games each one played. It first maps gid to icon
		// url from ref_games, then adds one ContactItem per ref_users key to items, in key
		// iteration order.
		case 33:
			extResult = result.getJSONObject("ext");
			// game id -> icon url
			HashMap<String, String> imageMapping = new HashMap<String, String>();
			JSONArray refGames = extResult.getJSONArray("ref_games");
			for (int i = 0, size = refGames.length(); i < size; i++) {
				JSONObject refGame = refGames.optJSONObject(i);
				String game_id = refGame.optString("gid");
				String icon_url = refGame.optString("icon_url");
				imageMapping.put(game_id, icon_url);
			}
			// ref_users is an object keyed by user, and these same keys are looked up among the
			// keys of main.content below.
			JSONObject refUsers = extResult.getJSONObject("ref_users");
			HashMap<String, ContactItem> mapping_items = new HashMap<String, ContactItem>();
			for (Iterator it = refUsers.keys(); it.hasNext(); ) {
				String userKey = (String) it.next();
				JSONObject objs_user = refUsers.getJSONObject(userKey);
				ContactItem contact = new ContactItem(objs_user);
				listResult.items.add(contact);
				mapping_items.put(userKey, contact);
			}
			// Paging for this type comes from ext.main, not from ext.
			listResult.page = new PageItem(extResult.optJSONObject("main"));
			JSONObject contents = extResult.optJSONObject("main").optJSONObject("content");
			for (Iterator it = contents.keys(); it.hasNext(); ) {
				String key = (String) it.next();
				// Content keys with no matching contact are skipped; each matched contact gets its
				// played-games list.
				if (mapping_items.containsKey(key)) {
					JSONArray playedGames = contents.getJSONArray(key);
					int count = playedGames.length();
					ContactItem s_item = mapping_items.get(key);
					ArrayList<AlsoPlayItem> playedGameItems = new ArrayList<AlsoPlayItem>();
					// The last login time is read from element 0 of the played-games array, so the
					// array's order decides it, not the latest of all entries.
					s_item.setLastLoginTime(playedGames.optJSONObject(0).optLong("lastTime"));
					for (int i = 0; i < count; i++) {
						JSONObject playedGame = playedGames.optJSONObject(i);
						String gid = playedGame.optString("gid");
						long time = playedGame.optLong("lastTime");
						// A gid missing from ref_games gives a null icon url.
						AlsoPlayItem f_item = new AlsoPlayItem(gid, imageMapping.get(gid), time);
						playedGameItems.add(f_item);
					}
					s_item.setOtherListGameId(playedGameItems);
				}
			}

			break;
		case 36:
			// the response content is not used
			result.optJSONObject("ext");
			break;
		// Type 39: items is [check_id as Integer, List of RankItems from ext.main].
		case 39:
			extResult = result.optJSONObject("ext");
			int pushCheckId = extResult.optInt("check_id");
			listResult.items.add(pushCheckId);
			List rankList = new ArrayList();
			array = extResult.optJSONArray("main");
			for (int i = 0; i < array.length(); i++) {
				rankList.add(new RankItem(array.optJSONObject(i)));
			}
			listResult.items.add(rankList);
			break;

		// Other types leave items empty and set only code.
		default:
			break;
		}

		return listResult;
	}

	public Object doInBackground(Object raw) throws JSONException {
		return parseResult((JSONObject) raw);
	}

	/**
	 * A failure becomes a normal result with code -1000 and empty items, so it reaches onSuccess
	 * like any other response.
	 */
	public void onFailed(ApiException e) {
		GameListResult result = new GameListResult(this);
		result.code = -1000;
		onSuccess(result);
	}
}
