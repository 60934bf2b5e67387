/*
 * Builds an OkHttp client builder whose TLS connections are checked by a trust manager created
 * from the app context. The SSLContext is initialised with that trust manager and no key managers,
 * then its socket factory and the same manager are installed on the builder. The builder is
 * returned unbuilt so callers can add further settings.
 */
package ru.calmezo.core_kt

import android.content.Context

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

import okhttp3.OkHttpClient

import ru.calmezo.utils.App
import ru.innovat_llc.argus.network.CustomTrustManager

fun okHttpClientBuilder(): OkHttpClient.Builder {
    val builder = OkHttpClient.Builder()
    val sslContext: SSLContext? = try {
        SSLContext.getInstance("TLS")
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        null
    }

    val context: Context = App.getContext()
    val trustManager = CustomTrustManager(context)

    try {
        sslContext!!.init(
            null,
            arrayOf<TrustManager>(trustManager.trustManager),
            null
        )
    } catch (e: KeyManagementException) {
        e.printStackTrace()
    }

    val sslSocketFactory = sslContext!!.socketFactory
    builder.sslSocketFactory(sslSocketFactory, trustManager.trustManager)

    return builder
}
