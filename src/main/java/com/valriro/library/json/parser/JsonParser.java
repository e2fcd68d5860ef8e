package com.valriro.library.json.parser;

import java.util.List;

/**
 * Turns objects into JSON and back; JsonHelper delegates to one.
 */
public interface JsonParser {

    /** Serializes data to JSON. */
    String toJson(Object data);

    /** Parses one object of the given class. */
    <T> T fromJson(String data, Class<T> clazz);

    /** Parses a JSON array into a list of the given class. */
    <T> List<T> fromJsonList(String data, Class<T> clazz);
}
