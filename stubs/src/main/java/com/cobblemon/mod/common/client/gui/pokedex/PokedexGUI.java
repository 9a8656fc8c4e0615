// Stand-in for Cobblemon's com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.client.gui.pokedex;

import com.cobblemon.mod.common.api.storage.player.client.ClientPokedexManager;
import com.cobblemon.mod.common.client.pokedex.PokedexType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/** The Pokédex screen; opening it is GUI, a no-op in the stand-in. */
public class PokedexGUI {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void open(ClientPokedexManager pokedex, PokedexType type, ResourceLocation initSpecies, BlockPos blockPos) {
        }
    }
}
