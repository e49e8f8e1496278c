/*
 * Holds the trimmed feedback fields and an in-flight flag, shared by the feedback screen, the
 * background submit task and its response callback.
 */
package com.lorvalin.fragment;

import android.text.TextUtils;

class FeedbackDraft {

    final FeedbackFragment fragment;

    public boolean submitting;

    public String content;

    public String phone;

    public String qq;

    FeedbackDraft(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    public boolean isContentEmpty() {
        return TextUtils.isEmpty(content);
    }
}
