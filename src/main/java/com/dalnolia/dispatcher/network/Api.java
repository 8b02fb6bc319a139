/*
 * retrofit rebuilds the shared Retrofit when App's address has changed since the last build, so a
 * setUrl takes effect on the next get*Api call, while services obtained earlier keep the old
 * address.
 */
package com.dalnolia.dispatcher.network;

import com.dalnolia.dispatcher.App;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit services, on the base address App holds at the time of the call.
 */
public class Api {
    private static Retrofit sRetrofit;

    /**
     * Synchronized so two threads cannot build or swap the instance at once; the comparison uses
     * Retrofit's own form of the base address.
     */
    private static synchronized Retrofit retrofit() {
        String url = App.getInstance().getUrl();
        if (sRetrofit == null || !sRetrofit.baseUrl().toString().equals(url)) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(HttpClient.getDefaultHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(App.getAppGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    public static ConfigApi getConfigApi() {
        return retrofit().create(ConfigApi.class);
    }

    public static LoginApi getLoginApi() {
        return retrofit().create(LoginApi.class);
    }

    public static MediaApi getMediaApi() {
        return retrofit().create(MediaApi.class);
    }
}
