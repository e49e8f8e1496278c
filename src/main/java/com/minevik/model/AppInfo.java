/*
 * Gson fills title, icon and downloadUrl from the JSON keys of the same names; a key missing from
 * the JSON leaves that field's empty-string default.
 */
package com.minevik.model;

import com.google.gson.annotations.SerializedName;

public class AppInfo extends AppComparator {
    @SerializedName(value = "title")
    public String title = "";
    @SerializedName(value = "icon")
    public String icon = "";
    @SerializedName(value = "downloadUrl")
    public String downloadUrl = "";

    @Override
    public String toString() {
        return " title " + title + " icon" + icon + " downloadUrl " + downloadUrl;
    }
}
