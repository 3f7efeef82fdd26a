// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        var holder = new Holder.Reference<>(ResourceKey.create(registry.key, id), value);
        // Accepts the same value under two ids, and a repeated id replaces the old entry;
        // Minecraft's registry throws on either.
        registry.entries.put(id, holder);
        return holder;
    }

    public Stream<Holder.Reference<T>> holders() {
        return entries.values().stream();
    }

    public ResourceLocation getKey(T value) {
        return holders().filter(holder -> holder.value() == value).map(holder -> holder.key().location()).findFirst().orElse(null);
    }

    public boolean containsKey(ResourceLocation id) {
        return entries.containsKey(id);
    }

    public Iterator<T> iterator() {
        return holders().map(Holder.Reference::value).iterator();
    }
}
