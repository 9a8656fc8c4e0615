/*
 * Right-clicking this item opens the Arc Phone menu. On the server it logs the player's name and
 * opens a menu whose title comes from a translation key and whose container is built by
 * ArcPhoneMenu. The client side only returns the result.
 */
package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.menu.ArcPhoneMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Arc Phone Item - Opens the Arc Phone menu
 * 
 * Right-click to open the Arc Phone
 */
public class ArcPhoneItem extends Item {
    
    public ArcPhoneItem(Item.Properties settings) {
        super(settings);
    }
    
    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        
        // Only the server opens the menu, and the player's openMenu call supplies the sync id and
        // inventory to the factory lambda, so the client never builds the menu on its own.
        if (!world.isClientSide()) {
            LegendaryMonuments.LOGGER.info("Player {} is opening the Arc Phone", user.getName().getString());
            
            // Create the Arc Phone GUI
            MenuProvider factory = new SimpleMenuProvider(
                (syncId, inventory, player) -> new ArcPhoneMenu(syncId, inventory),
                Component.translatable("item.legendarymonuments.arc_phone")
            );
            user.openMenu(factory);
        }
        
        // Consume is returned on both sides, and the stack count is never changed, so the item is
        // not used up.
        return InteractionResultHolder.consume(stack);
    }
}
