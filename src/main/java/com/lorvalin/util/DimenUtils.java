/*
 * Converts between dp and px using the app's display density. It also looks up the status bar
 * height through reflection on the platform's internal dimension class and caches the result.
 */
package com.lorvalin.util;

import android.content.Context;

import com.lorvalin.LTApplication;

import java.lang.reflect.Field;

/**
 * 尺寸工具
 */
public class DimenUtils {

    private static int statusBarHeight ;

    /**
     * dp转px
     */
    public static int dpToPx(double dp) {
        Context context = LTApplication.getContext();
        // Rounds half away from zero before the cast truncates. At density 2.0, 1.3 dp gives 2.6 +
        // 0.5 = 3.1, so 3; -1.3 dp gives -3.1, so -3.
        return (int) (dp * LTApplication.getDisplayMetrics(context).density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * px转dp
     */
    public static int pxToDp(int px) {
        Context context = LTApplication.getContext();
        return (int) (px / LTApplication.getDisplayMetrics(context).density + (px >= 0 ? 0.5f : -0.5f));
    }

    public static int getStatusBarHeight(Context context) {
        // 0 means not yet found. A failed lookup leaves it at 0, so each later call retries the
        // reflection.
        if (statusBarHeight == 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimens = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                int resId = (Integer) field.get(dimens);
                statusBarHeight = context.getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
