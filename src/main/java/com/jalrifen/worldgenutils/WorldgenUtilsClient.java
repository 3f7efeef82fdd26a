package com.jalrifen.worldgenutils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

// This class will not load on dedicated servers. Accessing client side code from here is safe.
@Mod(value = "worldgenutils", dist = Dist.CLIENT)
// You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
@EventBusSubscriber(modid = "worldgenutils", value = Dist.CLIENT)
public class WorldgenUtilsClient {
    /**
     * NeoForge passes in this mod's container. The registered factory builds the config screen
     * from the mod's registered config specs, which include the dump flags.
     */
    public WorldgenUtilsClient(ModContainer container) {
        // Allows NeoForge to create a config screen for this mod's configs.
        // The config screen is accessed by going to the Mods screen > clicking on your mod > clicking on config.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    /**
     * Static, so EventBusSubscriber registers it without an instance. It only logs a message and
     * changes no state.
     */
    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        WorldgenUtils.LOGGER.info("Worldgen Utils Client Setup");
    }
}
