/*
 * Parses the list response and reports it through CollectionApi.dispatchResult. Only a state code
 * of 2000000 with a non-null first record and non-null record content counts as success; every
 * other path reports failure with a null page. The first record's content is then parsed into an
 * AppInfo and attached to that record before the page is passed on.
 */
package com.minevik.collection;

import com.google.gson.Gson;
import com.lorvalin.net.ResponseCallback;
import com.minevik.model.AppInfo;
import com.minevik.model.AppRecord;
import com.minevik.model.PagedList;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

class CollectionResponseHandler implements ResponseCallback {
    final FetchListTask task;

    CollectionResponseHandler(FetchListTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Map<String, Object> resHeaderMap, byte[] responseBody) {
        JSONObject response;
        try {
            // The body is decoded as UTF-8; a missing state object or a non-integer code throws
            // and ends in the outer catch.
            response = new JSONObject(new String(responseBody, "UTF-8"));
            // 判断 code 是否为 2000000
            if ((Integer) ((JSONObject) response.get("state")).get("code")
                    != 2000000) {
                // 如果不为 2000000 表示请求失败
                CollectionApi.dispatchResult(false, null, task.callback);
            } else {
                // 为 2000000 表示请求成功
                PagedList<AppRecord> page = null;
                // If Gson fails here, page stays null and the null check below reports failure.
                try {
                    Gson gson = new Gson();
                    Type resultType = new ListResultTypeToken(this).getType();
                    page = gson.fromJson(response.get("data").toString(), resultType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty content list makes get(0) throw, which also lands in the outer catch
                // and reports failure.
                if (page != null && page.content != null && page.content.get(0) != null) {
                    if (page.content.get(0).content != null) {
                        AppRecord record = page.content.get(0);
                        // The record's content is turned back into a string and re-parsed, so it
                        // must print as a JSON object.
                        String appInfoString = record.content.toString();
                        AppInfo appInfo = null;
                        try {
                            JSONObject infoObject = new JSONObject(appInfoString);
                            Gson gson = new Gson();
                            Type detailType = new DetailTypeToken(this).getType();
                            appInfo = gson.fromJson(infoObject.toString(), detailType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If detail parsing failed, appInfo is null here, yet the page is still
                        // reported as a success.
                        record.appInfo = appInfo;
                        CollectionApi.dispatchResult(true, page, task.callback);
                    } else {
                        CollectionApi.dispatchResult(false, null, task.callback);
                    }
                } else {
                    CollectionApi.dispatchResult(false, null, task.callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 数据解析失败
            CollectionApi.dispatchResult(false, null, task.callback);
        }
    }

    /**
     * Transport errors report failure whatever the error code.
     */
    @Override
    public void onError(Map<String, Object> resHeaderMap, int errorCode) {
        // 请求失败
        CollectionApi.dispatchResult(false, null, task.callback);
    }
}
