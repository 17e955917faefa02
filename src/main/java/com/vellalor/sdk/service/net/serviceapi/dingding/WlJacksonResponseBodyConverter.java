/*
 * Parses a plain, unencrypted response body into a BaseResponse subtype. The text is logged and
 * then given to the Gson adapter. When the JSON "data" field is an empty string or "[]", a bare
 * BaseResponse is filled instead, with code, time and msg and data set to "".
 */
package com.vellalor.sdk.service.net.serviceapi.dingding;

import com.google.gson.TypeAdapter;
import com.vellalor.sdk.bean.BaseResponse;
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
        // the body can only be read once
        String respStr = new String(value.bytes());
        MgLog.msg("response :" + respStr);
        try {
            JSONObject json=new JSONObject(respStr);
            // If "data" is missing, or in the branch below "code", "time" or "msg" is missing,
            // JSONException sends the same text to the adapter instead.
            String data = json.getString("data");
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
            return adapter.fromJson(respStr);
        }
        return adapter.fromJson(respStr);
    }
}
