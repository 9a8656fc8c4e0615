// Stand-in for Minecraft's net.minecraft.core.MappedRegistry: an in-memory id -> value registry with holders and tags. Not the real thing.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, T> byKey = new LinkedHashMap<>();
    private final Map<ResourceLocation, ResourceKey<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, ResourceKey<T>> byValue = new IdentityHashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> holders = new LinkedHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    /** The id that an unknown id reads as (Minecraft's DefaultedMappedRegistry: air for blocks and items), or null. */
    private final ResourceLocation defaultId;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> key, T value) {
        // Only a repeated key is refused here; a value already held under another key is accepted
        // and remapped to the new key, whereas Minecraft's MappedRegistry also throws for a
        // duplicate value.
        if (byKey.containsKey(key)) throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
        byKey.put(key, value);
        byLocation.put(key.location(), key);
        byValue.put(value, key);
        return holder(key);
    }

    private synchronized Holder.Reference<T> holder(ResourceKey<T> key) {
        return holders.computeIfAbsent(key, k -> new Holder.Reference<>(this, k));
    }

    @Override
    public T get(ResourceLocation id) {
        ResourceKey<T> k = byLocation.get(id);
        if (k == null && defaultId != null) k = byLocation.get(defaultId);
        return k == null ? null : byKey.get(k);
    }

    @Override
    public T get(ResourceKey<T> key) {
        T value = byKey.get(key);
        return value == null && defaultId != null ? get(defaultId) : value;
    }

    @Override
    public boolean containsKey(ResourceKey<T> key) {
        return byKey.containsKey(key);
    }

    @Override
    public ResourceLocation getKey(T value) {
        // An unregistered value gives null even in a registry with a default id, whereas
        // Minecraft's defaulted registries give the default id for it.
        ResourceKey<T> k = byValue.get(value);
        return k == null ? null : k.location();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value));
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byLocation.keySet());
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return Collections.unmodifiableSet(byKey.entrySet());
    }

    @Override
    public synchronized Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return byKey.containsKey(key) ? Optional.of(holder(key)) : Optional.empty();
    }

    @Override
    public synchronized Stream<Holder.Reference<T>> holders() {
        return byKey.keySet().stream().map(this::holder).toList().stream();
    }

    private synchronized HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) {
        return tags.computeIfAbsent(tag, HolderSet.Named::new);
    }

    @Override
    public synchronized void bindTag(TagKey<T> tag, List<Holder<T>> members) {
        HolderSet.Named<T> set = getOrCreateTag(tag);
        List<Holder<T>> all = new ArrayList<>(set.contents());
        members.stream().filter(h -> !all.contains(h)).forEach(all::add);
        set.bind(all);
        for (Holder<T> h : members) {
            if (h instanceof Holder.Reference<T> ref) {
                Set<TagKey<T>> tags = new HashSet<>(ref.tags().toList());
                tags.add(tag);
                ref.bindTags(tags);
            }
        }
    }

    @Override
    public HolderLookup.RegistryLookup<T> asLookup() {
        MappedRegistry<T> self = this;
        return new HolderLookup.RegistryLookup<>() {
            @Override
            public ResourceKey<? extends Registry<? extends T>> key() {
                return key;
            }

            @Override
            public Optional<Holder.Reference<T>> get(ResourceKey<T> k) {
                // This is always present, creating a holder even for a key that was never
                // registered, whereas Minecraft's lookup gives an empty Optional for an unknown
                // key.
                return Optional.of(self.holder(k));
            }

            @Override
            public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
                return Optional.of(getOrCreateTag(tag));
            }
        };
    }

    @Override
    public Iterator<T> iterator() {
        return byKey.values().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
