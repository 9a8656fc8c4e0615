package com.braledor.legendarymonuments.blocks;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.CobblemonSpawnHelper;
import com.braledor.legendarymonuments.util.PerfectIvHelper;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2754;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

/**
 * Two-block shrine. Both halves are this block, told apart by HALF: field_12607 is the lower half
 * and field_12609 the upper. Using a GS_BALL on either half spawns Celebi and removes both halves.
 */
public class IlexShrineBlock extends class_2248 {

    public static final class_2753 FACING = class_2741.field_12481;
    public static final class_2754<class_2756> HALF = class_2741.field_12533;
    private static final class_265 SHAPE = class_259.method_1077();

    public IlexShrineBlock(class_4970.class_2251 properties) {
        super(properties);
        this.method_9590(this.field_10647.method_11664()
                .method_11657(HALF, class_2756.field_12607)
                .method_11657(FACING, class_2350.field_11043));
    }

    @Override
    public boolean method_9526(class_2680 state) {
        return true;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(HALF, FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2338 pos = context.method_8037();
        class_1937 level = context.method_8045();

        // Placement needs room for the upper half. The position must be at least two below
        // method_31600 (a value of 320 allows a lower half up to y = 318), and the block above
        // must be replaceable in this context. Returning null refuses the placement.
        if (pos.method_10264() < level.method_31600() - 1 &&
                level.method_8320(pos.method_10084()).method_26166(context)) {
            return this.method_9564()
                    .method_11657(FACING, context.method_8042())
                    .method_11657(HALF, class_2756.field_12607);
        }
        return null;
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, class_1309 entity, class_1799 stack) {
        // Writes the upper half from the placed state, so it carries the lower half's FACING.
        class_2338 posAbove = pos.method_10084();
        level.method_8652(posAbove, state.method_11657(HALF, class_2756.field_12609), 3);
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        // An upper half stays only on top of a lower half of this block. A lower half uses the
        // default rule.
        if (state.method_11654(HALF) != class_2756.field_12607) {
            class_2680 below = level.method_8320(pos.method_10074());
            return below.method_27852(this) && below.method_11654(HALF) == class_2756.field_12607;
        }
        return super.method_9558(state, level, pos);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        class_2756 half = state.method_11654(HALF);
        // Each half returns its own cube joined with its partner's, so the outline is two blocks
        // tall from either half.
        if (half == class_2756.field_12607) {
            return class_259.method_1084(SHAPE, SHAPE.method_1096(0, 1, 0));
        } else {
            return class_259.method_1084(SHAPE, SHAPE.method_1096(0, -1, 0));
        }
    }

    @Override
    public class_2680 method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        class_2756 half = state.method_11654(HALF);
        class_2338 otherHalfPos = half == class_2756.field_12607 ? pos.method_10084() : pos.method_10074();
        class_2680 otherHalf = level.method_8320(otherHalfPos);

        // The partner is cleared only if it is still this block with the opposite HALF. The world
        // event is given the partner's state id.
        if (otherHalf.method_27852(this) && otherHalf.method_11654(HALF) != half) {
            level.method_8652(otherHalfPos, class_2246.field_10124.method_9564(), 35);
            level.method_8444(player, 2001, otherHalfPos, class_2248.method_9507(otherHalf));
        }

        super.method_9576(level, pos, state, player);
        // Returns the partner's state as read before it was cleared.
        return otherHalf;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean isMoving) {
        // Super runs only when a different block replaces this one. Changes between this block's
        // own states skip it.
        if (!state.method_27852(newState.method_26204())) {
            super.method_9536(state, level, pos, newState, isMoving);
        }
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1799 handStack = player.method_6047();

        if (handStack.method_31574(ModItems.GS_BALL)) {
            class_2338 spawnPos;

            // The spawn point is always the upper half's position, whichever half was used.
            if (state.method_11654(HALF) == class_2756.field_12607) {
                spawnPos = pos.method_10084();
            } else {
                spawnPos = pos;
            }

            // Spawn errors are caught inside, so the shrine is still removed and the ball still
            // taken when no Celebi appears.
            playEffectsAndSpawnCelebi((class_3218) level, spawnPos, player);

            class_2338 lowerPos = state.method_11654(HALF) == class_2756.field_12607 ? pos : pos.method_10074();
            class_2338 upperPos = lowerPos.method_10084();

            level.method_8652(lowerPos, class_2246.field_10124.method_9564(), 3);
            level.method_8652(upperPos, class_2246.field_10124.method_9564(), 3);

            if (!player.method_7337()) {
                handStack.method_7934(1);
            }

            return class_1269.field_5812;
        } else {
            player.method_7353(class_2561.method_43470("This ancient Ilex Shrine seems to be awaiting a special pokeball...")
                    .method_27692(class_124.field_1060), true);
        }

        return class_1269.field_5812;
    }


    private void playEffectsAndSpawnCelebi(class_3218 level, class_2338 pos, class_1657 player) {
        level.method_43128(null, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                class_3417.field_14703, class_3419.field_15245, 1.0F, 1.0F);

        level.method_14199(class_2398.field_11211,
                pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                50, 0.5, 0.5, 0.5, 0.1);

        // Shiny is rolled once, before the spawn. A chance of 0.01 gives about 1 in 100; 0 never
        // gives a shiny and 1 always does.
        boolean isShiny = level.method_8409().method_43058() < GameplayConfig.regularShinyChance();
        try {
            // Parse a PokemonProperties string, then create and spawn
            PokemonProperties properties = PokemonProperties.Companion.parse("celebi level=40" + (isShiny ? " shiny=true" : ""));
            Pokemon pokemon = properties.create();

            PokemonEntity pokemonEntity = CobblemonSpawnHelper.createPokemonEntity(level, pokemon);
            // A null entity ends quietly, with no message, trigger or quest completion.
            if (pokemonEntity == null) {
                return;
            }

            PerfectIvHelper.enforceAtLeastThreePerfectIvs(pokemonEntity);
            // IVs are raised before the entity enters the world. It appears at the block centre,
            // 1.2 above the floor.
            CobblemonSpawnHelper.moveToAndSpawn(level, pokemonEntity, pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5, 0F, 0F);

            if (isShiny) {
                player.method_7353(class_2561.method_43470("The Ilex Shrine crumbles as a SHINY Celebi emerges from the flow of time!")
                        .method_27692(class_124.field_1065), false);
            } else {
                player.method_7353(class_2561.method_43470("The Ilex Shrine crumbles as Celebi emerges from the flow of time!")
                        .method_27692(class_124.field_1060), false);
            }

            // Runs only for server players, and only after a successful spawn.
            if (player instanceof class_3222 sp) {
                ModTriggers.CELEBI_SUMMONED.trigger(sp);
                QuestCompletionTracker.complete(sp, "celebi");
            }

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error spawning Celebi", e);
        }
    }
}
