// Stand-in for ru.innovat_llc.argus.network.CustomTrustManager, a class of the maker's own network
// library (not served). OkHttpClientGenerator builds its TLS context from getTrustManager(); here
// that is the platform's default X509 trust manager (the system's trusted certificates).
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
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            if (found == null) {
                throw new IllegalStateException("No X509TrustManager among the platform's trust managers");
            }
            trustManager = found;
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException("The platform's default trust manager is unavailable", e);
        }
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
