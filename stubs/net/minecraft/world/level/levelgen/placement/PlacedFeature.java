// Stand-in for Minecraft's PlacedFeature.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature) {
    public static final Codec<PlacedFeature> DIRECT_CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, PlacedFeature placed) {
            var id = ((Holder.Reference<?>) placed.feature()).key().location().toString();
            // Only the feature id is written, while Minecraft's codec also writes the placement
            // list.
            return DataResult.success(ops.createMap(Stream.of(Map.entry("feature", ops.createString(id)))));
        }
    };
}
