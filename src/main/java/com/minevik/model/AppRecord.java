package com.minevik.model;

import com.a.a.a.b;

/**
 * One record whose payload is typed V; appInfo has no key annotation, unlike the other fields.
 */
public class AppRecord<V>
        extends AppComparator {
    @b(a = "id")
    public int itemId;
    @b(a = "groupId")
    public int groupId;
    @b(a = "name")
    public String name = "";
    @b(a = "channels")
    public String channels;
    @b(a = "content")
    public V content;
    @b(a = "productId")
    public String productId;
    public AppInfo appInfo;


    @Override
    public String toString() {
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
                .append(content.toString());

        return builder.toString();
    }
}
