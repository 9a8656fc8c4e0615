/*
 * Configures a two-pedestal Hoopa summon and hands out the Hoopa-specific reward. The constructor
 * passes the base class both required items, an identifier string, two announcement texts and
 * their colours. The overrides supply the particle effect, the display name and the reward. The
 * first item falls back to the mod's temple key; the second falls back to the prison_bottle id in
 * the mega_showdown namespace.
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
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class HoopaPedestalBlockEntity extends DualPedestalBlockEntity {
    public HoopaPedestalBlockEntity(BlockPos pos, BlockState state) {
        // The items are resolved in static helpers because they are needed as constructor
        // arguments before the instance exists. Each new block entity reads the config values as
        // they are when it is constructed.
        super(
                ModBlockEntities.HOOPA_PEDESTAL_BE,
                pos,
                state,
                getFirstRequiredItem(),
                getSecondRequiredItem(),
                "hoopasummon",
                "A dimensional portal opens! ",
                "A powerful dimensional rift appears! ",
                ChatFormatting.DARK_PURPLE,
                ChatFormatting.LIGHT_PURPLE
        );
    }

    @Override
    protected void spawnEffects(ServerLevel world, BlockPos pos) {
        LegendaryEffects.spawnLegendaryEffect(world, pos);
    }

    @Override
    protected String getPokemonName() {
        return "Hoopa";
    }

    @Override
    protected void giveReward(Player player) {
        ItemStack reward = new ItemStack(getPrisonBottle());

        // When the inventory cannot take the stack, it is dropped at the player's position.
        if (!player.getInventory().add(reward)) {
            player.drop(reward, false);
        }

        player.displayClientMessage(
                Component.literal("You received a Prison Bottle!")
                        .withStyle(ChatFormatting.LIGHT_PURPLE),
                true
        );

        // Advancement and quest completion run only for a ServerPlayer, and only after the reward
        // has been handed out.
        if(player instanceof ServerPlayer sp) {
            ModTriggers.HOOPA_SUMMONED.trigger(sp);
            QuestCompletionTracker.complete(sp, "hoopa");
        }
    }

    /**
     * "temple_key" is matched literally, because without a namespace it would parse into the
     * minecraft namespace. Other values are looked up in the registry. Air from an unregistered
     * id, or an exception from a malformed one, falls back to TEMPLE_KEY.
     */
    private static Item getFirstRequiredItem() {
        String itemName = PedestalConfig.HOOPA_PEDESTAL_FIRST_ITEM;

        if ("temple_key".equals(itemName)) {
            return ModItems.TEMPLE_KEY;
        }

        try {
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemName));
            if (item != Items.AIR) {
                return item;
            }
        } catch (Exception e) {
            System.err.println("Could not find first item: " + itemName + ", falling back to default");
        }

        return ModItems.TEMPLE_KEY;
    }

    private static Item getSecondRequiredItem() {
        return resolveMegaShowdownItem(PedestalConfig.HOOPA_PEDESTAL_SECOND_ITEM, "prison_bottle");
    }

    private static Item getPrisonBottle() {
        return resolveMegaShowdownItem("mega_showdown:prison_bottle", "prison_bottle");
    }

    /**
     * Tries the configured id first, then mega_showdown:<path>, and returns air when both miss, so
     * callers can receive air. For example, an unregistered configured id "foo:bar" leads to
     * mega_showdown:prison_bottle. If that id is also unregistered, the result is air and a
     * message is printed.
     */
    private static Item resolveMegaShowdownItem(String configuredName, String path) {
        Item configuredItem = resolveItem(configuredName);
        if (configuredItem != Items.AIR) {
            return configuredItem;
        }

        Item megaShowdownItem = resolveItem("mega_showdown:" + path);
        if (megaShowdownItem != Items.AIR) {
            return megaShowdownItem;
        }

        System.err.println("Could not find Mega Showdown item: " + configuredName);
        return Items.AIR;
    }

    /**
     * A malformed id also becomes air, so callers only need to compare the result against air.
     */
    private static Item resolveItem(String itemName) {
        try {
            return BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemName));
        } catch (Exception e) {
            return Items.AIR;
        }
    }
}
