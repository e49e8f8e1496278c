package com.lorvalin.model;

import java.util.List;

public class UpdateResponse {

    @com.a.a.a.b(a = "version")
    public String version;
    @com.a.a.a.b(a = "isUpdate")
    public int isUpdate;
    /**
     * KeyValueBean.isInvalid() flags entries with an empty key or value.
     */
    @com.a.a.a.b(a = "content")
    public List<KeyValueBean> content;
}
