/*
 * Gson-mapped reply to an update check; content stays null when the JSON lacks that key, since
 * Gson leaves unmatched fields at their defaults.
 */
package com.lorvalin.model;

import java.util.List;

public class UpdateResponse {

    @com.google.gson.annotations.SerializedName(value = "version")
    public String version;
    @com.google.gson.annotations.SerializedName(value = "isUpdate")
    public int isUpdate;
    @com.google.gson.annotations.SerializedName(value = "content")
    public List<KeyValueBean> content;
}
