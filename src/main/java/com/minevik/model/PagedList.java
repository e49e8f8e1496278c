/*
 * One page of a Gson-parsed list: the items in content plus nextOffset, which stays -2 when the
 * JSON has no nextOffset key.
 */
package com.minevik.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedList<V extends AppComparator> {
    @SerializedName(value = "content")
    public List<V> content;
    @SerializedName(value = "nextOffset")
    public int nextOffset = -2;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (content != null) {
            sb.append("list长度：").append(content.size());
            for (int i = 0; i < content.size(); i++) {
                sb.append(" 第" + i + "个 :").append(content.get(i).toString());
            }
        } else {
            // Appending the null list prints the word null where the length would be.
            sb.append("list长度：").append(content);
        }
        return sb.toString();
    }
}
