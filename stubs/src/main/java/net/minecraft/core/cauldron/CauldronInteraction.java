// Stand-in for Minecraft's net.minecraft.core.cauldron.CauldronInteraction: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.core.cauldron;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** What using an item on a cauldron does; each cauldron block looks the held item up in its InteractionMap. */
@FunctionalInterface
public interface CauldronInteraction {
    InteractionMap EMPTY = newInteractionMap("empty");

    ItemInteractionResult interact(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack stack);

    static InteractionMap newInteractionMap(String name) {
        // A plain HashMap gives null for an item with no entry, whereas Minecraft's map returns a
        // default interaction that passes to the block's own handling.
        return new InteractionMap(name, new HashMap<>());
    }

    static ItemInteractionResult fillBucket(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack stack,
                                           ItemStack filled, Predicate<BlockState> canFill, SoundEvent sound) {
        if (!canFill.test(state)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!level.isClientSide) {
            // This stub awards no statistics and emits no fluid pickup game event, both of which
            // Minecraft's fillBucket does on the server.
            player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, filled));
            level.setBlockAndUpdate(pos, Blocks.CAULDRON.defaultBlockState());
            level.playSound(null, pos, sound, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    static ItemInteractionResult emptyBucket(Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack stack, BlockState result, SoundEvent sound) {
        if (!level.isClientSide) {
            // As in fillBucket, there are no statistics and no fluid place game event here, unlike
            // Minecraft.
            player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, new ItemStack(Items.BUCKET)));
            level.setBlockAndUpdate(pos, result);
            level.playSound(null, pos, sound, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    record InteractionMap(String name, Map<Item, CauldronInteraction> map) {
    }
}
