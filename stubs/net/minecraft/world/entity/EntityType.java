// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

public record EntityType<T>(MobCategory getCategory, boolean fireImmune, boolean canSummon, boolean canSpawnFarFromPlayer,
                            int clientTrackingRange, int updateInterval, EntityDimensions getDimensions) {
    /**
     * Recomputed from the registry on each call, whereas Minecraft caches this id.
     */
    public String getDescriptionId() {
        var id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return "entity." + id.getNamespace() + "." + id.getPath();
    }

    public ResourceKey<LootTable> getDefaultLootTable() {
        var id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return ResourceKey.create(Registries.LOOT_TABLE, new ResourceLocation(id.getNamespace(), "entities/" + id.getPath()));
    }
}
