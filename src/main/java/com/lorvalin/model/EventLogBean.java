/*
 * Event record with the same layout as ClickLogBean, appending 12 event fields after the device
 * fields with the type event.
 */
package com.lorvalin.model;

public final class EventLogBean extends BaseDeviceLogBean {

    /**
     * An instance field here, unlike ClickLogBean's static one, but always event because nothing
     * in this class reassigns it.
     */
    private String logType = "event";
    /**
     * Unset public fields stay empty strings and still take their slot in the line.
     */
    public String action = "";
    public String appId = "";
    public String appName = "";
    public String module = "";
    public String resType = "";
    public String keyword = "";
    public String position = "";
    public String page = "";
    public String ckUrl = "";
    private String fValue = "";
    public String packId = "";

    @Override
    public StringBuilder toDelimitedString() {
        final StringBuilder line = super.toDelimitedString();
        // Order: type, action, module, page, ckUrl, resType, position, appId, appName, keyword,
        // fValue, packId, each followed by a backtick.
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
        // Keys match ClickLogBean's except the last, which is written as packId.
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
                .append("packId=").append(packId).append("`");
        return line;
    }
}
