/*
 * Gson-mapped description of an available app update, with each public field filled from the JSON
 * key named in its annotation.
 */
package com.lorvalin.model;

public class AppUpdateBean {

    @com.google.gson.annotations.SerializedName(value = "productId")
    public String productId;
    @com.google.gson.annotations.SerializedName(value = "versionCode")
    public int versionCode;
    @com.google.gson.annotations.SerializedName(value = "packageName")
    public String packageName;
    @com.google.gson.annotations.SerializedName(value = "versionName")
    public String versionName;
    @com.google.gson.annotations.SerializedName(value = "updateDes")
    public String updateDes;
    @com.google.gson.annotations.SerializedName(value = "downloadUrl")
    public String downloadUrl;
    @com.google.gson.annotations.SerializedName(value = "updateTime")
    public long updateTime;
    @com.google.gson.annotations.SerializedName(value = "size")
    public long size;
    /**
     * Kept as the raw int from the JSON; its values are not interpreted here.
     */
    @com.google.gson.annotations.SerializedName(value = "isForceUpdate")
    public int isForceUpdate;
    @com.google.gson.annotations.SerializedName(value = "name")
    public String name;
    /**
     * Has no annotation, so Gson maps it by its field name; it is also left out of toString.
     */
    public String localPath;

    @Override
    public String toString() {
        // String fields are printed in quotes and numeric fields bare.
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
