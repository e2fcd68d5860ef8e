/*
 * Static JSON facade that delegates serialization and object or list parsing to one replaceable
 * JsonParser, which is Gson-based from class initialization.
 */
package com.valriro.library.json;

import com.valriro.library.json.parser.GsonJsonParser;
import com.valriro.library.json.parser.JsonParser;

import java.util.List;

public class JsonHelper {

    private static JsonParser parser;

    static {
        parser = new GsonJsonParser();
    }

    private JsonHelper() {
    }

    /**
     * Null is ignored, so parser is never null and later calls go to the replacement.
     */
    public static void setParser(JsonParser parser) {
        if (parser != null) {
            JsonHelper.parser = parser;
        }
    }

    public static String toJson(Object data) {
        return parser.toJson(data);
    }

    public static <T> T parseObject(String data, Class<T> clazz) {
        return parser.fromJson(data, clazz);
    }

    public static <T> List<T> parseList(String data, Class<T> clazz) {
        return parser.fromJsonList(data, clazz);
    }
}
