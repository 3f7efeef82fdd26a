// Stand-in for Minecraft's ConfiguredWorldCarver.
package net.minecraft.world.level.levelgen.carver;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record ConfiguredWorldCarver<WC>(Object worldCarver, WC config) {
    /**
     * Borrows ConfiguredFeature's codec; Minecraft's dispatches on the carver's own type.
     */
    public static final Codec<ConfiguredWorldCarver<?>> DIRECT_CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ConfiguredWorldCarver<?> carver) {
            return ConfiguredFeature.DIRECT_CODEC.encodeStart(ops, new ConfiguredFeature<>(carver.worldCarver(), carver.config()));
        }
    };
}
