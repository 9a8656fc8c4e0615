// Stand-in for NeoForge's mod loading: the host's start for one process that is client and integrated server. Not the real thing.
package net.neoforged.fml.loading;

import chipped.ChippedBlocks;
import com.cobblemon.mod.common.CobblemonItems;
import com.google.gson.Gson;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.MapCodec;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import megashowdown.MegaShowdownItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec2;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterNamedRenderTypesEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Does for the mods on the classpath what NeoForge does: vanilla bootstrap, the scan for {@code @Mod} and
 * {@code @EventBusSubscriber} classes in each root holding {@code META-INF/neoforge.mods.toml}, mod construction,
 * the registry and setup events, then an integrated server with the tags of every root's data, one level per dimension and one player,
 * whose chat commands {@link #runCommand} runs. {@link #start()} does it once per JVM.
 */
public final class Launcher {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    /** Vanilla's registry order (with blocks first, as the mods expect); other registries follow, NeoForge's last. */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(Registries.BLOCK,
            Registries.SOUND_EVENT, Registries.FLUID, Registries.MOB_EFFECT, Registries.ENTITY_TYPE, Registries.ITEM,
            Registries.PARTICLE_TYPE, Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.ATTRIBUTE,
            Registries.VILLAGER_TYPE, Registries.VILLAGER_PROFESSION, Registries.POINT_OF_INTEREST_TYPE, Registries.FEATURE,
            Registries.STRUCTURE_TYPE, Registries.PLACEMENT_MODIFIER_TYPE, Registries.CHUNK_GENERATOR,
            Registries.STRUCTURE_PROCESSOR, Registries.CREATIVE_MODE_TAB, Registries.TRIGGER_TYPES,
            Registries.DATA_COMPONENT_TYPE);
    private static Launcher instance;

    public final ClassLoader loader;
    public final List<ModContainer> mods = new ArrayList<>();
    public final EntityModelSet entityModels = new EntityModelSet();
    public MinecraftServer server;
    public ServerPlayer player;
    public Minecraft client;
    /** The files under the mods' classpath roots, listed once by the scan and read again for their dimensions. */
    private final List<String> modFiles = new ArrayList<>();
    private boolean stopped;

    private Launcher(ClassLoader loader) {
        this.loader = loader;
    }

    /** Starts the mods and the integrated server, once per JVM: later calls return the same instance. */
    public static synchronized Launcher start() {
        if (instance == null) {
            // The event bus logs through log4j-api, which has no implementation here: its simple logger, without the warning.
            System.getProperties().putIfAbsent("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            instance = new Launcher(loader != null ? loader : Launcher.class.getClassLoader());
            try {
                instance.loadMods();
                instance.startServer();
            } catch (Exception e) {
                throw new IllegalStateException("The start failed: " + e, e);
            }
        }
        return instance;
    }

    private void loadMods() throws Exception {
        Bootstrap.bootStrap();
        Objects.requireNonNull(NeoForgeRegistries.FLUID_TYPES); // NeoForge's own registries exist from here on
        Objects.requireNonNull(CobblemonItems.UPGRADE); // Cobblemon's items exist from here on, as Cobblemon registers its own
        Objects.requireNonNull(MegaShowdownItems.GRISEOUS_ORB); // and so do Mega Showdown's
        Objects.requireNonNull(ChippedBlocks.STACKED_IRON_BLOCK); // and Chipped's blocks with their items
        for (URL toml : Collections.list(loader.getResources(MODS_TOML))) {
            List<String> entries = listRoot(rootOf(toml));
            modFiles.addAll(entries);
            List<Class<?>> modClasses = new ArrayList<>();
            List<Class<?>> subscribers = new ArrayList<>();
            for (String entry : entries) {
                if (!entry.endsWith(".class") || entry.endsWith("module-info.class")) continue;
                String name = entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
                Class<?> type;
                try {
                    type = Class.forName(name, false, loader);
                } catch (ClassNotFoundException | LinkageError e) {
                    continue; // as NeoForge's scan, which reads the bytes only: a class that cannot load is no mod class
                }
                if (type.isAnnotationPresent(Mod.class)) modClasses.add(type);
                if (type.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(type);
            }
            List<ModContainer> rootMods = new ArrayList<>();
            for (Class<?> modClass : modClasses) {
                IEventBus bus = BusBuilder.builder().build();
                ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value(), bus);
                mods.add(container);
                rootMods.add(container);
                construct(modClass, bus, container);
            }
            for (Class<?> subscriber : subscribers) {
                EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
                if (!Arrays.asList(annotation.value()).contains(FMLEnvironment.dist)) continue;
                if (annotation.bus() == EventBusSubscriber.Bus.GAME) {
                    NeoForge.EVENT_BUS.register(subscriber);
                    continue;
                }
                ModContainer target = rootMods.stream().filter(m -> m.getModId().equals(annotation.modid())).findFirst()
                        .orElse(rootMods.isEmpty() ? null : rootMods.get(0));
                if (target == null) throw new IllegalStateException("No @Mod for the subscriber " + subscriber.getName());
                target.getEventBus().register(subscriber);
            }
        }
        if (mods.isEmpty()) throw new IllegalStateException("No @Mod class under any " + MODS_TOML + " on the classpath");

        for (Registry<?> registry : registrationOrder()) postMod(() -> new RegisterEvent(registry));
        postMod(EntityAttributeCreationEvent::new);
        postMod(FMLCommonSetupEvent::new);
        if (FMLEnvironment.dist == Dist.CLIENT) {
            postMod(RegisterClientExtensionsEvent::new);
            postMod(FMLClientSetupEvent::new);
            postMod(RegisterMenuScreensEvent::new);
            postMod(() -> new EntityRenderersEvent.RegisterLayerDefinitions(entityModels));
            postMod(EntityRenderersEvent.RegisterRenderers::new);
            postMod(RegisterParticleProvidersEvent::new);
            postMod(RegisterDimensionSpecialEffectsEvent::new);
            postMod(RegisterNamedRenderTypesEvent::new);
        }
        postMod(RegisterPayloadHandlersEvent::new);
    }

    /** NeoForge injects the mod's bus, its container and the dist, in whatever order the one public constructor asks. */
    private static void construct(Class<?> modClass, IEventBus bus, ModContainer container) throws Exception {
        Constructor<?>[] constructors = modClass.getConstructors();
        if (constructors.length != 1) throw new IllegalStateException(modClass + " must have exactly one public constructor");
        Class<?>[] types = constructors[0].getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == IEventBus.class) args[i] = bus;
            else if (types[i] == ModContainer.class) args[i] = container;
            else if (types[i] == Dist.class) args[i] = FMLEnvironment.dist;
            else throw new IllegalStateException("Cannot inject " + types[i] + " into " + modClass);
        }
        try {
            constructors[0].newInstance(args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
    }

    private static List<Registry<?>> registrationOrder() {
        List<Registry<?>> ordered = new ArrayList<>();
        for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER) {
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(key.location());
            if (registry != null) ordered.add(registry);
        }
        BuiltInRegistries.REGISTRY.keySet().stream()
                .sorted((a, b) -> a.getNamespace().equals(b.getNamespace()) ? a.getPath().compareTo(b.getPath())
                        : a.getNamespace().equals("minecraft") ? -1 : b.getNamespace().equals("minecraft") ? 1
                        : a.getNamespace().compareTo(b.getNamespace()))
                .map(BuiltInRegistries.REGISTRY::get)
                .filter(r -> !ordered.contains(r)).forEach(ordered::add);
        return ordered;
    }

    private void postMod(java.util.function.Supplier<? extends Event> event) {
        // The supplier is called once per mod, so each mod's bus gets its own event object, and
        // the mods run one after another on the calling thread, whereas NeoForge dispatches setup
        // events such as FMLCommonSetupEvent to mods in parallel.
        for (ModContainer mod : mods) mod.getEventBus().post(event.get());
    }

    /** The classpath root (a directory or a jar) that holds this mods.toml. */
    private static Path rootOf(URL toml) throws IOException, URISyntaxException {
        if (toml.getProtocol().equals("jar")) return Path.of(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI());
        return Path.of(toml.toURI()).getParent().getParent();
    }

    /** Every file under a classpath root (a directory or a jar), as paths with '/'. */
    private static List<String> listRoot(Path root) throws IOException {
        if (!Files.isDirectory(root)) {
            try (JarFile jar = new JarFile(root.toFile())) {
                return jar.stream().filter(e -> !e.isDirectory()).map(JarEntry::getName).sorted().toList();
            }
        }
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace('\\', '/')).sorted().toList();
        }
    }

    private void startServer() throws Exception {
        server = new MinecraftServer(Path.of("").toAbsolutePath(), "world", 0L);
        // Vanilla's biomes besides each level's own one: snowy plains, which a level holds where /fillbiome sets it.
        Registry.register(server.registryAccess().registryOrThrow(Registries.BIOME), ResourceLocation.withDefaultNamespace("snowy_plains"),
                new Biome(Biome.Precipitation.SNOW, 0.0F));
        loadTags();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        DimensionType overworldType = new DimensionType(false, -64, 384);
        server.addLevel(new ServerLevel(server, Level.OVERWORLD, overworldType, null));
        for (String entry : modFiles) {
            String[] parts = entry.split("/", 4);
            if (parts.length < 4 || !parts[0].equals("data") || !parts[2].equals("dimension") || !entry.endsWith(".json")) continue;
            String path = parts[3].substring(0, parts[3].length() - ".json".length());
            addDimension(ResourceLocation.fromNamespaceAndPath(parts[1], path), readJson(entry));
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player");
        client = Minecraft.getInstance();
        client.setSingleplayerServer(server);
        client.level = new ClientLevel(Level.OVERWORLD, overworldType, server.registryAccess());
        client.player = new LocalPlayer(client.level, profile);
        player = new ServerPlayer(server, server.overworld(), profile);
        player.setPermissionLevel(4);
        server.getPlayerList().placeNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(client.player));
        buildCreativeTabs();
    }

    /**
     * As the game loads tags: each data/NS/tags/REGISTRY/PATH.json in the host's root and the mods' roots binds tag NS:PATH
     * of that registry to the ids in its "values"; the files of one tag in several roots add up; an unknown id fails the load.
     */
    private void loadTags() throws IOException, URISyntaxException {
        List<String> files = new ArrayList<>(listRoot(Path.of(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI())));
        files.addAll(modFiles);
        for (String entry : files.stream().distinct().toList()) {
            String[] parts = entry.split("/", 4);
            if (parts.length < 4 || !parts[0].equals("data") || !parts[2].equals("tags") || !entry.endsWith(".json")) continue;
            String rest = parts[3].substring(0, parts[3].length() - ".json".length());
            int split = rest.indexOf('/', rest.startsWith("worldgen/") ? "worldgen/".length() : 0);
            Registry<Object> registry = server.registryAccess().registryOrThrow(
                    ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(rest.substring(0, split))));
            TagKey<Object> tag = TagKey.create(registry.key(), ResourceLocation.fromNamespaceAndPath(parts[1], rest.substring(split + 1)));
            List<Holder<Object>> members = new ArrayList<>();
            for (URL url : Collections.list(loader.getResources(entry))) {
                // Each value must be a plain id string, and a non-string entry fails its cast; the
                // game's tag loader also accepts #tag references and {"id", "required"} objects
                // and honours "replace", which this loop never reads, so files from every root
                // always add up.
                for (Object id : (List<?>) readJson(url).get("values")) {
                    members.add(registry.getHolder(ResourceKey.create(registry.key(), ResourceLocation.parse((String) id)))
                            .orElseThrow(() -> new IllegalStateException("Unknown id " + id + " in tag " + tag + " (" + url + ")")));
                }
            }
            registry.bindTag(tag, members);
        }
    }

    /** A level for data/NS/dimension/PATH.json: its dimension type's height, its generator through the registered codec (void if none is). */
    private void addDimension(ResourceLocation id, Map<?, ?> json) throws IOException {
        Object type = json.get("type");
        Map<?, ?> typeJson = type instanceof Map<?, ?> inline ? inline : null;
        if (type instanceof String name) {
            ResourceLocation typeId = ResourceLocation.parse(name);
            if (loader.getResource("data/" + typeId.getNamespace() + "/dimension_type/" + typeId.getPath() + ".json") != null) {
                typeJson = readJson("data/" + typeId.getNamespace() + "/dimension_type/" + typeId.getPath() + ".json");
            }
        }
        // Only has_ceiling, min_y and height are read, and a named type whose JSON is not on the
        // classpath falls back to min_y -64 and height 384 rather than that type's own values,
        // whereas the game builds the full dimension type.
        DimensionType dimensionType = typeJson == null ? new DimensionType(false, -64, 384)
                : new DimensionType(Boolean.TRUE.equals(typeJson.get("has_ceiling")), ((Number) typeJson.get("min_y")).intValue(),
                        ((Number) typeJson.get("height")).intValue());
        ChunkGenerator generator = null;
        if (json.get("generator") instanceof Map<?, ?> generatorJson && generatorJson.get("type") instanceof String generatorType) {
            MapCodec<? extends ChunkGenerator> codec = BuiltInRegistries.CHUNK_GENERATOR.get(ResourceLocation.parse(generatorType));
            // A generator type with no registered codec leaves the generator null, giving a void
            // level, whereas the game rejects a dimension file whose generator type is unknown.
            if (codec != null) {
                try {
                    generator = codec.decode(generatorJson).getOrThrow();
                } catch (RuntimeException e) {
                    throw new IllegalStateException("Bad generator in dimension " + id + ": " + e.getMessage(), e);
                }
            }
        }
        server.addLevel(new ServerLevel(server, ResourceKey.create(Registries.DIMENSION, id), dimensionType, generator));
    }

    private Map<?, ?> readJson(String resource) throws IOException {
        return readJson(loader.getResource(resource));
    }

    private static Map<?, ?> readJson(URL resource) throws IOException {
        try (Reader reader = new InputStreamReader(resource.openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Map.class);
        }
    }

    /** As NeoForge builds the creative tabs' contents: the tab's own entries, then those added on BuildCreativeModeTabContentsEvent. */
    private void buildCreativeTabs() {
        for (Map.Entry<ResourceKey<CreativeModeTab>, CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
            tab.getValue().buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false, server.registryAccess()));
            for (ModContainer mod : mods) {
                BuildCreativeModeTabContentsEvent event = mod.getEventBus().post(new BuildCreativeModeTabContentsEvent(tab.getKey()));
                tab.getValue().getDisplayItems().addAll(event.getEntries());
            }
        }
    }

    /**
     * Runs one line as the player's chat command (a leading "/" is optional) and returns what came back to the player:
     * the command's feedback, brigadier's error message, or the error of a command that threw.
     */
    public String runCommand(String line) {
        int before = player.messages.size();
        CommandSourceStack source = new CommandSourceStack(player::sendSystemMessage, player.position(), Vec2.ZERO,
                player.serverLevel(), player.getPermissionLevel(), server, player);
        try {
            server.getCommands().getDispatcher().execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
        }
        return player.messages.subList(before, player.messages.size()).stream().map(Component::getString)
                .collect(Collectors.joining("\n"));
    }

    /** Advances the server n game ticks, posting ServerTickEvent.Post after each. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            // No ServerTickEvent.Pre is posted here, while NeoForge posts Pre before each server
            // tick and Post after it.
            server.tickServer();
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        }
    }

    /** The player leaves and the server stops (saving its data). */
    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(client.player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().getPlayers().remove(player);
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.stopServer();
        ServerLifecycleHooks.handleServerStopped(server);
        client.setSingleplayerServer(null);
    }

    /** Starts, then runs each line of standard input as the player's command and prints the reply; stops at the end of input. */
    public static void main(String[] args) throws IOException {
        // The mods' log lines (slf4j-simple) go to the console at INFO, whatever level Maven's -q set for its own.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        Launcher launcher = start();
        System.out.println("Started: " + BuiltInRegistries.BLOCK.keySet().size() + " blocks, levels "
                + String.join(", ", levelNames(launcher.server)) + "; " + launcher.player.getScoreboardName()
                + " is in the overworld. Type commands (end of input stops).");
        System.out.flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            String reply = launcher.runCommand(line.strip());
            System.out.println(reply.isEmpty() ? "(no reply)" : reply);
            System.out.flush();
            launcher.tick(1);
        }
        launcher.stop();
        System.out.println("Stopped.");
    }

    private static List<String> levelNames(MinecraftServer server) {
        List<String> names = new ArrayList<>();
        for (ServerLevel level : server.getAllLevels()) names.add(level.dimension().location().toString());
        return names;
    }
}
