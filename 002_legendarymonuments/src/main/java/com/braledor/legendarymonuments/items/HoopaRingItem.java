/*
 * Turns a use of this item on a block's top face into a ring entity spawned by the server. The
 * ring starts just in front of and below the player's eyes, heads for the centre of the clicked
 * block at the hit height, and takes the player's yaw. One item is used up outside creative mode.
 */
package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.entities.HoopaRingEntity;
import com.braledor.legendarymonuments.entities.ModEntityReferences;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3218;

public class HoopaRingItem extends class_1792 {

    public HoopaRingItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        if (context.method_8038() != class_2350.field_11036) {
            return class_1269.field_5811;
        }

        class_1657 player = context.method_8036();
        if (player == null) {
            return class_1269.field_5811;
        }

        // Past this point the code runs only on the server, so the level cast is valid; the client
        // just reports success.
        if (context.method_8045().field_9236) {
            return class_1269.field_5812;
        }

        class_3218 level = (class_3218) context.method_8045();
        class_243 look = player.method_5720();
        class_243 start = player.method_33571().method_1019(look.method_1021(0.45D)).method_1031(0.0D, -0.25D, 0.0D);
        // Adding 0.5 centres the target on the clicked block, e.g. block x 10 gives 10.5.
        double targetX = context.method_8037().method_10263() + 0.5D;
        double targetZ = context.method_8037().method_10260() + 0.5D;
        double surfaceY = context.method_17698().field_1351;

        HoopaRingEntity ring = new HoopaRingEntity(ModEntityReferences.getHoopaRing(), level);
        ring.beginPlacement(start, targetX, surfaceY, targetZ, player.method_36454());
        level.method_8649(ring);

        if (!player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }
}
