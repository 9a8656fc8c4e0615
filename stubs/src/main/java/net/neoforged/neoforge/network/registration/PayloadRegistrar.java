// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar: only what this mod calls, with plain behaviour. Not the real thing.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Records the handler of each payload type, per direction, for PacketDistributor to run. */
public class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> TO_SERVER = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> TO_CLIENT = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type, handler);
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_CLIENT.put(type, handler);
        return this;
    }

    /** Runs the handler registered for the payload's type in that direction; false when none is. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean dispatch(boolean toServer, T payload, IPayloadContext context) {
        IPayloadHandler<T> handler = (IPayloadHandler<T>) (toServer ? TO_SERVER : TO_CLIENT).get(payload.type());
        if (handler == null) return false;
        handler.handle(payload, context);
        return true;
    }
}
