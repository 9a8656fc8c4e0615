package com.braledor.legendarymonuments.blocks.distortion;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.world.feature.DistortionTreeFeature;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2473;
import net.minecraft.class_2680;
import net.minecraft.class_3111;
import net.minecraft.class_3218;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_5821;
import net.minecraft.class_8813;

/**
 * Sapling that grows DistortionTreeFeature directly instead of through the inherited tree-growing
 * path.
 */
public class DistortionTreeSaplingBlock extends class_2473 {
    /**
     * Rebuilds the block from its properties alone.
     */
    public static final MapCodec<DistortionTreeSaplingBlock> CODEC = class_4970.method_54094(DistortionTreeSaplingBlock::new);

    public DistortionTreeSaplingBlock(class_4970.class_2251 properties) {
        super(class_8813.field_46511, properties.method_22488());
    }


    public MapCodec<DistortionTreeSaplingBlock> method_53969() {
        return CODEC;
    }

    protected boolean method_9695(class_2680 state, class_1922 level, class_2338 pos) {
        // The sapling can only stand on DISTORTION_COBBLESTONE; any other ground block rejects it.
        return  (state.method_27852(ModBlocks.DISTORTION_COBBLESTONE));
    }

    protected void method_9514(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        // Growth needs light of at least 9 at the block above, and then succeeds on only 1 in 200
        // random ticks.
        if (level.method_22339(pos.method_10084()) >= 9 && random.method_43048(200)==0) {
            this.generate(level, pos, state, random);

        }
    }

    public boolean method_9651(class_4538 level, class_2338 pos, class_2680 state) {
        // Always accepts bone meal, even when growth then fails.
        return true;
    }

    public boolean method_9650(class_1937 level, class_5819 random, class_2338 pos, class_2680 state) {
        // Each bone meal use has a 1 in 3 chance to attempt growth.
        return random.method_43048(3) == 0;
    }

    public void method_9652(class_3218 level, class_5819 random, class_2338 pos, class_2680 state) {
        this.generate(level, pos, state, random);
    }

    // Replaces the sapling with the tree; restores the sapling if the feature fails to place
    private void generate(class_3218 level, class_2338 pos, class_2680 state, class_5819 random) {
        // The sapling is removed first so that the feature finds the position empty.
        level.method_8650(pos, false);
        class_5821<class_3111> context = new class_5821<>(
                Optional.empty(), level, level.method_14178().method_12129(),
                random, pos, class_3111.field_24894);
        if (!DistortionTreeFeature.DISTORTION_TREE_FEATURE.method_13151(context)) {
            // Flag 3 updates neighbours and clients, so the restored sapling reappears.
            level.method_8652(pos, state, 3);
        }
    }
}
