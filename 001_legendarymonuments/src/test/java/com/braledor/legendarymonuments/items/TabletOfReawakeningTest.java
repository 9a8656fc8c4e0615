/*
 * Checks that the Tablet of Reawakening charges when a quest is completed. Once full, using it
 * moves the player into a sanctum built from a structure template, with trial spawners and a level
 * 70 legendary placed at the template's wool markers. When the legendary is gone, the player
 * returns to the overworld and the sanctum instance is cleared. reset runs both before and after
 * each test, so whatever state the sanctum visit leaves is reset for the next test.
 */
package com.braledor.legendarymonuments.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.data.ReawakeningSanctumData;
import com.braledor.legendarymonuments.world.dimension.ReawakeningSanctumWorld;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Tablet of Reawakening charges on quest completions and, full, opens the player's Reawakening Sanctum. */
class TabletOfReawakeningTest extends ItemTestBase {
    private ServerPlayer player;

    @BeforeEach
    void setUp() {
        player = reset(500);
    }

    @AfterEach
    void tearDown() {
        reset(500);
    }

    @Test
    void aQuestCompletionFillsTheTabletWhichOpensTheSanctum() {
        buildSanctumTemplate();
        ItemStack tablet = new ItemStack(ModItems.TABLET_OF_REAWAKENING);
        // A damage value of 3 sits one step below full. One quest completion brings the tablet to
        // stage 4, its full stage.
        tablet.setDamageValue(3);
        // The tablet is in an inventory slot, not in the hand, yet the quest completion still
        // charges it.
        player.getInventory().setItem(5, tablet);
        use(player, new ItemStack(ModItems.PROOF_OF_CONQUEST_A)); // completes the Azelf quest
        assertEquals(4, TabletOfReawakeningItem.getStage(tablet));
        assertTrue(messages(player).contains("tablet_of_reawakening.full"), messages(player));

        // Using the full tablet sends the player to the sanctum dimension and sets its damage back
        // to 0.
        use(player, tablet);
        ServerLevel sanctum = game.server.getLevel(ReawakeningSanctumWorld.REAWAKENING_SANCTUM_KEY);
        assertSame(sanctum, player.level());
        assertEquals(0, tablet.getDamageValue());
        ReawakeningSanctumData.SanctumInstance instance = ReawakeningSanctumData.get(sanctum).getInstance(player.getUUID());
        BlockPos origin = instance.structureOrigin;
        assertEquals(origin.offset(2, 1, 3), player.blockPosition()); // the white wool, cleared
        assertTrue(sanctum.getBlockState(origin.offset(2, 1, 3)).isAir());
        // The lime and yellow wool markers become trial spawners.
        assertTrue(sanctum.getBlockState(origin.offset(1, 0, 1)).is(ModBlocks.POKEMON_TRIAL_SPAWNER));
        assertTrue(sanctum.getBlockState(origin.offset(3, 0, 1)).is(ModBlocks.POKEMON_TRIAL_SPAWNER));
        PokemonEntity legendary = (PokemonEntity) sanctum.getEntity(instance.legendaryEntityId);
        assertEquals(70, legendary.getPokemon().getLevel());
        // The red wool marker is where the legendary spawns.
        assertEquals(origin.offset(2, 1, 1), legendary.blockPosition());

        // Time runs before and after the legendary is discarded. One tick after the discard, the
        // player is back in the overworld, the instance is gone and the spawner is air.
        game.tick(41);
        legendary.discard(); // defeated
        game.tick(1);
        assertSame(game.server.overworld(), player.level());
        assertNull(ReawakeningSanctumData.get(sanctum).getInstance(player.getUUID()));
        assertTrue(sanctum.getBlockState(origin.offset(1, 0, 1)).isAir());
    }

    @Test
    void aTabletThatIsNotFullDoesNothing() {
        // At damage 2 the tablet is not full: use gives PASS, the player stays put and the damage
        // is unchanged.
        ItemStack tablet = new ItemStack(ModItems.TABLET_OF_REAWAKENING);
        tablet.setDamageValue(2);
        assertEquals(InteractionResult.PASS, use(player, tablet).getResult());
        assertSame(game.server.overworld(), player.level());
        assertEquals(2, tablet.getDamageValue());
    }

    /** The sanctum's structure template, as the mod ships it: wool markers in a 5x3x5 room. */
    private static void buildSanctumTemplate() {
        // The 5x3x5 room is built in the overworld at (X + 100, 90, 500). It has a stone floor at
        // y = 90 and air above it.
        ServerLevel level = game.server.overworld();
        BlockPos corner = new BlockPos(X + 100, 90, 500);
        for (BlockPos pos : BlockPos.betweenClosed(corner, corner.offset(4, 2, 4))) {
            level.setBlockAndUpdate(pos, pos.getY() == 90 ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState());
        }
        // Lime and yellow wool replace floor blocks. White and red wool stand one block above the
        // floor. These offsets are the ones the sanctum assertions check against structureOrigin.
        level.setBlockAndUpdate(corner.offset(1, 0, 1), Blocks.LIME_WOOL.defaultBlockState());
        level.setBlockAndUpdate(corner.offset(3, 0, 1), Blocks.YELLOW_WOOL.defaultBlockState());
        level.setBlockAndUpdate(corner.offset(2, 1, 3), Blocks.WHITE_WOOL.defaultBlockState());
        level.setBlockAndUpdate(corner.offset(2, 1, 1), Blocks.RED_WOOL.defaultBlockState());
        // The room is copied into the template registered under
        // legendarymonuments:reawakening_sanctum, without entities and with no block skipped.
        game.server.getStructureManager().getOrCreate(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "reawakening_sanctum"))
                .fillFromWorld(level, corner, new Vec3i(5, 3, 5), false, null);
    }
}
