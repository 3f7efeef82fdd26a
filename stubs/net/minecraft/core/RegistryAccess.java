// Stand-in for Minecraft's RegistryAccess.
package net.minecraft.core;

import java.util.List;
import net.minecraft.resources.ResourceKey;

/**
 * A concrete class over a fixed list, unlike Minecraft's RegistryAccess interface.
 */
public class RegistryAccess {
    private final List<Registry<?>> registries;

    public RegistryAccess(Registry<?>... registries) {
        this.registries = List.of(registries);
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return (Registry<E>) registries.stream().filter(registry -> registry.key.equals(key)).findFirst()
                .orElseThrow(() -> new IllegalStateException("Missing registry: " + key.location()));
    }
}
