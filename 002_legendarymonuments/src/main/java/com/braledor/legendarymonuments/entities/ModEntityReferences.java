/*
 * Holds suppliers for three entity types so that other code can reach them through
 * ModEntityReferences. Each getter throws IllegalStateException until its setter has run, and a
 * later set replaces the earlier supplier. The fields are plain statics with no synchronisation or
 * volatile.
 */
package com.braledor.legendarymonuments.entities;

import java.util.function.Supplier;

import net.minecraft.class_1299;

public final class ModEntityReferences {

    /**
     * Null until the matching setter is called, which ModEntities.register() does.
     */
    private static Supplier<class_1299<GruntEntity>> gruntSupplier;
    private static Supplier<class_1299<SeatEntity>> seatSupplier;
    private static Supplier<class_1299<HoopaRingEntity>> hoopaRingSupplier;

    private ModEntityReferences() {
    }

    public static void setGruntSupplier(Supplier<class_1299<GruntEntity>> supplier) {
        gruntSupplier = supplier;
    }

    /**
     * Calls the supplier on every access; nothing is cached here.
     */
    public static class_1299<GruntEntity> getGrunt() {
        if (gruntSupplier == null) {
            throw new IllegalStateException("Grunt entity supplier has not been initialized");
        }
        return gruntSupplier.get();
    }

    public static void setSeatSupplier(Supplier<class_1299<SeatEntity>> supplier) {
        seatSupplier = supplier;
    }

    public static class_1299<SeatEntity> getSeat() {
        if (seatSupplier == null) {
            throw new IllegalStateException("Seat entity supplier has not been initialized");
        }
        return seatSupplier.get();
    }

    public static void setHoopaRingSupplier(Supplier<class_1299<HoopaRingEntity>> supplier) {
        hoopaRingSupplier = supplier;
    }

    public static class_1299<HoopaRingEntity> getHoopaRing() {
        if (hoopaRingSupplier == null) {
            throw new IllegalStateException("Hoopa ring entity supplier has not been initialized");
        }
        return hoopaRingSupplier.get();
    }
}
