/*
 * Weex module that lets JS pages send HTTP POST requests through OkHttp and receive the reply
 * through a JS callback. post reads the url, an optional JSON body string and a headers value from
 * one map, gets a client for those headers from HttpClient, and enqueues the call. The reply, an
 * HTTP error, a network failure or an exception while building the request each reach JS through
 * invokeAndKeepAlive, so the same callback stays usable for later calls.
 */
package com.dalnolia.dispatcher.weex.module;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.dalnolia.dispatcher.network.ApiResult;
import com.dalnolia.dispatcher.network.HttpClient;
import com.dalnolia.dispatcher.util.ExceptionUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

public class WXApiModule extends WXModule {
    /**
     * Content type used only when the "params" entry holds a non-empty body.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");

    @JSMethod
    public void get(String url, JSCallback callback) {

    }

    @JSMethod
    public void post(Map<String, String> params, JSCallback callback) {
        try {
            String url = params.get("url");
            Log.d("lgq", "post: " + url);
            String json = params.get("params");
            // The raw "headers" string goes to HttpClient, which builds the client from it.
            OkHttpClient client = HttpClient.getDefaultHttpClient(params.get("headers"));
            Request request = null;
            // A null or empty "params" still sends a POST, using OkHttp's zero-length request body
            // instead of a JSON one.
            if (TextUtils.isEmpty(json)) {
                request = new Request.Builder()
                        .url(url)
                        .post(Util.EMPTY_REQUEST)
                        .build();
            } else {
                // The body is sent exactly as given and is not checked for valid JSON here.
                RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
                request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();
            }
            // enqueue returns at once, and the callbacks below run later on an OkHttp worker
            // thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure reaches JS as code -1 with the network-error text.
                    Log.d("lgq", "onFailure: " + e.toString());
                    ApiResult result = new ApiResult<>();
                    result.code = -1;
                    result.msg = ExceptionUtil.getMessage(e);
                    callback.invokeAndKeepAlive(result);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    int code = response.code();
                    Log.d("lgq", "onResponse: " + code);
                    // Only 200 counts as success, so another 2xx code such as 201 takes the error
                    // branch.
                    if(code == 200) {
                        // string() reads the whole body and closes the response.
                        callback.invokeAndKeepAlive(JSON.parse(response.body().string()));
                    } else {
                        // A non-200 reply reaches JS as an ApiResult carrying the HTTP status, for
                        // example 404 with the status message; the body is never read, so close()
                        // releases the response.
                        ApiResult result = new ApiResult<>();
                        result.msg = response.message();
                        result.code = response.code();
                        response.close();
                        callback.invokeAndKeepAlive(result);
                    }
                }
            });
        } catch (Exception e) {
            // Errors from building the request, such as a null or malformed url, reach JS as
            // code -1 with the exception's text.
            Log.d("lgq", "JSONException: " + e.toString());
            ApiResult result = new ApiResult<>();
            result.code = -1;
            result.msg = e.toString();
            callback.invokeAndKeepAlive(result);
        }
    }

    @JSMethod
    public void combind(String[] urls, String[] actions, HashMap params, HashMap[] extras, JSCallback callback) {

    }


}
