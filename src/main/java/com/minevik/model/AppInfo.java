package com.minevik.model;

import com.a.a.a.b;

/**
 * Display title, icon and download link for one app entry; every field defaults to an empty
 * string.
 */
public class AppInfo extends AppComparator {
    @b(a = "title")
    public String title = "";
    @b(a = "icon")
    public String icon = "";
    @b(a = "downloadUrl")
    public String downloadUrl = "";

    @Override
    public String toString() {
        return " title " + title + " icon" + icon + " downloadUrl " + downloadUrl;
    }
}
