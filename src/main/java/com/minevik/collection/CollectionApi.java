/*
 * Starts the collection list request. fetchList checks connectivity, then hands a FetchListTask to
 * the thread pool. The task posts to buildListUrl with the map from buildParams.
 * CollectionResponseHandler reports every outcome through dispatchResult, which moves the callback
 * onto the UI thread.
 */
package com.minevik.collection;

import com.lorvalin.LTApplication;
import com.lorvalin.d.UpdateManager;
import com.lorvalin.task.TaskExecutor;
import com.lorvalin.util.NetworkUtils;
import com.lorvalin.util.ToastUtils;
import com.lizimodifier.R;
import com.minevik.callback.Callback;
import com.minevik.model.PagedList;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏接口类
 */
public class CollectionApi extends UpdateManager {
    private static final String TAG = CollectionApi.class.getName();

    // --------------------------------------
    // 拉取收藏列表的接口
    // --------------------------------------
    public static String buildListUrl() {
        // The operation name is appended directly to the shared API base URL.
        return getApiBaseUrl() + "op.collection.getListByTimeRange";
    }


    /**
     * 获取收藏信息列表
     **/
    public static void fetchList(int groupId, int offset, int count, Callback callback) {
        // 判断是否有网络
        if (!NetworkUtils.isNetworkAvailable(LTApplication.getAppContext())) {
            // 无网络状态
            ToastUtils.showToastRes(R.string.lt_text_toast_no_network);
            // With no network the callback is never called, so callers get no onFailure for this
            // case.
            return;
        }
        // 网络请求
        TaskExecutor.execute(new FetchListTask(groupId, offset, count, callback));
    }

    /**
     * The three arguments go into the request body unchanged, with no range checks.
     */
    static Map<String, Object> buildParams(int groupId, int offset, int count) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", groupId);
        params.put("offset", offset);
        params.put("count", count);
        return params;
    }

    static void dispatchResult(final boolean success, final PagedList result, final Callback callback) {
        // A null callback silently discards the result.
        if (callback != null) {
            LTApplication.runOnUiThread(new CallbackNotifier(success, callback, result));
        }
    }
}
