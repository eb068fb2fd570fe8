/*
 * Holds one user's profile as parsed from a server JSON object, plus flags for follow status,
 * messaging permission, unread count and phone/email binding. The JSON constructor normalizes
 * several text fields so that blank or literal "null" values become Java null, while a few getters
 * instead map "null" to an empty string at read time. The no-argument constructor leaves every
 * field at its default.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserItem {
	private int id;
	private String nickname;
	private String province;
	private String city;
	private String phone;
	private String avatarUrl;
	private int sex;
	private String declaration;
	private int age;
	private String email;
	private String name;
	private String birthday;
	private String school;
	private String company;
	private String interest;
	// 该用户上传的图片list
	private String[] userImages;
	private int status;

	// 是否关注的标志
	private boolean myFriend = false;
	// 该用户是否可以成为我的私信接收人
	private boolean ableToSend = false;

	private int newMsgCount = 0;

	// 手机和邮箱是否绑定
	private int isPhoneBind = 0;
	private int isEmailBind = 0;

	public int getIsPhoneBind() {
		return isPhoneBind;
	}

	public void setIsPhoneBind(int isPhoneBind) {
		this.isPhoneBind = isPhoneBind;
	}

	public int getIsEmailBind() {
		return isEmailBind;
	}

	public void setIsEmailBind(int isEmailBind) {
		this.isEmailBind = isEmailBind;
	}

	public int getNewMsgCount() {
		return newMsgCount;
	}

	/**
	 * Missing keys fall back to org.json defaults, 0 for ints and an empty string for text. For
	 * province, city, phone, head_url and birthday, an empty, blank or case-insensitive "null"
	 * value is stored as null, so getAddress and callers only need to test for null.
	 */
	public UserItem(JSONObject jo) {
		id = jo.optInt("id");
		nickname = jo.optString("nickname");
		province = jo.optString("province");
		if (("null".equalsIgnoreCase(province) || "".equals(province.trim()))) {
			province = null;
		}
		city = jo.optString("city");
		if (("null".equalsIgnoreCase(city) || "".equals(city.trim()))) {
			city = null;
		}
		phone = jo.optString("phone");
		if (("null".equalsIgnoreCase(phone) || "".equals(phone.trim()))) {
			phone = null;
		}
		avatarUrl = jo.optString("head_url");
		if (("null".equalsIgnoreCase(avatarUrl) || "".equals(avatarUrl.trim()))) {
			avatarUrl = null;
		}
		sex = jo.optInt("sex");
		declaration = jo.optString("declaration");
		// Only blank text is cleared here; a literal "null" declaration is kept as it is.
		if ("".equals(declaration.trim())) {
			declaration = null;
		}
		age = jo.optInt("age");
		email = jo.optString("email");
		name = jo.optString("name");

		birthday = jo.optString("birthday");
		if (("null".equalsIgnoreCase(birthday) || "".equals(birthday.trim()))) {
			birthday = null;
		}
		school = jo.optString("school");

		company = jo.optString("company");
		interest = jo.optString("interest");
		// An empty interest becomes the word "none", which getInterest returns unchanged.
		if ("".equals(interest)) {
			interest = "none";
		}
		try {
			JSONArray ja = jo.getJSONArray("userImages");
			int len = ja.length();
			userImages = new String[len];
			for (int i = 0; i < len; i++) {
				userImages[i] = ja.optString(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		status = jo.optInt("status");
		// Both flags are true only for the value 1; any other number or a missing key gives false.
		myFriend = jo.optInt("isFriend") == 1;
		ableToSend = jo.optInt("sendMsgFlag") == 1;
		newMsgCount = jo.optInt("newMsgNum");

		isPhoneBind = jo.optInt("isPhoneBind");
		isEmailBind = jo.optInt("isEmailBind");
	}

	public UserItem() {
	}

	/**
	 * Builds the location text from the null-normalized fields: province P and city C give
	 * "-P--C", only P gives "-P", only C gives "C", and neither gives an empty string.
	 */
	public String getAddress() {
		if (province == null) {
			return (city == null) ? "" : city.trim();
		} else {
			return (city == null) ? "-" + province.trim() : "-"
					+ province.trim() + "--" + city.trim();
		}
	}

	/*************************************** getters ***************************************************/

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNickname() {
		// Falls back to the real name when the nickname is null or empty.
		return TextUtils.isEmpty(nickname) ? name : nickname;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getPhone() {
		return phone;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getSex() {
		return sex;
	}

	public String getDeclaration() {
		return declaration;
	}

	public int getAge() {
		return age;
	}

	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getSchool() {
		// School, company and interest are not normalized in the constructor, so here both a null
		// field and the literal "null" become an empty string.
		return (school == null || "null".equals(school)) ? "" : school;
	}

	public String getCompany() {
		return (company == null || "null".equals(company)) ? "" : company;
	}

	public String getInterest() {
		return (interest == null || "null".equals(interest)) ? "" : interest;
	}

	public String[] getUserImages() {
		return userImages;
	}

	public int getStatus() {
		return status;
	}

	public boolean isMyFriend() {
		return myFriend;
	}

	public boolean isAbleToSend() {
		return ableToSend;
	}

}
