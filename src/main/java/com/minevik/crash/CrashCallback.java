/*
 * Supplies the crash SDK callback the reporter needs at setup: every method returns an empty
 * string, false, or does nothing.
 */
package com.minevik.crash;

import com.uc.crashsdk.c.c;

import java.io.File;

// 崩溃 SDK 回调，均为空实现
class CrashCallback implements c {

    @Override
    public String a(String key) {
        return "";
    }

    @Override
    public boolean a(int state, int cooldown) {
        return false;
    }

    @Override
    public void a(boolean success) {
    }

    @Override
    public void a(File crashDir, String timestamp) {
    }
}
