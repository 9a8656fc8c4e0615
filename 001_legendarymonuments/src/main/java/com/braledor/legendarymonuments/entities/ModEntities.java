/*
 * Declares deferred registrations for three entity types under the legendarymonuments namespace.
 * Each builder lambda runs only when the register has been attached to the mod event bus and
 * registration fires. The holders resolve to the built types only after that.
 */
package com.braledor.legendarymonuments.entities;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "legendarymonuments");

    /**
     * A 3-by-3 block hitbox in the misc category, tracked by clients within 10 chunks and sent
     * position updates every 20 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DistortionPortalEntity>> DISTORTION_PORTAL =
            ENTITY_TYPES.register("distortion_portal", () ->
                    EntityType.Builder.of(DistortionPortalEntity::new, MobCategory.MISC)
                            .sized(3.0f, 3.0f)
                            .clientTrackingRange(10)
                            .updateInterval(20)
                            .build("distortion_portal")
            );

    /**
     * Uses zombie-sized bounds of 0.6 by 1.95 and the monster category, with the default update
     * interval.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GruntEntity>> GRUNT =
            ENTITY_TYPES.register("grunt", () ->
                    EntityType.Builder.of(GruntEntity::new, MobCategory.MONSTER)
                            .sized(0.6f, 1.95f)
                            .clientTrackingRange(8)
                            .build("grunt")
            );

    /**
     * The near-zero box keeps the seat from blocking anything. noSave keeps it out of chunk saves,
     * so seats vanish on unload, and noSummon blocks creating it by command.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SeatEntity>> SEAT =
            ENTITY_TYPES.register("seat", () ->
                    EntityType.Builder.of(SeatEntity::new, MobCategory.MISC)
                            .sized(0.01f, 0.01f)
                            .noSave()
                            .noSummon()
                            .clientTrackingRange(4)
                            .updateInterval(20)
                            .build("seat")
            );

}
