/*
 * Shows toasts through one shared Toast object: the first call creates it with the application
 * instance, and later calls reuse it, updating text and duration before showing. Resource variants
 * load the string first; the short duration is the default.
 */
package com.lorvalin.util;

import android.widget.Toast;

import com.lorvalin.LTApplication;

public class ToastUtils {
    protected static Toast toast;

    public static void showToastRes(int textRes) {
        showToastResFor(textRes, Toast.LENGTH_SHORT);
    }

    public static void showToastResFor(int textRes, int duration) {
        CharSequence msg = LTApplication.getAppResources(LTApplication.getInstance()).getString(textRes);

        showToastTextFor(msg, duration);
    }

    public static void showToastText(CharSequence text) {
        showToastTextFor(text, Toast.LENGTH_SHORT);
    }

    public static void showToastTextFor(CharSequence text, int duration) {
        try {
            if (toast == null) {
                toast = Toast.makeText(LTApplication.getInstance(), text, duration);
            } else {
                toast.setDuration(duration);
                toast.setText(text);
            }

            toast.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
