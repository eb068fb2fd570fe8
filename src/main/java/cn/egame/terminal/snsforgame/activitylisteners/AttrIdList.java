/*
 * Exposes three framework attribute ids, name, id and tag, as one shared array.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

public class AttrIdList {
	public static final int[] attrIds = { android.R.attr.name, android.R.attr.id, android.R.attr.tag };

}
