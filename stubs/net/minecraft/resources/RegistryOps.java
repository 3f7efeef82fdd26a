// Stand-in for Minecraft's RegistryOps: wraps another DynamicOps.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.RegistryAccess;

/**
 * Ignores the registries; Minecraft's lets codecs write registered holders as their ids.
 */
public record RegistryOps<T>(DynamicOps<T> delegate, RegistryAccess registries) implements DynamicOps<T> {
    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, RegistryAccess registries) {
        return new RegistryOps<>(delegate, registries);
    }

    public T createString(String value) {
        return delegate.createString(value);
    }

    public T createNumeric(Number value) {
        return delegate.createNumeric(value);
    }

    public T createList(Stream<T> values) {
        return delegate.createList(values);
    }

    public T createMap(Stream<Map.Entry<String, T>> entries) {
        return delegate.createMap(entries);
    }
}
