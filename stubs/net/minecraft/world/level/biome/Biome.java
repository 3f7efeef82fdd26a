// Stand-in for Minecraft's Biome.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public record Biome(float temperature, List<List<Holder<PlacedFeature>>> features) {
    /**
     * Writes only temperature and features; Minecraft's also writes effects, carvers and spawns.
     */
    public static final Codec<Biome> DIRECT_CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Biome biome) {
            var steps = biome.features().stream().map(step -> ops.createList(step.stream()
                    .map(feature -> ops.createString(((Holder.Reference<?>) feature).key().location().toString()))));
            return DataResult.success(ops.createMap(Stream.of(Map.entry("temperature", ops.createNumeric(biome.temperature())),
                    Map.entry("features", ops.createList(steps)))));
        }
    };
}
