// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;
import org.jetbrains.annotations.Nullable;

/** Saved data by name: live instances, each saved as the tag "data" of the file NAME.dat in the level's data folder. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            set(name, data);
        }
        return data;
    }

    /** The live instance, else one read back from its file, else null. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            try {
                CompoundTag file = NbtIo.read(dataFile(name));
                if (file != null) {
                    data = factory.deserializer().apply(file.getCompound("data"), registries);
                    cache.put(name, data);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read saved data " + name, e);
            }
        }
        return (T) data;
    }

    public void set(String name, SavedData data) {
        cache.put(name, data);
    }

    /** Writes every dirty instance to its file. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag file = new CompoundTag();
            file.put("data", data.save(new CompoundTag(), registries));
            try {
                Files.createDirectories(dataFolder);
                NbtIo.write(file, dataFile(name));
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot write saved data " + name, e);
            }
            data.setDirty(false);
        });
    }

    private Path dataFile(String name) {
        return dataFolder.resolve(name + ".dat");
    }
}
