/*
 * Record parsed by Gson that pairs integer id and group fields, a name, channel and product
 * strings, and a content payload whose type V the caller picks. appInfo has no annotation, so Gson
 * maps it under its own field name.
 */
package com.minevik.model;

import com.google.gson.annotations.SerializedName;

public class AppRecord<V>
        extends AppComparator {
    @SerializedName(value = "id")
    public int itemId;
    @SerializedName(value = "groupId")
    public int groupId;
    @SerializedName(value = "name")
    public String name = "";
    @SerializedName(value = "channels")
    public String channels;
    @SerializedName(value = "content")
    public V content;
    @SerializedName(value = "productId")
    public String productId;
    public AppInfo appInfo;


    @Override
    public String toString() {
        // appInfo is left out. content is printed after the appBean label through its own
        // toString, and a null content appends the text null.
        StringBuilder builder = new StringBuilder();
        builder.append(" id ")
                .append(itemId)
                .append(" groupId:")
                .append(groupId)
                .append(" name:")
                .append(name)
                .append(" channels:")
                .append(channels)
                .append(" productId:")
                .append(productId)
                .append(" appBean")
                .append(content);

        return builder.toString();
    }
}
