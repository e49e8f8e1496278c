package com.lorvalin.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.lorvalin.LTApplication;

public class SpanFormatter {
    /**
     * r is a format resource taking the number, and b is the number's start index in the result.
     * For 125 with b = 4, characters 4 to 7 are coloured.
     */
    public static SpannableStringBuilder formatColoredNumber(int number, int r, int b, int color) {
        String format = LTApplication.getAppContext().getString(r, number);
        SpannableStringBuilder builder = new SpannableStringBuilder(format);
        int colorValue = LTApplication.getAppResources(LTApplication.getAppContext()).getColor(color);
        builder.setSpan(new ForegroundColorSpan(colorValue), b, b + String.valueOf(number).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
