/*
 * Checks every HTTP 200 response body for a business token or sign error without consuming the
 * body. On code 5 or 8 it broadcasts EVENT_TOKEN_ERROR through EventBus. The caller always gets
 * the response back as received.
 */
package com.dalnolia.dispatcher.network;

import com.google.gson.JsonSyntaxException;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.dalnolia.dispatcher.App;
import com.dalnolia.dispatcher.base.AppBaseActivity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class TokenValidationInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException, JsonSyntaxException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response == null) return response;
        // Non-200 responses are never parsed; only 200 bodies are checked for business codes.
        if (response.code() != 200) return response;
        // peekBody copies the body, so the caller can still read it in full. The whole body is
        // buffered in memory here.
        ResponseBody body = response.peekBody(Integer.MAX_VALUE);
        String content = body.string();
        ApiResult result;
        try {
            result = App.getAppGson().fromJson(content, ApiResult.class);
        } catch (JsonSyntaxException e) {
            return response; // not an API answer (e.g. a downloaded APK)
        }
        // Gson returns null for empty content, which is treated as nothing to check.
        if (result == null) return response;
        // Token and sign errors both post EVENT_TOKEN_ERROR. The response is still returned unchanged.
        if (result.isTokenError() || result.isSignError()) {
            //token错误
            EventBus.getDefault().post(
                    new EventBusEvent(AppBaseActivity.EVENT_TOKEN_ERROR));
        }
        return response;
    }
}
