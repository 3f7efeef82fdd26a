/*
 * Registers an operator-only command that writes the server's live worldgen registries to
 * pretty-printed JSON files under one output folder, one file per registry entry. dumpAllData
 * checks each config switch and calls the matching dump method, which clears that category's old
 * .json files and then writes fresh ones. Biome, dimension, feature and carver entries are encoded
 * with a codec found by reflection on the value's class and its superclasses, falling back to the
 * value's toString text. Biome output then has its per-stage feature lists relabeled by decoration
 * stage name, and dimension output gets the list of biomes its biome source can produce.
 */
package com.jalrifen.worldgenutils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class WorldgenDump {
    
    // Configure GSON with nice formatting
    private static final Gson GSON = new GsonBuilder()
        .setPrettyPrinting()
        .create();

    /**
     * Adds a literal command with no arguments; sources below permission level 2 cannot see or run
     * it.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("worldgendump")
            .requires(source -> source.hasPermission(2)) // Requires op level 2
            .executes(context -> dumpAllData(context.getSource()))
        );
    }

    /**
     * Returns 1 on success and 0 after any exception, which is logged and shown to the caller, so
     * a failure in one category stops the categories after it.
     */
    private static int dumpAllData(CommandSourceStack source) {
        try {
            MinecraftServer server = source.getServer();
            RegistryAccess registryAccess = server.registryAccess();
            // Wrapping JsonOps in RegistryOps lets codecs look up the server's registries while
            // encoding, so registry-backed references can be written out.
            DynamicOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, registryAccess);
            
            // Create output directory
            File configDir = new File("./config/worldgenutils_output");
            // The path is relative to the server's working directory; mkdirs also creates the
            // parent config folder if needed.
            configDir.mkdirs();
            
            // Dump each data type based on config and clear existing files
            if (Config.DUMP_BIOMES.get()) {
                dumpBiomes(configDir, registryAccess, server, ops);
            }
            if (Config.DUMP_CARVERS.get()) {
                dumpCarvers(configDir, registryAccess, server, ops);
            }
            if (Config.DUMP_FEATURES.get()) {
                dumpFeatures(configDir, registryAccess, server, ops);
            }
            if (Config.DUMP_DIMENSIONS.get()) {
                dumpDimensions(configDir, registryAccess, server, ops);
            }
            if (Config.DUMP_ENTITIES.get()) {
                dumpEntities(configDir);
            }
            
            // The true flag lets the success message also be broadcast to other operators.
            source.sendSuccess(() -> Component.literal("Codec worldgen data dumped to: " + configDir.getAbsolutePath()), true);
            WorldgenUtils.LOGGER.info("Codec worldgen data dump complete!");
            
            return 1;
        } catch (Exception e) {
            WorldgenUtils.LOGGER.error("Error during codec data dump", e);
            source.sendFailure(Component.literal("Error during codec dump: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Writes one file per biome holding its id and its encoded data; a write failure for one biome
     * is logged and the loop moves on to the next.
     */
    private static void dumpBiomes(File configDir, RegistryAccess registryAccess, MinecraftServer server, DynamicOps<JsonElement> ops) throws IOException {
        File biomesDir = new File(configDir, "biomes");
        biomesDir.mkdirs();
        // Old .json files are removed first so entries no longer registered do not linger beside
        // the new ones.
        clearJsonFiles(biomesDir);
        
        Registry<Biome> biomes = server.registryAccess().registryOrThrow(Registries.BIOME);
        biomes.holders().forEach(biomeRef -> {
            ResourceLocation id = biomeRef.key().location();
            JsonObject json = new JsonObject();
            json.addProperty("registry_name", id.toString());
            // Field names are tried in this order on each class before moving to the superclass,
            // so DIRECT_CODEC wins when present.
            JsonElement biomeElem = encodeWithCodec(biomeRef.value(), registryAccess, ops, "DIRECT_CODEC", "CODEC", "NETWORK_CODEC");
            // Relabeling runs only when encoding produced an object with a features array; the
            // toString fallback passes through unchanged.
            json.add("biome", labelBiomeFeatureStages(biomeElem));
            
            try {
                // Catching the IOException here, inside the loop, keeps one unwritable file from
                // aborting the other biomes.
                File file = new File(biomesDir, fileName(id));
                writeJson(file, json);
            } catch (IOException e) {
                WorldgenUtils.LOGGER.warn("Failed to write biome JSON for {}", id, e);
            }
        });
    }
    
    /**
     * Writes one file per level stem with its encoded data plus a biomes array from its
     * generator's biome source.
     */
    private static void dumpDimensions(File configDir, RegistryAccess registryAccess, MinecraftServer server, DynamicOps<JsonElement> ops) throws IOException {
        File dimensionsDir = new File(configDir, "dimensions");
        dimensionsDir.mkdirs();
        clearJsonFiles(dimensionsDir);
        
        Registry<LevelStem> dimensions = server.registryAccess().registryOrThrow(Registries.LEVEL_STEM);
        dimensions.holders().forEach(dimRef -> {
            ResourceLocation id = dimRef.key().location();
            JsonObject json = new JsonObject();
            json.addProperty("registry_name", id.toString());
            // Here CODEC is tried before DIRECT_CODEC, unlike the other categories.
            json.add("dimension", encodeWithCodec(dimRef.value(), registryAccess, ops, "CODEC", "DIRECT_CODEC"));
            
            // Add biomes present in this dimension (simplified approach)
            json.add("biomes", extractDimensionBiomes(dimRef.value().generator().getBiomeSource(), server.registryAccess().registryOrThrow(Registries.BIOME)));
            
            try {
                File file = new File(dimensionsDir, fileName(id));
                writeJson(file, json);
            } catch (IOException e) {
                WorldgenUtils.LOGGER.warn("Failed to write dimension JSON for {}", id, e);
            }
        });
    }
    
    /**
     * Handles two registries in turn, placed features into features and configured features into
     * configured_features, each folder cleared before its own writes.
     */
    private static void dumpFeatures(File configDir, RegistryAccess registryAccess, MinecraftServer server, DynamicOps<JsonElement> ops) throws IOException {
        File featuresDir = new File(configDir, "features");
        featuresDir.mkdirs();
        clearJsonFiles(featuresDir);
        
        Registry<PlacedFeature> placedFeatures = server.registryAccess().registryOrThrow(Registries.PLACED_FEATURE);
        placedFeatures.holders().forEach(featureRef -> {
            ResourceLocation id = featureRef.key().location();
            JsonObject json = new JsonObject();
            json.addProperty("registry_name", id.toString());
            json.add("worldgen/placed_feature", encodeWithCodec(featureRef.value(), registryAccess, ops, "DIRECT_CODEC", "CODEC"));
            
            try {
                File file = new File(featuresDir, fileName(id));
                writeJson(file, json);
            } catch (IOException e) {
                WorldgenUtils.LOGGER.warn("Failed to write placed feature JSON for {}", id, e);
            }
        });

        // Dump configured features
        File configuredFeaturesDir = new File(configDir, "configured_features");
        // This second folder is cleared separately, so clearing the placed-feature folder above
        // never touches it.
        configuredFeaturesDir.mkdirs();
        clearJsonFiles(configuredFeaturesDir);
        Registry<ConfiguredFeature<?,?>> configuredFeatures = server.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE);
        configuredFeatures.holders().forEach(featureRef -> {
            ResourceLocation id = featureRef.key().location();
            JsonObject json = new JsonObject();
            json.addProperty("registry_name", id.toString());
            json.add("worldgen/configured_feature", encodeWithCodec(featureRef.value(), registryAccess, ops, "DIRECT_CODEC", "CODEC"));
            
            try {
                File file = new File(configuredFeaturesDir, fileName(id));
                writeJson(file, json);
            } catch (IOException e) {
                WorldgenUtils.LOGGER.warn("Failed to write configured feature JSON for {}", id, e);
            }
        });
    }
    
    /**
     * Same pattern as the feature dumps, over the configured carver registry.
     */
    private static void dumpCarvers(File configDir, RegistryAccess registryAccess, MinecraftServer server, DynamicOps<JsonElement> ops) throws IOException {
        File carversDir = new File(configDir, "carvers");
        carversDir.mkdirs();
        clearJsonFiles(carversDir);
        
        Registry<ConfiguredWorldCarver<?>> carvers = server.registryAccess().registryOrThrow(Registries.CONFIGURED_CARVER);
        carvers.holders().forEach(carverRef -> {
            ResourceLocation id = carverRef.key().location();
            JsonObject json = new JsonObject();
            json.addProperty("registry_name", id.toString());
            json.add("worldgen/configured_carver", encodeWithCodec(carverRef.value(), registryAccess, ops, "DIRECT_CODEC", "CODEC"));
            
            try {
                File file = new File(carversDir, fileName(id));
                writeJson(file, json);
            } catch (IOException e) {
                WorldgenUtils.LOGGER.warn("Failed to write carver JSON for {}", id, e);
            }
        });
    }
    
    /**
     * Builds each entity file from the type's getters rather than a codec, so the field set is
     * fixed here.
     */
    private static void dumpEntities(File configDir) throws IOException {
        File entitiesDir = new File(configDir, "entities");
        entitiesDir.mkdirs();
        clearJsonFiles(entitiesDir);
        
        // Iterating the built-in registry gives every registered entity type.
        for (EntityType<?> entityType : BuiltInRegistries.ENTITY_TYPE) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entityType);
            // A type without a key gets no file rather than a file named from a null id.
            if (id == null) continue;
            
            JsonObject json = new JsonObject();
            json.addProperty("registry_name", id.toString());
            
            // Basic entity properties
            json.addProperty("translation_key", entityType.getDescriptionId());
            json.addProperty("category", entityType.getCategory().name());
            json.addProperty("fire_immune", entityType.fireImmune());
            json.addProperty("summonable", entityType.canSummon());
            json.addProperty("spawn_far_from_player", entityType.canSpawnFarFromPlayer());
            json.addProperty("tracking_range", entityType.clientTrackingRange());
            json.addProperty("update_interval", entityType.updateInterval());
            
            // Loot table
            ResourceLocation lootTable = entityType.getDefaultLootTable().location();
            // The loot table entry is written only when a location was found.
            if (lootTable != null) {
                json.addProperty("default_loot_table", lootTable.toString());
            }
            
            // Entity dimensions
            EntityDimensions dimensions = entityType.getDimensions();
            // Size values come from the type's default dimensions, stored as a nested object under
            // size.
            JsonObject dimensionsJson = new JsonObject();
            dimensionsJson.addProperty("height", dimensions.height());
            dimensionsJson.addProperty("width", dimensions.width());
            dimensionsJson.addProperty("fixed", dimensions.fixed());
            json.add("size", dimensionsJson);
            
            // Unlike the other dump methods, a write error here is not caught per entry, so it
            // ends the loop and the whole command through dumpAllData's catch.
            writeJson(new File(entitiesDir, fileName(id)), json);
        }
    }
    
    // Helper method to encode objects using a codec found by reflection
    @SuppressWarnings("unchecked")
    private static JsonElement encodeWithCodec(Object obj, RegistryAccess registryAccess, DynamicOps<JsonElement> ops, String... possibleFieldNames) {
        // The search starts at the runtime class of the value, so a subclass's codec field is
        // found before any on its parents.
        Codec<?> codec = findCodec(obj.getClass(), possibleFieldNames);
        if (codec == null) {
            WorldgenUtils.LOGGER.warn("No codec found for {}", obj.getClass().getName());
            // Without a codec the value is still recorded, as its toString text in a JSON string.
            return new JsonPrimitive(obj.toString());
        }
        
        try {
            // Cast so the codec accepts the untyped value
            Codec<Object> genericCodec = (Codec<Object>) codec;
            DataResult<JsonElement> result = genericCodec.encodeStart(ops, obj);
            
            // An encoding error gives an empty result, and the toString fallback is used with the
            // error message dropped.
            return result.result().orElseGet(() -> new JsonPrimitive(obj.toString()));
        } catch (Exception e) {
            WorldgenUtils.LOGGER.warn("Could not encode {} with codec {}", obj.getClass().getName(), codec.getClass().getName(), e);
            return new JsonPrimitive(obj.toString());
        }
    }
    
    // Find the codec using reflection on various possible field names
    private static Codec<?> findCodec(Class<?> cls, String... possibleFieldNames) {
        // Returns the first non-null Codec found, or null when no class in the chain has one.
        Class<?> currentClass = cls;
        
        // Climbs from the given class through each superclass until Object's parent, which is
        // null.
        while (currentClass != null) {
            for (String fieldName : possibleFieldNames) {
                try {
                    Field field = currentClass.getDeclaredField(fieldName);
                    // A field with one of the names but a non-Codec type is skipped and the next
                    // name is tried.
                    if (Codec.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        // Passing null as the target reads the field as a static field; a null
                        // value is skipped like a missing field.
                        if (field.get(null) instanceof Codec<?> codec) {
                            return codec;
                        }
                    }
                } catch (NoSuchFieldException e) {
                    // Try next field name
                } catch (IllegalAccessException e) {
                    // An access failure ends the whole search at once instead of trying more names
                    // or superclasses.
                    return null;
                }
            }
            currentClass = currentClass.getSuperclass();
        }
        
        return null;
    }
    
    private static void writeJson(File file, JsonObject json) throws IOException {
        // FileWriter replaces any existing file, and try-with-resources closes it even when
        // serialization throws.
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(json, writer);
        }
    }
    
    private static void clearJsonFiles(File directory) {
        // A missing path, or one that is a plain file, is left alone.
        if (!directory.exists() || !directory.isDirectory()) {
            return;
        }

        // listFiles gives null when the folder cannot be read, so nothing is deleted then.
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            // Only .json files directly in this folder are removed; subfolders and other files
            // stay.
            if (file.isFile() && file.getName().endsWith(".json")) {
                file.delete();
            }
        }
    }

    private static String fileName(ResourceLocation id) {
        // Flattens an id into one file name, e.g. minecraft:plains gives minecraft_plains.json and
        // mymod:caves/deep gives mymod_caves_deep.json.
        return id.getNamespace() + "_" + id.getPath().replace("/", "_") + ".json";
    }
    
    /**
     * Turns the features array of arrays, indexed by decoration stage, into an object keyed by
     * stage name. For example, [["a"],["b","c"]] becomes RAW_GENERATION: ["a"], LAKES: ["b","c"],
     * with every later stage given an empty array. Entries beyond the stage count are dropped, and
     * each feature entry is read as a string, so a non-string entry throws and ends the command
     * through dumpAllData's catch.
     */
    private static JsonElement labelBiomeFeatureStages(JsonElement biomeElem) {
        if (!(biomeElem instanceof JsonObject biomeObj)) return biomeElem;
        JsonElement featuresElem = biomeObj.get("features");
        if (!(featuresElem instanceof JsonArray featuresArr)) return biomeElem;
        // GenerationStep.Decoration order
        JsonObject labeled = new JsonObject();
        var stages = GenerationStep.Decoration.values();
        for (int i = 0; i < stages.length; ++i) {
            JsonArray stageArr = new JsonArray();
            // Stages past the end of the source array, or whose entry is not an array, still get a
            // key with an empty list.
            if (i < featuresArr.size() && featuresArr.get(i).isJsonArray()) {
                JsonArray arr = featuresArr.get(i).getAsJsonArray();
                for (JsonElement e : arr) stageArr.add(e.getAsString());
            }
            labeled.add(stages[i].name(), stageArr);
        }
        biomeObj.add("features", labeled);
        return biomeObj;
    }
    
    /**
     * Lists the ids of the biomes the source reports it can produce, looked up by value in the
     * biome registry.
     */
    private static JsonElement extractDimensionBiomes(BiomeSource biomeSource, Registry<Biome> biomeRegistry) {
        // Extract unique biomes present in this dimension
        JsonArray biomesArray = new JsonArray();
        
        // This is a simplified approach - in practice, biomes are determined by noise
        // But we can get the "possible" biomes from the biome source
        for (Holder<Biome> biome : biomeSource.possibleBiomes()) {
            // Looking up by value gives null for a biome not in this registry, and such biomes are
            // left out.
            ResourceLocation biomeId = biomeRegistry.getKey(biome.value());
            if (biomeId != null) {
                biomesArray.add(biomeId.toString());
            }
        }
        
        // The array follows the source's iteration order and holds each biome once only if the
        // source returns no duplicates.
        return biomesArray;
    }
}
