// Stand-in for Cobblemon's com.cobblemon.mod.common.api.interaction.PokemonEntityInteraction: only what this mod calls, with plain behaviour. Not the real thing.
package com.cobblemon.mod.common.api.interaction;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.Set;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** An item used on a Pokémon entity (see PokemonEntity.mobInteract). */
public interface PokemonEntityInteraction {
    /** Whose Pokémon the item may be used on. */
    Set<Ownership> getAccepted();

    /** Uses the stack on the entity; true when it did something. */
    boolean processInteraction(ServerPlayer player, PokemonEntity entity, ItemStack stack);

    enum Ownership {
        OWNER, OWNED_ANOTHER, WILD
    }
}
