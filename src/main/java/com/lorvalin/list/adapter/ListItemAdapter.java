/*
 * Contract through which a list gets its configuration and items. For each position it returns the
 * view type, id, section and view. It also reports whether pull-to-refresh, a header and a footer
 * apply.
 */
package com.lorvalin.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.lorvalin.listview.ListConfig;
import com.lorvalin.model.ListItemBean;

import java.util.List;

public interface ListItemAdapter {
    ListConfig getListConfig();

    boolean isPullToRefreshEnabled();

    List<? extends ListItemBean> getItems();

    boolean hasHeader();

    boolean hasFooter();

    int getCount();

    int getItemViewType(int position);

    int getItemId(int position);

    int getItemSection(int position);

    View getView(int position, View convertView, ViewGroup parent);
}
