/*
 * TextWatcher for the content field of FeedbackFragment; only afterTextChanged acts.
 */
package com.lorvalin.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hides the feedback form's empty-content tip once text is typed.
 */
class InputWatcher implements TextWatcher {

    final FeedbackFragment fragment;

    InputWatcher(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only typed text hides the tip; clearing the field leaves the tip hidden, since nothing
        // here shows it again.
        if (s.length() > 0) {
            fragment.hideEmptyTips();
        }
    }
}
