/*
 * Posts FurnaceFuelBurnTimeEvent on the NeoForge game bus and reads the burn time that listeners
 * leave on the event. The second argument of burn is the starting burn time, so a value that comes
 * back unchanged means no listener set one.
 */
package com.braledor.legendarymonuments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.items.ModItems;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.furnace.FurnaceFuelBurnTimeEvent;
import org.junit.jupiter.api.Test;

/** The game bus asks the mod how long its wood and Galar particles burn. */
class FurnaceFuelTest extends GameTestBase {
    private static FurnaceFuelBurnTimeEvent burn(ItemLike item, int vanilla) {
        // post returns the event it was given, so getBurnTime reads whatever the listeners set on
        // it.
        return NeoForge.EVENT_BUS.post(new FurnaceFuelBurnTimeEvent(new ItemStack(item), vanilla));
    }

    @Test
    void modWoodAndParticlesBurnForTheirListedTimes() {
        // The Galar particle block's 16000 is ten times the 1600 of a single particle.
        assertEquals(300, burn(ModBlocks.DISTORTION_LOG, -1).getBurnTime());
        assertEquals(150, burn(ModBlocks.DYNA_SLAB, -1).getBurnTime());
        assertEquals(100, burn(ModBlocks.DISTORTION_BUTTON, -1).getBurnTime());
        assertEquals(200, burn(ModBlocks.DYNA_SIGN, -1).getBurnTime());
        assertEquals(150, burn(ModBlocks.SNOWY_DYNA_LEAVES, -1).getBurnTime());
        assertEquals(16000, burn(ModBlocks.GALAR_PARTICLE_BLOCK, -1).getBurnTime());
        assertEquals(1600, burn(ModItems.GALAR_PARTICLE, -1).getBurnTime());
    }

    @Test
    void unlistedItemsKeepTheirBurnTime() {
        // An emerald starting at 0 stays at 0 and is not canceled. ARC_PHONE, a mod item not given
        // a burn time, keeps its starting -1.
        FurnaceFuelBurnTimeEvent event = burn(Items.EMERALD, 0);
        assertEquals(0, event.getBurnTime());
        assertFalse(event.isCanceled());
        assertEquals(-1, burn(ModItems.ARC_PHONE, -1).getBurnTime());
    }
}
