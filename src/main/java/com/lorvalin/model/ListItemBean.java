/*
 * Base list entry whose ordering hook compareItems returns 0 by default, so all items compare
 * equal; compareTo throws ClassCastException for arguments that are not ListItemBean.
 */
package com.lorvalin.model;

public class ListItemBean implements Comparable<Object> {

	public int listItemType = 0;
	public int sortIndex = -1;
	public int extraFlag = 0;

    @Override
	public int compareTo(Object another) {
		return compareItems((ListItemBean) another);
	}

	public int compareItems(ListItemBean another) {
		return 0;
	}

    @Override
	public String toString() {
		return "PPBaseBean [listItemType=" + listItemType + "]";
	}
}
