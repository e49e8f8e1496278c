/*
 * Base class for key/value settings kept in a java.util.Properties file. The constructor loads the
 * file once into memory. Getters read only that in-memory copy, while puts update it, call the
 * onPropertiesChanged hook, and then rewrite the whole file. Subclasses supply the file name and
 * the reset rule, and choose between the app's private files directory and the shared storage
 * root; when the root is empty, the private directory is used instead.
 */
package com.lorvalin.util;

import android.text.TextUtils;

import com.lorvalin.LTApplication;
import com.lorvalin.model.KeyValueBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * 功能：配置数据的存取
 */
public abstract class ConfigStore {

    /**
     * This in-memory copy is what all getters read; the file is only re-read by calling
     * loadProperties.
     */
    protected Properties properties;

    /**
     * The constructor loads the file, so getFileName, useInternalStorage and needsReset run before
     * any subclass field initializers. Overrides must not depend on subclass instance state.
     */
    protected ConfigStore() {
        super();
        this.properties = loadProperties();
    }

    /**
     * 读文件
     */
    protected Properties loadProperties() {
        Properties properties = new Properties();
        File file = getFile(false);
        // A missing file gives an empty Properties object rather than null, so the getters still
        // work and return their defaults.
        if (file == null || !file.exists()) {
            return properties;
        }
        InputStream stream = null;
        try {
            stream = new FileInputStream(file);
            // A read failure is logged, and whatever was loaded into the object is kept.
            properties.load(stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(stream != null) {
                try {
                    stream.close();
                }catch (IOException e) {

                }
            }
        }
        return properties;
    }

    /**
     * 写文件
     */
    protected boolean saveProperties(Properties p) {
        // getFile(true) creates the file, and one level of parent directory, if they are missing.
        // It returns null when the path is empty or creation fails.
        File file = getFile(true);
        if (file == null) {
            return false;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // FileOutputStream truncates the file, so every call rewrites all entries, with
            // "config value" as the header comment.
            p.store(outputStream, "config value");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        } finally {
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * 存储字符串
     */
    public boolean putString(String key, String value) {
        boolean rt = false;
        // An empty key or value stores nothing and returns false, so putString cannot clear an
        // entry.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.properties.put(key, value);
            onPropertiesChanged(this.properties);
            rt = saveProperties(this.properties);
        }
        return rt;
    }

    /**
     * 存储对象集合
     */
    public boolean putEntries(List<KeyValueBean> entries) {
        boolean added = false;
        if (entries != null && !entries.isEmpty()) {
            // The list is walked from last to first, so with duplicate keys the earliest entry
            // wins: [(a,1),(a,2)] leaves a=1.
            for (int i = entries.size() - 1; i >= 0; i--) {
                final KeyValueBean item = entries.get(i);
                if (item.isInvalid()) continue;
                added = true;
                properties.put(item.key, item.value);
            }
            // The hook runs even when every entry was skipped, but the file is written only if at
            // least one entry was put.
            onPropertiesChanged(properties);
            if (added) {
                return saveProperties(properties);
            }
        }
        return false;
    }

    /**
     * A no-op by default. It runs after the in-memory change and before saving, so a subclass can
     * adjust the entries that get written.
     */
    protected void onPropertiesChanged(Properties properties) {

    }

    /**
     * 读取字符串
     */
    public String getString(String key, String defValue) {
        String rt = defValue;
        if (properties != null) {
            // When the key is absent, getProperty returns defValue, so the branch below covers
            // both a missing key and a stored value equal to the default.
            String value = this.properties.getProperty(key, defValue);
            // With needsReset true, the key is first saved to the file as "", and then set to the
            // default in memory only. Example: key missing, default "x" gives a file holding key=
            // and memory holding x until the next save.
            if (!TextUtils.isEmpty(value) && value.equals(defValue)) {
                if (this.needsReset()) {
                    this.properties.setProperty(key, "");
                    saveProperties(this.properties);
                }
                this.properties.setProperty(key, defValue);
            }
            // A stored empty string is reported as the default.
            rt = !TextUtils.isEmpty(value) ? value : defValue;
        }
        return rt;
    }

    public int getInt(String key, int defValue) {
        int rt = defValue;
        if (properties != null) {
            try {
                // The default is passed as text so that getString's default handling applies. A
                // non-numeric stored value such as "abc" throws, and defValue is returned.
                rt = Integer.valueOf(getString(key, defValue + ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rt;
    }

    public boolean getBoolean(String key, boolean defValue) {
        boolean rt = defValue;
        if (properties != null) {
            try {
                // Boolean.valueOf does not throw; any text other than "true" (in any case) gives
                // false, so a stored "yes" reads as false even when the default is true.
                rt = Boolean.valueOf(getString(key, defValue + ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rt;
    }

    // 为true时使用应用私有的files目录
    protected abstract boolean useInternalStorage();

    // 是否需要重置
    protected abstract boolean needsReset();

    // 获取文件名
    protected abstract String getFileName();


    /**
     * Returns "" on any exception, which getFile treats as no file. The file name is appended with
     * no separator, so getFileName must supply one.
     */
    protected String getFilePath() {
        String path = "";
        try {
            if (useInternalStorage()) {
                path = LTApplication.getContext().getFilesDir().getAbsolutePath();
            } else {
                path = StorageUtils.getRootDirPath();
                if (TextUtils.isEmpty(path)) {
                    path = LTApplication.getContext().getFilesDir().getAbsolutePath();
                }
            }
            path += getFileName();
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        }
        return path;
    }

    protected File getFile(boolean createIfNotExists) {
        File file = null;
        String path = getFilePath();
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
            if (!file.exists() && createIfNotExists) {
                try {
                    File parentFile = file.getParentFile();
                    // mkdir creates only the immediate parent, so deeper missing directories make
                    // createNewFile throw and getFile return null.
                    if (!parentFile.exists()) {
                        parentFile.mkdir();
                    }
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return file;
    }


}
