package com.minevik.collection;

import com.minevik.model.AppInfo;

/**
 * Subclassing fixes AppInfo as the superclass type argument, which stays readable at runtime.
 */
class DetailTypeToken extends com.a.a.c.a<AppInfo> {
    final CollectionResponseHandler handler;

    DetailTypeToken(CollectionResponseHandler handler) {
        this.handler = handler;
    }
}
