/*
 * Gson-mapped key/value pair; isInvalid is true when either side is null or empty, e.g. key "a"
 * with value "".
 */
package com.lorvalin.model;

import android.text.TextUtils;

public class KeyValueBean {

    @com.google.gson.annotations.SerializedName(value = "key")
    public String key;
    @com.google.gson.annotations.SerializedName(value = "value")
    public String value;

    public boolean isInvalid() {
        return TextUtils.isEmpty(key) || TextUtils.isEmpty(value);
    }
}
