/*
 * Registers four entity types in the entity-type registry under the legendarymonuments namespace,
 * as static field initialisers. Registration therefore happens when the class is first
 * initialised, which the register() call triggers. register() then hands suppliers for three of
 * the types to ModEntityReferences; the distortion portal type is not passed there.
 */
package com.braledor.legendarymonuments.entities;

import com.braledor.legendarymonuments.LegendaryMonuments;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModEntities {

    /**
     * A 3 by 3 box, with 10 and 20 passed to the two integer builder calls that follow. The final
     * build call receives null.
     */
    public static final class_1299<DistortionPortalEntity> DISTORTION_PORTAL =
            class_2378.method_10230(
                    class_7923.field_41177,
                    class_2960.method_60655("legendarymonuments", "distortion_portal"),
                    class_1299.class_1300.<DistortionPortalEntity>method_5903(DistortionPortalEntity::new, class_1311.field_17715)
                            .method_17687(3.0f, 3.0f) // Internal hitbox (collision)
                            .method_27299(10)
                            .method_27300(20)
                            .method_5905(null)
            );

    /**
     * A 0.6 by 1.95 box, and the only type here built with the field_6302 category rather than
     * field_17715.
     */
    public static final class_1299<GruntEntity> GRUNT =
            class_2378.method_10230(
                    class_7923.field_41177,
                    class_2960.method_60655("legendarymonuments", "grunt"),
                    class_1299.class_1300.<GruntEntity>method_5903(GruntEntity::new, class_1311.field_6302)
                            .method_17687(0.6f, 1.95f)
                            .method_27299(8)
                            .method_5905(null)
            );

    /**
     * A near-zero 0.01 box, with two extra builder flags (method_5904 and method_5901) that none
     * of the other types combine.
     */
    public static final class_1299<SeatEntity> SEAT =
            class_2378.method_10230(
                    class_7923.field_41177,
                    class_2960.method_60655("legendarymonuments", "seat"),
                    class_1299.class_1300.<SeatEntity>method_5903(SeatEntity::new, class_1311.field_17715)
                            .method_17687(0.01f, 0.01f)
                            .method_5904()
                            .method_5901()
                            .method_27299(4)
                            .method_27300(20)
                            .method_5905(null)
            );

    /**
     * Passes 1 to method_27300 where the portal and seat pass 20.
     */
    public static final class_1299<HoopaRingEntity> HOOPA_RING =
            class_2378.method_10230(
                    class_7923.field_41177,
                    class_2960.method_60655("legendarymonuments", "hoopa_ring"),
                    class_1299.class_1300.<HoopaRingEntity>method_5903(HoopaRingEntity::new, class_1311.field_17715)
                            .method_17687(3.0f, 3.0f)
                            .method_5901()
                            .method_27299(10)
                            .method_27300(1)
                            .method_5905(null)
            );

    /**
     * Must run before any ModEntityReferences getter. Each supplier just returns the
     * already-registered static field.
     */
    public static void register() {
        ModEntityReferences.setGruntSupplier(() -> GRUNT);
        ModEntityReferences.setSeatSupplier(() -> SEAT);
        ModEntityReferences.setHoopaRingSupplier(() -> HOOPA_RING);
        LegendaryMonuments.LOGGER.info("Registering mod entities for legendarymonuments");
    }
}
