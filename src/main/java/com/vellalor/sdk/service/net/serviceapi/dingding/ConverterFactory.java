package com.vellalor.sdk.service.net.serviceapi.dingding;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 群机器人接口：明文 JSON
 */
public class ConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson = new Gson();

    public static ConverterFactory create() {
        return new ConverterFactory();
    }

    protected Converter<ResponseBody, ?> responseConverter(TypeAdapter<?> adapter) {
        return new WlJacksonResponseBodyConverter(adapter);
    }

    /**
     * 请求 JSON 发送时的内容
     */
    protected byte[] body(String json) throws Exception {
        return json.getBytes("UTF-8");
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return responseConverter(gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                try {
                    return RequestBody.create(MEDIA_TYPE, body(gson.toJson(value)));
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        };
    }
}
