/*
 * Reads a few app options from the shared Prefs store. When a key is not stored, it falls back to
 * a default that the caller passes in or that comes from the application's AppSettings.
 */
package com.lorvalin.util;

import com.lorvalin.LTApplication;

/**
 * 功能：管理APP的部分配置信息
 *
 */
public class AppConfig {

    protected static Prefs prefs = Prefs.getInstance();
    /**
     * 获取产品必备 是否显示
     */
    public static boolean isProductNecessaryShown() {
        // The AppSettings value is only the fallback; a stored "key_show_product_necessary" value
        // always takes precedence over it.
        boolean show = LTApplication.getInstance().getAppSettings().isShowProductNecessary();
        return prefs.getBoolean("key_show_product_necessary",show);
    }

    /**
     * 获取产品必备 的url
     */
    public static String getProductNecessaryUrl() {
        String url = LTApplication.getInstance().getAppSettings().getProductNecessaryUrl();
        return prefs.getString("key_product_necessary_url",url);
    }

    /**
     * 检查更新的时间间隔
     */
    public static int getCheckUpdateInterval() {
        // Returns 1 when no interval has been stored; the unit is up to the callers.
        return prefs.getInt("key_check_update_interval", 1);
    }

    /**
     * 获取分享内容
     */
    public static String getShareContent(String content){
        // When no share content is stored, the caller's own text is returned unchanged, and the
        // same holds for the title and download URL getters below.
        return prefs.getString("key_share_content", content);
    }

    /**
     * 获取分享标题
     */
    public static String getShareTitle(String title){
        return prefs.getString("key_share_title", title);
    }

    /**
     * 获取分享中web版下载二维码链接
     */
    public static String getShareDownloadUrl(String url){
        return prefs.getString("key_share_download_url", url);
    }

}
