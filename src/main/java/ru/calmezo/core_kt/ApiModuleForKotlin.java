/*
 * Builds a new OkHttp client and Retrofit service for ArgusApiKt on every call. The client adds
 * identifying headers and an auth token to each request, rewrites Cache-Control when offline, and
 * logs traffic. A network interceptor copies the request's Cache-Control onto fresh responses,
 * which are stored in a disk cache. Gson writes null fields, and NetworkResponseAdapterFactory
 * adapts the call results.
 */
package ru.calmezo.core_kt;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.haroldadmin.cnradapter.NetworkResponseAdapterFactory;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.calmezo.core.Config;
import ru.calmezo.utils.App;
import ru.calmezo.utils.MyHttpLoggingInterceptor;
import ru.calmezo.utils.SystemUtils;

/**
 * Определяет параметры подключения, предоставляет API для внешних запросов
 */


public class ApiModuleForKotlin {

    /**
     * Both connect and read time out after 15 seconds.
     */
    private static final long CONNECT_TIMEOUT_SECONDS = 15;
    private static final long READ_TIMEOUT_SECONDS = 15;

    @NonNull
    public static ArgusApiKt getArgusApi() {

        MyHttpLoggingInterceptor loggingInterceptor = new MyHttpLoggingInterceptor();
        loggingInterceptor.setLevel(MyHttpLoggingInterceptor.Level.BODY);

        File httpCacheDirectory = new File(App.getContext().getCacheDir(), "offlineCache6");
        // Maximum size is 10 * 1024 * 1024 = 10,485,760 bytes. It lives in a fixed subdirectory of
        // the app cache directory.
        Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);


        OkHttpClient.Builder httpClient = OkHttpClientGeneratorKt.okHttpClientBuilder();
        // Application interceptors run in the order added: this header one, then the offline one,
        // then logging. Logging therefore sees the added headers and any offline Cache-Control.
        httpClient.addInterceptor(chain -> {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder()
                    .addHeader("Argus-Mobile-App-Type", "argus.teacher")
                    .addHeader("Argus-Mobile-App-UUID", Config.Companion.getUUID())
                    .addHeader("Argus-Mobile-App-Version", App.version + "")
                    .addHeader("Argus-Mobile-App-Dealer", "")
                    .addHeader("Argus-Mobile-Client-Name", SystemUtils.getDeviceName())
                    .addHeader("Argus-Mobile-Client-UUID", App.fingerPrint)
                    .addHeader("Argus-Mobile-Client-Version", SystemUtils.getAndroidVersion())
                    .addHeader("Argus-Mobile-Client-Platform", "Android")
                    .method(original.method(), original.body());
            // The token header is added only when a token exists; requests without one go out
            // unauthenticated.
            if (App.getAuthToken() != null) {
                requestBuilder.addHeader("Argus-Auth-Token", App.getAuthToken());
                requestBuilder.url(chain.request().url().newBuilder().build());
            }
            return chain.proceed(requestBuilder.build());
        })
                .cache(cache)
                .addNetworkInterceptor(new NetworkCacheInterceptor())
                .addInterceptor(new OfflineCacheInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // serializeNulls makes null fields appear as JSON null instead of being left out.
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.setPrettyPrinting().create();

        // The base URL is taken from Config.host, which is given the default address.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(new NetworkResponseAdapterFactory())
                .client(httpClient.build())
                .baseUrl(Config.host("https://api.service.example/mobile/argus/"))
                .build()
                .create(ArgusApiKt.class);
    }

    public static class NetworkCacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain)
                throws IOException {
            Request request = chain.request();
            String cacheControl = request.header("Cache-Control");
            Response response = chain.proceed(request.newBuilder().build());
            if (cacheControl == null) {
                return response.newBuilder().build();
            } else {
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", cacheControl)
                        .build();
            }
        }
    }

    public static class OfflineCacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // When offline, the request's Cache-Control becomes max-stale=60 (1 minute). A cached
            // response up to one minute past expiry may then be served.
            if (!SystemUtils.isOnline(App.getContext())) {
                int maxStale = 1;
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxStale(maxStale, TimeUnit.MINUTES)
                        .build();
                request = request.newBuilder()
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            }
            return chain.proceed(request);
        }
    }
}
