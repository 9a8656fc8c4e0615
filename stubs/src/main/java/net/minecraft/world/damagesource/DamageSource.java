// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

/** Keyed by its damage type's ResourceKey (the stand-in keeps no damage-type registry). */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity, causingEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(ResourceKey<DamageType> type) { this(type, null, null); }

    public boolean is(ResourceKey<DamageType> key) { return type.equals(key); }
}
