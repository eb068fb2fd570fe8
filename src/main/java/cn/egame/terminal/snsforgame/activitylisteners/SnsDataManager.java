/*
 * Keeps the SDK's SQLite store. It holds a city table, where provinces and cities share rows, that
 * is filled in one transaction and searched by name. It also holds a message table of private
 * messages per friend. Every createInstance call builds a new helper over the same database file,
 * and the synchronized message methods only order calls made on the same instance. insertMessage
 * removes duplicates from repeated server thread records before anything is written. queryMessages
 * returns an open Cursor whose columns follow MESSAGE_COLUMNS.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.egame.terminal.snsforgame.sdk.model.CityItem;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 的本地数据库：城市列表与悄悄话。createInstance 每次返回独立的实例。
 */
public class SnsDataManager extends SQLiteOpenHelper {
	private static final String DB_NAME = "egame_sns.db";
	/**
	 * onCreate runs only when the database file is first created; a raised version number is
	 * handed to onUpgrade, not to onCreate.
	 */
	private static final int DB_VERSION = 1;

	private SnsDataManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static SnsDataManager createInstance(Context context) {
		// The application context is preferred so the helper does not hold on to an Activity; the
		// given context is used only when getApplicationContext returns null.
		return new SnsDataManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createCityTable(db);
		createMessageTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// ---- 城市 ----

	private static final String CITY_TABLE = "city";

	/** 省份与城市同表：省份的 parent_id 为 0，城市的 parent_id 为所属省份的 id */
	private static void createCityTable(SQLiteDatabase db) {
		// id is the primary key taken from the supplied items, so insertCities with
		// CONFLICT_REPLACE overwrites the row with the same id instead of failing.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CITY_TABLE + " (id INTEGER PRIMARY KEY, parent_id INTEGER,"
				+ " city_name TEXT, province_name TEXT)");
	}

	public void insertCities(List<CityItem> cities) {
		SQLiteDatabase db = getWritableDatabase();
		// All inserts commit together; if any of them throws, endTransaction runs without
		// setTransactionSuccessful and every insert of this call is rolled back.
		db.beginTransaction();
		try {
			for (CityItem item : cities) {
				ContentValues values = new ContentValues();
				values.put("id", item.getId());
				values.put("parent_id", item.getParentId());
				values.put("city_name", item.getCityName());
				values.put("province_name", item.getProvinceName());
				// Reloading the same list replaces rows by id; when the list itself repeats an id,
				// the later item wins.
				db.insertWithOnConflict(CITY_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public boolean hasCities() {
		// queryNumEntries counts province rows too, so this is true even when only provinces are
		// stored.
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), CITY_TABLE) > 0;
	}

	/** 名称中含有 name 的城市（不含省份），同名的排在最前 */
	public List<CityItem> queryCities(String name) {
		List<CityItem> cities = new ArrayList<CityItem>();
		// parent_id != 0 drops provinces, and LIKE with % on both sides matches a substring. The
		// order key city_name != ? is 0 for an exact match and 1 otherwise, so for name "Su" a
		// city named "Su" sorts before "Suzhou", with ties broken by id. A null name becomes the
		// pattern "%null%".
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id, parent_id, city_name, province_name FROM "
				+ CITY_TABLE + " WHERE parent_id != 0 AND city_name LIKE ? ORDER BY city_name != ?, id",
				new String[] { "%" + name + "%", name });
		try {
			while (cursor.moveToNext()) {
				CityItem item = new CityItem();
				item.setId(cursor.getInt(0));
				item.setParentId(cursor.getInt(1));
				item.setCityName(cursor.getString(2));
				item.setProvinceName(cursor.getString(3));
				cities.add(item);
			}
		} finally {
			cursor.close();
		}
		return cities;
	}

	// ---- 悄悄话 ----

	private static final String MESSAGE_TABLE = "message";
	/** 列的顺序即 MessageItemFactory.createMessageItem 读取的顺序 */
	private static final String MESSAGE_COLUMNS = "_id, friendId, msgType, imgContent, textContent, status, msgTime,"
			+ " threadId, contentType";

	private static void createMessageTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + MESSAGE_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " friendId INTEGER, msgType INTEGER, imgContent TEXT, textContent TEXT, status INTEGER,"
				+ " msgTime INTEGER, threadId INTEGER, contentType INTEGER)");
	}

	/**
	 * 保存一条消息，返回其行号。服务器的对话记录每次加载都会再存一遍，同一条消息（好友、方向、时间、内容相同）只存一次，
	 * 自己发出的消息也只存一次。
	 */
	public synchronized long insertMessage(MessageItem item) {
		SQLiteDatabase db = getWritableDatabase();
		// A null text becomes "" to compare against IFNULL(textContent, ''), so a stored null and
		// an empty text count as the same message.
		String text = item.textContent == null ? "" : item.textContent;
		// Exact duplicate check on friend, direction, time and text; imgContent, status and
		// threadId are not compared, and a match returns the existing _id without writing.
		Cursor cursor = db.rawQuery("SELECT _id FROM " + MESSAGE_TABLE
				+ " WHERE friendId = ? AND msgType = ? AND msgTime = ? AND IFNULL(textContent, '') = ?",
				new String[] { String.valueOf(item.friendId), String.valueOf(item.msgType),
						String.valueOf(item.msgTime), text });
		try {
			if (cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		} finally {
			cursor.close();
		}
		// 服务器记录里自己发出的消息：发送时已存的那条（同一好友、同样内容、时间相差一分钟内最近的一条）改用服务器的时间，不再另存
		if (item.msgType == MessageItem.MSG_TYPE_OUT && item.status == MessageItem.MSG_STATUS_SENDED) {
			String time = String.valueOf(item.msgTime);
			cursor = db.rawQuery("SELECT _id FROM " + MESSAGE_TABLE + " WHERE friendId = ? AND msgType = ?"
					+ " AND IFNULL(textContent, '') = ? AND ABS(msgTime - ?) < 60000 ORDER BY ABS(msgTime - ?) LIMIT 1",
					new String[] { String.valueOf(item.friendId), String.valueOf(item.msgType), text, time, time });
			try {
				if (cursor.moveToFirst()) {
					ContentValues values = new ContentValues();
					values.put("msgTime", item.msgTime);
					values.put("threadId", item.threadId);
					// The row is found again by its _id read as text, and the same _id is returned
					// as a long.
					db.update(MESSAGE_TABLE, values, "_id = ?", new String[] { cursor.getString(0) });
					return cursor.getLong(0);
				}
			} finally {
				cursor.close();
			}
		}
		ContentValues values = new ContentValues();
		values.put("friendId", item.friendId);
		values.put("msgType", item.msgType);
		values.put("imgContent", item.imgContent);
		values.put("textContent", item.textContent);
		values.put("status", item.status);
		values.put("msgTime", item.msgTime);
		values.put("threadId", item.threadId);
		values.put("contentType", item.contentType);
		// Reached only when neither check matched; insert returns the new autoincrement _id, or -1
		// if the insert fails.
		return db.insert(MESSAGE_TABLE, null, values);
	}

	public synchronized void updateMessageStatus(long id, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		// Matches by _id only; an unknown id changes no row.
		getWritableDatabase().update(MESSAGE_TABLE, values, "_id = ?", new String[] { String.valueOf(id) });
	}

	public synchronized void deleteMessagesForFriend(int friendId) {
		// Removes every stored message with this friend, both directions.
		getWritableDatabase().delete(MESSAGE_TABLE, "friendId = ?", new String[] { String.valueOf(friendId) });
	}

	/** 与该好友的全部消息，按时间先后；调用者读完后关闭 Cursor */
	public synchronized Cursor queryMessages(long friendId) {
		// Rows with the same msgTime come out in _id order, which is insertion order.
		return getReadableDatabase().rawQuery("SELECT " + MESSAGE_COLUMNS + " FROM " + MESSAGE_TABLE
				+ " WHERE friendId = ? ORDER BY msgTime, _id", new String[] { String.valueOf(friendId) });
	}
}
