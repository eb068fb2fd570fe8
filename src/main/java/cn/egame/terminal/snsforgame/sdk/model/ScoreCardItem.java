/*
 * Builds a player's score card from three JSON objects (game info, the player's play info and the
 * user profile) and formats the values for display. The constructor reads most fields. Scores,
 * rank, the win, fail and tie counts and the share text are filled later through setters. The
 * getters turn raw values into text: a score with its unit, a place made from province and city,
 * and a play time in hours and minutes. The screenshot list comes from a JSON array that is
 * flattened to text and split on commas.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreCardItem {
    private int age;
    private String ageAndSex;
    private String city;
    private int failNumber;
    private String gameDesc;
    private String gameDownloadUrl;
    private int gameId;
    private String gameName;
    private String gameReviews;
    private String gameUrl;
    private String gender;
    private int hignScore;
    private String iconUrl;
    private int lowScore;
    private long playTime;
    private int playTimes;
    private String province;
    private String rank;
    private int rankCode;
    private String rankUnit;
    private String level;
    private String[] screenShot;
    private String shareContent;
    private String userName;
    private int winNumber;
    private int tieNumber;

    /**
     * Every key is read with an explicit default, so missing keys give "" or 0 rather than
     * exceptions. The arguments themselves must not be null.
     */
    public ScoreCardItem(JSONObject gameInfoJson, JSONObject gamePlayerInfoJson, JSONObject userInfoJson) {
        this.iconUrl = userInfoJson.optString("head_url", "");
        this.userName = userInfoJson.optString("nickname", "");
        this.level = "";
        // A missing "sex" key counts as 1 and gives the male label. The value 0 gives the female
        // label. Any other value gives "": for example, 2 fails the first test, is read again as 2
        // in the second test, and falls through.
        if (userInfoJson.optInt("sex", 1) == 1) {
            this.gender = "男    ";
        } else if (userInfoJson.optInt("sex", 0) == 0) {
            this.gender = "女    ";
        } else {
            this.gender = "";
        }
        // The trailing space separates province from city in getPlace. When the province is
        // missing, the place starts with a space.
        this.province = (userInfoJson.optString("province", "") + " ");
        this.city = userInfoJson.optString("city", "");

        this.gameId = gameInfoJson.optInt("gameId", 0);
        this.gameUrl = gameInfoJson.optString("gameHeadPicPath", "");
        this.gameName = gameInfoJson.optString("gameName", "");
        this.gameDesc = gameInfoJson.optString("introduction", "");
        setGameDownloadUrl(gameInfoJson.optString("downloadPath", ""));

        // The default "分" applies only when the key is absent; an empty value stays empty.
        this.rankUnit = gameInfoJson.optString("rankUnit", "分");

        // org.json escapes "/" as "\/" in toString, so backslashes are removed to restore URLs.
        // Then brackets and quotes are stripped and the text is split on commas. An empty array
        // yields one "" element, as does a missing array.
        JSONArray shortPics = gameInfoJson.optJSONArray("gameShortPicPath");
        String shortPicPath = shortPics == null ? "" : shortPics.toString();
        this.screenShot = shortPicPath.replace("\\", "").replace("[", "").replace("]", "").replace("\"", "").split(",");

        // getPlayTime treats this value as milliseconds.
        this.playTime = gamePlayerInfoJson.optLong("onlineTime", 0L);
        this.playTimes = gamePlayerInfoJson.optInt("loginCounts", 0);

        // age is still 0 here, so ageAndSex is just the gender label. A later setAge does not
        // rebuild it; setAgeAndSex replaces it directly.
        this.ageAndSex = (this.gender + (this.age == 0 ? "" : this.age + "岁"));
    }

    public int getAge() {
        return this.age;
    }

    public String getAgeAndSex() {
        return this.ageAndSex;
    }

    public String getCity() {
        return this.city;
    }

    public int getFailNumber() {
        return this.failNumber;
    }

    public String getGameDesc() {
        return this.gameDesc;
    }

    public String getGameDownloadUrl() {
        return this.gameDownloadUrl;
    }

    public int getGameId() {
        return this.gameId;
    }

    public String getGameName() {
        return this.gameName;
    }

    public String getGameUrl() {
        return this.gameUrl;
    }

    public String getGame_reviews() {
        return this.gameReviews;
    }

    public String getGender() {
        return this.gender;
    }

    /**
     * Appends the unit to the number. For example, 1200 with "分" gives "1200分", and 0 is shown
     * until setHignScore is called.
     */
    public String getHignScore() {
        return this.hignScore + this.rankUnit;
    }

    public String getLevel() {
        return this.level;
    }

    public int getLowScore() {
        return this.lowScore;
    }

    /**
     * Plain concatenation. Because province already ends in a space, "A " and "B" give "A B".
     */
    public String getPlace() {
        return this.province + this.city;
    }

    /**
     * Converts milliseconds to whole minutes, then to hours plus the remaining minutes. For
     * example, 5,400,000 ms gives 90 minutes, which is "1小时30分钟". Under one hour, a zero result is
     * raised to 1, so 30,000 ms shows "1分钟". Exact hours keep the zero, as in "2小时0分钟".
     */
    public String getPlayTime() {
        long minutes = this.playTime / 60000L;
        long hours = minutes / 60L;
        minutes %= 60L;
        if (hours == 0L) {
            if (minutes == 0L) {
                minutes = 1L;
            }
            return minutes + "分钟";
        }
        return hours + "小时" + minutes + "分钟";
    }

    public int getPlayTimes() {
        return this.playTimes;
    }

    public String getProvince() {
        return this.province;
    }

    public String getRank() {
        return this.rank;
    }

    public int getRankCode() {
        return this.rankCode;
    }

    /**
     * Returns the stored array itself, so changes by a caller are visible in this object.
     */
    public String[] getScreenShot() {
        return this.screenShot;
    }

    public String getShareContent() {
        return this.shareContent;
    }

    public int getTieNumber() {
        return this.tieNumber;
    }

    public String getUserName() {
        return this.userName;
    }

    public int getWinNumber() {
        return this.winNumber;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgeAndSex(String ageAndSex) {
        this.ageAndSex = ageAndSex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFailNumber(int failNumber) {
        this.failNumber = failNumber;
    }

    public void setGameDesc(String gameDesc) {
        this.gameDesc = gameDesc;
    }

    public void setGameDownloadUrl(String gameDownloadUrl) {
        this.gameDownloadUrl = gameDownloadUrl;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setGame_reviews(String gameReviews) {
        this.gameReviews = gameReviews;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHignScore(int hignScore) {
        this.hignScore = hignScore;
    }

    public void setIcon_url(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLowScore(int lowScore) {
        this.lowScore = lowScore;
    }

    public void setPlace(String place) {
    }

    /**
     * Accepts an int and widens it into the long millisecond field that getPlayTime reads.
     */
    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRankCode(int rankCode) {
        this.rankCode = rankCode;
    }

    public void setScreenShot(String[] screenShot) {
        this.screenShot = screenShot;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTieNumber(int tieNumber) {
        this.tieNumber = tieNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWinNumber(int winNumber) {
        this.winNumber = winNumber;
    }
}
