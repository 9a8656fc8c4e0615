// Stand-in for Cobblemon's com.cobblemon.mod.common.pokemon.Pokemon: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.FriendshipUpdatedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** One Pokémon: species, level, shininess, IVs, friendship, health, and where it is stored. */
public class Pokemon {
    /** Species base HP is not modelled; every species uses this one in the HP formula. */
    private static final int BASE_HP = 50;
    private UUID uuid = UUID.randomUUID();
    private Species species = PokemonSpecies.INSTANCE.getByName("bulbasaur");
    private int level = 1;
    private boolean shiny;
    private IVs ivs = IVs.createRandomIVs();
    private int friendship;
    private int currentHealth = getMaxHealth();
    private List<String> moves = new ArrayList<>();
    private final Map<String, String> features = new LinkedHashMap<>();
    private CompoundTag persistentData = new CompoundTag();
    private PokemonStore store;
    private PokemonEntity entity;

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public void setSpecies(Species species) {
        this.species = species;
    }

    public Iterable<ElementalType> getTypes() {
        return species.getTypes();
    }

    public int getLevel() {
        return level;
    }

    /** Keeps the share of health left, as the level changes the maximum. */
    public void setLevel(int level) {
        float ratio = currentHealth / (float) getMaxHealth();
        // Caps the level at 100 here, while Cobblemon caps it at its configured maximum level.
        this.level = Math.max(1, Math.min(100, level));
        currentHealth = (int) Math.ceil(ratio * getMaxHealth());
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public IVs getIvs() {
        return ivs;
    }

    public void setIV(Stat stat, int value) {
        ivs.set(stat, value);
    }

    public void setMoves(List<String> moves) {
        this.moves = new ArrayList<>(moves);
    }

    /** Form and custom properties (such as "uncatchable"), by name. */
    public Map<String, String> getFeatures() {
        return features;
    }

    /** Sets friendship within 0 and the configured maximum, and posts FRIENDSHIP_UPDATED. */
    public void setFriendship(int value) {
        friendship = Math.max(0, Math.min(Cobblemon.INSTANCE.getConfig().getMaxPokemonFriendship(), value));
        CobblemonEvents.FRIENDSHIP_UPDATED.post(new FriendshipUpdatedEvent(this, friendship));
    }

    public int getMaxHealth() {
        return (2 * BASE_HP + ivs.get(Stats.HP)) * level / 100 + level + 10;
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    /** Sets health within 0 and the maximum; reaching 0 faints the Pokémon and posts POKEMON_FAINTED. */
    public void setCurrentHealth(int health) {
        boolean wasFainted = isFainted();
        currentHealth = Math.max(0, Math.min(getMaxHealth(), health));
        if (!wasFainted && isFainted()) CobblemonEvents.POKEMON_FAINTED.post(new PokemonFaintedEvent(this, 0));
    }

    public boolean isFainted() {
        return currentHealth <= 0;
    }

    /**
     * Only restores health here; Cobblemon's heal also restores move PP and clears any status.
     */
    public void heal() {
        currentHealth = getMaxHealth();
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** Tells watchers (the owner's client) that this Pokémon changed; the stand-in has none. */
    public void onChange(Object packet) {
    }

    public Iterable<Evolution> getLockedEvolutions() {
        return species.getEvolutions();
    }

    public PokemonStore getStore() {
        return store;
    }

    public void setStore(PokemonStore store) {
        this.store = store;
    }

    public boolean isPlayerOwned() {
        return store instanceof PlayerPartyStore || store instanceof PCStore;
    }

    public UUID getOwnerUUID() {
        return isPlayerOwned() ? store.getUuid() : null;
    }

    public ServerPlayer getOwnerPlayer() {
        UUID owner = getOwnerUUID();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return owner == null || server == null ? null : server.getPlayerList().getPlayer(owner);
    }

    public PokemonEntity getEntity() {
        return entity;
    }

    public void setEntity(PokemonEntity entity) {
        this.entity = entity;
    }

    /**
     * Moves set through setMoves are not written here, unlike Cobblemon, which saves the move set
     * with the rest.
     */
    public CompoundTag saveToNBT(CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        tag.putString("Species", species.getResourceIdentifier().toString());
        tag.putInt("Level", level);
        tag.putBoolean("Shiny", shiny);
        tag.putInt("Friendship", friendship);
        tag.putInt("Health", currentHealth);
        CompoundTag base = new CompoundTag();
        for (Stats stat : Stats.values()) base.putInt(stat.getIdentifier().toString(), ivs.get(stat));
        CompoundTag ivTag = new CompoundTag();
        ivTag.put("Base", base);
        tag.put("IVs", ivTag);
        CompoundTag featureTag = new CompoundTag();
        features.forEach(featureTag::putString);
        tag.put("Features", featureTag);
        tag.put("PersistentData", persistentData.copy());
        return tag;
    }

    public Pokemon loadFromNBT(CompoundTag tag) {
        uuid = tag.getUUID("UUID");
        species = PokemonSpecies.INSTANCE.getByName(tag.getString("Species"));
        level = tag.getInt("Level");
        shiny = tag.getBoolean("Shiny");
        friendship = tag.getInt("Friendship");
        CompoundTag base = tag.getCompound("IVs").getCompound("Base");
        for (Stats stat : Stats.values()) {
            if (base.contains(stat.getIdentifier().toString())) ivs.set(stat, base.getInt(stat.getIdentifier().toString()));
        }
        currentHealth = Math.min(tag.getInt("Health"), getMaxHealth());
        CompoundTag featureTag = tag.getCompound("Features");
        features.clear();
        for (String key : featureTag.getAllKeys()) features.put(key, featureTag.getString(key));
        persistentData = tag.getCompound("PersistentData").copy();
        return this;
    }
}
