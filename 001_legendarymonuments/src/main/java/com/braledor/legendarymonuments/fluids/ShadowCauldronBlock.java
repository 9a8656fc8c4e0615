package com.braledor.legendarymonuments.fluids;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.PerfectIvHelper;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2275;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5620;
import net.minecraft.class_5819;

/**
 * A shadow-ichor cauldron that summons Marshadow once a Shadowy Cowl and an Old Fighter's Towel
 * lie in or just above it.
 */
public class ShadowCauldronBlock extends class_2275 {
    public static final MapCodec<ShadowCauldronBlock> CODEC = MapCodec.unit(ShadowCauldronBlock::new);
    
    public static final class_5620.class_8821 SHADOW_INTERACTIONS = class_5620.
            method_32206("shadow_ichor");
    
    static {
        // Taking the ichor out yields a Shadow Ichor Bucket. The predicate always accepts, so any
        // state of this cauldron can be emptied.
        SHADOW_INTERACTIONS.comp_1982().put(
            class_1802.field_8550,
            (state, world, pos, player, hand, stack) ->
                class_5620.method_32210(
                    state, world, pos, player, hand, stack,
                    new class_1799(ModItems.SHADOW_ICHOR_BUCKET),
                    cauldronState -> true,
                    class_3417.field_15126
                )
        );
    }

    /**
     * This must be called during setup. Until then, a Shadow Ichor Bucket cannot turn a cauldron
     * into this block.
     */
    public static void registerCauldronInteractions() {
        class_5620.field_27775.comp_1982().put(
            ModItems.SHADOW_ICHOR_BUCKET,
            (state, world, pos, player, hand, stack) ->
                class_5620.method_32207(
                    world, pos, player, hand, stack,
                    ModBlocks.SHADOW_CAULDRON.method_9564(),
                    class_3417.field_14834
                )
        );
    }
    
    public ShadowCauldronBlock() {
        super(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16023)
            .method_29292()
            .method_9632(2.0f)
            .method_50012(class_3619.field_15972),
            SHADOW_INTERACTIONS
        );
    }

    @Override
    public MapCodec<? extends class_2275> method_53969() {
        return CODEC;
    }
    
    @Override
    public boolean method_32766(class_2680 state) {
        return true;
    }
    
    @Override
    public boolean method_9542(class_2680 state) {
        return true;
    }

    @Override
    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Both tick callbacks run the summoning check, so items resting here are found even
        // without entity contact.
        checkForSummoning(world, pos);
    }
    
    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        checkForSummoning(world, pos);
    }
    
    @Override
    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        // Summoning runs only on the server. Client worlds skip the check but still get the
        // default contact handling.
        if (!world.field_9236 && world instanceof class_3218 serverWorld) {
            checkForSummoning(serverWorld, pos);
        }
        super.method_9548(state, world, pos, entity);
    }

    private void checkForSummoning(class_3218 world, class_2338 pos) {
        // The box reaches half a block past each side and 2.5 blocks up from the base. For
        // example, pos (10,64,10) gives x 9.5–11.5, y 64–66.5, z 9.5–11.5.
        class_238 searchBox = new class_238(
            pos.method_10263() - 0.5, pos.method_10264(), pos.method_10260() - 0.5,
            pos.method_10263() + 1.5, pos.method_10264() + 2.5, pos.method_10260() + 1.5
        );
        
        List<class_1542> items = world.method_18467(class_1542.class, searchBox);
        
        class_1542 shadowy_cowlEntity = null;
        class_1542 old_fighters_towelEntity = null;
        
        for (class_1542 ie : items) {
            // Only the first entity of each item is taken. The else-if means one entity cannot
            // fill both roles.
            if (shadowy_cowlEntity == null && ie.method_6983().method_31574(ModItems.SHADOWY_COWL)) {
                shadowy_cowlEntity = ie;
            } else if (old_fighters_towelEntity == null && ie.method_6983().method_31574(ModItems.OLD_FIGHTERS_TOWEL)) {
                old_fighters_towelEntity = ie;
            }
        }

        if (shadowy_cowlEntity != null && old_fighters_towelEntity != null) {
            // Whole item entities are discarded, so extra items in either stack are consumed too.
            shadowy_cowlEntity.method_31472();
            old_fighters_towelEntity.method_31472();
            
            spawnShadowEffects(world, pos);
            
            // The cauldron is removed before Marshadow spawns, so the same block cannot summon
            // again. If spawning fails, the items and the cauldron are already gone.
            world.method_22352(pos, false);
            
            spawnMarshadow(world, pos);
        }
    }
    
    private void spawnShadowEffects(class_3218 world, class_2338 pos) {
        double cx = pos.method_10263() + 0.5, cy = pos.method_10264() + 0.5, cz = pos.method_10260() + 0.5;
        world.method_43128(null, cx, cy, cz, class_3417.field_38062, class_3419.field_15245, 1.5f, 0.5f);
        world.method_43128(null, cx, cy, cz, class_3417.field_38060, class_3419.field_15245, 1.0f, 0.8f);

        // 80 particles fly in random directions at speeds of 0.05–0.35, with an extra 0.1 upward.
        for (int i = 0; i < 80; i++) {
            double angle = world.field_9229.method_43058() * Math.PI * 2;
            double yaw = world.field_9229.method_43058() * Math.PI * 2;
            double speed = world.field_9229.method_43058() * 0.3 + 0.05;
            double dx = Math.cos(angle) * Math.cos(yaw) * speed;
            double dy = Math.sin(yaw) * speed + 0.1;
            double dz = Math.sin(angle) * Math.cos(yaw) * speed;
            world.method_14199(class_2398.field_11233, cx, cy + 0.5, cz, 1, dx, dy, dz, 0);
        }

        for (int i = 0; i < 60; i++) {
            // These 60 particles are spread within ±1 block horizontally, and the next 40 within
            // ±1.5.
            double ox = (world.field_9229.method_43058() - 0.5) * 2;
            double oz = (world.field_9229.method_43058() - 0.5) * 2;
            world.method_14199(class_2398.field_11237, cx + ox, cy, cz + oz, 1, 0, 0.1, 0, 0.02);
        }

        for (int i = 0; i < 40; i++) {
            double ox = (world.field_9229.method_43058() - 0.5) * 3;
            double oz = (world.field_9229.method_43058() - 0.5) * 3;
            world.method_14199(class_2398.field_23114, cx + ox, cy + 0.2, cz + oz, 1, 0, 0.05, 0, 0.01);
        }

        // Players within 8 blocks get a 100-tick effect, 5 seconds at 20 ticks per second.
        world.method_18467(class_3222.class, new class_238(pos).method_1014(8.0))
            .forEach(sp -> sp.method_6092(new class_1293(class_1294.field_38092, 100, 0)));
    }
    
    private void spawnMarshadow(class_3218 world, class_2338 pos) {
        // A roll in [0,1) below the configured chance makes this Marshadow shiny.
        boolean isShiny = world.field_9229.method_43058() < GameplayConfig.regularShinyChance();
        try {
            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies("marshadow");
            properties.setLevel(50);
            if (isShiny) properties.setShiny(true);

            Pokemon pokemon = properties.create();
            PokemonEntity entity = new PokemonEntity(world, pokemon, CobblemonEntities.POKEMON);
            // IVs are adjusted after the entity exists but before it is added to the world.
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            
            entity.method_5808(
                pos.method_10263() + 0.5,
                pos.method_10264() + 1.0,
                pos.method_10260() + 0.5,
                0.0f, 0.0f
            );
            
            world.method_8649(entity);

            // Only players within 16 blocks get the message, the advancement trigger and the quest
            // completion. That radius is wider than the 8-block effect radius.
            world.method_18467(class_3222.class, new class_238(pos).method_1014(16.0))
                .forEach(sp -> {
                    sp.method_43496(isShiny
                        ? class_2561.method_43470("A SHINY Marshadow has emerged from the shadows!")
                            .method_27692(class_124.field_1064)
                        : class_2561.method_43470("Marshadow has emerged from the shadows!")
                            .method_27692(class_124.field_1063));
                    ModTriggers.MARSHADOW_SUMMONED.trigger(sp);
                    QuestCompletionTracker.complete(sp, "marshadow");
                });
            
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error spawning Marshadow at {}", pos, e);
        }
    }
}
