/*
 * Parses a string to an int and returns -1 for empty or unparsable input.
 */
package com.minevik.tools;

import android.text.TextUtils;

import com.lorvalin.util.ToastUtils;
import com.lizimodifier.R;

public class NumberParser {
    public static int parseInt(String value) {
        // 如果为空或者不是一个整数则返回-1
        int result = -1;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.valueOf(value);
            } catch (Exception e) {
                // Example: "12a" or "99999999999" throws, so a toast is shown and -1 returned. An
                // empty string returns -1 without a toast.
                ToastUtils.showToastRes(R.string.value_illegal_tips);
            }
        }
        return result;
    }
}
