/*
 * Retrofit converter that decrypts a response body, reads it as the envelope type and reshapes its
 * data field. A list of objects becomes a list of T in a new envelope; an object holding both
 * total and a data list becomes a paged envelope with total and offset; an object with a code but
 * lacking total or data becomes a one-item list holding that code; other non-empty objects are
 * re-read as T through convertEntity. Any failure is rethrown as IOException and the body is
 * always closed.
 */
package com.vellalor.sdk.service.net;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.vellalor.sdk.entity.BaseEntity;
import com.vellalor.sdk.util.MgLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class WlJacksonResponseBodyConverter<T extends BaseEntity> implements Converter<ResponseBody, T> {
    /**
     * Reader for the target type, used both for the whole envelope and for each item.
     */
    private final ObjectReader adapter;

    /**
     * Re-serializes parsed maps to JSON so the adapter can read them as the target type.
     */
    private final ObjectMapper mapper;

    WlJacksonResponseBodyConverter(ObjectReader adapter, ObjectMapper mapper) {
        this.adapter = adapter;
        this.mapper = mapper;
    }

    /**
     * Round-trips data through JSON to build a T, then copies code, time, msg and the original
     * data onto it; e.g. data {"name":"x"} gives a T with name "x" plus the envelope fields.
     */
    private T convertEntity(BaseEntity entity) throws IOException {
        String jsonStr = mapper.writeValueAsString(entity.data);
        BaseEntity baseEntity = adapter.readValue(jsonStr);
        baseEntity.code = entity.code;
        baseEntity.time = entity.time;
        baseEntity.msg = entity.msg;
        baseEntity.data = entity.data;
        return (T) baseEntity;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            byte[] decrypt = new EncryptInterceptor().decrypt(value.bytes());
            MgLog.msg("response :" + new String(decrypt));
            BaseEntity entity = adapter.readValue(decrypt);
            if (entity.data != "") {
                if (entity.data instanceof ArrayList) {
                    BaseEntity baseResult = new BaseEntity();
                    ArrayList<T> result = new ArrayList<>();
                    ArrayList<Object> items = (ArrayList<Object>) entity.data;
                    for (int i = 0; i < items.size(); i++) {
                        // Items that are not JSON objects, such as plain strings or numbers, are
                        // dropped.
                        if (items.get(i) instanceof LinkedHashMap) {
                            String jsonStr = mapper.writeValueAsString(items.get(i));
                            T jsonMap = adapter.readValue(jsonStr);
                            result.add(jsonMap);
                        }
                    }
                    baseResult.code = entity.code;
                    baseResult.msg = entity.msg;
                    baseResult.time = entity.time;
                    baseResult.data = result;
                    return (T) baseResult;
                } else if (entity.data instanceof LinkedHashMap && ((LinkedHashMap) entity.data).size() > 0) {
                    LinkedHashMap<String, Object> items = (LinkedHashMap<String, Object>) entity.data;
                    BaseEntity baseResult = new BaseEntity();
                    if (items.get("total") == null || items.get("data") == null) {
                        if (items.get("code") != null) {
                            ArrayList<Object> result = new ArrayList<>();
                            // A code that is not a string fails this cast and surfaces as
                            // IOException through the catch.
                            result.add((String) items.get("code"));
                            baseResult.code = entity.code;
                            baseResult.msg = entity.msg;
                            baseResult.time = entity.time;
                            baseResult.data = result;
                            return (T) baseResult;
                        }
                        return convertEntity(entity);
                    } else {
                        ArrayList<T> result = new ArrayList<>();
                        // When data is not a list, the object is converted as a single entity
                        // instead.
                        if (!(items.get("data") instanceof ArrayList)) {
                            return convertEntity(entity);
                        } else {
                            ArrayList<Object> entityDatas = (ArrayList<Object>) items.get("data");
                            for (int i = 0; i < entityDatas.size(); i++) {
                                if (entityDatas.get(i) instanceof LinkedHashMap) {
                                    String jsonStr = mapper.writeValueAsString(entityDatas.get(i));
                                    T jsonMap = adapter.readValue(jsonStr);
                                    result.add(jsonMap);
                                }
                            }
                        }
                        baseResult.code = entity.code;
                        baseResult.msg = entity.msg;
                        baseResult.time = entity.time;
                        baseResult.data = result;
                        // total was checked non-null above.
                        baseResult.total = (Integer) items.get("total");
                        baseResult.offset = (Integer) items.get("offset");
                        return (T) baseResult;
                    }
                } else {
                    // Empty objects and other data types are returned as parsed.
                    return (T) entity;
                }
            }
            return (T) entity;
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping lets Retrofit report any decrypt, parse or cast failure as an I/O error.
            throw new IOException(e);
        } finally {
            value.close();
        }
    }
}
