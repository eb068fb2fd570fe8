/*
 * Models a contact parsed from a server JSON object, and turns its raw fields into display text: a
 * combined address and a best-available name. The constructor fills the profile fields. The game
 * id, the list of game ids, the last-login time and the "other game" data are filled later through
 * setters. setOtherGame keeps only the most recently played other game. The setOtherGameTime
 * setter and setOtherGame share the stored time, so calling that setter changes which later
 * setOtherGame calls are accepted.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

public class ContactItem {
    private String birthday;
    private String city;
    private int contactFlag;
    private int gender;
    private String gid;
    private int id;
    private String name;
    private String nickname;
    private String otherGame;
    private String otherGameId;
    /**
     * A raw List whose element type is not fixed here; it is only stored and returned.
     */
    private List otherListGameId;
    /**
     * The play time of the stored other game; 0 means none is recorded yet, which lets the first
     * valid setOtherGame call through.
     */
    private long otherTime;
    private String phone;
    private String province;
    private String url;
    private long lastLoginTime;
    private long time;

    public ContactItem(JSONObject json) {
        this.id = json.optInt("id");
        this.name = json.optString("name");
        this.url = json.optString("head_url");
        this.nickname = json.optString("nickname");
        // An absent birthday becomes "" explicitly; the other string keys go through optString
        // without a fallback.
        this.birthday = json.optString("birthday", "");
        this.gender = json.optInt("sex");
        this.province = json.optString("province");
        // A literal "null" string, matched in any case, is turned into a real null, so getAddress
        // can test for null alone.
        if ("null".equalsIgnoreCase(this.province)) {
            this.province = null;
        }
        this.city = json.optString("city");
        if ("null".equalsIgnoreCase(this.city)) {
            this.city = null;
        }
        this.phone = json.optString("phone");
        this.time = json.optLong("time");
        this.contactFlag = json.optInt("contactFlag");
    }

    /**
     * The "null" match here is case-sensitive, unlike the province and city checks in the
     * constructor.
     */
    private boolean isNullOrEmpty(String value) {
        return (TextUtils.isEmpty(value)) || ("null".equals(value));
    }

    /**
     * Joins whichever parts are present. For example, province "A" with city "B" gives "A--B",
     * province only gives "A", city only gives "B", and neither gives "".
     */
    public String getAddress() {
        if (this.province == null) {
            return this.city != null ? this.city : "";
        }
        if (this.city != null)
            return this.province + "--" + this.city;
        return this.province;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public String getCity() {
        return this.city;
    }

    public int getContactFlag() {
        return this.contactFlag;
    }

    /**
     * Falls back from nickname to name to the numeric id. For example, an empty nickname, a name
     * of "null" and id 42 give "42".
     */
    public String getFormatName() {
        if (!isNullOrEmpty(this.nickname))
            return this.nickname;
        if (!isNullOrEmpty(this.name))
            return this.name;
        return String.valueOf(this.id);
    }

    public int getGender() {
        return this.gender;
    }

    public String getGid() {
        return this.gid;
    }

    public String getHead_url() {
        return this.url;
    }

    public int getId() {
        return this.id;
    }

    public long getLastLoginTime() {
        return this.lastLoginTime;
    }

    public String getName() {
        return this.name;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getOtherGame() {
        return this.otherGame;
    }

    public String getOtherGameId() {
        return this.otherGameId;
    }

    public List getOtherListGameId() {
        return this.otherListGameId;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getProvince() {
        return this.province;
    }

    public long getTime() {
        return this.time;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * Ignores game names that are null, blank or "null" after trimming. A new game replaces the
     * stored one only when no time is stored or gameTime is strictly later. For example, with 100
     * stored, 100 is ignored and 150 is accepted.
     */
    public void setOtherGame(String gameId, String game, long gameTime) {
        if ((game == null) || ("".equals(game.trim())) || ("null".equals(game.trim())))
            return;
        if ((this.otherTime != 0) && (gameTime <= this.otherTime))
            return;
        this.otherTime = gameTime;
        this.otherGame = game;
        this.otherGameId = gameId;
    }

    public void setOtherGameId(String gameId) {
        this.otherGameId = gameId;
    }

    /**
     * Sets the stored time directly, without the newer-only check that setOtherGame applies.
     */
    public void setOtherGameTime(long gameTime) {
        this.otherTime = gameTime;
    }

    public void setOtherListGameId(List gameIds) {
        this.otherListGameId = gameIds;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
