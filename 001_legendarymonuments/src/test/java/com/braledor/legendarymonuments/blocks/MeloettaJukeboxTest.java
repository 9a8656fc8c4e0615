/*
 * Tests the Meloetta jukebox ritual. A plain jukebox is placed for each record, and the player
 * inserts the records one by one. Clicking the centre jukebox with the Disc of the First Song
 * takes the disc. The ritual then runs over server ticks, so Meloetta only appears after ticking.
 * When it does, every surrounding jukebox is emptied, the trigger fires and the quest completes. A
 * missing record makes the centre refuse and keep the disc. Without the disc the click passes
 * silently.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import org.junit.jupiter.api.Test;

/** The Disc of the First Song at the Meloetta jukebox, with Pigstep, 5, Creator and Relic playing in jukeboxes nearby, calls Meloetta. */
class MeloettaJukeboxTest extends SummoningBlockTestBase {
    /** The Meloetta jukebox at center, and plain jukeboxes around it into which the player puts the records. */
    private static List<BlockPos> placeRitual(BlockPos center, Item... records) {
        // The centre jukebox is set directly, not placed by the player.
        level.setBlock(center, ModBlocks.MELOETTA_JUKEBOX.defaultBlockState(), 3);
        List<BlockPos> jukeboxes = new ArrayList<>();
        for (int i = 0; i < records.length; i++) {
            // Offsets by index: 0 → (6, 0, 4), 1 → (−6, 0, 4), 2 → (6, 1, −15), 3 → (−6, 1, −15);
            // even indices go east, the last two go one block up and to the north.
            BlockPos pos = center.offset(i % 2 == 0 ? 6 : -6, i / 2, i < 2 ? 4 : -15);
            level.setBlock(pos, Blocks.JUKEBOX.defaultBlockState(), 3);
            // Holding the record and clicking inserts it the way a player would, so the jukebox
            // starts playing it.
            hold(pos, records[i], 1);
            use(pos);
            jukeboxes.add(pos);
        }
        return jukeboxes;
    }

    @Test
    void theFirstSongWithFourRecordsCallsMeloetta() {
        // No shiny chance for the spawned Meloetta.
        GameplayConfig.get().collections.regularShinyChance = 0;
        forgetQuest("meloetta");
        BlockPos center = new BlockPos(11800, 70, 0);
        List<BlockPos> jukeboxes = placeRitual(center, Items.MUSIC_DISC_PIGSTEP, Items.MUSIC_DISC_5, Items.MUSIC_DISC_CREATOR, Items.MUSIC_DISC_RELIC);
        int fired = ModTriggers.MELOETTA_SUMMONED.timesTriggered(player.getUUID());
        ItemStack disc = hold(center, ModItems.DISC_OF_THE_FIRST_SONG, 1);
        use(center);
        // The disc is used up as soon as the ritual starts.
        assertTrue(disc.isEmpty());
        // The ritual runs over ticks, so at this point nothing has spawned yet.
        assertTrue(spawned("meloetta", center).isEmpty()); // the ritual runs one step a tick
        // 81 server ticks let the ritual finish before the spawn is checked.
        for (int tick = 0; tick < 81; tick++) game.server.tickServer();
        List<PokemonEntity> meloetta = spawned("meloetta", center);
        assertEquals(1, meloetta.size());
        assertEquals(50, meloetta.get(0).getPokemon().getLevel());
        assertTrue(perfectIvs(meloetta.get(0)) >= 3);
        // Meloetta appears 6 blocks above the centre with slow falling.
        assertEquals(center.getY() + 6.0, meloetta.get(0).getY());
        assertTrue(meloetta.get(0).hasEffect(MobEffects.SLOW_FALLING));
        // Each record is gone: the block reports no record and its block entity holds nothing.
        for (BlockPos pos : jukeboxes) {
            assertFalse(level.getBlockState(pos).getValue(JukeboxBlock.HAS_RECORD));
            assertTrue(((JukeboxBlockEntity) level.getBlockEntity(pos)).getTheItem().isEmpty());
        }
        assertEquals(fired + 1, ModTriggers.MELOETTA_SUMMONED.timesTriggered(player.getUUID()));
        assertTrue(quests().isCompleted(player.getUUID(), "meloetta"));
        assertEquals("The aria takes form... Meloetta appears!", lastMessage());
    }

    @Test
    void aMissingRecordKeepsTheDisc() {
        BlockPos center = new BlockPos(11800, 70, 100);
        // Relic is left out, so the ritual is incomplete.
        List<BlockPos> jukeboxes = placeRitual(center, Items.MUSIC_DISC_PIGSTEP, Items.MUSIC_DISC_5, Items.MUSIC_DISC_CREATOR);
        ItemStack disc = hold(center, ModItems.DISC_OF_THE_FIRST_SONG, 1);
        use(center);
        // The disc stays in hand and the records stay in their jukeboxes.
        assertEquals(1, disc.getCount());
        assertTrue(lastMessage().startsWith("The melodies seem incomplete"));
        assertTrue(level.getBlockState(jukeboxes.get(0)).getValue(JukeboxBlock.HAS_RECORD));
        assertTrue(spawned("meloetta", center).isEmpty());
    }

    @Test
    void withoutTheDiscTheJukeboxIgnoresTheClick() {
        BlockPos center = new BlockPos(11800, 70, 200);
        placeRitual(center, Items.MUSIC_DISC_PIGSTEP, Items.MUSIC_DISC_5, Items.MUSIC_DISC_CREATOR, Items.MUSIC_DISC_RELIC);
        hold(center, Items.DIAMOND, 1);
        // PASS with no chat: without the disc the jukebox does not react at all.
        assertEquals(InteractionResult.PASS, use(center));
        assertTrue(player.messages.isEmpty());
        assertTrue(spawned("meloetta", center).isEmpty());
    }
}
