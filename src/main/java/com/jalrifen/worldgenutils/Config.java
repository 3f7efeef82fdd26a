/*
 * Declares five on/off switches for the worldgen dump command, all defaulting to true, on one
 * shared builder, then freezes them into the spec that the mod registers. WorldgenDump reads each
 * switch at run time to decide which data set to write.
 */
package com.jalrifen.worldgenutils;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

// Build common config spec
public class Config {
    /**
     * Every value below is defined on this one builder, and the spec at the end only holds entries
     * defined before build is called.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // Dump flags for command behaviors
    public static final ModConfigSpec.BooleanValue DUMP_BIOMES = BUILDER
            .comment("Dump biome data when running command.")
            .define("dumpbiomes", true);
    public static final ModConfigSpec.BooleanValue DUMP_CARVERS = BUILDER
            .comment("Dump carver data when running command.")
            .define("dumpcarvers", true);
    public static final ModConfigSpec.BooleanValue DUMP_FEATURES = BUILDER
            .comment("Dump feature data when running command.")
            .define("dumpfeatures", true);
    public static final ModConfigSpec.BooleanValue DUMP_DIMENSIONS = BUILDER
            .comment("WDump dimension data when running command.")
            .define("dumpdimensions", true);
    public static final ModConfigSpec.BooleanValue DUMP_ENTITIES = BUILDER
            .comment("Dump entity data when running command.")
            .define("dumpentities", true);

    private static boolean validateItemName(final Object obj) {
        return obj instanceof final String itemName && BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(itemName));
    }

    /**
     * Static fields initialize in textual order, so this must stay after every define call; a
     * value declared below it would not be part of the spec.
     */
    static final ModConfigSpec SPEC = BUILDER.build();
}
