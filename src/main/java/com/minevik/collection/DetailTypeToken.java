/*
 * Subclassing TypeToken gives Gson the AppInfo type for parsing one record's details.
 */
package com.minevik.collection;

import com.minevik.model.AppInfo;

class DetailTypeToken extends com.google.gson.reflect.TypeToken<AppInfo> {
    final CollectionResponseHandler handler;

    DetailTypeToken(CollectionResponseHandler handler) {
        this.handler = handler;
    }
}
