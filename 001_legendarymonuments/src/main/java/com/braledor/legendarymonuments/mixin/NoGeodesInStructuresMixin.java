/*
 * Stops a geode from generating when its origin is inside or near a structure, by returning false
 * from place before the original body runs. A direct check of the origin chunk's structure
 * references comes first. Three reflective lookups follow: getStructureAt and startsForStructure
 * on the level's structureManager, then isNearStructure on the level itself. A lookup that is
 * missing or throws is silently skipped. If none reports a structure, the method returns without a
 * value and the geode is placed normally.
 */
package com.braledor.legendarymonuments.mixin;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.GeodeFeature;
import net.minecraft.world.level.levelgen.feature.configurations.GeodeConfiguration;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GeodeFeature.class)
public class NoGeodesInStructuresMixin {

    @Inject(method = "place", at = @At("HEAD"), cancellable = true)
    private void legendarymonuments$noGeodesInStructures(FeaturePlaceContext<GeodeConfiguration> context,
                                                         CallbackInfoReturnable<Boolean> cir) {
        // Prevent geodes if the origin is within a structure (looked up reflectively)
        if ((Object) context.level() instanceof WorldGenLevel world) {
            // The same origin position is used for every check below.
            BlockPos origin = context.origin();

            // Direct check: the origin chunk holds a reference to every structure whose bounds reach it
            if (!world.getChunk(origin).getAllReferences().isEmpty()) {
                // Setting a return value cancels the original place, so no geode blocks are
                // written for this attempt.
                cir.setReturnValue(false);
                return;
            }

            Object accessor = null;

            // Try to obtain a StructureManager
            try {
                // getMethod finds only public methods with exactly this name; if none exists, the
                // exception is swallowed and accessor stays null, which skips attempts 1 and 2.
                Method getAccessor = world.getClass().getMethod("structureManager");
                accessor = getAccessor.invoke(world);
            } catch (Throwable ignored) { }

            // Attempt 1: accessor.getStructureAt(BlockPos)
            if (accessor != null) {
                try {
                    Method method = accessor.getClass().getMethod("getStructureAt", BlockPos.class);
                    Object result = method.invoke(accessor, origin);
                    // An Optional or Collection result counts as a hit only when non-empty; any
                    // other return type is not treated as a structure.
                    if (result instanceof Optional<?> opt && opt.isPresent()) {
                        cir.setReturnValue(false);
                        return;
                    }
                    if (result instanceof Collection<?> col && !col.isEmpty()) {
                        cir.setReturnValue(false);
                        return;
                    }
                } catch (Throwable ignored) { }

                // Attempt 2: accessor.startsForStructure(SectionPos)
                try {
                    // SectionPos is loaded by name and its static of(BlockPos) is invoked with a
                    // null receiver, giving the section that contains the origin.
                    Class<?> sectionPosClass = Class.forName("net.minecraft.core.SectionPos");
                    Method fromBlockPos = sectionPosClass.getMethod("of", BlockPos.class);
                    Object sectionPos = fromBlockPos.invoke(null, origin);

                    // This needs a public startsForStructure overload taking exactly one
                    // SectionPos; without one the lookup throws and is skipped.
                    Method getStructureStarts = accessor.getClass().getMethod("startsForStructure", sectionPosClass);
                    Object starts = getStructureStarts.invoke(accessor, sectionPos);
                    if (starts instanceof Collection<?> col && !col.isEmpty()) {
                        cir.setReturnValue(false);
                        return;
                    }
                } catch (Throwable ignored) { }
            }

            // Attempt 3: WorldGenLevel.isNearStructure(BlockPos) as a broad guard
            try {
                // Only a Boolean true blocks the geode; false, null or any other type lets the
                // method finish without a value, so the original place runs.
                Method anyMethod = world.getClass().getMethod("isNearStructure", BlockPos.class);
                Object res = anyMethod.invoke(world, origin);
                if (res instanceof Boolean b && b) {
                    cir.setReturnValue(false);
                    return;
                }
            } catch (Throwable ignored) { }
        }
    }
}
