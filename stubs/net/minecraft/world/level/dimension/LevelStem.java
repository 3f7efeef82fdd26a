// Stand-in for Minecraft's LevelStem.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record LevelStem(ChunkGenerator generator) {
    /**
     * Writes only the biome list; Minecraft's also writes dimension type and source settings.
     */
    public static final Codec<LevelStem> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, LevelStem stem) {
            var biomes = stem.generator().getBiomeSource().possibleBiomes().stream()
                    .map(biome -> ops.createString(((Holder.Reference<?>) biome).key().location().toString()));
            var generator = ops.createMap(Stream.of(Map.entry("biome_source", ops.createList(biomes))));
            return DataResult.success(ops.createMap(Stream.of(Map.entry("generator", generator))));
        }
    };
}
