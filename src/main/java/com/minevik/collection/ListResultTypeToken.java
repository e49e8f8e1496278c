/*
 * Subclassing TypeToken keeps the generic argument PagedList<AppRecord> at runtime, which erasure
 * would drop, so Gson can build the nested records.
 */
package com.minevik.collection;

import com.minevik.model.AppRecord;
import com.minevik.model.PagedList;

class ListResultTypeToken extends com.google.gson.reflect.TypeToken<PagedList<AppRecord>> {
    final CollectionResponseHandler handler;

    ListResultTypeToken(CollectionResponseHandler handler) {
        this.handler = handler;
    }
}
