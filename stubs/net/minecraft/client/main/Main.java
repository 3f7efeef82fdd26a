// Stand-in for the game and its mod loader: loads this mod and runs console commands.
package net.minecraft.client.main;

import com.jalrifen.worldgenutils.WorldgenUtils;
import com.jalrifen.worldgenutils.WorldgenUtilsClient;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Scanner;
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
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class Main {
    /**
     * Builds its own registries and runs lines read from standard input at permission level 4
     * until input ends, where the game's client Main starts the game itself.
     */
    public static void main(String[] args) {
        // Load the mod as the loader does on a client.
        var modBus = BusBuilder.builder().build();
        var container = new ModContainer("worldgenutils");
        new WorldgenUtils(container);
        new WorldgenUtilsClient(container);
        modBus.register(WorldgenUtilsClient.class);
        modBus.post(new FMLClientSetupEvent());

        // A few vanilla-like registry entries; a biome has a list of placed features per step.
        var configured = new Registry<ConfiguredFeature<?, ?>>(Registries.CONFIGURED_FEATURE);
        var placed = new Registry<PlacedFeature>(Registries.PLACED_FEATURE);
        var ore = register(placed, "ore_iron", new PlacedFeature(register(configured, "ore_iron", new ConfiguredFeature<>("ore", "iron"))));
        var trees = register(placed, "trees_plains", new PlacedFeature(register(configured, "trees_plains", new ConfiguredFeature<>("tree", "oak"))));
        var none = List.<Holder<PlacedFeature>>of();
        var biomes = new Registry<Biome>(Registries.BIOME);
        var plains = register(biomes, "plains", new Biome(0.8f, List.of(none, none, none, none, none, none, List.of(ore), none, none, List.of(trees), none)));
        var desert = register(biomes, "desert", new Biome(2.0f, List.of(none, none, none, none, none, none, List.of(ore))));
        var carvers = new Registry<ConfiguredWorldCarver<?>>(Registries.CONFIGURED_CARVER);
        register(carvers, "cave", new ConfiguredWorldCarver<>("cave", "cave"));
        var dimensions = new Registry<LevelStem>(Registries.LEVEL_STEM);
        register(dimensions, "overworld", new LevelStem(new ChunkGenerator(new BiomeSource(new LinkedHashSet<>(List.of(plains, desert))))));
        register(BuiltInRegistries.ENTITY_TYPE, "zombie", new EntityType<>(MobCategory.MONSTER, false, true, true, 8, 3, new EntityDimensions(0.6f, 1.95f, false)));
        register(BuiltInRegistries.ENTITY_TYPE, "pig", new EntityType<>(MobCategory.CREATURE, false, true, false, 10, 3, new EntityDimensions(0.9f, 0.9f, false)));
        var server = new MinecraftServer(new RegistryAccess(biomes, carvers, placed, configured, dimensions));

        // The server registers its commands, then runs console lines at permission level 4.
        var dispatcher = new CommandDispatcher<CommandSourceStack>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        var console = new CommandSourceStack(message -> System.out.println(message.getString()), server, 4);
        var input = new Scanner(System.in);
        while (input.hasNextLine()) {
            var line = input.nextLine();
            try {
                dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, console);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    private static <T> Holder.Reference<T> register(Registry<T> registry, String id, T value) {
        return Registry.registerForHolder(registry, ResourceLocation.parse(id), value);
    }
}
