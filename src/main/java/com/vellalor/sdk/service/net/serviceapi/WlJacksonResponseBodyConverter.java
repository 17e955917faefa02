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
        byte[] decryptContentStr = new byte[0];
        try {
            decryptContentStr = encryptInterceptor.decrypt(value.bytes());
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
        MgLog.msg("response :" + new String(decryptContentStr));
        try {
            String respStr = new String(decryptContentStr);
            JSONObject jSONObject=new JSONObject(respStr);
            String data_str = jSONObject.getString("data");
            if (data_str.equals("")||data_str.equals("[]")){
                int code_int = jSONObject.getInt("code");
                String msg_str = jSONObject.getString("msg");
                String time_str = jSONObject.getString("time");
                BaseResponse baseResponse=new BaseResponse();
                baseResponse.code = code_int;
                baseResponse.data = "";
                baseResponse.time = time_str;
                baseResponse.msg = msg_str;
                return (T) baseResponse;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return adapter.fromJson(new String(decryptContentStr));
        }
        return adapter.fromJson(new String(decryptContentStr));
    }
}
