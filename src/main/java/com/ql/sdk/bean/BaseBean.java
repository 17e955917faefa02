package com.ql.sdk.bean;

import java.util.TreeMap;

/**
 * 请求参数基类：toJson 为请求体，toTreeMap 为参与签名的参数
 */
public abstract class BaseBean {

    public abstract String toJson();

    public abstract TreeMap<String, String> toTreeMap();
}
