// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The server player who sent it (server side) or the client's player (client side). */
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable task);

    void reply(CustomPacketPayload payload);
}
