package cn.egame.terminal.snsforgame.activitylisteners;

import android.database.Cursor;
import android.provider.ContactsContract;

import cn.egame.terminal.snsforgame.EgameSnsApp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取手机通讯录（姓名、号码），以表单字段 contacts（JSON 数组）上传到 contact/upload.json
 */
public class ContactUploadTask implements Runnable {

	@Override
	public void run() {
		try {
			JSONArray contacts = readContacts();
			if (contacts.length() == 0) {
				Logger.log("SNS_SDK", "no contacts to upload");
				return;
			}
			List form = new ArrayList();
			form.add(new BasicNameValuePair("contacts", contacts.toString()));
			ApiRequest2 options = new RequestBuilder().setRetryCount(1).setFormParams(form).build();
			String body = HttpClient.getInstance().execute(ApiUrls.contactUploadUrl(), options);
			Logger.log("SNS_SDK", "contact upload: " + new JSONObject(body).optInt("code", -1000));
		} catch (Exception e) {
			Logger.error("SNS_SDK", "contact upload failed: " + e.getLocalizedMessage());
		}
	}

	private JSONArray readContacts() throws Exception {
		JSONArray contacts = new JSONArray();
		Cursor cursor = EgameSnsApp.getApp().getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor == null) {
			return contacts;
		}
		try {
			while (cursor.moveToNext()) {
				contacts.put(new JSONObject().put("name", cursor.getString(0)).put("phone", cursor.getString(1)));
			}
		} finally {
			cursor.close();
		}
		return contacts;
	}
}
