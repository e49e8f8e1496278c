/*
 * Gives Gson the UpdateResponse type used when parsing config data.
 */
package com.lorvalin.d;

import com.lorvalin.model.UpdateResponse;

final class ConfigTypeToken extends com.google.gson.reflect.TypeToken<UpdateResponse> {}
