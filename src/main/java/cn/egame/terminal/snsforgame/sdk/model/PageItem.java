/*
 * Carries paging metadata from a list response (page, total and click and visitor counts) and
 * decides whether a list has loaded every item.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import org.json.JSONObject;

public class PageItem {
    private int countClick;
    private int countVisitor;
    public int page;
    public int total;

    public PageItem() {
    }

    public PageItem(JSONObject json) {
        this.page = json.optInt("page");
        this.total = json.optInt("total");
        this.countClick = json.optInt("count_click");
        this.countVisitor = json.optInt("count_visitor");

        // When "page" is absent or 0 but a total exists, the page value is taken from "pageCount"
        // instead.
        if ((this.page == 0) && (this.total != 0))
            this.page = json.optInt("pageCount");
    }

    public int getCount_click() {
        return this.countClick;
    }

    public int getCount_visitor() {
        return this.countVisitor;
    }

    public int getTotal() {
        return this.total;
    }

    /**
     * Treats the list as complete when total is 0, when there is at most one page, or when enough
     * items are loaded. For example, total 50, page 3 and 20 loaded gives false, and 50 loaded
     * gives true.
     */
    public boolean isAll(int loadedCount) {
        return (this.total == 0) || (this.page <= 1) || (loadedCount >= this.total);
    }

    public void setCount_click(JSONObject json) {
        this.countClick = json.optInt("count_click");
    }

    public void setTotal(JSONObject json) {
        this.total = json.optInt("total");
    }
}
