/*
 * Builds and caches Retrofit instances per base URL and returns service proxies from them. create
 * takes the first argument, or else the system property, as the base URL, then reuses or builds
 * the matching Retrofit. Every request through a built client passes an interceptor that appends
 * session and app identity query parameters.
 */
package com.lordevel.app.util;

import android.content.Context;

import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.data.UserManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建请求接口
 */
public class ApiServiceFactory {

    /**
     * One Retrofit per base URL, reused across calls; it is only read and written inside the
     * synchronized create.
     */
    private static Map<String, Retrofit> serviceCache = new HashMap<>();

    public synchronized static <T> T create(Class<T> tClass, String... url) {
        // The setting lordevel.api.url points the app at another server (the backend replacement).
        String defaultUrl = System.getProperty("lordevel.api.url", "https://api.example/");
        // Only the first argument is used; any further ones are ignored.
        if (url.length > 0) defaultUrl = url[0];

        Retrofit retrofit = serviceCache.get(defaultUrl);
        if (retrofit == null) {
            retrofit = buildRetrofit(defaultUrl);
            serviceCache.put(defaultUrl, retrofit);
        }

        return retrofit.create(tClass);
    }

    /**
     * 创建Retrofit
     */
    private static Retrofit buildRetrofit(String defaultUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                // Read on each request, so a login or logout takes effect without rebuilding the
                // client; a null id is sent as an empty sessionId value.
                String sessionId = UserManager.getInstance().getUser().sessionId;
                if (sessionId == null) sessionId = "";

                Context context = CustomApplication.getInstance().getApplicationContext();
                String appChannel = ChannelUtil.getChannel(context);
                String appVersion = VersionUtil.getVersionName();

                Request request = chain.request();
                // addQueryParameter appends rather than replaces. A request for /user?id=5 becomes
                // /user?id=5&platform=android&sessionId=…&appMarket=…&channel=…&appVersion=…&client=1,
                // with the channel value sent under two names.
                HttpUrl httpUrl = request
                        .url()
                        .newBuilder()
                        .addQueryParameter("platform", "android")
                        .addQueryParameter("sessionId", sessionId)
                        .addQueryParameter("appMarket", appChannel)
                        .addQueryParameter("channel", appChannel)
                        .addQueryParameter("appVersion", appVersion)
                        .addQueryParameter("client", String.valueOf(1))
                        .build();

                return chain.proceed(request.newBuilder().url(httpUrl).build());
            }

        });

        //设置超时
        builder.connectTimeout(30, TimeUnit.SECONDS);
        // Connect, read and write may each take up to 30 seconds.
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);

        OkHttpClient okHttpClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Retrofit rejects a base URL that does not end with a slash. Gson maps the bodies, and
        // the RxJava adapter lets service methods return Observable.
        Retrofit retrofit = retrofitBuilder.baseUrl(defaultUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        return retrofit;
    }

}
