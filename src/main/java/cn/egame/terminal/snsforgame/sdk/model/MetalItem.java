/*
 * Holds one medal record parsed from JSON: the counts, the user and game ids, the medal type, the
 * parent type and a remark.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import org.json.JSONObject;

public class MetalItem {
    private int count;
    private int gid;
    private String metalType;
    private String parentType;
    private String remark;
    private int uid;

    /**
     * The id keys are "gId" and "uId" with a capital I, unlike the "gid" used by the other models.
     * Missing keys give 0 or "".
     */
    public MetalItem(JSONObject json) {
        this.gid = json.optInt("gId");
        this.uid = json.optInt("uId");
        this.count = json.optInt("count");
        this.remark = json.optString("remark");
        this.metalType = json.optString("medal_type");
        this.parentType = json.optString("parent_type");
    }

    public int getCount() {
        return this.count;
    }

    public int getGid() {
        return this.gid;
    }

    public String getMetalType() {
        return this.metalType;
    }

    public String getParentType() {
        return this.parentType;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getUid() {
        return this.uid;
    }
}
