// Stand-in for Cobblemon's com.cobblemon.mod.common.entity.pokemon.PokemonEntity: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.interaction.PokemonEntityInteraction;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A Pokémon in the world; it saves its Pokemon under "Pokemon". */
public class PokemonEntity extends Mob {
    private final Pokemon pokemon;

    public PokemonEntity(Level world, Pokemon pokemon, EntityType<? extends PokemonEntity> type) {
        super(type, world);
        this.pokemon = pokemon;
        pokemon.setEntity(this);
    }

    public PokemonEntity(EntityType<? extends PokemonEntity> type, Level world) {
        this(world, new Pokemon(), type);
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    /** Items that act on Pokémon (PokemonEntityInteraction) are used here by the players they accept. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player instanceof ServerPlayer serverPlayer && stack.getItem() instanceof PokemonEntityInteraction item) {
            PokemonEntityInteraction.Ownership ownership = !pokemon.isPlayerOwned() ? PokemonEntityInteraction.Ownership.WILD
                    : player.getUUID().equals(pokemon.getOwnerUUID()) ? PokemonEntityInteraction.Ownership.OWNER
                    : PokemonEntityInteraction.Ownership.OWNED_ANOTHER;
            if (item.getAccepted().contains(ownership) && item.processInteraction(serverPlayer, this, stack)) {
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.PASS;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Pokemon", pokemon.saveToNBT(new CompoundTag()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Pokemon")) pokemon.loadFromNBT(tag.getCompound("Pokemon"));
    }
}
