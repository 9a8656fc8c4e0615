// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * One process is client and integrated server: a payload sent to the server runs the server handler
 * of its type with the (one) server player; one sent to a player runs the client handler of its type.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(new Context(true, () -> ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().get(0)), payload, payloads);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(new Context(false, () -> Minecraft.getInstance().player), payload, payloads);
    }

    private static void deliver(Context context, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(context, payload);
        for (CustomPacketPayload p : payloads) send(context, p);
    }

    private static void send(Context context, CustomPacketPayload payload) {
        if (!PayloadRegistrar.dispatch(context.toServer, payload, context)) {
            throw new UnsupportedOperationException("Attempted to send an unregistered payload: " + payload.type().id());
        }
    }

    private record Context(boolean toServer, Supplier<Player> who) implements IPayloadContext {
        @Override
        public Player player() {
            return who.get();
        }

        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }

        @Override
        public void reply(CustomPacketPayload payload) {
            if (toServer) sendToPlayer((ServerPlayer) player(), payload);
            else sendToServer(payload);
        }
    }
}
