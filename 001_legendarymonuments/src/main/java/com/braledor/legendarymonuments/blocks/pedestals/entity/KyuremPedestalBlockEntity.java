/*
 * Configures a two-pedestal Kyurem summon, with the mod's truth and ideals bottles as default
 * items. Advancement and quest progress are tied to a successful activation. The constructor hands
 * the base class the two resolved items, an identifier string, the announcement texts and their
 * colours. spawnEffects reuses the Regice particle effect, and activateDualPedestals wraps the
 * base activation.
 */
package com.braledor.legendarymonuments.blocks.pedestals.entity;

import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntities;
import com.braledor.legendarymonuments.config.PedestalConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.LegendaryEffects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class KyuremPedestalBlockEntity extends DualPedestalBlockEntity {
    public KyuremPedestalBlockEntity(BlockPos pos, BlockState state) {
        // The items are resolved in static helpers because they are constructor arguments. The
        // config is therefore read each time a block entity is constructed.
        super(
                ModBlockEntities.KYUREM_PEDESTAL_BE,
                pos,
                state,
                getFirstRequiredItem(),
                getSecondRequiredItem(),
                "kyuremsummon",
                "Ancient ice begins to form! ",
                "A primal frost engulfs the area! ",
                ChatFormatting.AQUA,
                ChatFormatting.BLUE
        );
    }

    @Override
    protected void spawnEffects(ServerLevel world, BlockPos pos) {
        LegendaryEffects.spawnRegiceEffect(world, pos);
    }

    @Override
    protected String getPokemonName() {
        return "Kyurem";
    }

    /**
     * The base activation runs first and decides success. The trigger and quest completion are
     * added only when it returns true, and its result is passed back unchanged.
     */
    @Override
    protected boolean activateDualPedestals(Player player, ServerLevel world, DualPedestalBlockEntity otherPedestal) {
        boolean result = super.activateDualPedestals(player, world, otherPedestal);

        if (result && player instanceof ServerPlayer sp) {
            ModTriggers.KYUREM_SUMMONED.trigger(sp);
            QuestCompletionTracker.complete(sp, "kyurem");
        }

        return result;
    }

    /**
     * "truth_bottle" is matched literally, because without a namespace it would parse into the
     * minecraft namespace. Other ids are parsed and looked up. Air or an exception falls back to
     * TRUTH_BOTTLE.
     */
    private static Item getFirstRequiredItem() {
        String itemName = PedestalConfig.KYUREM_PEDESTAL_FIRST_ITEM;
        if ("truth_bottle".equals(itemName)) {
            return ModItems.TRUTH_BOTTLE;
        }
        try {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemName));
            if (item != null && item != Items.AIR) {
                return item;
            }
        } catch (Exception e) {
            System.err.println("Could not find first item: " + itemName + ", falling back to default");
        }
        return ModItems.TRUTH_BOTTLE;
    }

    /**
     * Follows the same lookup as the first item, with "ideals_bottle" as the literal and
     * IDEALS_BOTTLE as the fallback.
     */
    private static Item getSecondRequiredItem() {
        String itemName = PedestalConfig.KYUREM_PEDESTAL_SECOND_ITEM;
        if ("ideals_bottle".equals(itemName)) {
            return ModItems.IDEALS_BOTTLE;
        }
        try {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemName));
            if (item != null && item != Items.AIR) {
                return item;
            }
        } catch (Exception e) {
            System.err.println("Could not find second item: " + itemName + ", falling back to default");
        }
        return ModItems.IDEALS_BOTTLE;
    }
}
