/*
 * Runs against the shared game server, moving its one player between the overworld and the mod's
 * dimensions. Inventory, game mode, messages and position are reset before each test, and position
 * again after. Each test calls static entry points (void-fall handlers, the Calyrex NPC manager,
 * SanctuaryBlock's checks) or one private mixin handler reached by reflection. It then reads the
 * resulting position, chat messages, dropped items or boolean. State a test changes, such as
 * sanctum data, the spawned NPC, the sanctuary block or the love essence chance, is undone in a
 * finally block or at the end of the test.
 */
package com.braledor.legendarymonuments.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.GameTestBase;
import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.blocks.SanctuaryBlock;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.ReawakeningSanctumData;
import com.braledor.legendarymonuments.entities.CalyrexNpcManager;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.world.dimension.DistortionTeleporter;
import com.braledor.legendarymonuments.world.dimension.DistortionWorld;
import com.braledor.legendarymonuments.world.dimension.HallOfOriginTeleporter;
import com.braledor.legendarymonuments.world.dimension.HallOfOriginWorld;
import com.braledor.legendarymonuments.world.dimension.ReawakeningSanctumManager;
import com.braledor.legendarymonuments.world.dimension.ReawakeningSanctumWorld;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import java.lang.reflect.Method;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The host does not apply the mixins, so each case calls the project code a mixin hands on to,
 * with what the mixin passes: the player tick's void rescue, the Calyrex NPC's click and tick, the
 * Sanctuary hooks of explosions, block breaking and placing and mob spawns.
 */
class MixinRulesTest extends GameTestBase {
    private ServerPlayer player;

    @BeforeEach
    void reset() {
        // The one shared player is picked up fresh before each test.
        player = game.player;
        player.getInventory().clearContent();
        player.setGameMode(GameType.SURVIVAL);
        // Clearing messages lets the index-based checks such as get(0) and size 1 count only this
        // test's messages.
        player.messages.clear();
        player.teleportTo(game.server.overworld(), 17400.5, 80, 0.5, 0f, 0f);
    }

    @AfterEach
    void home() {
        // Returning to the overworld after each test keeps a test that ends in the sanctum from
        // leaving the next one there.
        player.teleportTo(game.server.overworld(), 17400.5, 80, 0.5, 0f, 0f);
    }

    @Test
    void playerTickRescuesFromTheVoidOfEachEncounterDimension() {
        // At y -25 below the Distortion floor, the rescue lifts the player straight up to y 300 at
        // the same x and z. The message read back is its translation key.
        player.teleportTo(game.server.getLevel(DistortionWorld.DISTORTION_WORLD_KEY), 17300.5, -25, 7.5, 0f, 0f);
        DistortionTeleporter.handleVoidFall(player);
        assertEquals(new Vec3(17300.5, 300, 7.5), player.position());
        assertEquals("message.legendarymonuments.distortion_loop", player.messages.get(0).getString());

        player.teleportTo(game.server.getLevel(HallOfOriginWorld.HALL_OF_ORIGIN_WORLD_KEY), 40.5, -3, 40.5, 0f, 0f);
        // The fall distance is set to 40 first, so the check for 0 proves the rescue clears it.
        // The Hall of Origin rescue lands on the fixed point 13.5, 76, 74.5, not above the fall
        // spot.
        player.fallDistance = 40f;
        HallOfOriginTeleporter.handleVoidFall(player);
        assertEquals(new Vec3(13.5, 76, 74.5), player.position());
        assertEquals(0f, player.fallDistance);

        ServerLevel sanctum = game.server.getLevel(ReawakeningSanctumWorld.REAWAKENING_SANCTUM_KEY);
        ReawakeningSanctumData data = ReawakeningSanctumData.get(game.server.overworld());
        // The player's instance is removed first so the no-sanctum case really has none.
        data.removeInstance(player.getUUID());
        player.teleportTo(sanctum, 2.5, -3, 2.5, 0f, 0f);
        ReawakeningSanctumManager.handleVoidFall(player); // no sanctum of their own: left alone
        assertEquals(new Vec3(2.5, -3, 2.5), player.position());
        // An instance with spawn block (4, 97, 6) makes the rescue land on that block's center,
        // 4.5, 97, 6.5, in the same sanctum level.
        ReawakeningSanctumData.SanctumInstance instance = new ReawakeningSanctumData.SanctumInstance();
        instance.ownerId = player.getUUID();
        instance.playerSpawnPos = new BlockPos(4, 97, 6);
        data.putInstance(instance);
        try {
            ReawakeningSanctumManager.handleVoidFall(player);
            assertSame(sanctum, player.level());
            assertEquals(new Vec3(4.5, 97, 6.5), player.position());
        } finally {
            // The instance is removed even on failure, so sanctum data does not carry into other
            // tests.
            data.removeInstance(player.getUUID());
        }
    }

    @Test
    void calyrexNpcAnswersMainHandClicksAndStaysAnchored() {
        // The command spawns the NPC near the player's reset spot. The search box around that
        // spot, filtered by isCalyrexNpc, finds it.
        assertTrue(game.runCommand("/legendarymonuments_spawn_calyrex_npc").contains("Spawned Calyrex NPC"));
        NPCEntity npc = game.server.overworld().getEntitiesOfClass(NPCEntity.class,
                new AABB(17399, 79, -1, 17402, 82, 2), CalyrexNpcManager::isCalyrexNpc).get(0);
        try {
            // An off-hand click is refused and sends no message.
            assertFalse(CalyrexNpcManager.handleInteraction(npc, player, InteractionHand.OFF_HAND));
            assertEquals(1, player.messages.size()); // the spawn command's reply only
            assertTrue(CalyrexNpcManager.handleInteraction(npc, player, InteractionHand.MAIN_HAND));
            assertTrue(player.messages.get(1).getString().startsWith("Calyrex: Human... you stand before Calyrex"));

            // After the NPC is moved away, one tick snaps it back to 17400.5, 80, 0.5.
            npc.setPos(17405, 80, 3);
            CalyrexNpcManager.tick(npc);
            assertEquals(new Vec3(17400.5, 80, 0.5), npc.position());

            // A plain NPCEntity is not recognised, and a main-hand click on it is refused too.
            NPCEntity plain = new NPCEntity(game.server.overworld());
            assertFalse(CalyrexNpcManager.isCalyrexNpc(plain));
            assertFalse(CalyrexNpcManager.handleInteraction(plain, player, InteractionHand.MAIN_HAND));
        } finally {
            // The spawned NPC is discarded even on failure, so a later run's search finds only its
            // own.
            npc.discard();
        }
    }

    @Test
    void sanctuaryHooksBlockExplosionsBreakingPlacingAndSpawnsInsideItsRadius() {
        ServerLevel level = game.server.overworld();
        BlockPos sanctuary = new BlockPos(17500, 70, 0);
        // Cleanup at the end removes both this block and the one above it.
        placeAsPlayer(level, ModBlocks.SANCTUARY_BLOCK, sanctuary);
        // At x offset 30 and y offset 5, z offset 40 is expected inside and 41 outside. This pins
        // the edge of the protected area between them.
        BlockPos inside = sanctuary.offset(30, 5, 40);
        BlockPos outside = sanctuary.offset(30, 5, 41);
        assertTrue(SanctuaryBlock.isExplosionBlocked(level, inside));
        assertTrue(SanctuaryBlock.isBlockBreakingBlocked(level, inside));
        assertTrue(SanctuaryBlock.isBlockPlacementBlocked(level, inside));
        assertTrue(SanctuaryBlock.isMobSpawningBlocked(level, inside));
        assertFalse(SanctuaryBlock.isExplosionBlocked(level, outside));
        assertFalse(SanctuaryBlock.isBlockPlacementBlocked(level, outside));
        // 51 blocks straight above the block is already outside for mob spawns.
        assertFalse(SanctuaryBlock.isMobSpawningBlocked(level, sanctuary.offset(0, 51, 0)));
        // In the Hall of Origin, placing at BlockPos.ZERO is blocked but breaking is not.
        assertTrue(SanctuaryBlock.isBlockPlacementBlocked(game.server.getLevel(HallOfOriginWorld.HALL_OF_ORIGIN_WORLD_KEY), BlockPos.ZERO));
        assertFalse(SanctuaryBlock.isBlockBreakingBlocked(game.server.getLevel(HallOfOriginWorld.HALL_OF_ORIGIN_WORLD_KEY), BlockPos.ZERO));
        level.removeBlock(sanctuary.above(), false);
        level.removeBlock(sanctuary, false);
    }

    /** The breeding mixin hands nothing on: its own handler is called as the host calls it after a birth. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void breedingDropsLoveEssenceAtTheConfiguredChance() throws Exception {
        ServerLevel level = game.server.overworld();
        // The handler is private and looked up by its exact name and parameter list. A change to
        // its signature makes this throw NoSuchMethodException, so the test errors.
        Method drop = AnimalBreedingMixin.class.getDeclaredMethod("legendarymonuments$dropLoveEssence",
                ServerLevel.class, Animal.class, AgeableMob.class, CallbackInfo.class);
        drop.setAccessible(true);
        // An anonymous AgeableMob over the armor stand type gives a child without a real breeding
        // animal. The raw cast is needed because the armor stand's EntityType does not match
        // AgeableMob's type parameter.
        AgeableMob child = new AgeableMob((EntityType) EntityType.ARMOR_STAND, level) {};
        child.setPos(17450.5, 80, 30.5);
        AABB around = new AABB(17449, 79, 29, 17452, 82, 32);
        // The configured chance is saved so the finally block can restore it.
        double chance = GameplayConfig.get().collections.loveEssenceDropChance;
        try {
            GameplayConfig.get().collections.loveEssenceDropChance = 0;
            // The parent animal is passed as null. An anonymous subclass of the mixin class
            // supplies the instance to invoke on, with a non-cancellable CallbackInfo.
            drop.invoke(new AnimalBreedingMixin() {}, level, null, child, new CallbackInfo("finalizeSpawnChildFromBreeding", false));
            // At chance 0 no item appears in the box around the child. At 100 exactly one does,
            // and it is Essence of Love.
            assertTrue(level.getEntitiesOfClass(ItemEntity.class, around, e -> true).isEmpty());
            GameplayConfig.get().collections.loveEssenceDropChance = 100;
            drop.invoke(new AnimalBreedingMixin() {}, level, null, child, new CallbackInfo("finalizeSpawnChildFromBreeding", false));
            List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, around, e -> true);
            assertEquals(1, drops.size());
            assertTrue(drops.get(0).getItem().is(ModItems.ESSENCE_OF_LOVE));
            // The drop is discarded so a later run's count starts from zero.
            drops.get(0).discard();
        } finally {
            GameplayConfig.get().collections.loveEssenceDropChance = chance;
        }
    }
}
