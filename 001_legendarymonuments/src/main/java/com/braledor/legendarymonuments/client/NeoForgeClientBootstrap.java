package com.braledor.legendarymonuments.client;

import com.braledor.legendarymonuments.client.screen.LegendaryMonumentsConfigScreen;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * NeoForge's config screen integration, loaded by name from LegendaryMonumentsNeoForge on the
 * client only.
 */
public final class NeoForgeClientBootstrap {

    private NeoForgeClientBootstrap() {
    }

    /** The factory builds the config screen over the screen it was opened from. */
    public static void registerConfigScreen(ModContainer modContainer) {
        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (container, parent) -> new LegendaryMonumentsConfigScreen(parent));
    }
}
