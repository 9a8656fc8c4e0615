package com.braledor.legendarymonuments.blocks;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.CobblemonSpawnHelper;
import com.braledor.legendarymonuments.util.LegendaryEffects;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2318;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * The awakened form of the aurora log. Using it on the server summons a level 70 Xerneas at this
 * spot, clears the surrounding aurora blocks and removes itself.
 */
public class AuroraXLogActivatedBlock extends class_2318 {

    public static final class_2753 FACING = class_2741.field_12525;
    public static final MapCodec<AuroraXLogActivatedBlock> CODEC =
            AuroraXLogActivatedBlock.method_54094(AuroraXLogActivatedBlock::new);

    @Override
    public MapCodec<? extends class_2318> method_53969() {
        return CODEC;
    }

    public AuroraXLogActivatedBlock(class_4970.class_2251 properties) {
        super(properties);
        // Sets a default FACING so the state always has a value before placement overrides it.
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

    // Right-click with empty hand: spawn Xerneas
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        // Only the side that gets past this check casts level to class_3218 and spawns, so the
        // summon happens once.
        if (level.field_9236) return class_1269.field_5812;
        spawnXerneas((class_3218) level, pos, player);
        return class_1269.field_5812;
    }

    private void spawnXerneas(class_3218 world, class_2338 pos, class_1657 player) {
        LegendaryEffects.spawnXerneasEffect(world, pos);
        world.method_8396(null, pos,
                class_3417.field_43154, class_3419.field_15245, 1f, 0.7f);
        world.method_8396(null, pos,
                class_3417.field_14703, class_3419.field_15245, 0.9f, 1.3f);

        // Deferred to the server task queue
        world.method_8503().execute(() -> {
            // Break all Aurora Logs/Wood/X-Logs within the radius
            breakAuroraAround(world, pos, 50);

            world.method_22352(pos, false);
            try {
                PokemonProperties props = new PokemonProperties();
                props.setSpecies("xerneas");
                props.setLevel(70);

                Pokemon pokemon = props.create();
                PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
                // When no entity is created, the aurora blocks are already gone and there is no
                // message, trigger or quest completion.
                if (entity == null) return;

                // Centred on the block and one block up. For example, pos (10, 64, -3) spawns at
                // (10.5, 65, -2.5).
                double entityX = pos.method_10263() + 0.5;
                double entityY = pos.method_10264() + 1;
                double entityZ = pos.method_10260() + 0.5;
                CobblemonSpawnHelper.moveToAndSpawn(world, entity, entityX, entityY, entityZ, 0f, 0f);

                player.method_7353(class_2561.method_43470("Xerneas answers the aurora.")
                        .method_27695(class_124.field_1076, class_124.field_1067), true);

                // The advancement trigger and quest completion apply only to class_3222 players.
                if (player instanceof class_3222 sp) {
                    ModTriggers.XERNEAS_SUMMONED.trigger(sp);
                    QuestCompletionTracker.complete(sp, "xerneas");
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void breakAuroraAround(class_3218 world, class_2338 center, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    class_2338 check = center.method_10069(x, y, z);
                    class_2680 state = world.method_8320(check);
                    class_2248 block = state.method_26204();
                    if (block == ModBlocks.AURORA_LOG
                            || block == ModBlocks.AURORA_WOOD
                            || block == ModBlocks.AURORA_X_LOG
                            || block == ModBlocks.AURORA_X_LOG_ACTIVATED) {
                        world.method_22352(check, false);
                    }
                }
            }
        }
    }


}
