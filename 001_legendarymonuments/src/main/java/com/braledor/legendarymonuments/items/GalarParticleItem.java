package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.particles.ModParticles;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2256;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Bone-meal-like item that also spawns three custom grow particle types around a fertilised block.
 */
public class GalarParticleItem extends class_1792 {
    
    public GalarParticleItem(class_1792.class_1793 properties) {
        super(properties);
    }
    
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        class_2338 blockPos = context.method_8037();
        // The neighbour on the clicked face. It is tried only when the clicked block itself does
        // not accept the item.
        class_2338 adjacentBlockPos = blockPos.method_10093(context.method_8038());
        
        // Try to apply bone meal to the clicked block first
        if (applyBoneMeal(context.method_8041(), level, blockPos)) {
            if (!level.field_9236) {
                // This level event is raised from the server only, at the block that accepted the
                // item.
                level.method_20290(2005, blockPos, 0);
            }
            return class_1269.method_29236(level.field_9236);
        }
        
        // Then try the adjacent block
        class_2680 blockState = level.method_8320(blockPos);
        // canRide holds the face check of the clicked block. The adjacent block is tried only when
        // it is true.
        boolean canRide = blockState.method_26206(level, blockPos, context.method_8038());
        
        if (canRide && applyBoneMeal(context.method_8041(), level, adjacentBlockPos)) {
            if (!level.field_9236) {
                level.method_20290(2005, adjacentBlockPos, 0);
            }
            return class_1269.method_29236(level.field_9236);
        }
        
        // Neither block accepted the item, so the stack is left unchanged.
        return class_1269.field_5811;
    }
    
    /**
     * Returns true on both sides whenever the block accepts the item. Growth, particles, sound and
     * consumption happen only on a server level.
     */
    public static boolean applyBoneMeal(class_1799 itemStack, class_1937 level, class_2338 pos) {
        class_2680 blockState = level.method_8320(pos);
        
        if (blockState.method_26204() instanceof class_2256 bonemealable 
                && bonemealable.method_9651(level, pos, blockState)) {
            
            if (level instanceof class_3218 serverLevel) {
                // This check gets the level random and may reject. The consumption below sits
                // outside it, so one item is used up either way.
                if (bonemealable.method_9650(level, level.field_9229, pos, blockState)) {
                    bonemealable.method_9652(serverLevel, level.field_9229, pos, blockState);
                    // Apply Galar particles after using Galar powder
                    spawnGalarParticles(serverLevel, pos);
                    
                    // Also adds a plants sound effect
                    level.method_8396(null, pos, class_3417.field_33433, class_3419.field_15245, 1.0F, 1.0F);
                }
                itemStack.method_7934(1);
            }
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Create and display all three types of Galar particles around the target block
     */
    private static void spawnGalarParticles(class_3218 level, class_2338 pos) {
        // Similar algorithm to bone meal but using our custom particles
        for (int offsetX = -1; offsetX <= 1; offsetX++) {
            // Covers the 3x3 square of columns centred on pos, at the same height.
            for (int offsetZ = -1; offsetZ <= 1; offsetZ++) {
                class_2338 offsetPos = pos.method_10069(offsetX, 0, offsetZ);
                class_2680 blockState = level.method_8320(offsetPos.method_10084());
                
                // Only columns whose block above fails this check get particles. The others are
                // skipped, so the total ranges from 0 to 54.
                if (!blockState.method_26212(level, offsetPos.method_10084())) {
                    // Generate GROW1 particles
                    for (int i = 0; i < 2; i++) {
                        double d1 = level.field_9229.method_43059() * 0.02D;
                        double d2 = level.field_9229.method_43059() * 0.02D;
                        double d3 = level.field_9229.method_43059() * 0.02D;
                        // Position jitter is x and z in [0.25, 0.75) of the block and y in [0.2,
                        // 1.2). Motion is gaussian with a spread of 0.02.
                        level.method_14199(ModParticles.GROW1, 
                                offsetPos.method_10263() + 0.5D + level.field_9229.method_43058() * 0.5D - 0.25D, 
                                offsetPos.method_10264() + 0.2D + level.field_9229.method_43058(), 
                                offsetPos.method_10260() + 0.5D + level.field_9229.method_43058() * 0.5D - 0.25D,
                                1, // Count
                                d1, d2, d3, // Delta movement
                                0.0D); // Speed/other
                    }
                    
                    // Generate GROW2 particles
                    for (int i = 0; i < 2; i++) {
                        double d1 = level.field_9229.method_43059() * 0.02D;
                        double d2 = level.field_9229.method_43059() * 0.02D;
                        double d3 = level.field_9229.method_43059() * 0.02D;
                        level.method_14199(ModParticles.GROW2, 
                                offsetPos.method_10263() + 0.5D + level.field_9229.method_43058() * 0.5D - 0.25D, 
                                offsetPos.method_10264() + 0.2D + level.field_9229.method_43058(), 
                                offsetPos.method_10260() + 0.5D + level.field_9229.method_43058() * 0.5D - 0.25D,
                                1, // Count
                                d1, d2, d3, // Delta movement
                                0.0D); // Speed/other
                    }
                    
                    // Generate GROW3 particles
                    for (int i = 0; i < 2; i++) {
                        double d1 = level.field_9229.method_43059() * 0.02D;
                        double d2 = level.field_9229.method_43059() * 0.02D;
                        double d3 = level.field_9229.method_43059() * 0.02D;
                        level.method_14199(ModParticles.GROW3, 
                                offsetPos.method_10263() + 0.5D + level.field_9229.method_43058() * 0.5D - 0.25D, 
                                offsetPos.method_10264() + 0.2D + level.field_9229.method_43058(), 
                                offsetPos.method_10260() + 0.5D + level.field_9229.method_43058() * 0.5D - 0.25D,
                                1, // Count
                                d1, d2, d3, // Delta movement
                                0.0D); // Speed/other
                    }
                }
            }
        }
    }
}
