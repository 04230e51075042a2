/*
 * Wraps one shared Gson instance to turn JSON text into typed objects, either a single object or a
 * list built element by element from a JSON array.
 */
package com.branetra.gbdistribution.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 解析：字段名与 JSON 键一一对应
 */
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so one static instance serves every call.
     */
    private static Gson gson = new Gson();

    /**
     * 把 JSON 对象解析为 clazz 的实例
     */
    public static <T> T jsonToObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * 把 JSON 数组逐个解析为 clazz 的实例；空串或 null 得到空列表
     */
    public static <T> List<T> jsonToArrayList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // The literal text null is treated the same as empty input.
        if (json == null || json.trim().isEmpty() || json.equals("null")) {
            return list;
        }
        // Any other input must be a JSON array; an object or malformed text makes parsing throw,
        // and the exception reaches the caller.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
