/*
 * Sends POST requests to fixed endpoints under Constants.API_BASE_URL and reports either the
 * AES-decrypted response text or a failure message to an AyHttpListener. Each public endpoint
 * method only builds its URL and starts a new thread that runs post. post opens the connection,
 * writes the body, reads the reply through streamToString and decrypts it, so listener callbacks
 * run on that worker thread. trustAllHosts replaces the process-wide default SSL socket factory
 * with one built from the platform's default trust store. DO_NOT_VERIFY delegates to the default
 * hostname verifier captured when the class loads.
 */
package com.ql.sdk.net;

import com.vellalor.sdk.util.Constants;
import com.vellalor.sdk.util.MgLog;
import com.vellalor.sdk.util.AESUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class VELLALORHttpCliecnt {

    /**
     * Invoked from the worker thread that runs post; post skips both calls when the listener is
     * null.
     */
    public interface AyHttpListener {
        void onSucc(String json);

        void onFail(String msg);
    }

    /**
     * Returns at once and starts a new, unpooled thread per call, so concurrent requests are not
     * serialized and results may arrive in any order.
     */
    public static void comlpexLogin(final String body, final AyHttpListener listener) {
        final String url = Constants.API_BASE_URL + "/v1.complex_login/index.html";

        new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, body, listener);
            }
        }).start();

    }

    public static void checkMd5(final String body, final AyHttpListener listener) {
        final String url = Constants.API_BASE_URL + "/v2.verify/checkMd5.html";

        new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, body, listener);
            }
        }).start();

    }

    /**
     * 获取openid
     */
    public static void comlpexLoginOpenId(final String body, final AyHttpListener listener) {
        final String url = Constants.API_BASE_URL + "/v1.complex_login/getSpecialParam";

        new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, body, listener);
            }
        }).start();
    }

    public static void comlpexPay(final String body, final AyHttpListener listener) {
        final String url = Constants.API_BASE_URL + "/v1.complex_pay/index.html";
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, body, listener);
            }
        }).start();

    }

    public static void uploadRoleInfo(final String body, final AyHttpListener listener) {
        final String url = Constants.API_BASE_URL + "/v2.role/add";
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, body, listener);
            }
        }).start();

    }

    /**
     * Blocks the calling thread until the reply is read; the endpoint methods call it from their
     * own threads. The URL and the unencrypted request body are both written to MgLog before
     * sending.
     */
    public static void post(String baseUrl, String params, AyHttpListener listener) {
        HttpURLConnection conn = null;
        try {

            URL url = new URL(baseUrl);
            MgLog.msg("baseUrl: " + baseUrl);
            MgLog.msg("params: " + params);

            // Both branches yield the same HttpURLConnection; the HTTPS branch only casts, so TLS
            // uses whatever default socket factory and hostname verifier are installed at that
            // time, for example by trustAllHosts.
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                // default certificate and hostname checks apply
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                conn = https;
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // OutputStreamWriter without a charset encodes params with the platform default
            // encoding.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream()));
            writer.write(params);
            // Closing the writer flushes the body; getResponseCode below then completes the
            // request and waits for the status.
            writer.close();

            // Only status 200 counts as success; any other status, including other 2xx codes,
            // reports a fixed message and leaves the body unread.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String res = streamToString(conn.getInputStream());
                // The text is converted back to bytes with the default charset before decryption;
                // if streamToString returned null, getBytes throws and the catch below reports it
                // through onFail.
                res = new String(AESUtil.decrypt(res.getBytes()));
                if (listener != null) {
                    listener.onSucc(res);
                }
            } else {
                if (listener != null) {
                    listener.onFail("网络错误");
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(e.getMessage());
            }
            e.printStackTrace();
        } finally {
            // Runs on every path, releasing the connection after success, error status or
            // exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 将输入流转为字符串
     */
    public static String streamToString(InputStream in) {
        // Reads the stream in 1024-byte chunks until read returns -1, then decodes the bytes with
        // the default charset. On any exception it returns null, and the streams are not closed on
        // that path.
        try {
            final int BUFFER_SIZE = 1024;
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();

            return new String(out.toByteArray());
        } catch (Exception e) {

        }
        return null;

    }

    /**
     * Captured once at class initialisation, so later changes to the JVM-wide default verifier do
     * not affect DO_NOT_VERIFY.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Accepts exactly the hostnames the captured platform verifier accepts.
            return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
        }
    };

    /**
     * A null KeyStore makes the factory use the platform's default trust store. The resulting
     * factory becomes the default for every HttpsURLConnection opened afterwards in the process.
     * On failure the stack trace is printed and the previous default stays in place.
     */
    public static void trustAllHosts() {
        // Install the platform's default trust managers
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, tmf.getTrustManagers(), new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
