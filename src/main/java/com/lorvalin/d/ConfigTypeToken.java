package com.lorvalin.d;

import com.lorvalin.model.UpdateResponse;

final class ConfigTypeToken extends com.a.a.c.a<UpdateResponse> {}
