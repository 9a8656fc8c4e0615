/*
 * Feeds Aurora Essence jars to the Aurora X log until the configured count is reached. The log
 * then turns into its activated block, keeping its facing. Using the activated log with an empty
 * hand spawns a level-70 Xerneas on top of it, removes the log and a nearby Aurora log, fires the
 * advancement trigger and completes the quest. Other tests check that a creative player keeps the
 * jars while the block entity still counts them, and that any other item only reports progress.
 * They also check that empty jars capture Aurora Essence and Restless Soul blocks, but other held
 * items leave them in place. Each test works at its own z coordinate so the placed blocks do not
 * meet.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.blocks.entity.AuroraXLogBlockEntity;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Aurora Essence jars fed to the Aurora X log activate it, and the activated log summons Xerneas; empty jars pick up Aurora Essence and Restless Souls. */
class AuroraXLogTest extends SummoningBlockTestBase {
    @BeforeEach
    void config() {
        // A fixed requirement of 16 makes the progress texts and jar counts below independent of
        // the server config.
        GameplayConfig.get().collections.auroraEssenceRequired = 16;
    }

    /**
     * The log faces east so the activated block can be checked for keeping that facing; z keeps
     * each test's log apart.
     */
    private static BlockPos placeLog(int z) {
        BlockPos pos = new BlockPos(11050, 70, z);
        level.setBlock(pos, ModBlocks.AURORA_X_LOG.defaultBlockState().setValue(AuroraXLogBlock.FACING, Direction.EAST), 3);
        return pos;
    }

    @Test
    void essenceJarsAwakenTheLogWhichSummonsXerneas() {
        forgetQuest("xerneas");
        BlockPos log = placeLog(0);
        // An Aurora log three blocks east, which the summon must clear along with the X log.
        BlockPos wood = log.offset(3, 0, 0);
        level.setBlock(wood, ModBlocks.AURORA_LOG.defaultBlockState(), 3);
        hold(log, ModItems.AURORA_ESSENCE_JAR, 10);
        use(log);
        // Each jar offered comes back as an empty jar: 10 in, 10 empty.
        assertEquals(10, count(ModItems.JAR));
        assertEquals("10/16 Aurora Essence Jars offered", lastMessage());

        // Only 6 more are needed to reach 16, so 4 of the 10 stay in hand and 6 empty jars are
        // returned.
        ItemStack more = hold(log, ModItems.AURORA_ESSENCE_JAR, 10);
        use(log);
        assertEquals(4, more.getCount());
        assertEquals(6, count(ModItems.JAR));
        BlockState activated = level.getBlockState(log);
        assertTrue(activated.is(ModBlocks.AURORA_X_LOG_ACTIVATED));
        assertEquals(Direction.EAST, activated.getValue(AuroraXLogActivatedBlock.FACING));

        // The trigger count is read first, so the +1 check holds however often earlier tests fired
        // it.
        int fired = ModTriggers.XERNEAS_SUMMONED.timesTriggered(player.getUUID());
        // An empty hand makes the use a plain click on the activated log.
        hold(log, Items.AIR, 0);
        use(log);
        List<PokemonEntity> xerneas = spawned("xerneas", log);
        assertEquals(1, xerneas.size());
        assertEquals(70, xerneas.get(0).getPokemon().getLevel());
        // Xerneas spawns centred on the log's block, one block up.
        assertEquals(log.getX() + 0.5, xerneas.get(0).getX());
        assertEquals(log.getY() + 1.0, xerneas.get(0).getY());
        assertTrue(level.getBlockState(log).isAir());
        assertTrue(level.getBlockState(wood).isAir());
        assertEquals(fired + 1, ModTriggers.XERNEAS_SUMMONED.timesTriggered(player.getUUID()));
        assertTrue(quests().isCompleted(player.getUUID(), "xerneas"));
        assertEquals("Xerneas answers the aurora.", lastMessage());
    }

    @Test
    void aCreativePlayerKeepsTheJarsButTheLogCountsThem() {
        BlockPos log = placeLog(100);
        // Creative mode: the assertions below expect no jar used up and no empty jar given, yet
        // all 5 recorded.
        player.setGameMode(GameType.CREATIVE);
        ItemStack jars = hold(log, ModItems.AURORA_ESSENCE_JAR, 5);
        use(log);
        assertEquals(5, jars.getCount());
        assertEquals(0, count(ModItems.JAR));
        assertEquals(5, ((AuroraXLogBlockEntity) level.getBlockEntity(log)).getAuroraEssenceJarsConsumed());
    }

    @Test
    void anotherItemOnTheLogOnlyShowsProgress() {
        BlockPos log = placeLog(200);
        // A non-jar item is left untouched, and the message still reports progress as 0/16.
        ItemStack diamonds = hold(log, Items.DIAMOND, 3);
        use(log);
        assertEquals(3, diamonds.getCount());
        assertEquals("0/16 Aurora Essence Jars offered", lastMessage());
        assertTrue(level.getBlockState(log).is(ModBlocks.AURORA_X_LOG));
    }

    @Test
    void emptyJarsCaptureAuroraEssenceAndRestlessSouls() {
        BlockPos essence = new BlockPos(11050, 70, 300);
        // The soul sits two blocks away so each block is used separately.
        BlockPos soul = essence.offset(0, 0, 2);
        level.setBlock(essence, ModBlocks.AURORA_ESSENCE.defaultBlockState(), 3);
        level.setBlock(soul, ModBlocks.RESTLESS_SOUL.defaultBlockState(), 3);
        ItemStack jars = hold(essence, ModItems.JAR, 3);
        use(essence);
        use(soul);
        // Three jars held, two captures, one left.
        assertEquals(1, jars.getCount());
        assertEquals(1, count(ModItems.AURORA_ESSENCE_JAR));
        assertEquals(1, count(ModItems.SOUL_JAR));
        assertTrue(level.getBlockState(essence).isAir());
        assertTrue(level.getBlockState(soul).isAir());
    }

    @Test
    void withoutAJarTheEssenceStays() {
        BlockPos essence = new BlockPos(11050, 70, 400);
        level.setBlock(essence, ModBlocks.AURORA_ESSENCE.defaultBlockState(), 3);
        hold(essence, Items.DIAMOND, 1);
        use(essence);
        // Without an empty jar the use only explains and the essence block stays.
        assertEquals("You need an empty jar to capture this aurora essence.", lastMessage());
        assertTrue(level.getBlockState(essence).is(ModBlocks.AURORA_ESSENCE));
    }
}
