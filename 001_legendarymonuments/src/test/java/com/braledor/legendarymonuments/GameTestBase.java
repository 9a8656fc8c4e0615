package com.braledor.legendarymonuments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.IVs;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;

/** Starts the game through the host's launcher once per JVM over a fresh world folder (later calls get the running one), as a player would find it; the helpers the test bases share. */
public abstract class GameTestBase {
    protected static Launcher game;

    @BeforeAll
    static void startGame() throws IOException {
        Path world = Path.of("world"); // the working directory outlives the build: each test JVM starts from a fresh world
        if (game == null && Files.exists(world)) {
            try (Stream<Path> files = Files.walk(world)) {
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
            }
        }
        game = Launcher.start();
    }

    /** The shared player reset where it stands: survival, empty inventory, slot 0 selected, no messages, not sneaking. */
    protected static ServerPlayer resetSharedPlayer() {
        ServerPlayer player = game.player;
        player.setGameMode(GameType.SURVIVAL);
        player.getInventory().clearContent();
        player.getInventory().selected = 0;
        player.messages.clear();
        player.setShiftKeyDown(false);
        return player;
    }

    /** Every entity but the players in that part of the overworld gone. */
    protected static void discardEntities(AABB region) {
        for (Entity e : game.server.overworld().getEntitiesOfClass(Entity.class, region, e -> !(e instanceof Player))) e.discard();
    }

    /** A click on the top face of the block at pos. */
    protected static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
    }

    /** The shared player's right-click on the block at pos with held in the main hand, as the host runs it: useItemOn, then useWithoutItem if passed on. */
    protected static InteractionResult rightClickBlock(BlockPos pos, ItemStack held) {
        ServerLevel level = game.server.overworld();
        BlockState state = level.getBlockState(pos);
        ItemInteractionResult result = state.useItemOn(held, level, game.player, InteractionHand.MAIN_HAND, hit(pos));
        return result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION ? state.useWithoutItem(level, game.player, hit(pos)) : result.result();
    }

    /** The block placed at pos as the shared player places it: its default state, then its setPlacedBy (which may add its other parts). */
    protected static BlockPos placeAsPlayer(Level level, Block block, BlockPos pos) {
        BlockState state = block.defaultBlockState();
        level.setBlock(pos, state, Block.UPDATE_ALL);
        block.setPlacedBy(level, pos, state, game.player, new ItemStack(block));
        return pos;
    }

    /** How many of the item the shared player carries. */
    protected static int count(Item item) {
        int n = 0;
        for (int i = 0; i < game.player.getInventory().getContainerSize(); i++) {
            if (game.player.getInventory().getItem(i).is(item)) n += game.player.getInventory().getItem(i).getCount();
        }
        return n;
    }

    /** The player's chat messages, one a line. */
    protected static String chat(Player player) {
        return String.join("\n", player.messages.stream().map(Component::getString).toList());
    }

    /** The shared player's chat messages, one a line. */
    protected static String chat() {
        return chat(game.player);
    }

    /** The Pokémon of that species (the name ignoring case) in the box of the level. */
    protected static List<PokemonEntity> pokemonIn(ServerLevel level, AABB box, String species) {
        return level.getEntitiesOfClass(PokemonEntity.class, box, e -> e.getPokemon().getSpecies().getName().equalsIgnoreCase(species));
    }

    /** The Pokémon of that species within r blocks of pos in the overworld. */
    protected static List<PokemonEntity> pokemonNear(BlockPos pos, double r, String species) {
        return pokemonIn(game.server.overworld(), new AABB(pos).inflate(r), species);
    }

    /** How many of the Pokémon's IVs are perfect. */
    protected static long perfectIvs(PokemonEntity entity) {
        return Arrays.stream(Stats.values()).filter(s -> entity.getPokemon().getIvs().get(s) == IVs.MAX_VALUE).count();
    }

    /** The one Pokémon found (what says where it was looked for), checked for level and at least three perfect IVs. */
    protected static PokemonEntity assertSpawned(List<PokemonEntity> found, int lvl, String what) {
        assertEquals(1, found.size(), what);
        assertEquals(lvl, found.get(0).getPokemon().getLevel());
        assertTrue(perfectIvs(found.get(0)) >= 3);
        return found.get(0);
    }
}
