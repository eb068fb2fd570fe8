/*
 * Describes a game from a catalog JSON object and normalizes its raw values for display. The
 * constructor fills the fields and cleans some values as it goes: URLs that are empty or "null"
 * become null, and the tag text loses its array punctuation. The getters then tidy names and
 * format the size. Fields are public and setters also exist, so values can be changed after
 * parsing without this cleanup.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import android.text.TextUtils;
import android.text.format.Formatter;

import cn.egame.terminal.snsforgame.EgameSnsApp;

import org.json.JSONObject;

public class GameItem {
    public String name;
    public String iconUrl;
    public String feeName;
    public String packageName;

    /**
     * The game id, read from the "gid" key.
     */
    public int gid;
    public String downloadUrl;
    public String gameTitlePicPath;
    public String introduction;
    public String provider;
    /**
     * The size in kilobytes, going by getSizeStr, which multiplies it by 1024 before formatting.
     */
    public int size;
    public String[] gameShotsPicPath;
    public ScoreItem scoreItem;
    public int countUser;
    public String tag;

    public GameItem() {
    }

    public GameItem(int id, String name, String iconUrl) {
        this.gid = id;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public GameItem(JSONObject json) {
        this.gid = json.optInt("gid");
        this.name = json.optString("name");

        // The assignment happens inside the condition, so a returned "null" or "" is replaced by a
        // real null before callers see it.
        if (("null".equals(this.iconUrl = json.optString("icon_url"))) || ("".equals(this.iconUrl)))
            this.iconUrl = null;

        if (("null".equals(this.downloadUrl = json.optString("download_url"))) || ("".equals(this.downloadUrl)))
            this.downloadUrl = null;

        this.tag = json.optString("tag");
        // Removes square brackets and double quotes, so a tag given as ["a","b"] becomes a,b. An
        // empty tag skips this step.
        if (!TextUtils.isEmpty(this.tag)) {
            this.tag = this.tag.replaceAll("[\\[\\]]", "");
            this.tag = this.tag.replaceAll("\"", "");
        }

        this.size = json.optInt("size");
        this.countUser = json.optInt("count_user");
        this.packageName = json.optString("package_name");
        this.provider = json.optString("provider");
    }

    public String getFeeName() {
        // Returns "" for null, empty or any-case "null", so display code never sees a null or the
        // literal word.
        return ((this.feeName == null) || ("".equals(this.feeName)) || ("null".equalsIgnoreCase(this.feeName))) ? "" : this.feeName;
    }

    public String getPackageName() {
        return ((this.packageName == null) || ("".equals(this.packageName)) || ("null".equalsIgnoreCase(this.packageName))) ? "" : this.packageName;
    }

    public String getSizeStr() {
        // Converts kilobytes to bytes and lets the platform Formatter produce a localized size
        // string; this needs the application context that EgameSnsApp.getApp() returns.
        return Formatter.formatFileSize(EgameSnsApp.getApp(), this.size * 1024);
    }

    public void setGameDownUrl(String url) {
        this.downloadUrl = url;
    }

    public void setGameIconUrl(String url) {
        this.iconUrl = url;
    }

    public void setGameName(String gameName) {
        this.name = gameName;
    }

    public void setGid(int id) {
        this.gid = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
