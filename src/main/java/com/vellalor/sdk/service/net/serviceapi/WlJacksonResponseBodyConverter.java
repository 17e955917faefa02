/*
 * Turns an encrypted response body into a BaseResponse subtype. The bytes are decrypted by
 * EncryptInterceptor, logged, and then parsed with the Gson adapter. When the JSON "data" field is
 * an empty string or "[]", a plain BaseResponse with empty data is built by hand instead.
 */
package com.vellalor.sdk.service.net.serviceapi;

import com.google.gson.TypeAdapter;
import com.vellalor.sdk.bean.BaseResponse;
import com.vellalor.sdk.service.net.EncryptInterceptor;
import com.vellalor.sdk.util.MgLog;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class WlJacksonResponseBodyConverter<T extends BaseResponse> implements Converter<ResponseBody, T> {
    private TypeAdapter<T> adapter;

    WlJacksonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
       EncryptInterceptor encryptInterceptor=new EncryptInterceptor();
        byte[] decrypted;
        try {
            // bytes() reads the whole body, which can only be read once; a decryption failure is
            // rethrown as IOException, so Retrofit reports a failed call.
            decrypted = encryptInterceptor.decrypt(value.bytes());
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
        MgLog.msg("response :" + new String(decrypted));
        try {
            String respStr = new String(decrypted);
            JSONObject json=new JSONObject(respStr);
            // If "data" is missing, getString throws JSONException and the catch below hands the
            // text to the Gson adapter.
            String data = json.getString("data");
            // Example: {"code":0,"data":"","time":"t","msg":"ok"} yields a BaseResponse with code
            // 0 and data "" without using the adapter.
            if (data.equals("")||data.equals("[]")){
                BaseResponse baseResponse=new BaseResponse();
                baseResponse.code = json.getInt("code");
                baseResponse.data = "";
                baseResponse.time = json.getString("time");
                baseResponse.msg = json.getString("msg");
                return (T) baseResponse;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return adapter.fromJson(new String(decrypted));
        }
        return adapter.fromJson(new String(decrypted));
    }
}
