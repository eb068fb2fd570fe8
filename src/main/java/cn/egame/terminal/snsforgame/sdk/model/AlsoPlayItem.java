/*
 * Holds another game a player has played: its id, icon URL and last play time, built either from
 * explicit values or from a JSON object.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import org.json.JSONObject;

public class AlsoPlayItem {
    private String otherGameId;
    private long otherGameTime;
    private String otherGameUrl;

    public AlsoPlayItem(String gameId, String gameUrl, long gameTime) {
        this.otherGameId = gameId;
        this.otherGameUrl = gameUrl;
        this.otherGameTime = gameTime;
    }

    /**
     * Reads the keys "gid", "icon_url" and "lastTime"; a missing key yields "" for the strings and
     * 0 for the time, and nothing is thrown.
     */
    public AlsoPlayItem(JSONObject json) {
        this.otherGameId = json.optString("gid");
        this.otherGameUrl = json.optString("icon_url");
        this.otherGameTime = json.optLong("lastTime");
    }

    public String getOtherGameId() {
        return this.otherGameId;
    }

    public long getOtherGameTime() {
        return this.otherGameTime;
    }

    public String getOtherGameurl() {
        return this.otherGameUrl;
    }
}
