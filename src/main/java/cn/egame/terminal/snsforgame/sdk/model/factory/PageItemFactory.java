/*
 * Builds a PageItem from a JSON paging object; a null input gives the no-argument PageItem, so
 * callers always get an object.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import cn.egame.terminal.snsforgame.sdk.model.PageItem;

import org.json.JSONObject;

public class PageItemFactory {
	/** json 为 null 时返回空的分页信息 */
	public static PageItem createPageItem(JSONObject json) {
		if (json == null) {
			return new PageItem();
		}
		return new PageItem(json);
	}
}
