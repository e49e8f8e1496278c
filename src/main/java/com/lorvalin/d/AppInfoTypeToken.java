/*
 * Gives Gson the AppUpdateBean type used when parsing update data.
 */
package com.lorvalin.d;

import com.lorvalin.model.AppUpdateBean;

final class AppInfoTypeToken extends com.google.gson.reflect.TypeToken<AppUpdateBean> {}
