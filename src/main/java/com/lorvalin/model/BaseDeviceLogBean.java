/*
 * Log record that gathers device and app details into backtick-separated lines. Device fields are
 * static and filled on the first prepare call in a process, while timestamp, network, channel and
 * MAC address are instance fields refreshed on every prepare. toDelimitedString writes 17 values
 * in a fixed order and toQueryString writes the same values as key=value pairs; subclasses append
 * their own fields after these.
 */
package com.lorvalin.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lorvalin.LTApplication;
import com.lorvalin.util.ChannelUtils;
import com.lorvalin.util.DeviceInfo;
import com.lorvalin.util.StringUtil;
import com.lorvalin.util.TimeUtil;

public abstract class BaseDeviceLogBean extends BaseLogBean {

    /**
     * Static fields are shared by every subclass instance and stay null until the first prepare,
     * so that call must come before a line is built.
     */
    private static String uid;

    private static String productId;
    private static String ip;

    private static String imei;
    private static String model;
    private static String imsi;
    private static String uuid;

    private static String romVersion;
    private static String appVersion;
    private static String countryCode;
    private static String provider;
    private static String isp;
    private static String serialNumber;
    private String network;

    private String channel;
    private String timestamp;
    private String macAddress;

    /**
     * Setting productId is what marks the static fields as initialized in prepare.
     */
    private static void initProductId() {
        productId = "3001";
    }

    private static void initIp() {
        ip = "";
    }

    private static void initProvider() {
        provider = "";
    }

    private static void initSerialNumber() {
        serialNumber = DeviceInfo.getSerialNumber();
        if (serialNumber == null) {
            serialNumber = "";
        }
    }

    private static void initModel() {
        model = DeviceInfo.getModel();
        if (model == null) {
            model = "";
        }
    }

    private static void initIsp(Context context) {
        isp = DeviceInfo.getIsp(context);
        if (isp == null) {
            isp = "";
        }
    }

    private static void initCountryCode(Context context) {
        // The value from DeviceInfo.getMcc is turned into a string by concatenation.
        countryCode = "" + DeviceInfo.getMcc(context.getResources().getConfiguration());
        if (countryCode == null) {
            countryCode = "";
        }
    }

    private static void initAppVersion(Context context) {
        appVersion = DeviceInfo.getAppVersion(context);
        if (appVersion == null) {
            appVersion = "";
        }
    }

    private static void initRomVersion() {
        // The API level as a decimal string, e.g. 19 becomes "19".
        romVersion = "" + Build.VERSION.SDK_INT;
        if (romVersion == null) {
            romVersion = "";
        }
    }

    private static void initUuid(Context context) {
        uuid = DeviceInfo.getUuid(context);
        if (uuid == null) {
            uuid = "";
        }
    }

    private static void initUid() {
        // If both imei and imsi are empty, no hash is taken and uid becomes an empty string.
        if (!TextUtils.isEmpty(imei) || !TextUtils.isEmpty(imsi)) {
            uid = StringUtil.hash(imei + imsi);
        }
        if (uid == null) {
            uid = "";
        }
    }

    private static void initImsi(Context context) {
        imsi = DeviceInfo.getImsi(context);
        if (imsi == null) {
            imsi = "";
        }
    }

    private static void initImei(Context context) {
        imei = DeviceInfo.getImei(context);
        if (imei == null) {
            imei = "";
        }
    }

    @Override
    public void prepare() {
        final Context context = LTApplication.getAppContext();
        // The static block runs while productId is null, which is before the first call in a
        // process.
        if (productId == null) {
            initProductId();
            initAppVersion(context);
            initRomVersion();
            initModel();
            initSerialNumber();
            initImei(context);
            initImsi(context);
            // Order matters: initUid reads imei and imsi, which the two calls above must set
            // first.
            initUid();
            initUuid(context);
            initCountryCode(context);
            initIsp(context);
            initProvider();
            initIp();
        }
        // These four run on every call, so each record gets its own time and the current network,
        // channel and MAC address.
        initTimestamp();
        initNetwork(context);
        initChannel(context);
        initMacAddress(context);
    }

    private void initMacAddress(Context context) {
        macAddress = DeviceInfo.getMacAddress(context);
        if (macAddress == null) {
            macAddress = "";
        }
    }

    private void initChannel(Context context) {
        channel = ChannelUtils.getChannel(context);
    }

    private void initTimestamp() {
        // TimeUtil.formatTime receives the current time in milliseconds since the epoch.
        timestamp = TimeUtil.formatTime(System.currentTimeMillis());
    }

    private void initNetwork(Context context) {
        String network = DeviceInfo.getNetworkType(context);
        if (null != network) {
            this.network = network;
        } else {
            this.network = "";
        }
    }

    @Override
    public StringBuilder toDelimitedString() {
        StringBuilder line = new StringBuilder();
        // Every value is followed by a backtick, including the last, so a subclass can append its
        // fields directly.
        line.append(productId).append("`")
                .append(timestamp).append("`")
                .append(ip).append("`")
                .append(imei).append("`")
                .append(model).append("`")
                .append(imsi).append("`")
                .append(uid).append("`")
                .append(uuid).append("`")
                .append(romVersion).append("`")
                .append(appVersion).append("`")
                .append(channel).append("`")
                .append(countryCode).append("`")
                .append(provider).append("`")
                .append(isp).append("`")
                .append(network).append("`")
                .append(macAddress).append("`")
                .append(serialNumber).append("`");
        return line;
    }

    @Override
    public StringBuilder toQueryString() {
        StringBuilder line = new StringBuilder();
        // Same order as toDelimitedString, with a short key before each value, e.g.
        // productid=3001` then t=.
        line.append("productid=").append(productId).append("`")
                .append("t=").append(timestamp).append("`")
                .append("ip=").append(ip).append("`")
                .append("imei=").append(imei).append("`")
                .append("model=").append(model).append("`")
                .append("imsi=").append(imsi).append("`")
                .append("uid=").append(uid).append("`")
                .append("uuid=").append(uuid).append("`")
                .append("rom=").append(romVersion).append("`")
                .append("ver=").append(appVersion).append("`")
                .append("ch=").append(channel).append("`")
                .append("cc=").append(countryCode).append("`")
                .append("prov=").append(provider).append("`")
                .append("isp=").append(isp).append("`")
                .append("net=").append(network).append("`")
                .append("mac=").append(macAddress).append("`")
                .append("sn=").append(serialNumber).append("`");
        return line;
    }
}
