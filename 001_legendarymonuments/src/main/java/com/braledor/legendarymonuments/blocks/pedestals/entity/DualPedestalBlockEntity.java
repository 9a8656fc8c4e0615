/*
 * Shared logic for pairs of pedestals of the same concrete class that together summon one Pokémon
 * when they receive complementary items. handleSpecialAction accepts either configured item and
 * scans a cube around this pedestal for another pedestal whose slot holds the other item. On the
 * server, activateDualPedestals marks the player on both pedestals, clears both and places a
 * hidden, named armor stand at their midpoint. A task handed to the server executor then finds
 * that stand by name, removes it and spawns a level 60 Pokémon at its block. Subclasses supply the
 * effects, the species name and an optional reward.
 */
package com.braledor.legendarymonuments.blocks.pedestals.entity;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.util.CobblemonSpawnHelper;
import com.braledor.legendarymonuments.util.PerfectIvHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Base class for dual pedestals.
 */
public abstract class DualPedestalBlockEntity extends BasePedestalBlockEntity {
    private static final RandomSource RANDOM = RandomSource.create();
    /**
     * This is the half-width of the search cube: 21 positions per axis, so 9261 positions minus
     * this one are checked on each use.
     */
    protected static final int SEARCH_RADIUS = 10;

    protected final Item firstItem;
    protected final Item secondItem;
    /**
     * This is the base name of the marker armor stand; a shiny summon appends _shiny.
     */
    protected final String summonName;
    protected final String regularMessagePrefix;
    protected final String shinyMessagePrefix;
    protected final net.minecraft.ChatFormatting regularPrefixFormatting;
    protected final net.minecraft.ChatFormatting regularMessageFormatting;
    protected final net.minecraft.ChatFormatting shinyFormatting;

    public DualPedestalBlockEntity(
            BlockEntityType<?> type,
            BlockPos pos,
            BlockState state,
            Item firstItem,
            Item secondItem,
            String summonName,
            String regularMessagePrefix,
            String shinyMessagePrefix,
            net.minecraft.ChatFormatting regularPrefixFormatting,
            net.minecraft.ChatFormatting regularMessageFormatting
    ) {
        super(type, pos, state);
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.summonName = summonName;
        this.regularMessagePrefix = regularMessagePrefix;
        this.shinyMessagePrefix = shinyMessagePrefix;
        this.regularPrefixFormatting = regularPrefixFormatting;
        this.regularMessageFormatting = regularMessageFormatting;
        // Shiny messages always use gold, whatever formatting the constructor receives.
        this.shinyFormatting = net.minecraft.ChatFormatting.GOLD;
    }

    @Override
    public boolean handleSpecialAction(Player player, ItemStack stack) {
        // Only the held stack is compared with the partner's slot; this pedestal's own slot is not
        // read here.
        if (!stack.is(firstItem) && !stack.is(secondItem)) {
            return false;
        }

        // Only this pedestal's usage record is consulted; the partner's record is not checked
        // before both pedestals are marked.
        if (hasPlayerUsed(player)) {
            if (!level.isClientSide) {
                player.displayClientMessage(Component.literal("This pedestal has already been used by you.").withStyle(ChatFormatting.RED), true);
            }
            return false;
        }

        // Client-side: check if other pedestal exists
        if (level.isClientSide) {
            // The client returns true when its own level shows a partner holding the other item;
            // it sends no messages and changes nothing.
            List<DualPedestalBlockEntity> otherPedestals = findOtherPedestalsClient();
            for (DualPedestalBlockEntity otherPedestal : otherPedestals) {
                ItemStack otherStack = otherPedestal.getItem(0);
                if (areComplementaryItems(stack, otherStack)) {
                    return true;
                }
            }
            return false;
        }

        // Server-side: perform spawn logic
        if (level instanceof ServerLevel serverLevel) {
            // The first match in scan order is activated and later matches are ignored; the scan
            // runs x, then y, then z, each ascending.
            List<DualPedestalBlockEntity> otherPedestals = findOtherPedestals(serverLevel);
            for (DualPedestalBlockEntity otherPedestal : otherPedestals) {
                ItemStack otherStack = otherPedestal.getItem(0);
                if (areComplementaryItems(stack, otherStack)) {
                    return activateDualPedestals(player, serverLevel, otherPedestal);
                }
            }
            // This is reached only when no partner holds the complementary item, and the method
            // then returns false.
            player.displayClientMessage(Component.literal("You sense that another pedestal must be activated nearby...").withStyle(ChatFormatting.YELLOW, ChatFormatting.ITALIC), true);
        }

        return false;
    }

    /**
     * The match is order-independent: with items A and B, (A, B) and (B, A) match, while (A, A)
     * does not.
     */
    protected boolean areComplementaryItems(ItemStack firstStack, ItemStack secondStack) {
        return (firstStack.is(firstItem) && secondStack.is(secondItem)) ||
                (firstStack.is(secondItem) && secondStack.is(firstItem));
    }

    protected List<DualPedestalBlockEntity> findOtherPedestalsClient() {
        List<DualPedestalBlockEntity> foundPedestals = new ArrayList<>();
        // This returns an empty list when there is no level; otherwise the scan is the same as
        // findOtherPedestals, but it reads this entity's own level.
        if (level == null) return foundPedestals;

        for (int x = worldPosition.getX() - SEARCH_RADIUS; x <= worldPosition.getX() + SEARCH_RADIUS; x++) {
            for (int y = worldPosition.getY() - SEARCH_RADIUS; y <= worldPosition.getY() + SEARCH_RADIUS; y++) {
                for (int z = worldPosition.getZ() - SEARCH_RADIUS; z <= worldPosition.getZ() + SEARCH_RADIUS; z++) {
                    BlockPos checkPos = new BlockPos(x, y, z);
                    if (!checkPos.equals(worldPosition)) {
                        BlockEntity be = level.getBlockEntity(checkPos);
                        // The exact class comparison means pedestals of different subclasses never
                        // pair, even if their items overlap.
                        if (be instanceof DualPedestalBlockEntity dual && dual.getClass() == this.getClass()) {
                            foundPedestals.add(dual);
                        }
                    }
                }
            }
        }
        return foundPedestals;
    }

    protected List<DualPedestalBlockEntity> findOtherPedestals(ServerLevel world) {
        List<DualPedestalBlockEntity> foundPedestals = new ArrayList<>();
        for (int x = worldPosition.getX() - SEARCH_RADIUS; x <= worldPosition.getX() + SEARCH_RADIUS; x++) {
            for (int y = worldPosition.getY() - SEARCH_RADIUS; y <= worldPosition.getY() + SEARCH_RADIUS; y++) {
                for (int z = worldPosition.getZ() - SEARCH_RADIUS; z <= worldPosition.getZ() + SEARCH_RADIUS; z++) {
                    BlockPos checkPos = new BlockPos(x, y, z);
                    if (!checkPos.equals(worldPosition)) {
                        BlockEntity be = world.getBlockEntity(checkPos);
                        if (be instanceof DualPedestalBlockEntity dual && dual.getClass() == this.getClass()) {
                            foundPedestals.add(dual);
                        }
                    }
                }
            }
        }
        return foundPedestals;
    }

    protected boolean activateDualPedestals(Player player, ServerLevel world, DualPedestalBlockEntity otherPedestal) {
        try {
            // Both pedestals are marked and cleared before the summon, so the items are spent and
            // the marks kept even if a later step throws.
            markPlayerUsed(player);
            otherPedestal.markPlayerUsed(player);
            this.clearContent();
            otherPedestal.clearContent();

            BlockPos thisPos = this.worldPosition.above();
            BlockPos otherPos = otherPedestal.worldPosition.above();
            
            // Integer division truncates toward zero: spots at x=0 and x=5 give 2, and spots at
            // x=-5 and x=0 give -2. The height is the higher of the two spots.
            BlockPos spawnPos = new BlockPos(
                    (thisPos.getX() + otherPos.getX()) / 2,
                    Math.max(thisPos.getY(), otherPos.getY()),
                    (thisPos.getZ() + otherPos.getZ()) / 2
            );

            // The shiny result is carried in the stand's name and passed to the spawn, so the
            // message and the spawned Pokémon agree.
            boolean isShiny = RANDOM.nextDouble() < GameplayConfig.regularShinyChance();
            // The stand is added to the world before the spawn task is handed over, so the task
            // can find it by name.
            createSummonArmorStand(world, spawnPos, isShiny);
            spawnEffects(world, spawnPos);
            
            if (isShiny) {
                player.sendSystemMessage(Component.literal(shinyMessagePrefix).withStyle(shinyFormatting, ChatFormatting.BOLD)
                        .append(Component.literal("A SHINY " + getPokemonName() + " appears!").withStyle(shinyFormatting, ChatFormatting.BOLD)));
            } else {
                player.sendSystemMessage(Component.literal(regularMessagePrefix).withStyle(regularPrefixFormatting, ChatFormatting.BOLD)
                        .append(Component.literal(getPokemonName() + " appears!").withStyle(regularMessageFormatting, ChatFormatting.BOLD)));
            }
            
            // The reward is given only after a successful activation; the default reward does
            // nothing.
            giveReward(player);
            return true;

        } catch (Exception e) {
            // On failure the method returns false, but the marks and cleared slots from the first
            // steps remain.
            LegendaryMonuments.LOGGER.error("Error activating dual pedestals for {}", getPokemonName(), e);
            return false;
        }
    }

    protected void createSummonArmorStand(ServerLevel world, BlockPos pos, boolean isShiny) {
        ArmorStand stand = new ArmorStand(EntityType.ARMOR_STAND, world);
        stand.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        // The stand is named summonName, or summonName_shiny for a shiny summon; spawnPokemon
        // searches for exactly this string.
        stand.setCustomName(Component.literal(summonName + (isShiny ? "_shiny" : "")));
        stand.setCustomNameVisible(false);
        stand.setInvisible(true);
        stand.setNoGravity(true);
        world.addFreshEntity(stand);

        // The spawn runs through the server's executor with the same position and shiny flag, and
        // it finds the stand by name rather than by reference.
        world.getServer().execute(() -> spawnPokemon(world, pos, isShiny));
    }

    protected abstract void spawnEffects(ServerLevel world, BlockPos pos);
    /**
     * The returned name appears in chat and logs, and in lower case it becomes the species passed
     * to PokemonProperties.
     */
    protected abstract String getPokemonName();

    protected void giveReward(Player player) {
        // Can be overridden by subclasses
    }

    protected void spawnPokemon(ServerLevel world, BlockPos pos, boolean isShiny) {
        try {
            // This must equal the name built in createSummonArmorStand, or no stand is found.
            String armorStandName = summonName + (isShiny ? "_shiny" : "");
            // Any stand with the same name within 30 blocks matches; each is removed once read, so
            // the one found is the stand just added.
            List<ArmorStand> armorStands = world.getEntitiesOfClass(
                    ArmorStand.class,
                    new AABB(pos.getX() - 30, pos.getY() - 30, pos.getZ() - 30,
                            pos.getX() + 30, pos.getY() + 30, pos.getZ() + 30),
                    entity -> entity.hasCustomName() && entity.getCustomName() != null && entity.getCustomName().getString().equals(armorStandName)
            );

            // If no stand is found, no Pokémon spawns and only a warning is logged, although the
            // player was already marked and messaged.
            if (armorStands.isEmpty()) {
                LegendaryMonuments.LOGGER.warn("Could not find summon armor stand '{}' for {}", armorStandName, getPokemonName());
                return;
            }

            // A stand placed at (x + 0.5, y, z + 0.5) has block position pos, so for the stand
            // just added, spawnPos equals the midpoint.
            ArmorStand stand = armorStands.get(0);
            BlockPos spawnPos = stand.blockPosition();
            // The stand is removed before the Pokémon is built, so it cannot be matched by a later
            // summon.
            stand.discard();

            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies(getPokemonName().toLowerCase());
            properties.setLevel(60);
            if (isShiny) {
                properties.setShiny(true);
            }

            Pokemon pokemon = properties.create();

            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            if (entity == null) {
                LegendaryMonuments.LOGGER.error("Failed to construct PokemonEntity for {}", getPokemonName());
                return;
            }

            // IVs are adjusted before the entity is placed into the world.
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            CobblemonSpawnHelper.moveToAndSpawn(world, entity,
                    spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, 0.0F, 0.0F);

        } catch (Exception e) {
            // Exceptions are logged with the Pokémon name and are not passed to the caller, which
            // has already returned true.
            LegendaryMonuments.LOGGER.error("Error spawning {}", getPokemonName(), e);
        }
    }
}
