/*
 * Works out the app's distribution channel once per process and caches it in a static field.
 * getChannel reads the first line of the ChannelConfig.ini asset, decodes it through StringCodec
 * then ByteCodec, and takes the text after "channelId=". If that equals the preset channel from
 * AppSettings, the preset is used. Otherwise a channel file under the storage root wins if it
 * holds a valid entry; if it does not, the raw asset line is written to that file and the asset's
 * channel is used. Any empty result falls back to the default channel.
 */
package com.lorvalin.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.lorvalin.LTApplication;
import com.lorvalin.config.AppSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ChannelUtils {

    /**
     * Stays null until the first getChannel call; once set, later calls skip every asset and file
     * read.
     */
    private static String cachedChannel;

    public static String getChannel(Context context) {
        AppSettings appSettings = LTApplication.getInstance().getAppSettings();
        if (cachedChannel == null) {
            String assetContent = ChannelUtils.readAssetChannel(context);
            String decodedChannel = decodeChannel(assetContent);
            // On a match with the preset, the preset is cached and returned directly, without
            // touching the channel file.
            if (isChannelMatch(decodedChannel)) {
                cacheChannel(appSettings.getPresetChannel());
                return appSettings.getPresetChannel();
            } else {
                // resolveChannel can return null, for example when there is no file entry and the
                // asset cannot be decoded; cacheChannel then substitutes the default channel.
                cacheChannel(resolveChannel(assetContent, decodedChannel));
            }
        }
        return cachedChannel;

    }

    private static void cacheChannel(String channel) {
        AppSettings appSettings = LTApplication.getInstance().getAppSettings();
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
        // default channel.
        if (TextUtils.isEmpty(channel)) {
            cachedChannel = appSettings.getDefaultChannel();
        } else {
            cachedChannel = channel;
        }
    }

    // 优先读取本地文件中的渠道，没有时把资产中的渠道写入本地文件
    private static String resolveChannel(String assetContent, String decodedChannel) {
        File cacheFile = getChannelFile();
        String localChannel = readChannelFromFile(cacheFile);
        // The asset is copied only when the local file yields no channel, so an existing valid
        // file is never overwritten, even if it differs from the asset. The still-encoded asset
        // line is written so that the file stays in the form readChannelText decodes.
        if (localChannel == null && decodedChannel != null) {
            writeChannelFile(cacheFile, assetContent);
            return decodedChannel;
        }
        return localChannel;

    }

    // 渠道文件处理
    private static void writeChannelFile(File file, String content) {
        AppSettings appSettings = LTApplication.getInstance().getAppSettings();
        FileOutputStream fos = null;
        try {
            // When the file is missing, its directory is created and the File is rebuilt from the
            // directory path plus the file name.
            if (!file.exists()) {
                String filePath = getChannelDirPath();
                DirUtils.makeDirs(filePath);
                file = new File(filePath, appSettings.getChannelFileName());
            }
            fos = new FileOutputStream(file.getAbsoluteFile());
            fos.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String decodeChannel(String content) {
        // A null input stays null. A decode failure also gives null, because decodeText returns
        // null and extractChannelId then finds nothing.
        return (content == null) ? null : extractChannelId(decodeText(content));
    }

    private static String readChannelFromFile(File file) {
        return extractChannelId(readChannelText(file));
    }

    private static boolean isChannelMatch(String channel) {
        String value = LTApplication.getInstance().getAppSettings().getPresetChannel();
        // Returns false when channel is null. The preset channel must be non-null, since equals is
        // called on it.
        return value.equals(channel);
    }

    private static String readChannelText(File file) {
        String content = null;
        // A missing file or an empty first line gives null, which resolveChannel treats as having
        // no local channel.
        if (file != null && file.exists()) {
            content = readFirstLine(file);
            if (!TextUtils.isEmpty(content)) {
                content = decodeText(content);
            }
        }
        return content;
    }

    // 获取渠道文件的路径
    private static File getChannelFile() {
        String filePath = getChannelFilePath();
        // Gives null when no storage root is available; readChannelText accepts a null file and
        // returns null.
        return filePath != null ? new File(filePath) : null;
    }

    private static String getChannelFilePath() {
        AppSettings appSettings = LTApplication.getInstance().getAppSettings();
        String rootDirPath = StorageUtils.getRootDirPath();
        // The parts are joined by plain concatenation, so the names from AppSettings must carry
        // their own separators. Otherwise this path will not name the same file that
        // writeChannelFile creates.
        return rootDirPath != null ? (rootDirPath + appSettings.getChannelDirName() + appSettings.getChannelFileName()) : null;
    }

    private static String getChannelDirPath() {
        AppSettings appSettings = LTApplication.getInstance().getAppSettings();
        String rootDirPath = StorageUtils.getRootDirPath();
        return rootDirPath != null ? rootDirPath + appSettings.getChannelDirName() : null;
    }

    private static String decodeText(String content) {
        String decodedString = null;

        if (content != null) {
            try {
                // Catching Throwable turns any failure in either decoder, errors included, into a
                // null result.
                decodedString = ByteCodec.decode(StringCodec.decode(content));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return decodedString;
    }

    private static String extractChannelId(String line) {
        String channel = null;
        String prefix = "channelId=";

        // For example, "channelId=abc" gives "abc", a line without the prefix gives null, and
        // "channelId=" gives "", which cacheChannel maps to the default.
        if (!TextUtils.isEmpty(line)) {
            if (line.startsWith(prefix)) {
                channel = line.substring(prefix.length());
            }
        }
        return channel;
    }

    // 读取资产文件里的渠道名字
    public static String readAssetChannel(Context context) {
        String line = null;
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            AssetManager assetManager = context.getResources().getAssets();
            // 配置文件在assets文件夹下
            inputReader = new InputStreamReader(assetManager.open("ChannelConfig.ini"), "UTF-8");// 读取文件
            bufReader = new BufferedReader(inputReader);
            line = bufReader.readLine();
            if (line != null && line.length() > 0) {
                return line;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    // 读取一行内容
    private static String readFirstLine(File file) {
        String line = null;
        FileReader fileReader = null;
        BufferedReader bufReader = null;
        try {
            fileReader = new FileReader(file);
            bufReader = new BufferedReader(fileReader);
            line = bufReader.readLine();
            // An empty first line returns null, the same as a read failure.
            if (line != null && line.length() > 0) {
                return line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
