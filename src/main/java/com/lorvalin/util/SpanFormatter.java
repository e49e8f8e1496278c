package com.lorvalin.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.lorvalin.LTApplication;

public class SpanFormatter {
    /**
     * formatRes is a format resource taking the number, and numberStart is the number's start index
     * in the result. For 125 with numberStart = 4, characters 4 to 7 are coloured.
     */
    public static SpannableStringBuilder formatColoredNumber(int number, int formatRes, int numberStart, int colorRes) {
        String format = LTApplication.getAppContext().getString(formatRes, number);
        SpannableStringBuilder builder = new SpannableStringBuilder(format);
        int colorValue = LTApplication.getAppResources(LTApplication.getAppContext()).getColor(colorRes);
        builder.setSpan(new ForegroundColorSpan(colorValue), numberStart, numberStart + String.valueOf(number).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
