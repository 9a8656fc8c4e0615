// Stand-in for Cobblemon's com.cobblemon.mod.common.util.PlayerExtensionsKt: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.util;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerExtensionsKt {
    private PlayerExtensionsKt() {
    }

    public static PlayerPartyStore party(ServerPlayer player) {
        return Cobblemon.INSTANCE.getStorage().getParty(player);
    }

    public static PCStore pc(ServerPlayer player) {
        return Cobblemon.INSTANCE.getStorage().getPC(player);
    }

    public static boolean isInBattle(ServerPlayer player) {
        return BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player) != null;
    }
}
