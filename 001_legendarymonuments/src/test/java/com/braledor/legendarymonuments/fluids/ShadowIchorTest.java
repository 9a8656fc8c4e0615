/*
 * Checks the Shadow Ichor content by calling block and item hooks directly rather than waiting for
 * game ticks. The tests cover a bucket pour that withers on contact, a bucket round trip with a
 * cauldron, and Marshadow's summoning from a shadow cauldron. Each test resets the shared player
 * at its own z row (560, 570, 580, 590), so one test's blocks and entities sit apart from
 * another's. useOn puts a stack in hand and uses it on a block's top face; drop places an item
 * entity inside a cauldron's space.
 */
package com.braledor.legendarymonuments.fluids;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.RegionFTestBase;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.data.QuestRewardData;
import com.braledor.legendarymonuments.items.ModItems;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.Arrays;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The Shadow Ichor bucket and fluid, and the shadow cauldron where a Shadowy Cowl and an Old Fighter's Towel call Marshadow. */
class ShadowIchorTest extends RegionFTestBase {

    @Test
    void bucketPoursIchorThatWithersWhoeverWadesIn() {
        ServerPlayer player = resetPlayer(560);
        // Clears wither left from earlier, so the later check sees only the ichor's effect.
        player.removeEffect(MobEffects.WITHER);
        BlockPos ground = new BlockPos(X, 78, 560);
        // A solid block for the downward look to hit; the poured ichor lands on the block above
        // it.
        level().setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        player.setXRot(90); // looking down at the ground
        ItemStack bucket = new ItemStack(ModItems.SHADOW_ICHOR_BUCKET);
        player.setItemInHand(InteractionHand.MAIN_HAND, bucket);

        // The use result holds the stack the hand is left with: an empty bucket after pouring.
        ItemStack left = bucket.getItem().use(level(), player, InteractionHand.MAIN_HAND).getObject();
        assertTrue(left.is(Items.BUCKET));
        BlockPos ichor = ground.above();
        assertEquals(ModBlocks.SHADOW_ICHOR_BLOCK, level().getBlockState(ichor).getBlock());
        assertTrue(level().getBlockState(ichor).getFluidState().isSource());

        // Calls the contact hook directly instead of moving the player into the fluid.
        level().getBlockState(ichor).entityInside(level(), ichor, player);
        assertTrue(player.hasEffect(MobEffects.WITHER));
    }

    @Test
    void ichorBucketFillsACauldronAndAnEmptyBucketTakesItBack() {
        ServerPlayer player = resetPlayer(570);
        BlockPos cauldron = new BlockPos(X, 80, 573);
        level().setBlockAndUpdate(cauldron, Blocks.CAULDRON.defaultBlockState());

        // An ichor bucket on a plain cauldron turns it into the shadow cauldron and leaves an
        // empty bucket in hand.
        useOn(player, new ItemStack(ModItems.SHADOW_ICHOR_BUCKET), cauldron);
        assertEquals(ModBlocks.SHADOW_CAULDRON, level().getBlockState(cauldron).getBlock());
        assertTrue(player.getMainHandItem().is(Items.BUCKET));

        // The empty bucket now in hand, used on the filled cauldron, reverses the swap.
        useOn(player, player.getMainHandItem(), cauldron);
        assertEquals(Blocks.CAULDRON, level().getBlockState(cauldron).getBlock());
        assertTrue(player.getMainHandItem().is(ModItems.SHADOW_ICHOR_BUCKET));
    }

    @Test
    void cowlAndTowelInTheShadowCauldronCallMarshadow() {
        ServerPlayer player = resetPlayer(580);
        player.removeEffect(MobEffects.DARKNESS);
        QuestRewardData quests = QuestRewardData.get(level());
        // Clears the quest so the completion asserted at the end reflects this summon.
        quests.resetForRepeat(player.getUUID(), "marshadow");
        // Takes the trigger count before the summon, so the later check looks for exactly one
        // more.
        int triggered = ModTriggers.MARSHADOW_SUMMONED.timesTriggered(player.getUUID());
        BlockPos cauldron = new BlockPos(X, 80, 583);
        // Placing the filled cauldron directly skips the bucket step.
        level().setBlockAndUpdate(cauldron, ModBlocks.SHADOW_CAULDRON.defaultBlockState());
        ItemEntity cowl = drop(ModItems.SHADOWY_COWL, cauldron);
        ItemEntity towel = drop(ModItems.OLD_FIGHTERS_TOWEL, cauldron);

        // With the cowl already lying in the cauldron, one contact call with the towel consumes
        // both items and spawns Marshadow.
        level().getBlockState(cauldron).entityInside(level(), cauldron, towel);

        // Searches within 2 blocks of the cauldron; exactly one Pokemon must be there.
        List<PokemonEntity> marshadow = level().getEntitiesOfClass(PokemonEntity.class, new AABB(cauldron).inflate(2));
        assertEquals(1, marshadow.size());
        Pokemon pokemon = marshadow.get(0).getPokemon();
        assertEquals("marshadow", pokemon.getSpecies().getName().toLowerCase());
        assertEquals(50, pokemon.getLevel());
        // Integer.valueOf(31).equals tolerates a null IV for any stat in Stats.values() without
        // unboxing it.
        assertTrue(Arrays.stream(Stats.values()).filter(s -> Integer.valueOf(31).equals(pokemon.getIvs().get(s))).count() >= 3);
        // The cauldron block is gone after the summon.
        assertTrue(level().getBlockState(cauldron).isAir());
        assertTrue(cowl.isRemoved() && towel.isRemoved());
        assertTrue(player.messages.get(0).getString().contains("Marshadow has emerged"));
        assertTrue(player.hasEffect(MobEffects.DARKNESS));
        assertEquals(triggered + 1, ModTriggers.MARSHADOW_SUMMONED.timesTriggered(player.getUUID()));
        assertTrue(quests.isCompleted(player.getUUID(), "marshadow"));
    }

    @Test
    void cowlAloneCallsNothing() {
        resetPlayer(590);
        BlockPos cauldron = new BlockPos(X, 80, 593);
        level().setBlockAndUpdate(cauldron, ModBlocks.SHADOW_CAULDRON.defaultBlockState());
        ItemEntity cowl = drop(ModItems.SHADOWY_COWL, cauldron);

        // A random tick with only the cowl present changes nothing: the cauldron, the item and the
        // empty area stay as they were.
        level().getBlockState(cauldron).randomTick(level(), cauldron, level().random);
        assertEquals(ModBlocks.SHADOW_CAULDRON, level().getBlockState(cauldron).getBlock());
        assertFalse(cowl.isRemoved());
        assertTrue(level().getEntitiesOfClass(PokemonEntity.class, new AABB(cauldron).inflate(2)).isEmpty());
    }

    private static void useOn(ServerPlayer player, ItemStack stack, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Builds a hit at the block's centre on its top face, as a click from above would.
        level().getBlockState(pos).useItemOn(stack, level(), player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    private static ItemEntity drop(net.minecraft.world.item.Item item, BlockPos cauldron) {
        // Spawns the item at the block's centre, 0.3 above its base, inside the cauldron's space.
        ItemEntity entity = new ItemEntity(level(), cauldron.getX() + 0.5, cauldron.getY() + 0.3, cauldron.getZ() + 0.5, new ItemStack(item));
        level().addFreshEntity(entity);
        return entity;
    }
}
