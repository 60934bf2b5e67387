/*
 * Stand-in for the maker's network library class ru.innovat_llc.argus.network.CustomTrustManager,
 * which no package registry serves. Only the members the app calls (OkHttpClientGenerator.kt):
 * the (Context) constructor and the X509TrustManager it hands to the TLS socket factory, here the
 * platform's default trust.
 */
package ru.innovat_llc.argus.network;

import android.content.Context;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomTrustManager {

    private final X509TrustManager trustManager;

    public CustomTrustManager(Context context) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            if (found == null) throw new IllegalStateException("No X509TrustManager on this platform");
            trustManager = found;
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
