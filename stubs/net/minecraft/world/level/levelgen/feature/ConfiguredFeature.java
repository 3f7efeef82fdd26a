// Stand-in for Minecraft's ConfiguredFeature.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.stream.Stream;

public record ConfiguredFeature<FC, F>(F feature, FC config) {
    public static final Codec<ConfiguredFeature<?, ?>> DIRECT_CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ConfiguredFeature<?, ?> configured) {
            // Writes both fields as plain strings; Minecraft's writes config as a full object.
            return DataResult.success(ops.createMap(Stream.of(Map.entry("type", ops.createString(String.valueOf(configured.feature()))),
                    Map.entry("config", ops.createString(String.valueOf(configured.config()))))));
        }
    };
}
