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
import com.braledor.legendarymonuments.util.ModelVoxelShapeLoader;
import com.braledor.legendarymonuments.util.PerfectIvHelper;
import com.braledor.legendarymonuments.util.PlayerRewardHelper;

import java.util.function.BiConsumer;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2754;
import net.minecraft.class_2756;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3542;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public class RegiStatueBlock extends class_2248 {

    // ---- Types ----

    public enum RegiType implements class_3542 {
        /**
         * The first value is the serialized block state value, so it must stay lowercase and
         * unchanged for saved worlds and model files to resolve.
         */
        REGIROCK("regirock", "Regirock", "regirock"),
        REGISTEEL("registeel", "Registeel", "registeel"),
        REGICE("regice", "Regice", "regice"),
        REGIELEKI("regieleki", "Regieleki", "regieleki"),
        REGIDRAGO("regidrago", "Regidrago", "regidrago"),
        REGIGIGAS("regigigas", "Regigigas", "regigigas");

        private final String name;
        private final String displayName;
        private final String pokemonName;

        RegiType(String name, String displayName, String pokemonName) {
            this.name = name;
            this.displayName = displayName;
            this.pokemonName = pokemonName;
        }

        @Override
        public String method_15434() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getPokemonName() {
            return pokemonName;
        }
    }

    public enum ActivationState implements class_3542 {
        INACTIVE("inactive"),
        ACTIVATED("activated");

        private final String name;

        ActivationState(String name) {
            this.name = name;
        }

        @Override
        public String method_15434() {
            return name;
        }
    }

    // ---- Block state properties ----

    public static final class_2754<RegiType> REGI_TYPE = class_2754.method_11850("regi_type", RegiType.class);
    public static final class_2754<ActivationState> ACTIVATION = class_2754.method_11850("activation", ActivationState.class);
    public static final class_2753 FACING = class_2741.field_12481;
    public static final class_2754<class_2756> HALF = class_2741.field_12533;

    // Client-side screen opener; stays null unless the client sets it.
    public static BiConsumer<class_2338, RegiType> CLIENT_SCREEN_OPENER = null;

    // ---- Hitbox shapes ----
    //
    // The full model is loaded as one shape, shifted up a block, then split into
    // LOWER and UPPER variants by clipping each half to its own block.
    private static final class_265 BASE_SHAPE =
            ModelVoxelShapeLoader.load(class_2960.method_60655(
                    "legendarymonuments",
                    "block/regi_statue_regirock"));
    private static final class_265 FULL_SHAPE =
            ModelVoxelShapeLoader.translate(BASE_SHAPE, 0.0, 1.0, 0.0);
    /**
     * Horizontal bounds of -0.499 to 1.499 let the hitbox overhang about half a block on each side
     * while each half stays one block tall.
     */
    private static final class_265 LOWER_SHAPE =
            ModelVoxelShapeLoader.clip(FULL_SHAPE, -0.499, 0.0, -0.499, 1.499, 1.0, 1.499);
    /**
     * Shifting the full shape down a block first makes the upper part land in the 0 to 1 range
     * before clipping.
     */
    private static final class_265 UPPER_SHAPE =
            ModelVoxelShapeLoader.clip(
                    ModelVoxelShapeLoader.translate(FULL_SHAPE, 0.0, -1.0, 0.0),
                    -0.499, 0.0, -0.499, 1.499, 1.0, 1.499
            );

    // ---- Constructor ----

    public RegiStatueBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state is an inactive Regirock lower half facing north.
        this.method_9590(this.field_10647.method_11664()
                .method_11657(REGI_TYPE, RegiType.REGIROCK)
                .method_11657(ACTIVATION, ActivationState.INACTIVE)
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(HALF, class_2756.field_12607));
    }

    // ---- Block state definition ----

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // All four properties must be registered here before any state can set them.
        builder.method_11667(REGI_TYPE, ACTIVATION, FACING, HALF);
    }

    // ---- Block placement ----

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_2338 pos = ctx.method_8037();
        class_1937 level = ctx.method_8045();
        // Need room to place a top half above
        if (pos.method_10264() >= level.method_31600() - 1) return null;
        if (!level.method_8320(pos.method_10084()).method_26166(ctx)) return null;
        return this.method_9564()
                .method_11657(FACING, ctx.method_8042().method_10153())
                .method_11657(HALF, class_2756.field_12607);
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state,
                            class_1309 placer, class_1799 stack) {
        super.method_9567(level, pos, state, placer, stack);
        // Flag 3 notifies neighbours and clients so the new upper half is shown immediately.
        level.method_8652(pos.method_10084(), state.method_11657(HALF, class_2756.field_12609), 3);
    }

    // ---- Rotation ----

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    // ---- Shapes ----

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        if (state.method_11654(HALF) == class_2756.field_12609) {
            // Both shapes are stored facing north and rotated to the state's facing on every call.
            return ModelVoxelShapeLoader.rotateHorizontal(UPPER_SHAPE, state.method_11654(FACING));
        }
        return ModelVoxelShapeLoader.rotateHorizontal(LOWER_SHAPE, state.method_11654(FACING));
    }

    @Override
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Collision uses the same model-based shape as the outline.
        return method_9530(state, world, pos, context);
    }

    // ---- Double-block placement rules ----

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                  class_1936 world, class_2338 pos, class_2338 neighborPos) {
        class_2756 half = state.method_11654(HALF);
        // Horizontal neighbours use the default handling; a vertical update keeps this half only
        // when the update comes from the partner's side and that block is the matching half of
        // this statue.
        if (direction.method_10166() != class_2350.class_2351.field_11052) {
            return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
        }
        if (half == class_2756.field_12607) {
            return direction == class_2350.field_11036 && neighborState.method_27852(this)
                    && neighborState.method_11654(HALF) == class_2756.field_12609
                    ? state : class_2246.field_10124.method_9564();
        } else {
            return direction == class_2350.field_11033 && neighborState.method_27852(this)
                    && neighborState.method_11654(HALF) == class_2756.field_12607
                    ? state : class_2246.field_10124.method_9564();
        }
    }

    // ---- Interaction ----

    @Override
    public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                   class_1657 player, class_3965 hit) {
        // Always operate on the lower half
        if (state.method_11654(HALF) == class_2756.field_12609) {
            // The lower half carries the authoritative state, so an upper-half click is redirected
            // to it.
            pos = pos.method_10074();
            state = world.method_8320(pos);
        }
        // Client: creative players open the statue screen.
        if (world.field_9236 && player.method_7337()
                && state.method_11654(ACTIVATION) == ActivationState.INACTIVE
                && CLIENT_SCREEN_OPENER != null) {
            CLIENT_SCREEN_OPENER.accept(pos, state.method_11654(REGI_TYPE));
        }
        return class_1269.field_5812;
    }

    public void activateStatue(class_1937 world, class_2338 pos, class_2680 state) {
        // Normalize to lower half
        if (state.method_11654(HALF) == class_2756.field_12609) {
            // Activation is always applied from the lower position so the tick is scheduled on the
            // half that handles it.
            pos = pos.method_10074();
            state = world.method_8320(pos);
        }
        // Only an inactive statue schedules a tick, so repeated activation does not queue several
        // spawns.
        if (state.method_11654(ACTIVATION) == ActivationState.INACTIVE) {
            class_2680 activatedLower = state
                    .method_11657(ACTIVATION, ActivationState.ACTIVATED)
                    .method_11657(HALF, class_2756.field_12607); // already LOWER; normalise
            applyStateToBothHalves(world, pos, activatedLower);
            // Schedule a block tick 3 seconds (60 ticks) from now
            world.method_39279(pos, this, 60);
        }
    }

    public void applyStateToBothHalves(class_1937 world, class_2338 lowerPos, class_2680 lowerState) {
        class_2680 normalizedLower = lowerState.method_11657(HALF, class_2756.field_12607);
        class_2680 upperState = normalizedLower.method_11657(HALF, class_2756.field_12609);
        world.method_8501(lowerPos, normalizedLower);

        // The upper half is written only where one already exists; a missing top is not recreated
        // here.
        if (world.method_8320(lowerPos.method_10084()).method_27852(this)) {
            world.method_8501(lowerPos.method_10084(), upperState);
        }
    }

    // ---- Scheduled tick: spawn Pokémon after 3-second delay ----

    @Override
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Guards against a tick scheduled for a position that now holds only an upper half or an
        // inactive statue.
        if (state.method_11654(HALF) != class_2756.field_12607) return;
        if (state.method_11654(ACTIVATION) != ActivationState.ACTIVATED) return;

        RegiType regiType = state.method_11654(REGI_TYPE);
        // Retry a second later if the spawn failed
        if (!spawnRegiAndBreak(world, pos, regiType)) {
            // Retries every 20 ticks, one second, for as long as spawning keeps failing, because
            // the statue stays activated until it is removed.
            world.method_39279(pos, this, 20);
        }
    }

    // ---- Break ----

    @Override
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        class_2756 half = state.method_11654(HALF);
        class_2338 otherPos = half == class_2756.field_12607 ? pos.method_10084() : pos.method_10074();
        class_2680 otherState = world.method_8320(otherPos);
        if (otherState.method_27852(this) && otherState.method_11654(HALF) != half) {
            // Flags 35 are 1 | 2 | 32; flag 32 suppresses drops, so the partner half vanishes
            // without dropping a second item.
            world.method_8652(otherPos, class_2246.field_10124.method_9564(), 35);
        }
        return super.method_9576(world, pos, state, player);
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos,
                               class_2680 newState, boolean isMoving) {
        // Only a change to a different block clears the partner half; property-only changes such
        // as activation rewrite both halves and must not remove either.
        if (!state.method_27852(newState.method_26204())) {
            class_2756 half = state.method_11654(HALF);
            class_2338 otherPos = half == class_2756.field_12607 ? pos.method_10084() : pos.method_10074();
            class_2680 otherState = world.method_8320(otherPos);
            if (otherState.method_27852(this) && otherState.method_11654(HALF) != half) {
                world.method_8652(otherPos, class_2246.field_10124.method_9564(), 35);
            }
        }
        super.method_9536(state, world, pos, newState, isMoving);
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        // A lower half can stand anywhere; an upper half needs this statue's lower half directly
        // beneath it.
        if (state.method_11654(HALF) == class_2756.field_12607) return true;
        // Upper half: check block below
        class_2680 lowerState = world.method_8320(pos.method_10074());
        return lowerState.method_27852(this) && lowerState.method_11654(HALF) == class_2756.field_12607;
    }

    // ---- Spawn logic ----

    private boolean spawnRegiAndBreak(class_3218 world, class_2338 pos, RegiType regiType) {
        // The shiny roll happens on every attempt, including retries.
        boolean isShiny = world.field_9229.method_43058() < GameplayConfig.regularShinyChance();
        String pokemonName = regiType.getPokemonName();

        try {
            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies(pokemonName);
            // Every statue encounter spawns at level 70.
            properties.setLevel(70);
            
            if (isShiny) {
                properties.setShiny(true);
            }
            
            Pokemon pokemon = properties.create();

            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            if (entity == null) return false;

            // Applied after the entity exists and before it enters the world.
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            // A rejected spawn returns before the tablet, advancements or removal, so the retry
            // does not hand out rewards twice.
            if (!CobblemonSpawnHelper.moveToAndSpawn(world, entity,
                pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0.0f, 0.0f)) {
                LegendaryMonuments.LOGGER.warn(
                    "Server rejected {} statue encounter spawn at {}; retrying",
                    pokemonName, pos);
                return false;
            }

            // Give tablet to nearest player, or drop at location
            giveTabletToNearestPlayerOrDrop(world, pos, regiType);

            triggerRegiAdvancement(world, pos, regiType);

            // Remove the statue without drops; the upper half follows through the neighbor update.
            world.method_22352(pos, false);

            boolean shiny = isShiny;
            world.method_18456().forEach(player -> {
                // 100.0 is a squared distance, so the message reaches players within 10 blocks of
                // the block's corner.
                if (player.method_5649(pos.method_10263(), pos.method_10264(), pos.method_10260()) <= 100.0) {
                    class_2561 message;
                    if (shiny) {
                        message = class_2561.method_43470("A shiny " + regiType.getDisplayName() + " has awakened!")
                                .method_27692(class_124.field_1065);
                    } else {
                        message = class_2561.method_43470(regiType.getDisplayName() + " has awakened!")
                                .method_27692(class_124.field_1076);
                    }
                    player.method_43496(message);
                }
            });

            return true;
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error(
                    "Error spawning {} statue encounter at {}; retrying",
                    pokemonName, pos, e);
            return false;
        }
    }

    private void triggerRegiAdvancement(class_3218 world, class_2338 pos, RegiType regiType) {
        for (class_1657 entity : world.method_18456()) {
            if (entity instanceof class_3222 sp
                    && entity.method_5649(pos.method_10263(), pos.method_10264(), pos.method_10260()) <= 256.0) {
                // Every type completes its quest under the same lowercase key as its property
                // value.
                switch (regiType) {
                    case REGIROCK   -> { ModTriggers.REGIROCK_SUMMONED.trigger(sp); QuestCompletionTracker.complete(sp, "regirock"); }
                    case REGISTEEL  -> { ModTriggers.REGISTEEL_SUMMONED.trigger(sp); QuestCompletionTracker.complete(sp, "registeel"); }
                    case REGICE     -> { ModTriggers.REGICE_SUMMONED.trigger(sp); QuestCompletionTracker.complete(sp, "regice"); }
                    case REGIELEKI  -> { ModTriggers.REGIELEKI_SUMMONED.trigger(sp); QuestCompletionTracker.complete(sp, "regieleki"); }
                    case REGIDRAGO  -> { ModTriggers.REGIDRAGO_SUMMONED.trigger(sp); QuestCompletionTracker.complete(sp, "regidrago"); }
                    case REGIGIGAS  -> { ModTriggers.REGIGIGAS_SUMMONED.trigger(sp); QuestCompletionTracker.complete(sp, "regigigas"); }
                }
            }
        }
    }

    private void giveTabletToNearestPlayerOrDrop(class_3218 world, class_2338 pos, RegiType regiType) {
        class_1799 tablet = getTabletForRegi(regiType);
        // An empty stack gives nothing and drops nothing.
        if (tablet == null || tablet.method_7960()) return;

        class_1657 nearest = null;
        double nearestDistSq = Double.MAX_VALUE;
        // 16 blocks squared, measured from the block's centre.
        double radiusSq = 16.0 * 16.0;

        for (class_1657 p : world.method_18456()) {
            double dSq = p.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
            // Strict less-than keeps the first player found when two are equally near.
            if (dSq <= radiusSq && dSq < nearestDistSq) {
                nearestDistSq = dSq;
                nearest = p;
            }
        }

        if (nearest != null) {
            PlayerRewardHelper.giveItemOrDrop(nearest, tablet);
        } else {
            // With no player in range the tablet drops one block above the lower half.
            class_1542 drop = new class_1542(
                    world, pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, tablet);
            world.method_8649(drop);
        }
    }

    private class_1799 getTabletForRegi(RegiType regiType) {
        return switch (regiType) {
            // Each call builds a fresh single-item stack.
            case REGIROCK  -> new class_1799(ModItems.REGIROCK_TABLET);
            case REGISTEEL -> new class_1799(ModItems.REGISTEEL_TABLET);
            case REGICE    -> new class_1799(ModItems.REGICE_TABLET);
            case REGIELEKI -> new class_1799(ModItems.REGIELEKI_TABLET);
            case REGIDRAGO -> new class_1799(ModItems.REGIDRAGO_TABLET);
            // Regigigas, the only remaining type, yields a Titan Core instead of a tablet.
            default        -> new class_1799(ModItems.TITAN_CORE);
        };
    }
}
