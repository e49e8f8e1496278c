/*
 * Supplies fixed application settings through the AppSettings interface. These cover package name,
 * version code, keys, storage directory and file names, channels, remote addresses and download
 * texts. LTModifierApplication creates one instance and returns it from getAppConfig. Every method
 * returns a constant or its own argument, except getNotificationTips, which reads a string
 * resource.
 */
package com.minevik;

import com.lorvalin.LTApplication;
import com.lorvalin.config.AppSettings;
import com.lizimodifier.R;

class AppConfig implements AppSettings {

    final LTModifierApplication application;

    AppConfig(LTModifierApplication application) {
        super();
        this.application = application;
    }

    @Override
    public String getAppPackageName() {
        return "com.lizimodifier";
    }

    @Override
    public int getVersionCode() {
        return 3002;
    }

    @Override
    public String getReferer() {
        return "YX_2";
    }

    @Override
    public String getAppKey() {
        return "YX_1";
    }

    @Override
    public String getBaseDir() {
        // Same string that getChannelDirName returns, so the config file and the channel file name
        // one directory.
        return "/.lizi/";
    }

    @Override
    public String getConfigFileName() {
        return "lmgifnoc.ini";
    }

    @Override
    public String getDataDirName() {
        return "game_edit";
    }

    @Override
    public String getCrashDirName() {
        return "game_edit_crash";
    }

    @Override
    public CharSequence getDisplayText(String text) {
        // Text passes through unchanged as the CharSequence to display.
        return text;
    }

    @Override
    public CharSequence getNotificationTips() {
        // The string is resolved through the application context on each call, not cached here.
        return LTApplication.getAppContext(LTApplication.getInstance()).getString(R.string.lt_text_notif_tips);
    }

    @Override
    public String getRecommendUrl() {
        return "http://androidppweb.tjas.uae.uc.cn/ppaweb/sdk-h5/list/?biz=2&rpid=201&theme=&chpar=ph_103";
    }

    @Override
    public boolean isDebugMode() {
        // Fixed to false, so any code branching on this flag always takes the non-debug path.
        return false;
    }

    @Override
    public String getProductId() {
        return "3001";
    }

    @Override
    public String getPresetChannel() {
        return "lizi_official";
    }

    @Override
    public String getDefaultChannel() {
        return "lizi_default";
    }

    @Override
    public String getChannelFileName() {
        return "lennahc.ini";
    }

    @Override
    public String getChannelDirName() {
        return "/.lizi/";
    }

    @Override
    public boolean isShowProductNecessary() {
        return true;
    }

    @Override
    public String getProductNecessaryUrl() {
        return "http://www.lizimodifier.example/necessary";
    }

    /**
     * The given name is returned unchanged as the title.
     */
    @Override
    public String getDownloadTitle(String name) {
        return name;
    }

    @Override
    public String getDownloadDescription() {
        return "Downloading the new version";
    }

}
