// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSources(RegistryAccess registryAccess) {
    }

    public DamageSource source(ResourceKey<DamageType> type) { return new DamageSource(type); }

    public DamageSource source(ResourceKey<DamageType> type, Entity direct, Entity causing) { return new DamageSource(type, direct, causing); }

    public DamageSource fall() { return source(DamageTypes.FALL); }

    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }
}
