package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.GameTestBase;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/** The item tests' shared setup: the player in the overworld at x 14500 (this group's region), cleared. */
abstract class ItemTestBase extends GameTestBase {
    static final int X = 14500;
    static final AABB REGION = new AABB(14000, -64, -100000, 15000, 400, 100000);

    /** Back in the overworld at (14500.5, 80, z + 0.5) facing +z, empty-handed, survival, no messages; the region's mobs gone. */
    static ServerPlayer reset(int z) {
        game.player.teleportTo(game.server.overworld(), X + 0.5, 80, z + 0.5, 0, 0);
        ServerPlayer player = resetSharedPlayer();
        discardEntities(REGION);
        return player;
    }

    /** Right-click with the stack in the main hand, through the item's own use. */
    static InteractionResultHolder<ItemStack> use(ServerPlayer player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
    }

    /** The Pokemon of that species in the level (in the overworld: in this region only). */
    static List<PokemonEntity> pokemon(ServerLevel level, String species) {
        AABB box = level == game.server.overworld() ? REGION : new AABB(-3e7, -64, -3e7, 3e7, 400, 3e7);
        return pokemonIn(level, box, species);
    }

    static String messages(ServerPlayer player) {
        return chat(player);
    }
}
