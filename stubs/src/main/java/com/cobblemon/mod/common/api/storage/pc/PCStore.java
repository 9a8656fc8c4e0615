// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.pc.PCStore: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import java.util.UUID;

/** A player's PC: 30 boxes of 30 slots. */
public class PCStore extends PokemonStore {
    public static final int BOXES = 30;
    public static final int BOX_SIZE = 30;

    public PCStore(UUID playerUUID) {
        super(playerUUID, BOXES * BOX_SIZE);
    }
}
