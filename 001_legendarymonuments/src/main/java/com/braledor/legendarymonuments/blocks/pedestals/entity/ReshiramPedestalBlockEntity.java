/*
 * Defines a two-pedestal summon for Reshiram on top of DualPedestalBlockEntity. The constructor
 * passes the base class two required items, resolved from PedestalConfig, along with a summon key,
 * two chat lines and two colours. The class overrides the particle effect and the display name.
 * After the base activation reports success, it adds its own reward: a Truth Bottle, an
 * advancement trigger and quest completion.
 */
package com.braledor.legendarymonuments.blocks.pedestals.entity;

import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.config.PedestalConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.util.LegendaryEffects;
import com.braledor.legendarymonuments.util.PlayerRewardHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class ReshiramPedestalBlockEntity extends DualPedestalBlockEntity {

    public ReshiramPedestalBlockEntity(BlockPos pos, BlockState blockState) {
        // Both required items are resolved from PedestalConfig when each block entity is
        // constructed. A config value changed later affects only pedestals constructed after the
        // change.
        super(ModBlockEntities.RESHIRAM_PEDESTAL_BE, pos, blockState,
                getFirstRequiredItem(),
                getSecondRequiredItem(),
                "reshiramsummon",
                "The essence of truth resonates! ",
                "The blinding light of truth shines! ",
                ChatFormatting.WHITE,
                ChatFormatting.GRAY
        );
    }

    @Override
    protected void spawnEffects(ServerLevel world, BlockPos pos) {
        // Reuses the effect helper named for Ho-Oh rather than a Reshiram-specific one.
        LegendaryEffects.spawnHoOhEffect(world, pos);
    }

    @Override
    protected String getPokemonName() {
        return "Reshiram";
    }

    @Override
    protected boolean activateDualPedestals(Player player, ServerLevel world, DualPedestalBlockEntity otherPedestal) {
        // The reward below depends entirely on the base result: on false nothing is given and
        // false is passed straight back.
        boolean success = super.activateDualPedestals(player, world, otherPedestal);
        
        if (success) {
            ItemStack truthBottle = new ItemStack(ModItems.TRUTH_BOTTLE);
            PlayerRewardHelper.giveItemOrDrop(player, truthBottle);
            player.displayClientMessage(Component.literal("You received a Truth Bottle!").withStyle(ChatFormatting.WHITE), true);
            // The trigger and the quest tracker need a ServerPlayer. Any other Player still gets
            // the bottle and the message, but no advancement or quest credit.
            if (player instanceof ServerPlayer serverPlayer) {
                ModTriggers.RESHIRAM_SUMMONED.trigger(serverPlayer);
                com.braledor.legendarymonuments.quests.QuestCompletionTracker.complete(serverPlayer, "reshiram");
            }
        }
        
        return success;
    }

    // Helper method to get the first required item, with fallback support
    private static Item getFirstRequiredItem() {
        // Resolution order: the bare name "lightstone" maps to the mod item; anything else is
        // parsed as a namespaced id and looked up. The special case is needed because parse would
        // put a bare name in the "minecraft" namespace. For example, "minecraft:diamond" yields
        // diamond. An unregistered id looks up as AIR and falls through, and an unparseable string
        // is logged; both end at LIGHTSTONE.
        String itemName = PedestalConfig.RESHIRAM_PEDESTAL_FIRST_ITEM;
        
        // Try to resolve the configured item first
        if ("lightstone".equals(itemName)) {
            return ModItems.LIGHTSTONE;
        }
        
        // Try to find custom item in registry
        try {
            ResourceLocation itemLocation = ResourceLocation.parse(itemName);
            Item customItem = BuiltInRegistries.ITEM.get(itemLocation);
            if (customItem != null && customItem != Items.AIR) {
                return customItem;
            }
        } catch (Exception e) {
            // Fallback to default item if parsing fails
            System.err.println("Could not find first item: " + itemName + ", falling back to default");
        }
        
        // Fallback to default if custom item not found
        return ModItems.LIGHTSTONE;
    }
    
    // Helper method to get the second required item, with fallback support
    private static Item getSecondRequiredItem() {
        String itemName = PedestalConfig.RESHIRAM_PEDESTAL_SECOND_ITEM;
        
        // Try to resolve the configured item first
        if ("cobblemon:fire_gem".equals(itemName)) {
            // The default is looked up by id rather than taken from a mod field, and it skips the
            // AIR check that a custom id gets.
            return BuiltInRegistries.ITEM.get(ResourceLocation.parse("cobblemon:fire_gem"));
        }
        
        // Try to find custom item in registry
        try {
            ResourceLocation itemLocation = ResourceLocation.parse(itemName);
            Item customItem = BuiltInRegistries.ITEM.get(itemLocation);
            if (customItem != null && customItem != Items.AIR) {
                return customItem;
            }
        } catch (Exception e) {
            // Fallback to default item if parsing fails
            System.err.println("Could not find second item: " + itemName + ", falling back to default");
        }
        
        // Fallback to default if custom item not found
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse("cobblemon:fire_gem"));
    }

}
