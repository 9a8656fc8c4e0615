// Stand-in for Minecraft's net.minecraft.server.Bootstrap: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.server;

import java.util.List;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluids;

public final class Bootstrap {
    private static boolean isBootstrapped;

    private Bootstrap() {
    }

    /** Loads the vanilla content classes, so the built-in registries hold vanilla's entries before any mod registers. */
    public static void bootStrap() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        for (Class<?> type : List.of(Blocks.class, Fluids.class, Items.class, BlockEntityType.class, EntityType.class, MobEffects.class,
                Attributes.class, ParticleTypes.class, SoundEvents.class, DataComponents.class)) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
