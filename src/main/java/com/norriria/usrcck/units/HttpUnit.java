package com.norriria.usrcck.units;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单 POST，返回状态码与 JSON
 */
public class HttpUnit {

    public static class HttpJsonResponse {
        public int code;
        public JSONObject data;
    }

    public interface HttpJsonResponseListener {
        void onResponse(HttpJsonResponse result);
    }

    public static HttpJsonResponse post(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            HttpJsonResponse response = new HttpJsonResponse();
            response.code = conn.getResponseCode();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = response.code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                byte[] buffer = new byte[1024];
                for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, n);
                }
            }
            try {
                response.data = new JSONObject(text.toString("UTF-8"));
            } catch (Exception e) {
                BstLog.e("HttpUnit", "not json: " + text);
            }
            return response;
        } finally {
            conn.disconnect();
        }
    }
}
