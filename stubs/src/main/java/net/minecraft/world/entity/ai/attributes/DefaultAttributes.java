// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        if (type == EntityType.PLAYER) return SUPPLIERS.computeIfAbsent(type, t -> Player.createAttributes().build());
        // An unregistered type gets plain living attributes here, where the game's lookup returns
        // null.
        return SUPPLIERS.computeIfAbsent(type, t -> LivingEntity.createLivingAttributes().build());
    }

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
