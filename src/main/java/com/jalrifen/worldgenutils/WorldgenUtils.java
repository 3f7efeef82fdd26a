package com.jalrifen.worldgenutils;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// The mod's common entry point, loaded on both the client and the dedicated server.
@Mod("worldgenutils")
public class WorldgenUtils {
    public static final Logger LOGGER = LoggerFactory.getLogger("worldgenutils");

    /**
     * NeoForge passes in this mod's container. The dump flags become the common config, and the
     * dump command is added each time the server registers its commands.
     */
    public WorldgenUtils(ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> WorldgenDump.register(event.getDispatcher()));
    }
}
