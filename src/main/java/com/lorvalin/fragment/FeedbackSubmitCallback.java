/*
 * Handles the feedback POST response. Success and error both clear the draft's in-flight flag and
 * re-enable the commit button, and only success shows a toast. Both skip all of this once the
 * fragment's view has been destroyed.
 */
package com.lorvalin.fragment;

import com.lorvalin.StringIds;
import com.lorvalin.net.ResponseCallback;
import com.lorvalin.util.ToastUtils;

import java.util.Map;

class FeedbackSubmitCallback implements ResponseCallback {

    final FeedbackSubmitTask submitTask;

    FeedbackSubmitCallback(FeedbackSubmitTask submitTask) {
        this.submitTask = submitTask;
    }

    @Override
    public void onSuccess(Map<String, Object> headers, byte[] body) {
        if (!submitTask.feedback.isViewDestroyed()) {
            submitTask.feedback.draft.submitting = false;
            submitTask.feedback.setCommitEnabled(true);
            ToastUtils.showToastRes(StringIds.lt_text_feedback_success_tips);
        }
    }

    @Override
    public void onError(Map<String, Object> headers, int state) {
        if (!submitTask.feedback.isViewDestroyed()) {
            submitTask.feedback.draft.submitting = false;
            submitTask.feedback.setCommitEnabled(true);
        }
    }
}
