/*
 * OkHttp interceptor that writes each call to logcat at the detail its Level sets, then returns
 * the response untouched. The request line, headers and text body are logged before chain.proceed.
 * The status, time, headers and up to 64 KiB of a text body are logged after it. A failed call is
 * logged and its IOException rethrown.
 */
package ru.calmezo.utils;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs requests and responses to logcat, as much as the level says: NONE nothing, BASIC the
 * request line and the status, HEADERS also the headers, BODY also text bodies.
 */
public class MyHttpLoggingInterceptor implements Interceptor {

    public enum Level { NONE, BASIC, HEADERS, BODY }

    private static final String TAG = "OkHttp";
    /**
     * Longer response bodies are logged up to this many bytes.
     */
    private static final long MAX_BODY = 64 * 1024;

    private volatile Level level = Level.NONE;

    public MyHttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The volatile level is read once, so a single call logs at one level even if setLevel
        // runs meanwhile.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) return chain.proceed(request);

        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (logHeaders) logHeaders(request.headers());
        RequestBody requestBody = request.body();
        if (logBody && requestBody != null && isText(requestBody.contentType())) {
            Buffer buffer = new Buffer();
            // The body is copied into a separate buffer just for logging; the request itself goes
            // on unchanged.
            requestBody.writeTo(buffer);
            Log.d(TAG, buffer.readString(charset(requestBody.contentType())));
        }

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        // response.request() is the request that produced this response, so after a redirect its
        // url can differ from the one logged above.
        Log.d(TAG, "<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + ms + "ms)");
        if (logHeaders) logHeaders(response.headers());
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null && isText(responseBody.contentType())) {
            // peekBody copies at most MAX_BODY bytes and leaves the body unread, so the caller
            // still gets all of it. A 100 KiB JSON answer is logged only up to its first 64 KiB.
            Log.d(TAG, response.peekBody(MAX_BODY).string());
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            Log.d(TAG, headers.name(i) + ": " + headers.value(i));
        }
    }

    /**
     * Bodies without a type, text, JSON and form bodies are text; files and multipart are not.
     */
    private static boolean isText(MediaType type) {
        if (type == null) return true;
        String subtype = type.subtype();
        // Matching on the subtype accepts both "application/json" and "application/problem+json".
        // "multipart/form-data" and "image/png" fail all three checks.
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("x-www-form-urlencoded");
    }

    private static Charset charset(MediaType type) {
        // MediaType.charset gives back UTF-8 here when the type names no charset, and a missing
        // type also falls back to UTF-8.
        Charset charset = type != null ? type.charset(StandardCharsets.UTF_8) : null;
        return charset != null ? charset : StandardCharsets.UTF_8;
    }
}
