/*
 * Builds, once per process, a Retrofit client for the SDK's main API and hands out its Service
 * proxy. The private constructor sets up TLS from SSLSocketFactoryImp over a default-type KeyStore
 * and keeps the platform's default hostname check. It then wires the base URL, this package's
 * ConverterFactory and the RxJava2 call adapter. getInstance runs that constructor at most once
 * and returns the proxy it stored.
 */
package com.vellalor.sdk.service.net.serviceapi;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.vellalor.sdk.service.SSLSocketFactoryImp;
import com.vellalor.sdk.util.Constants;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ServiceApi2 {
    /**
     * Proxy built by the constructor; getInstance returns this field, not the singleton object, so
     * it is null until the constructor has run.
     */
    private static Service service;
    /**
     * volatile so the unlocked null check in getInstance sees an instance fully built by another
     * thread.
     */
    private static volatile ServiceApi2 mServiceApi;
    private static final int TIME_INTERVAL_REQUEST = 1000;

    private ServiceApi2() {

        SSLSocketFactoryImp sslSocketFactoryImp = null;
        HostnameVerifier hostnameVerifier = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            sslSocketFactoryImp = new SSLSocketFactoryImp(trustStore);
            // Defers to the platform's default HttpsURLConnection verifier, so hostnames are
            // checked by the standard rules.
            hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            };
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        // Socket factory and trust manager come from the same SSLSocketFactoryImp, so OkHttp
        // checks certificates with the trust manager that matches the factory.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactoryImp
                        .getSSLContext().getSocketFactory(), sslSocketFactoryImp.getTrustManager())
                .hostnameVerifier(hostnameVerifier).build();
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(Constants.API_BASE_URL)
                .addConverterFactory(ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        // Retrofit generates the Service implementation here; each call runs through okHttpClient,
        // is decoded by ConverterFactory and comes back as an RxJava2 type.
        service = retrofit.create(Service.class);
    }

    /**
     * Double-checked locking: the first check skips the lock once built, and the second, inside
     * the lock, stops two threads that both saw null from building two clients.
     */
    public static Service getInstance() {
        if (mServiceApi == null) {
            synchronized (ServiceApi2.class) {
                if (mServiceApi == null) {
                    mServiceApi = new ServiceApi2();
                }
            }
        }
        return service;
    }
}
