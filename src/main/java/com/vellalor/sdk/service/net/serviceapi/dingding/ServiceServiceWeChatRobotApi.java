/*
 * Builds, once, a Retrofit client for the robot webhook service and hands out its
 * ServiceWeChatRobot proxy. The constructor sets up TLS from SSLSocketFactoryImp and keeps the
 * platform hostname check. It reads the base URL through Constants.getSetting under the
 * "robot_base_url" key and uses this package's ConverterFactory with the RxJava2 adapter.
 * getInstance runs the constructor at most once and returns the stored proxy.
 */
package com.vellalor.sdk.service.net.serviceapi.dingding;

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

public class ServiceServiceWeChatRobotApi {
    /**
     * Set by the constructor and returned by getInstance; null until the first getInstance call.
     */
    private static ServiceWeChatRobot service;
    /**
     * Only tested for null in getInstance to decide whether the constructor has run; the object
     * itself is never read.
     */
    private static ServiceServiceWeChatRobotApi mServiceApi;

    private ServiceServiceWeChatRobotApi() {

        SSLSocketFactoryImp sslSocketFactoryImp = null;
        HostnameVerifier hostnameVerifier = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            sslSocketFactoryImp = new SSLSocketFactoryImp(trustStore);
            // Wraps the platform's default HttpsURLConnection verifier, keeping the standard
            // hostname check.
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

        // Socket factory and trust manager come from the same SSLSocketFactoryImp instance, so
        // they agree on which certificates are accepted.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactoryImp
                        .getSSLContext().getSocketFactory(), sslSocketFactoryImp.getTrustManager())
                .hostnameVerifier(hostnameVerifier).build();
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(Constants.getSetting("robot_base_url", "https://qyapi.weixin.qq.com"))
                .addConverterFactory(ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        service = retrofit.create(ServiceWeChatRobot.class);
    }

    /**
     * Same double-checked lock as ServiceApi2: only the first caller builds the client, and later
     * calls return the stored proxy.
     */
    public static ServiceWeChatRobot getInstance() {
        if (mServiceApi == null) {
            synchronized (ServiceServiceWeChatRobotApi.class) {
                if (mServiceApi == null) {
                    mServiceApi = new ServiceServiceWeChatRobotApi();
                }
            }
        }
        return service;
    }
}
