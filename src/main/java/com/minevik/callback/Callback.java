/*
 * Receives a collection list request's outcome: a failure, or one page of app records.
 */
package com.minevik.callback;

import com.minevik.model.AppRecord;
import com.minevik.model.PagedList;

/**
 * app 请求回调接口
 */
public interface Callback {

    void onFailure();

    void onSuccess(PagedList<AppRecord> result);
}
