// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.pc.link.PCLinkManager: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.storage.pc.link;

import com.cobblemon.mod.common.api.storage.pc.PCStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import kotlin.jvm.functions.Function1;
import net.minecraft.server.level.ServerPlayer;

/** Which PC a player may use from where they are, while the link's condition holds. */
public final class PCLinkManager {
    public static final PCLinkManager INSTANCE = new PCLinkManager();
    private final Map<UUID, Link> links = new HashMap<>();

    private PCLinkManager() {
    }

    public void addLink(UUID playerId, PCStore pc, Function1<ServerPlayer, Boolean> condition) {
        links.put(playerId, new Link(pc, condition));
    }

    public PCStore getPC(ServerPlayer player) {
        Link link = links.get(player.getUUID());
        return link != null && Boolean.TRUE.equals(link.condition.invoke(player)) ? link.pc : null;
    }

    private record Link(PCStore pc, Function1<ServerPlayer, Boolean> condition) {
    }
}
