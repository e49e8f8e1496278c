package com.lorvalin.d;

import com.lorvalin.model.AppUpdateBean;

final class AppInfoTypeToken extends com.a.a.c.a<AppUpdateBean> {}
