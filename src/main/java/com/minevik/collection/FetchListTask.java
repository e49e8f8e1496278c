package com.minevik.collection;

import com.lorvalin.net.ApiRequest;
import com.minevik.callback.Callback;

/**
 * Runs on the thread pool so that the gzipped POST does not block the caller of fetchList.
 */
final class FetchListTask implements Runnable {
    final int groupId;
    final int offset;
    final int count;
    final Callback callback;

    FetchListTask(int groupId, int offset, int count, Callback callback) {
        this.groupId = groupId;
        this.offset = offset;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void run() {
        ApiRequest.postGzipped(CollectionApi.buildListUrl(), CollectionApi.buildParams(groupId, offset, count), new CollectionResponseHandler(this));
    }

}
