/*
 * Contract the host app implements so the library gets its identity, storage locations, channel
 * data, texts and download details. LTApplication hands the instance out through getAppConfig and
 * getAppSettings.
 */
package com.lorvalin.config;

/**
 * Settings the application hands to the library through LTApplication.getAppConfig().
 */
public interface AppSettings {

    String getAppPackageName();

    int getVersionCode();

    String getReferer();

    String getAppKey();

    // 存储根目录下的目录，前后带分隔符
    String getBaseDir();

    // 配置文件名
    String getConfigFileName();

    String getDataDirName();

    String getCrashDirName();

    CharSequence getDisplayText(String text);

    CharSequence getNotificationTips();

    String getRecommendUrl();

    boolean isDebugMode();

    String getProductId();

    // 资产渠道文件解出此渠道时直接使用
    String getPresetChannel();

    String getDefaultChannel();

    String getChannelFileName();

    // 渠道文件所在目录，前后带分隔符
    String getChannelDirName();

    boolean isShowProductNecessary();

    String getProductNecessaryUrl();

    String getDownloadTitle(String name);

    String getDownloadDescription();
}
