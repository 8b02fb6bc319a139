/*
 * Builds the OkHttp clients for the app. The default client has 45-second timeouts and two
 * application interceptors. The token check runs first and calls into the header interceptor, so
 * the response it inspects comes from a request that already carries the device, version, token
 * and extra headers. The WebSocket client is separate and short-lived, with neither interceptor.
 */
package com.dalnolia.dispatcher.network;

import android.os.Build;
import android.text.TextUtils;

import com.dalnolia.dispatcher.App;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    public static OkHttpClient getDefaultHttpClient() {
        return getDefaultHttpClient(null);
    }

    /**
     * The headers argument is a JSON object string, or null when there is none; each key becomes a
     * request header.
     */
    public static OkHttpClient getDefaultHttpClient(final String headers) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(45, TimeUnit.SECONDS);
        builder.writeTimeout(45, TimeUnit.SECONDS);
        builder.readTimeout(45, TimeUnit.SECONDS);

        // Interceptors run in the order they are added, so this one wraps everything below it and
        // sees the final response.
        builder.interceptors().add(new TokenValidationInterceptor());

        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request request = chain.request();
                Request.Builder builder = request.newBuilder();

                // MANUFACTURER 制造厂商
                builder.addHeader("manufacturer", Build.MANUFACTURER);
                // MODEL 手机型号
                builder.addHeader("device_model", Build.MODEL);
                // 厂商及型号
                builder.addHeader("vendor", Build.MANUFACTURER + " " + Build.MODEL);
                // 平台
                builder.addHeader("platform", "android");
                // 系统版本
                builder.addHeader("os", Build.VERSION.SDK_INT + "");
                // 时间戳
                builder.addHeader("timestamp", System.currentTimeMillis() + "");

                // app版本号
                builder.addHeader("version", "1.6.0");


                //添加统一的token
                String token = App.getInstance().getToken();
                // No token header is sent while the app has no token, for example before login.
                if (!TextUtils.isEmpty(token)){
                    builder.addHeader("token", token);
                }

                // For example, {"a":"1"} adds header a: 1. addHeader appends, so a key already set
                // above is sent twice. On malformed JSON, headers parsed before the error stay
                // added and the request still goes out.
                if (!TextUtils.isEmpty(headers)) {
                    try {
                        JSONObject jsonObject = new JSONObject(headers);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = jsonObject.getString(key);
                            builder.addHeader(key, value);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return chain.proceed(builder.build());
            }

        });

        return builder.build();
    }

    /**
     * Uses 3-second timeouts and no retry on connection failure. The pool keeps at most 3 idle
     * connections for 1 second. No interceptors are added, so none of the device or token headers
     * are sent.
     */
    public static OkHttpClient getWebSocketHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(3, TimeUnit.SECONDS);
        builder.writeTimeout(3, TimeUnit.SECONDS);
        builder.readTimeout(3, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(false);
        ConnectionPool connectionPool = new ConnectionPool(3, 1, TimeUnit.SECONDS);
        builder.connectionPool(connectionPool);
        return builder.build();
    }
}
