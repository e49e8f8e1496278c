/*
 * Queued when commit passes validation. It reads the draft fields that were trimmed at submit time
 * and posts them in the background to the feedback URL, with key_need_crypt set, and the response
 * goes to FeedbackSubmitCallback.
 */
package com.lorvalin.fragment;

import com.lorvalin.d.UpdateManager;
import com.lorvalin.net.ApiRequest;

import java.util.HashMap;
import java.util.Map;

class FeedbackSubmitTask implements Runnable {

    final FeedbackFragment feedback;

    FeedbackSubmitTask(FeedbackFragment feedback) {
        this.feedback = feedback;
    }

    @Override
    public void run() {
        String url = UpdateManager.getFeedbackUrl();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("content", feedback.draft.content);
        data.put("phone", feedback.draft.phone);
        data.put("qq", feedback.draft.qq);
        data.put("key_need_crypt", true);
        ApiRequest.postInBackground(url, data, new FeedbackSubmitCallback(this));
    }
}
