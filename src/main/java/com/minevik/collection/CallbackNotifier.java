/*
 * Carries one request outcome to the UI thread: CollectionApi.dispatchResult posts it, and run
 * calls onSuccess with the stored page, or onFailure and drops the page.
 */
package com.minevik.collection;

import com.minevik.callback.Callback;
import com.minevik.model.PagedList;

final class CallbackNotifier implements Runnable {
    final boolean success;
    final Callback callback;
    final PagedList result;

    CallbackNotifier(boolean success, Callback callback, PagedList result) {
        this.success = success;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (success) {
            callback.onSuccess(result);
        } else {
            callback.onFailure();
        }
    }
}
