/*
 * Turns this pedestal into a one-time Entei summon for each player. handleSpecialAction checks the
 * held stack against the item from getRequiredItem and refuses players already recorded as users.
 * It then records the use, rolls for shiny, plays the Entei effect and hands a level 40 Pokemon to
 * spawnPokemon. Only once the entity is in the world does it announce the summon, fire the
 * advancement and quest hooks, and give a Red Feather. Any exception in that sequence is logged
 * and reported as false.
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
import com.braledor.legendarymonuments.util.LegendaryEffects;
import com.braledor.legendarymonuments.util.PerfectIvHelper;
import com.braledor.legendarymonuments.util.PlayerRewardHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class EnteiPedestalBlockEntity extends BasePedestalBlockEntity {
    /**
     * Shared by every Entei pedestal and used only for the shiny roll.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    public EnteiPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENTEI_PEDESTAL_BE, pos, state);
    }

    @Override
    public boolean handleSpecialAction(Player player, ItemStack stack) {
        // The offering is resolved from the config string on every interaction rather than cached
        // in a field.
        Item required = getRequiredItem();
        if (!stack.is(required)) return false;

        // The repeat-use check runs on both sides, so both return false, but only the server shows
        // the red action-bar notice.
        if (hasPlayerUsed(player)) {
            if (level != null && !level.isClientSide) {
                player.displayClientMessage(
                        Component.literal("This pedestal has already been used by you.").withStyle(ChatFormatting.RED),
                        true
                );
            }
            return false;
        }

        // The client stops here and reports success; the spawn and the rewards below happen only
        // on the server.
        if (level != null && level.isClientSide) return true;
        // clearContent runs before the ServerLevel check and before the spawn, so the pedestal is
        // emptied even when a later step returns false.
        clearContent();

        if (!(level instanceof ServerLevel serverLevel)) return false;

        try {
            // The use is recorded before anything is built or spawned, so every later false
            // return, including a failed spawn, comes after this call.
            markPlayerUsed(player);

            PokemonProperties props = new PokemonProperties();
            props.setSpecies("entei");
            props.setLevel(40);

            // Check for shiny roll
            boolean isShiny = RANDOM.nextDouble() < GameplayConfig.regularShinyChance();
            // nextDouble lies in [0, 1). With a configured chance of 0.01, a draw of 0.004 is
            // shiny and a draw of 0.3 is not. A chance of 0 never yields a shiny.
            if (isShiny) {
                props.setShiny(true);
            }

            Pokemon poke = props.create();

            // Spawn fire effect
            BlockPos pos = worldPosition.above();
            // The effect and the spawn share the block directly above the pedestal, and the effect
            // plays even if the spawn then fails.
            LegendaryEffects.spawnEnteiEffect(serverLevel, pos);

            PokemonEntity spawned = spawnPokemon(serverLevel, poke, pos);
            // A null entity ends the action before any message, trigger or reward.
            if (spawned == null) return false;

            if (isShiny) {
                player.sendSystemMessage(
                        Component.literal("The flames roar intensely! ")
                                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                                .append(Component.literal("A SHINY Entei appears!")
                                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
                );
            } else {
                player.sendSystemMessage(
                        Component.literal("The flames ignite! ")
                                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD)
                                .append(Component.literal("Entei appears!")
                                        .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD))
                );
            }

            // Trigger advancements and quest
            if (player instanceof ServerPlayer sp) {
                // The triggers and quest completion need a ServerPlayer. For any other Player they
                // are skipped, while the feather below is still given.
                ModTriggers.LEGENDARY_BEAST_SUMMONED.trigger(sp);
                ModTriggers.ENTEI_SUMMONED.trigger(sp);
                QuestCompletionTracker.complete(sp, "entei");
            }

            // Give Red Feather
            ItemStack featherReward = new ItemStack(ModItems.RED_FEATHER);
            PlayerRewardHelper.giveItemOrDrop(player, featherReward);
            player.displayClientMessage(
                    Component.literal("You received a Red Feather!").withStyle(ChatFormatting.RED),
                    true
            );

            return true;
        } catch (Exception e) {
            System.err.println("Error spawning Entei: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The literal "entei_treat" maps straight to the mod item; any other value is parsed as a
     * registry id, and a parse error or an unregistered id falls back to the treat.
     */
    private Item getRequiredItem() {
        String itemName = PedestalConfig.ENTEI_PEDESTAL_ITEM;
        if ("entei_treat".equals(itemName)) {
            return ModItems.ENTEI_TREAT;
        }
        try {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemName));
            if (item != null && item != Items.AIR) return item;
        } catch (Exception e) {
            System.err.println("Could not find item: " + itemName + ", falling back to default");
        }
        return ModItems.ENTEI_TREAT;
    }

    /**
     * Builds the entity, raises its IVs through PerfectIvHelper, then places it at the block
     * centre with zero yaw and pitch. For example, pos (10, 65, -4) spawns at (10.5, 65, -3.5).
     * Catching Throwable turns errors as well as exceptions into a null return, which the caller
     * treats as a failed summon.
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
