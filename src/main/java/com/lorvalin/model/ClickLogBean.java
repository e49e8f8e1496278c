/*
 * Click record that appends click-specific fields after the device fields of BaseDeviceLogBean,
 * with the type click.
 */
package com.lorvalin.model;

public class ClickLogBean extends BaseDeviceLogBean {

    /**
     * Static, so every ClickLogBean writes the same type value.
     */
    private static String logType = "click";
    /**
     * Public fields default to empty strings, so any left unset still take their slot as an empty
     * value between backticks.
     */
    public String action = "";
    public String appId = "";
    public String appName = "";
    public String module = "";
    public String page = "";
    public String resType = "";
    public String ckUrl = "";
    public String position = "";
    public String keyword = "";
    public String fValue = "";
    public String packId = "";

    @Override
    public StringBuilder toDelimitedString() {
        final StringBuilder line = super.toDelimitedString();
        // Adds 12 values after the base 17, in an order that differs from the field declarations:
        // type, action, module, page, ckUrl, resType, position, appId, appName, keyword, fValue,
        // packId.
        line.append(logType).append("`")
                .append(action).append("`")
                .append(module).append("`")
                .append(page).append("`")
                .append(ckUrl).append("`")
                .append(resType).append("`")
                .append(position).append("`")
                .append(appId).append("`")
                .append(appName).append("`")
                .append(keyword).append("`")
                .append(fValue).append("`")
                .append(packId).append("`");
        return line;
    }

    @Override
    public StringBuilder toQueryString() {
        final StringBuilder line = super.toQueryString();
        // Same order with keys; some keys use underscores, such as ck_url and app_id, and fValue
        // is written as f.
        line.append("logtype=").append(logType).append("`")
                .append("action=").append(action).append("`")
                .append("module=").append(module).append("`")
                .append("page=").append(page).append("`")
                .append("ck_url=").append(ckUrl).append("`")
                .append("resType=").append(resType).append("`")
                .append("position=").append(position).append("`")
                .append("app_id=").append(appId).append("`")
                .append("app_name=").append(appName).append("`")
                .append("keyword=").append(keyword).append("`")
                .append("f=").append(fValue).append("`")
                .append("pack_id=").append(packId).append("`");
        return line;
    }
}
