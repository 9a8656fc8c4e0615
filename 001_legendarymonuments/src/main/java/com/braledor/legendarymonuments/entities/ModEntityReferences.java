/*
 * Holds suppliers for the grunt and seat entity types, set at runtime, so other code can fetch
 * those types through static getters. Each setter must run before its getter, because a getter
 * throws IllegalStateException while its supplier is still null.
 */
package com.braledor.legendarymonuments.entities;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;

public final class ModEntityReferences {

    private static Supplier<EntityType<GruntEntity>> gruntSupplier;
    private static Supplier<EntityType<SeatEntity>> seatSupplier;

    /**
     * Only static members are used, so instances are not created.
     */
    private ModEntityReferences() {}

    public static void setGruntSupplier(Supplier<EntityType<GruntEntity>> supplier) {
        gruntSupplier = supplier;
    }

    public static EntityType<GruntEntity> getGrunt() {
        if (gruntSupplier == null) {
            throw new IllegalStateException("Grunt entity supplier has not been initialized");
        }
        // The supplier is called on each lookup, so the result reflects whatever it resolves to at
        // that moment.
        return gruntSupplier.get();
    }

    public static void setSeatSupplier(Supplier<EntityType<SeatEntity>> supplier) {
        seatSupplier = supplier;
    }

    public static EntityType<SeatEntity> getSeat() {
        if (seatSupplier == null) {
            throw new IllegalStateException("Seat entity supplier has not been initialized");
        }
        return seatSupplier.get();
    }
}
