package com.vellalor.sdk.service.net.serviceapi;

import com.google.gson.TypeAdapter;
import com.vellalor.sdk.service.net.EncryptInterceptor;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 平台接口：请求体签名加密，返回解密后解析
 */
public class ConverterFactory extends com.vellalor.sdk.service.net.serviceapi.dingding.ConverterFactory {

    public static ConverterFactory create() {
        return new ConverterFactory();
    }

    @Override
    protected Converter<ResponseBody, ?> responseConverter(TypeAdapter<?> adapter) {
        return new WlJacksonResponseBodyConverter(adapter);
    }

    @Override
    protected byte[] body(String json) throws Exception {
        return new EncryptInterceptor().encrypt(json);
    }
}
