/*
 * Provides the ArgusApi client to the dependency graph. argusApi() builds an OkHttp client. Its
 * first interceptor adds app, device and optional auth headers to each request before the
 * body-level logging interceptor receives it. The method then gives that client, a
 * null-serialising Gson converter and an RxJava call adapter to Retrofit and creates the ArgusApi
 * implementation. Nothing is cached, so each call builds a new OkHttp client and a new Retrofit
 * instance.
 */
package ru.calmezo.dagger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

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

@Module
public class ApiModule {

    /**
     * 2 * 60 = 120 seconds; the write timeout below uses this value too.
     */
    private static final long READ_TIMEOUT_SECONDS = 2 * 60;

    private static final long CONNECT_TIMEOUT_SECONDS = 2 * 60;

    @Provides
    public ArgusApi argusApi(){
        MyHttpLoggingInterceptor interceptor = new MyHttpLoggingInterceptor();
        interceptor.setLevel(MyHttpLoggingInterceptor.Level.BODY);
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Header values are read inside the lambda, so they are taken fresh for every
                    // request. An auth token set through App after the client is built is sent on
                    // the next call without rebuilding anything.
                    Request request = chain.request();
                    // addHeader appends rather than replaces, so a same-named header already on
                    // the request stays alongside these. The request's method and body are carried
                    // over unchanged.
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
                    // While App.getAuthToken() returns null, the token header is left off entirely
                    // rather than sent empty.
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
        // serializeNulls makes null fields appear as JSON null in request bodies instead of being
        // dropped.
        Gson gson = new GsonBuilder().serializeNulls().create();

        // The default address passes through Config.host, and the result is the base URL that
        // relative ArgusApi paths resolve against. Retrofit rejects a base URL that does not end
        // in '/'.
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
