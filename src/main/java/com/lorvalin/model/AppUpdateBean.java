package com.lorvalin.model;

/**
 * Update details; isForceUpdate is an int and size and updateTime are longs.
 */
public class AppUpdateBean {

    @com.a.a.a.b(a = "productId")
    public String productId;
    @com.a.a.a.b(a = "versionCode")
    public int versionCode;
    @com.a.a.a.b(a = "packageName")
    public String packageName;
    @com.a.a.a.b(a = "versionName")
    public String versionName;
    @com.a.a.a.b(a = "updateDes")
    public String updateDes;
    @com.a.a.a.b(a = "downloadUrl")
    public String downloadUrl;
    @com.a.a.a.b(a = "updateTime")
    public long updateTime;
    @com.a.a.a.b(a = "size")
    public long size;
    @com.a.a.a.b(a = "isForceUpdate")
    public int isForceUpdate;
    @com.a.a.a.b(a = "name")
    public String name;
    /**
     * localPath has no annotation, unlike the other fields.
     */
    public String localPath;

    @Override
    public String toString() {
        // The output omits localPath.
        return "LTUpdateBean{" +
                "productId='" + productId + '\'' +
                ", versionCode=" + versionCode +
                ", packageName='" + packageName + '\'' +
                ", versionName='" + versionName + '\'' +
                ", updateDes='" + updateDes + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", updateTime=" + updateTime +
                ", size=" + size +
                ", isForceUpdate=" + isForceUpdate +
                ", name='" + name + '\'' +
                '}';
    }
}
