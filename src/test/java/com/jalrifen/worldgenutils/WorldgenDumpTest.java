/*
 * Runs the worldgendump command end to end against small registries built by hand and checks the
 * files it writes. load builds the mod once for the whole class, puts its command into a local
 * dispatcher and fills biome, carver, feature, dimension and entity registries. Each test then
 * runs the command through dump, which records the messages sent, and reads back what landed under
 * OUT. The output folder, the built-in entity registry and Config are shared by every test, and
 * JUnit declares no order for them. So the folder listing check depends on each dump removing
 * stale JSON, and tests that change the config or block a file put them back afterwards.
 */
package com.jalrifen.worldgenutils;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WorldgenDumpTest {
    /**
     * Relative to the working directory; each key of FILES is one subfolder of it.
     */
    private static final File OUT = new File("./config/worldgenutils_output");
    /**
     * Expected names, sorted, per folder: an id becomes namespace_path with slashes turned into
     * underscores, so trees/oak gives minecraft_trees_oak.json and test:ore gives test_ore.json.
     */
    private static final Map<String, List<String>> FILES = Map.of("biomes", List.of("minecraft_forest.json", "minecraft_plains.json"),
            "carvers", List.of("minecraft_cave.json"), "features", List.of("minecraft_trees_oak.json", "test_ore.json"),
            "configured_features", List.of("minecraft_trees_oak.json"), "dimensions", List.of("minecraft_overworld.json"),
            "entities", List.of("minecraft_blaze.json"));
    /**
     * Shared with the client test, which looks up the config screen extension on this same
     * container.
     */
    private static final ModContainer CONTAINER = new ModContainer("worldgenutils");
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    private static final List<String> MESSAGES = new ArrayList<>();
    private static MinecraftServer server;

    @BeforeAll
    static void load() {
        // The constructor adds the command listener, so it has to run before the event is posted
        // or DISPATCHER would stay empty.
        new WorldgenUtils(CONTAINER);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
        var configured = new Registry<ConfiguredFeature<?, ?>>(Registries.CONFIGURED_FEATURE);
        var placed = new Registry<PlacedFeature>(Registries.PLACED_FEATURE);
        var oak = register(placed, "trees/oak", new PlacedFeature(register(configured, "trees/oak", new ConfiguredFeature<>("tree", "oak"))));
        // A second id for the same placed feature: features gets two files while
        // configured_features keeps one, since only one configured feature is registered.
        var ore = register(placed, "test:ore", oak.value());
        var biomes = new Registry<Biome>(Registries.BIOME);
        // Twelve lists, one more than there are generation steps.
        var none = List.<Holder<PlacedFeature>>of();
        // The eleventh list becomes TOP_LAYER_MODIFICATION and the twelfth, oak alone, never shows
        // up in the output, as the features test checks.
        var forest = register(biomes, "forest", new Biome(0.7f, List.of(List.of(oak, ore), none, none, none, none, none, none, none, none, none, List.of(ore), List.of(oak))));
        var plains = register(biomes, "plains", new Biome(0.8f, List.of(List.of(), List.of(oak))));
        // Goes into a separate biome registry, not the server's, so the overworld file leaves it
        // out even though the biome source lists it.
        var unregistered = register(new Registry<>(Registries.BIOME), "void", new Biome(0.5f, List.of()));
        var carvers = new Registry<ConfiguredWorldCarver<?>>(Registries.CONFIGURED_CARVER);
        register(carvers, "cave", new ConfiguredWorldCarver<>("cave", "wide"));
        var stems = new Registry<LevelStem>(Registries.LEVEL_STEM);
        // The LinkedHashSet keeps the order forest, void, plains; after void is dropped the
        // expected list is forest then plains.
        register(stems, "overworld", new LevelStem(new ChunkGenerator(new BiomeSource(new LinkedHashSet<>(List.of(forest, unregistered, plains))))));
        // Goes into the static built-in registry rather than the server's RegistryAccess; the
        // translation key and loot table read back later are derived from this id.
        register(BuiltInRegistries.ENTITY_TYPE, "blaze", new EntityType<>(MobCategory.MONSTER, true, true, false, 8, 3, new EntityDimensions(0.6f, 1.8f, false)));
        // Only these five registries can be looked up through the server; asking for another key
        // throws Missing registry.
        server = new MinecraftServer(new RegistryAccess(biomes, carvers, placed, configured, stems));
    }

    /**
     * An id without a colon gets the minecraft namespace, so forest becomes minecraft:forest.
     */
    private static <T> Holder.Reference<T> register(Registry<T> registry, String id, T value) {
        return Registry.registerForHolder(registry, ResourceLocation.parse(id), value);
    }

    /**
     * Returns the command's own result; a level below the command's requirement makes the
     * dispatcher throw instead of running it.
     */
    private static int dump(int level) throws CommandSyntaxException {
        MESSAGES.clear();
        return DISPATCHER.execute("worldgendump", new CommandSourceStack(message -> MESSAGES.add(message.getString()), server, level));
    }

    /**
     * Plants an empty file, creating its folders, so a test can see whether a dump removes or
     * keeps it.
     */
    private static File touch(String name) throws Exception {
        var file = new File(OUT, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    private static JsonObject read(String name) throws Exception {
        return JsonParser.parseString(Files.readString(new File(OUT, name).toPath())).getAsJsonObject();
    }

    @Test
    void operatorDumpsEveryEntryOfEachCategory() throws Exception {
        // Result 1 marks success, and the only message names the absolute output folder.
        assertEquals(1, dump(2));
        assertEquals(List.of("Codec worldgen data dumped to: " + OUT.getAbsolutePath()), MESSAGES);
        // Exact match per folder, so leftovers planted by other tests, such as stale.json, must be
        // gone after this dump.
        FILES.forEach((folder, files) -> assertEquals(files, Stream.of(new File(OUT, folder).list()).sorted().toList(), folder));
    }

    @Test
    void belowLevelTwoIsRefusedAndWritesNothing() throws Exception {
        var stale = touch("biomes/stale.json");
        // Level 1 fails the requirement, so the command body never runs and the planted file
        // survives.
        assertThrows(CommandSyntaxException.class, () -> dump(1));
        assertTrue(stale.exists());
    }

    @Test
    void flagSwitchedOffInTheConfigFileLeavesItsCategoryAlone() throws Exception {
        var stale = touch("entities/stale.json");
        var config = new File("config/worldgenutils-common.toml").toPath();
        // The test expects a fresh WorldgenUtils to read this file and then skip the entities
        // folder.
        Files.writeString(config, "dumpentities = false\n");
        try {
            new WorldgenUtils(new ModContainer("worldgenutils"));
            assertEquals(1, dump(2));
        } finally {
            Files.delete(config);
            // Config values are static, so the flag is set back for the tests that follow.
            Config.DUMP_ENTITIES.set(true);
        }
        assertTrue(stale.exists());
    }

    @Test
    void clientRegistersTheConfigScreen() {
        new WorldgenUtilsClient(CONTAINER);
        var factory = CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        // Null is passed as the parent screen.
        assertInstanceOf(ConfigurationScreen.class, factory.createScreen(CONTAINER, null));
    }

    @Test
    void filesHoldLabelledStepsRegisteredBiomesAndEntityProperties() throws Exception {
        dump(2);
        var forest = read("biomes/minecraft_forest.json").getAsJsonObject("biome").getAsJsonObject("features");
        assertEquals("{\"RAW_GENERATION\":[\"minecraft:trees/oak\",\"test:ore\"],\"LAKES\":[],\"LOCAL_MODIFICATIONS\":[],"
                + "\"UNDERGROUND_STRUCTURES\":[],\"SURFACE_STRUCTURES\":[],\"STRONGHOLDS\":[],\"UNDERGROUND_ORES\":[],\"UNDERGROUND_DECORATION\":[],"
                + "\"FLUID_SPRINGS\":[],\"VEGETAL_DECORATION\":[],\"TOP_LAYER_MODIFICATION\":[\"test:ore\"]}", forest.toString());
        // Plains holds two lists: the later steps get empty arrays.
        var plains = read("biomes/minecraft_plains.json").getAsJsonObject("biome").getAsJsonObject("features");
        assertEquals("[\"minecraft:trees/oak\"] []", plains.get("LAKES") + " " + plains.get("TOP_LAYER_MODIFICATION"));
        assertEquals("[\"minecraft:forest\",\"minecraft:plains\"]", read("dimensions/minecraft_overworld.json").get("biomes").toString());
        // Width 0.6 and height 1.8 come out under size with height first; the loot table and
        // translation key follow from the id minecraft:blaze.
        assertEquals("{\"registry_name\":\"minecraft:blaze\",\"translation_key\":\"entity.minecraft.blaze\",\"category\":\"MONSTER\","
                + "\"fire_immune\":true,\"summonable\":true,\"spawn_far_from_player\":false,\"tracking_range\":8,\"update_interval\":3,"
                + "\"default_loot_table\":\"minecraft:entities/blaze\",\"size\":{\"height\":1.8,\"width\":0.6,\"fixed\":false}}",
                read("entities/minecraft_blaze.json").toString());
    }

    @Test
    void rerunRemovesStaleJsonButKeepsOtherFiles() throws Exception {
        // Each category folder gets one stale JSON and one non-JSON file.
        for (var folder : FILES.keySet()) {
            touch(folder + "/stale.json");
            touch(folder + "/notes.txt");
        }
        dump(2);
        for (var folder : FILES.keySet()) {
            assertFalse(new File(OUT, folder + "/stale.json").exists(), folder);
            // delete returns true only if notes.txt was still there, and it also clears the file
            // for later runs.
            assertTrue(new File(OUT, folder + "/notes.txt").delete(), folder);
        }
    }

    @Test
    void unwritableEntityFileFailsTheCommandButKeepsEarlierFiles() throws Exception {
        // A directory at the blaze file's path makes writing it fail; the old file is deleted
        // first so mkdirs can put the directory there.
        var blocker = new File(OUT, "entities/minecraft_blaze.json");
        blocker.delete();
        blocker.mkdirs();
        try {
            assertEquals(0, dump(2));
        } finally {
            // Removed even when the assertion fails, since later dumps must write this path;
            // delete works because the directory is empty.
            blocker.delete();
        }
        assertTrue(MESSAGES.get(0).startsWith("Error during codec dump: "));
        // The failed dump still leaves the biome file in place.
        assertTrue(new File(OUT, "biomes/minecraft_forest.json").exists());
    }
}
