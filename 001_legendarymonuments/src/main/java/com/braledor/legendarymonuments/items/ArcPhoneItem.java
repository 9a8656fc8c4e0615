package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.menu.ArcPhoneMenu;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3908;
import net.minecraft.class_747;

/**
 * Arc Phone Item - Opens the Arc Phone menu
 * 
 * Right-click to open the Arc Phone
 */
public class ArcPhoneItem extends class_1792 {
    
    public ArcPhoneItem(class_1792.class_1793 settings) {
        super(settings);
    }
    
    /**
     * The stack is returned untouched, so using the phone never consumes it.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        
        // Only this side logs and opens the menu. Each open builds a fresh ArcPhoneMenu from the
        // sync id and the player's inventory.
        if (!world.method_8608()) {
            LegendaryMonuments.LOGGER.info("Player {} is opening the Arc Phone", user.method_5477().getString());
            
            // Create the Arc Phone GUI
            class_3908 factory = new class_747(
                (syncId, inventory, player) -> new ArcPhoneMenu(syncId, inventory),
                class_2561.method_43471("item.legendarymonuments.arc_phone")
            );
            user.method_17355(factory);
        }
        
        return class_1271.method_22428(stack);
    }
}
