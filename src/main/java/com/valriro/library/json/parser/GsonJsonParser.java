/*
 * Implements JsonParser with one Gson instance reused for every call.
 */
package com.valriro.library.json.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JsonParser over Gson.
 */
public class GsonJsonParser implements JsonParser {

    private final Gson gson = new Gson();

    @Override
    public String toJson(Object data) {
        return gson.toJson(data);
    }

    @Override
    public <T> T fromJson(String data, Class<T> clazz) {
        return gson.fromJson(data, clazz);
    }

    @Override
    public <T> List<T> fromJsonList(String data, Class<T> clazz) {
        // The parameterized List type makes Gson build elements of clazz instead of generic maps.
        return gson.fromJson(data, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
