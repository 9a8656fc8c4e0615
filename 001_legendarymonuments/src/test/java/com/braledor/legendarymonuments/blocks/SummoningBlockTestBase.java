package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.GameTestBase;
import com.braledor.legendarymonuments.data.QuestRewardData;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;

/** The player's side of the summoning blocks: a clean survival player, a right-click as the host runs it, what came of it. */
abstract class SummoningBlockTestBase extends GameTestBase {
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeEach
    void resetPlayer() {
        level = game.server.overworld();
        player = resetSharedPlayer();
    }

    /** Puts the player next to pos holding the stack (main hand), and returns the stack. */
    static ItemStack hold(BlockPos pos, Item item, int count) {
        player.teleportTo(level, pos.getX() + 2.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        ItemStack stack = new ItemStack(item, count);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** A right-click on the block, as the server runs it: the held item first, then the bare block if the item passes. */
    static InteractionResult use(BlockPos pos) {
        return rightClickBlock(pos, player.getMainHandItem());
    }

    static String lastMessage() {
        return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1).getString();
    }

    static boolean saw(String text) {
        return player.messages.stream().map(Component::getString).anyMatch(m -> m.contains(text));
    }

    /** The Pokémon of that species within 8 blocks of pos. */
    static List<PokemonEntity> spawned(String species, BlockPos pos) {
        return pokemonNear(pos, 8, species);
    }

    static QuestRewardData quests() {
        return QuestRewardData.get(level);
    }

    /** Forgets the quest, so that the test sees its completion afresh. */
    static void forgetQuest(String quest) {
        quests().resetForRepeat(player.getUUID(), quest);
    }
}
