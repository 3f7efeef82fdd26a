// Stand-in for DataFixerUpper's JsonOps: builds Gson's tree.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Map;
import java.util.stream.Stream;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createNumeric(Number value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createList(Stream<JsonElement> values) {
        var list = new JsonArray();
        values.forEach(list::add);
        return list;
    }

    public JsonElement createMap(Stream<Map.Entry<String, JsonElement>> entries) {
        var map = new JsonObject();
        // Adds each string key directly, where DFU's JsonOps reads the key element as a string.
        entries.forEach(entry -> map.add(entry.getKey(), entry.getValue()));
        return map;
    }
}
