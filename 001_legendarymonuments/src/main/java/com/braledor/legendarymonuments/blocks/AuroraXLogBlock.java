package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.blocks.entity.AuroraXLogBlockEntity;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.util.LegendaryEffects;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;

import org.jetbrains.annotations.Nullable;

/**
 * Collects Aurora Essence Jars in its AuroraXLogBlockEntity. Once be.isReady(), it swaps itself
 * for AURORA_X_LOG_ACTIVATED.
 */
public class AuroraXLogBlock extends class_2237 implements class_2343 {

    public static final class_2753 FACING = class_2741.field_12525;
    public static final MapCodec<AuroraXLogBlock> CODEC =
            AuroraXLogBlock.method_54094(AuroraXLogBlock::new);

    @Override
    public MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    public AuroraXLogBlock(class_4970.class_2251 properties) {
        super(properties);
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        return method_9564().method_11657(FACING, context.method_7715().method_10153());
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new AuroraXLogBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // No ticker, so the block entity never ticks. All progress happens through item use.
        return null;
    }

    // ── Right-click with empty hand shows jar progress ─────────────────────

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        // Only reports progress when level.field_9236 is false. Both sides return the same result.
        if (!level.field_9236 && level.method_8321(pos) instanceof AuroraXLogBlockEntity be) {
            player.method_7353(class_2561.method_43470(be.getAuroraEssenceJarsConsumed() + "/16 Aurora Essence Jars offered")
                    .method_27692(class_124.field_1076), true);
        }
        return class_1269.field_5812;
    }

    // ── Use Aurora Essence on the block ────────────────────────────────────

    @Override
    public class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Any other item falls back to the parent behaviour.
        if (!stack.method_31574(ModItems.AURORA_ESSENCE_JAR)) {
            return super.method_55765(stack, state, level, pos, player, hand, hit);
        }
        if (level.field_9236) return class_9062.field_47729;

        if (level.method_8321(pos) instanceof AuroraXLogBlockEntity be) {
            int stackCount = stack.method_7947();
            // Only what consumeJars reports as taken is removed from the stack and given back as
            // empty jars. The stack size is just the upper bound offered.
            int consumed = be.consumeJars(stackCount);

            // Zero or less means nothing was taken. The stack, the inventory and the block stay
            // unchanged.
            if (consumed <= 0) return class_9062.field_47729;

            // When method_7337 is true, the stack is kept and no empty jars are given, yet the
            // block entity still counts the jars.
            if (!player.method_7337()) {
                stack.method_7934(consumed);
                class_1799 emptyJars = new class_1799(ModItems.JAR, consumed);
                // Empty jars that do not fit in the inventory are dropped instead.
                if (!player.method_31548().method_7394(emptyJars)) {
                    player.method_7328(emptyJars, false);
                }
            }

            // Pitch rises with the batch size: 1 jar gives 0.92, 16 jars give 1.22.
            level.method_8396(null, pos, class_3417.field_19197, class_3419.field_15245, 1f, 0.9f + (consumed * 0.02f));

            if (be.isReady()) {
                // Activate: replace this block with the activated variant, keeping its facing
                level.method_8501(pos, ModBlocks.AURORA_X_LOG_ACTIVATED.method_9564()
                        .method_11657(AuroraXLogActivatedBlock.FACING, state.method_11654(FACING)));
                LegendaryEffects.spawnXerneasChargingEffect((class_3218) level, pos);
                player.method_7353(class_2561.method_43470("The aurora wood awakens.")
                        .method_27695(class_124.field_1076, class_124.field_1067), true);
                return class_9062.field_47729;
            }

            // The "16" here and in the empty-hand message must match the threshold behind
            // be.isReady().
            player.method_7353(class_2561.method_43470(be.getAuroraEssenceJarsConsumed() + "/16 Aurora Essence Jars offered")
                    .method_27692(class_124.field_1076), true);
            return class_9062.field_47729;
        }

        // Without the expected block entity, the use is still consumed and no jars are taken.
        return class_9062.field_47729;
    }
}
