/*
 * Summons a level 50 Heatran once per player when the pedestal is used with its configured
 * offering. handleSpecialAction resolves the offering through getRequiredItem, refuses repeat
 * users and records the new use. It then rolls for shiny, plays the locally defined
 * spawnHeatranEffect and spawns through spawnPokemon. A successful spawn is followed by a chat
 * announcement plus the Heatran advancement and quest completion. Unlike the Entei and Giratina
 * pedestals, no item is given back. Exceptions raised after the use is recorded are logged and
 * give false.
 */
package com.braledor.legendarymonuments.blocks.pedestals.entity;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.config.PedestalConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.CobblemonSpawnHelper;
import com.braledor.legendarymonuments.util.PerfectIvHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class HeatranPedestalBlockEntity extends BasePedestalBlockEntity {
    /**
     * One generator shared by all Heatran pedestals, used only for the shiny roll.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    public HeatranPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HEATRAN_PEDESTAL_BE, pos, state);
    }

    @Override
    public boolean handleSpecialAction(Player player, ItemStack stack) {
        // The offering is looked up from the config string each time the pedestal is used.
        Item required = getRequiredItem();
        if (!stack.is(required)) return false;

        // This check runs on both sides so both refuse a repeat user, while only the server shows
        // the red notice.
        if (hasPlayerUsed(player)) {
            if (level != null && !level.isClientSide) {
                player.displayClientMessage(
                        Component.literal("This pedestal has already been used by you.").withStyle(ChatFormatting.RED),
                        true
                );
            }
            return false;
        }

        // The client returns true without acting; everything below runs on the server only.
        if (level != null && level.isClientSide) return true;
        // clearContent precedes the ServerLevel check and the spawn, so the pedestal is emptied
        // even when the summon later fails.
        clearContent();

        if (!(level instanceof ServerLevel serverLevel)) return false;

        try {
            // The use is recorded first, so a failed spawn or an exception afterwards still leaves
            // this call made.
            markPlayerUsed(player);

            PokemonProperties props = new PokemonProperties();
            props.setSpecies("heatran");
            props.setLevel(50);

            // Check for shiny roll
            boolean isShiny = RANDOM.nextDouble() < GameplayConfig.regularShinyChance();
            // nextDouble lies in [0, 1). With a chance of 0.02, a draw of 0.01 is shiny and 0.5 is
            // not; a chance of 0 never is.
            if (isShiny) {
                props.setShiny(true);
            }

            Pokemon poke = props.create();

            // Spawn fire effect
            BlockPos pos = worldPosition.above();
            // The effect runs before the spawn attempt, so players see and hear it even if
            // spawnPokemon returns null.
            spawnHeatranEffect(serverLevel, pos);

            PokemonEntity spawned = spawnPokemon(serverLevel, poke, pos);
            // A null entity returns before any announcement or quest hook.
            if (spawned == null) return false;

            if (isShiny) {
                player.sendSystemMessage(
                        Component.literal("The magma churns violently! ")
                                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                                .append(Component.literal("A SHINY Heatran appears!")
                                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                );
            } else {
                player.sendSystemMessage(
                        Component.literal("The magma begins to bubble! ")
                                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD)
                                .append(Component.literal("Heatran appears!")
                                        .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD))
                );
            }

            // Trigger advancements and quest
            if (player instanceof ServerPlayer sp) {
                // These hooks need a ServerPlayer and are skipped for any other Player type.
                ModTriggers.HEATRAN_SUMMONED.trigger(sp);
                QuestCompletionTracker.complete(sp, "heatran");
            }

            // Success ends here, with no reward item handed out.
            return true;
        } catch (Exception e) {
            System.err.println("Error spawning Heatran: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The literal "magma_stone" maps straight to the mod item; any other value is parsed as a
     * registry id, and a parse error or an unregistered id falls back to the stone.
     */
    private Item getRequiredItem() {
        String itemName = PedestalConfig.HEATRAN_PEDESTAL_ITEM;
        if ("magma_stone".equals(itemName)) {
            return ModItems.MAGMA_STONE;
        }
        try {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemName));
            if (item != null && item != Items.AIR) return item;
        } catch (Exception e) {
            System.err.println("Could not find item: " + itemName + ", falling back to default");
        }
        return ModItems.MAGMA_STONE;
    }

    /**
     * Plays two low-pitched sounds at the spawn block, lava at pitch 0.5 and an explosion at pitch
     * 0.6. The null player argument sends them to everyone nearby. It then sends particles only;
     * no blocks or entities are touched.
     */
    private void spawnHeatranEffect(ServerLevel world, BlockPos pos) {
        // Lava sound
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.LAVA_AMBIENT, SoundSource.AMBIENT, 1.0f, 0.5f);

        // Eruption sound
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.AMBIENT, 0.7f, 0.6f);

        // Lava/fire particles scattered around the pedestal
        net.minecraft.util.RandomSource random = world.random;
        // Each of the 100 iterations picks one random point and sends one lava and one flame
        // particle there, 200 in all. The horizontal offset (r - 0.5) * 6 spans [-3, 3) blocks
        // around the block centre; for example, r = 0.9 gives +2.4. The vertical offset spans [-1,
        // 1) around pos.getY() + 1. After the loop, five explosion particles spread by 2, 0.5 and
        // 2 around the same centre.
        for (int i = 0; i < 100; i++) {
            double x = pos.getX() + 0.5 + (random.nextDouble() - 0.5) * 6.0;
            double y = pos.getY() + 1 + (random.nextDouble() - 0.5) * 2.0;
            double z = pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 6.0;

            // Lava droplets
            world.sendParticles(ParticleTypes.LAVA, x, y, z, 1, 0, 0, 0, 0.1);

            // Fire
            world.sendParticles(ParticleTypes.FLAME, x, y, z, 1, 0, 0, 0, 0.05);
        }

        // Large explosion particles
        world.sendParticles(ParticleTypes.EXPLOSION, pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
                5, 2, 0.5, 2, 0.1);
    }

    /**
     * Creates the entity, enforces its IV floor through PerfectIvHelper, then places it at the
     * block centre with zero yaw and pitch. For example, pos (-7, 40, 2) gives (-6.5, 40, 2.5).
     * Any Throwable becomes a logged null, which the caller treats as a failed summon.
     */
    private com.cobblemon.mod.common.entity.pokemon.PokemonEntity spawnPokemon(net.minecraft.server.level.ServerLevel world,
                                                                               com.cobblemon.mod.common.pokemon.Pokemon pokemon,
                                                                               net.minecraft.core.BlockPos pos) {
        try {
            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            if (entity == null) return null;

            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            if (!CobblemonSpawnHelper.moveToAndSpawn(world, entity, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0.0f, 0.0f)) return null;

            return entity;
        } catch (Throwable t) {
            System.err.println("Failed to spawn Pokemon: " + t.getMessage());
            return null;
        }
    }
}
