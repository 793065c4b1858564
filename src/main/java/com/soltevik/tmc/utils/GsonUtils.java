package com.soltevik.tmc.utils;

import com.google.gson.Gson;

/** JSON text to and from beans. */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String gsonString(Object object) {
        return GSON.toJson(object);
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T gsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** Reads the JSON object in {@code json} as one {@code clazz}. */
    public static <T> T parserJsonToArrayBean(String json, Class<T> clazz) {
        return GSON.fromJson(com.google.gson.JsonParser.parseString(json).getAsJsonObject(), clazz);
    }
}
