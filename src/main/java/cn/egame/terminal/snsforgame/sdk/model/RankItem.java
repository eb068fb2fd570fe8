/*
 * Holds one leaderboard entry parsed from JSON: the player identity, score, rank position, win,
 * fail and draw counts, and rank unit. Its natural ordering sorts entries for display. Higher
 * scores come first, and ties are broken by the nickname text, with the id standing in for an
 * empty nickname. getRankUnit supplies a default unit when the server sends none.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Locale;

import org.json.JSONObject;

public class RankItem implements Comparable<RankItem> {
    private String avatar;
    private int countAll;
    private int countFlowers;
    private String declaration;
    private int drawNumber;
    private int failNumber;
    private int gender;
    private int gid;
    private int id;
    private long lastTime;
    private String nickname;
    private String phone;
    private String preNickname;
    private int preId;
    private int rank;
    private String rankUnit;
    private int remainDay;
    private int score;
    private int winNumber;
    private int rankType;

    public RankItem(JSONObject json) {
        this.id = json.optInt("id");
        this.gid = json.optInt("gid");
        this.preId = json.optInt("pre_id");
        this.gender = json.optInt("gender");
        this.avatar = json.optString("head_url");
        this.nickname = json.optString("nickname");
        this.score = json.optInt("score");
        this.countFlowers = json.optInt("count_flowers");
        // "count_all" is stored as countAll and exposed through getRankTotal.
        this.countAll = json.optInt("count_all");
        // The rank position comes from "count_rank", not from a key named "rank".
        this.rank = json.optInt("count_rank");
        this.preNickname = json.optString("pre_nickname");
        this.phone = json.optString("phone");
        this.lastTime = json.optLong("last_time");
        this.rankUnit = json.optString("rank_unit");
        this.declaration = json.optString("declaration");
        this.remainDay = json.optInt("remainDay");

        // The keys "win", "fail" and "draw" fill the counters. The setters can overwrite these
        // counters later.
        this.winNumber = json.optInt("win");
        this.failNumber = json.optInt("fail");
        this.drawNumber = json.optInt("draw");

        this.rankType = json.optInt("rank_type");
    }

    // Higher score first; equal scores are ordered by nickname in Chinese collation
    @Override
    public int compareTo(RankItem item) {
        int result;
        if (item == null) {
            // A null argument compares as equal instead of throwing.
            result = 0;
        } else {
            // Subtracting this score from the other's puts the higher score first. For example,
            // this at 80 and the other at 100 gives 20, so this item sorts after.
            result = item.getScore() - getScore();
            if (result == 0) {
                // The collation keys are built from getNicknameStr, so entries with empty
                // nicknames are compared by their id text.
                Collator collator = Collator.getInstance(Locale.CHINA);
                result = collator.getCollationKey(getNicknameStr()).compareTo(collator.getCollationKey(item.getNicknameStr()));
            }
        }
        return result;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public int getCount_flowers() {
        return this.countFlowers;
    }

    public String getDeclaration() {
        return this.declaration;
    }

    public int getDrawNumber() {
        return this.drawNumber;
    }

    public int getFailNumber() {
        return this.failNumber;
    }

    public int getGender() {
        return this.gender;
    }

    public int getGid() {
        return this.gid;
    }

    public int getId() {
        return this.id;
    }

    public long getLast_time() {
        return this.lastTime;
    }

    public String getNickname() {
        return this.nickname;
    }

    /**
     * Only the exact empty string is replaced by the id; for example, id 15 with nickname "" gives
     * "15".
     */
    public String getNicknameStr() {
        if ("".equals(this.nickname))
            return String.valueOf(this.id);
        return this.nickname;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getPre_id() {
        return this.preId;
    }

    public String getPre_nickname() {
        return this.preNickname;
    }

    public int getRank() {
        return this.rank;
    }

    public int getRankTotal() {
        return this.countAll;
    }

    public int getRankType() {
        return this.rankType;
    }

    public String getRankUnit() {
        // Falls back to "分" when the unit is null or empty.
        if (TextUtils.isEmpty(this.rankUnit))
            return "分";
        return this.rankUnit;
    }

    public int getRemainDay() {
        return this.remainDay;
    }

    public int getScore() {
        return this.score;
    }

    public int getWinNumber() {
        return this.winNumber;
    }

    public void setDrawNumber(int drawNumber) {
        this.drawNumber = drawNumber;
    }

    public void setFailNumber(int failNumber) {
        this.failNumber = failNumber;
    }

    public void setWinNumber(int winNumber) {
        this.winNumber = winNumber;
    }
}
