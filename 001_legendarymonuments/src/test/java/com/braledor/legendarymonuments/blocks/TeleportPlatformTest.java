/*
 * Checks teleport platforms through block clicks and through the right-click event. An echo shard
 * used on one platform becomes a connector, and using that connector on a second platform links
 * the two: two-way for a plain click, one-way for a sneak click. stepOn stands the player on a
 * platform and calls entityInside directly, and each test then compares the player's block
 * position with the platforms. Each test uses its own z row, so its platforms stand apart from the
 * other tests' platforms.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.blocks.entity.TeleportPlatformBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

/** An echo shard links two teleport platforms; stepping on one teleports to the other. */
class TeleportPlatformTest extends PlayerClickTestBase {
    private static void platform(BlockPos pos) {
        // Flag 3 combines Minecraft's notify-neighbours and send-to-clients flags.
        level.setBlock(pos, ModBlocks.TELEPORT_PLATFORM.defaultBlockState(), 3);
    }

    private static void stepOn(BlockPos pos) {
        standAt(pos);
        level.getBlockState(pos).entityInside(level, pos, player);
    }

    private static boolean at(BlockPos pos) {
        // The player's block position is compared, so landing anywhere inside the platform's block
        // counts.
        return player.blockPosition().equals(pos);
    }

    private static TeleportPlatformBlockEntity entity(BlockPos pos) {
        return (TeleportPlatformBlockEntity) level.getBlockEntity(pos);
    }

    @Test
    void shardLinksTwoWayAndSteppingOnTeleports() {
        BlockPos a = new BlockPos(12350, 70, 0), b = new BlockPos(12360, 70, 0);
        platform(a);
        platform(b);
        standAt(a.north(2));
        use(a, new ItemStack(Items.ECHO_SHARD));
        assertTrue(chat().contains("source selected"), chat());
        assertEquals("Teleport Platform Connector", player.getMainHandItem().getHoverName().getString());
        use(b, player.getMainHandItem());
        assertTrue(chat().contains("linked for two-way travel"), chat());
        // Linking consumes the connector, leaving the main hand empty.
        assertTrue(player.getMainHandItem().isEmpty(), "the connector is spent");

        stepOn(a);
        assertTrue(at(b), "sent to the other platform: " + player.blockPosition());
        // Another entityInside on the destination, without stepping off, must not send the player
        // back.
        level.getBlockState(b).entityInside(level, b, player);
        assertTrue(at(b), "no bounce back before stepping off");

        // Stepping three blocks off and ticking once lets the player's next step on b teleport
        // them back to a.
        standAt(b.east(3));
        game.tick(1);
        stepOn(b);
        assertTrue(at(a), "and back: " + player.blockPosition());
    }

    @Test
    void sneakClickThroughTheListenerLinksOneWay() {
        BlockPos a = new BlockPos(12350, 70, 20), b = new BlockPos(12360, 70, 20);
        platform(a);
        platform(b);
        standAt(a.north(2));
        player.setShiftKeyDown(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ECHO_SHARD));
        // The event is posted straight onto NeoForge's bus, as the game posts a right-click. The
        // listener cancels it with SUCCESS, showing that it handled the click itself.
        PlayerInteractEvent.RightClickBlock first = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, a));
        assertTrue(first.isCanceled());
        assertEquals(InteractionResult.SUCCESS, first.getCancellationResult());
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, b));
        assertTrue(chat().contains("linked for one-way travel"), chat());
        assertTrue(entity(a).hasTarget());
        assertFalse(entity(b).hasTarget());

        stepOn(a);
        // Sneaking on a linked platform does not teleport.
        assertTrue(at(a), "a sneaking player stays");
        player.setShiftKeyDown(false);
        // b has no target, so stepping on it does nothing, while stepping on a still sends the
        // player to b.
        stepOn(b);
        assertTrue(at(b), "no way back");
        stepOn(a);
        assertTrue(at(b));
    }

    @Test
    void platformsMoreThanFiftyBlocksApartDoNotLink() {
        // The two platforms are 70 blocks apart along x (12420 − 12350), over the 50-block limit.
        BlockPos a = new BlockPos(12350, 70, 40), far = new BlockPos(12420, 70, 40);
        platform(a);
        platform(far);
        standAt(a.north(2));
        use(a, new ItemStack(Items.ECHO_SHARD));
        use(far, player.getMainHandItem());
        assertTrue(chat().contains("must be within 50 blocks"), chat());
        assertFalse(entity(a).hasTarget());
        // A failed link leaves the single connector in the hand.
        assertEquals(1, player.getMainHandItem().getCount(), "the connector is kept for another try");
    }

    @Test
    void aBrokenDestinationDropsTheLink() {
        BlockPos a = new BlockPos(12350, 70, 60), b = new BlockPos(12360, 70, 60);
        platform(a);
        platform(b);
        standAt(a.north(2));
        use(a, new ItemStack(Items.ECHO_SHARD));
        use(b, player.getMainHandItem());
        // b is removed after linking, so stepping on a keeps the player there, reports the invalid
        // destination and clears a's target.
        level.removeBlock(b, false);

        stepOn(a);
        assertTrue(at(a));
        assertTrue(chat().contains("destination is no longer valid"), chat());
        assertFalse(entity(a).hasTarget());
    }
}
