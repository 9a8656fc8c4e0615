/*
 * Zekrom pedestal that configures DualPedestalBlockEntity with Darkstone and an electric gem, both
 * overridable in PedestalConfig, plus its summon id, messages and colours. Instead of overriding
 * giveReward, it wraps activateDualPedestals. The base activation runs first, and only when it
 * reports success does the player get an Ideals Bottle and an action-bar message. A server player
 * also gets the Zekrom advancement trigger and the "zekrom" quest completion. Required items are
 * resolved from config each time an instance is built.
 */
package com.braledor.legendarymonuments.blocks.pedestals.entity;

import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.config.PedestalConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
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

public class ZekromPedestalBlockEntity extends DualPedestalBlockEntity {

    public ZekromPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ZEKROM_PEDESTAL_BE, pos, state,
                getFirstRequiredItem(),     // Configurable, falls back to Darkstone
                getSecondRequiredItem(),    // Configurable, falls back to cobblemon:electric_gem
                "zekromsummon",
                "The power of ideals surges! ",
                "The ideals manifest with intense power! ",
                ChatFormatting.DARK_GRAY,
                ChatFormatting.BLACK);
    }

    @Override
    protected void spawnEffects(ServerLevel world, BlockPos pos) {
        LegendaryEffects.spawnElekiEffect(world, pos);
    }

    @Override
    protected String getPokemonName() {
        return "Zekrom";
    }

    /**
     * Override to give an Ideals Bottle after a successful activation
     */
    @Override
    protected boolean activateDualPedestals(Player player, ServerLevel world, DualPedestalBlockEntity otherPedestal) {
        // First, run the original activation logic
        boolean result = super.activateDualPedestals(player, world, otherPedestal);

        // Then give ideals bottle if activation was successful
        if (result) {
            // Reached only after the base call returned true, so a failed activation gives no
            // bottle, advancement or quest.
            ItemStack idealsBottle = new ItemStack(ModItems.IDEALS_BOTTLE);
            PlayerRewardHelper.giveItemOrDrop(player, idealsBottle);
            player.displayClientMessage(
                    net.minecraft.network.chat.Component.literal("You received an Ideals Bottle!")
                            .withStyle(ChatFormatting.BLACK),
                    true
            );

            // Trigger advancement and complete quest
            if (player instanceof ServerPlayer sp) {
                // Limited to ServerPlayer, so a client-side Player receives the bottle message
                // path but no advancement or quest update.
                ModTriggers.ZEKROM_SUMMONED.trigger(sp);
                QuestCompletionTracker.complete(sp, "zekrom");
            }
        }

        // The base result is passed through unchanged, so callers see the same success value the
        // reward depended on.
        return result;
    }

    /**
     * Get the first required item from config
     */
    private static net.minecraft.world.item.Item getFirstRequiredItem() {
        String itemName = PedestalConfig.ZEKROM_PEDESTAL_FIRST_ITEM;

        // The bare default "darkstone" is matched before parsing, because ResourceLocation would
        // read it in the minecraft namespace rather than as this mod's item.
        if ("darkstone".equals(itemName)) {
            return ModItems.DARKSTONE;
        }

        // Try to parse from config (but return default if it fails)
        try {
            // Well-formed but unregistered ids come back as air and fall through to Darkstone
            // without a message.
            var item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemName));
            if (item != Items.AIR) {
                return item;
            }
        } catch (Exception e) {
            // Reached only when the configured id cannot be parsed at all.
            System.err.println("Could not find first item: " + itemName + ", falling back to default");
        }

        return ModItems.DARKSTONE;  // Fallback to default
    }

    /**
     * Get the second required item from config
     */
    private static net.minecraft.world.item.Item getSecondRequiredItem() {
        String itemName = PedestalConfig.ZEKROM_PEDESTAL_SECOND_ITEM;

        // The default id is looked up by its literal, so whatever the registry holds under
        // "cobblemon:electric_gem" is returned, with no AIR check on this path.
        if ("cobblemon:electric_gem".equals(itemName)) {
            return BuiltInRegistries.ITEM.get(ResourceLocation.parse("cobblemon:electric_gem"));
        }

        // Try to parse from config (but return default if it fails)
        try {
            var item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemName));
            if (item != Items.AIR) {
                return item;
            }
        } catch (Exception e) {
            System.err.println("Could not find second item: " + itemName + ", falling back to default");
        }

        // The fallback repeats that same lookup; e.g. config "minecraft:stone" returns stone,
        // while "foo:bar" or "Bad Id" ends up here.
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse("cobblemon:electric_gem"));
    }

}
