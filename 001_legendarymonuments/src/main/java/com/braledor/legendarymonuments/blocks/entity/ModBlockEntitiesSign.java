/*
 * Holds the four sign block entity types as plain mutable statics. They stay null until the
 * registry's sign suppliers assign them during the registry event.
 */
package com.braledor.legendarymonuments.blocks.entity;

import com.braledor.legendarymonuments.blocks.distortion.entity.DistortionSignBlockEntity;
import com.braledor.legendarymonuments.blocks.dyna.entity.DynaSignBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;

public class ModBlockEntitiesSign {
    public static BlockEntityType<DistortionSignBlockEntity> DISTORTION_SIGN_ENTITY;
    public static BlockEntityType<DistortionSignBlockEntity> DISTORTION_HANGING_SIGN_ENTITY;
    public static BlockEntityType<DynaSignBlockEntity> DYNA_SIGN_ENTITY;
    public static BlockEntityType<DynaSignBlockEntity> DYNA_HANGING_SIGN_ENTITY;
}
