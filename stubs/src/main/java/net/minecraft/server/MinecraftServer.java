// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The integrated server: a level per dimension, the players, the scoreboard and the commands; executed tasks run at once on the calling thread, told tasks after the next tick. */
public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);
    private final Path serverDirectory;
    private final WorldData worldData;
    private final RegistryAccess registryAccess = new RegistryAccess.ImmutableRegistryAccess();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Scoreboard scoreboard = new Scoreboard();
    private final Commands commands = new Commands();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final Queue<TickTask> pendingTasks = new ConcurrentLinkedQueue<>();
    private int tickCount;

    public MinecraftServer(Path serverDirectory, String levelName, long seed) {
        this.serverDirectory = serverDirectory;
        WorldOptions options = new WorldOptions(seed);
        this.worldData = new WorldData() {
            public String getLevelName() {
                return levelName;
            }

            public WorldOptions worldGenOptions() {
                return options;
            }
        };
    }

    public void addLevel(ServerLevel level) {
        levels.put(level.dimension(), level);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    /** One server tick: every level ticks, then the tasks told before it run; tasks they tell wait for the next tick. */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
        for (int n = pendingTasks.size(); n > 0; n--) pendingTasks.poll().run();
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Saves every level's saved data. */
    public void stopServer() {
        for (ServerLevel level : levels.values()) level.getDataStorage().save();
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public Commands getCommands() {
        return commands;
    }

    public StructureTemplateManager getStructureManager() {
        return structureManager;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public Path getWorldPath(LevelResource resource) {
        return serverDirectory.resolve(worldData.getLevelName()).resolve(resource.getId()).normalize();
    }

    /** The server console as a command source: at the overworld spawn, permission level 4. */
    public CommandSourceStack createCommandSourceStack() {
        ServerLevel overworld = overworld();
        Vec3 position = overworld == null ? Vec3.ZERO : Vec3.atLowerCornerOf(overworld.getSharedSpawnPos());
        return new CommandSourceStack(this, position, Vec2.ZERO, overworld, 4, this, null);
    }

    public void execute(Runnable task) {
        task.run();
    }

    /** Queues the task from any thread. */
    public void tell(TickTask task) {
        pendingTasks.add(task);
    }

    @Override
    public void sendSystemMessage(Component message) {
        LOGGER.info(message.getString());
    }
}
