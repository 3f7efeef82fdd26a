// Stand-in for DataFixerUpper's DynamicOps.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T createString(String value);

    T createNumeric(Number value);

    T createList(Stream<T> values);

    /**
     * Keys are plain strings here; DFU's createMap takes pairs of T.
     */
    T createMap(Stream<Map.Entry<String, T>> entries);
}
