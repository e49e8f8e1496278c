package com.lorvalin.model;

import android.text.TextUtils;

public class KeyValueBean {

    @com.a.a.a.b(a = "key")
    public String key;
    @com.a.a.a.b(a = "value")
    public String value;

    /**
     * True when key or value is null or empty.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(key) || TextUtils.isEmpty(value);
    }
}
