/*
 * Builds the same ArgusApi client as ApiModule, but from a static method that needs no dependency
 * graph or module instance. The header interceptor, body logging, 120-second timeouts,
 * null-serialising Gson and RxJava adapter are set up identically. Each call creates a new OkHttp
 * client and Retrofit instance. A change to headers, timeouts or the base URL in one class does
 * not carry over to the other.
 */
package ru.calmezo.dagger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.calmezo.api.ArgusApi;
import ru.calmezo.core.Config;
import ru.calmezo.utils.App;
import ru.calmezo.utils.MyHttpLoggingInterceptor;
import ru.calmezo.utils.SystemUtils;

public class AppModule {

    private static final long READ_TIMEOUT_SECONDS = 2 * 60;

    private static final long CONNECT_TIMEOUT_SECONDS = 2 * 60;

    /**
     * Static and uncached: every call returns an ArgusApi backed by a brand-new client.
     */
    public static ArgusApi providesArgusApi(){
        MyHttpLoggingInterceptor interceptor = new MyHttpLoggingInterceptor();
        interceptor.setLevel(MyHttpLoggingInterceptor.Level.BODY);
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Runs per request, so the UUID, version, device values and auth token are
                    // read at send time, not when the client is built.
                    Request request = chain.request();
                    Request.Builder requestBuilder = request.newBuilder()
                            .addHeader("Argus-Mobile-App-Type", "argus.teacher")
                            .addHeader("Argus-Mobile-App-UUID", Config.Companion.getUUID())
                            .addHeader("Argus-Mobile-App-Version", String.valueOf(App.version))
                            .addHeader("Argus-Mobile-App-Dealer", "")
                            .addHeader("Argus-Mobile-Client-Name", SystemUtils.getDeviceName())
                            .addHeader("Argus-Mobile-Client-UUID", App.fingerPrint)
                            .addHeader("Argus-Mobile-Client-Version", SystemUtils.getAndroidVersion())
                            .addHeader("Argus-Mobile-Client-Platform", "Android")
                            .method(request.method(), request.body());
                    // When the token is null, the Argus-Auth-Token header is omitted entirely.
                    if (App.getAuthToken() != null) {
                        requestBuilder.addHeader("Argus-Auth-Token", App.getAuthToken());
                    }
                    Request newRequest = requestBuilder.build();
                    return chain.proceed(newRequest);
                })
                .addInterceptor(interceptor)
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        // Null fields are serialised as JSON null instead of being left out of request bodies.
        Gson gson = new GsonBuilder().serializeNulls().create();

        // Config.host receives the default address, and its result becomes the base URL; it must
        // end in '/' for Retrofit to accept it.
        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(Config.host("https://api.teacher-portal.example/mobile/argus/"))
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        builder.client(client);
        Retrofit retrofit = builder.build();
        return retrofit.create(ArgusApi.class);
    }
}
