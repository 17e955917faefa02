package com.weltania.android.utils;

import com.google.gson.Gson;

public class BRJson {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
