/*
 * Turns a filled urn into a summoned legendary bird on the server, and otherwise reports how far
 * the urn has been filled. use compares the stack's progress component against the configured
 * requirement from getRequiredProgress. When the urn is complete, spawnLegendaryPokemon plays
 * type-specific effects, builds a regular or Galarian Pokémon from Cobblemon properties, creates
 * the entity through reflection, then fires advancement and quest triggers and hands out a stone.
 * A use is taken from the stack only after a spawn reports success. Species, element type and
 * Galarian form are fixed at construction, and the switches compare lowercased names.
 */
package com.braledor.legendarymonuments.items;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.component.ModDataComponentTypes;
import com.braledor.legendarymonuments.component.UrnProgressComponent;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.PerfectIvHelper;
import com.braledor.legendarymonuments.util.PlayerRewardHelper;

import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class UrnItem extends Item {
    /**
     * Species name as given to the constructor. It is lowercased before every comparison and
     * before use as a Cobblemon species id, and only its first letter is raised in spawn messages.
     */
    private final String pokemonName;
    /**
     * Element type that picks the particle set, the message colour and the tooltip hint. It is
     * matched without regard to case, and values with no case fall to the default effects and
     * white text.
     */
    private final String pokemonType;
    /**
     * Selects the Galarian spawn path, the Galarian advancement and quest ids, and the Galar
     * requirement fields in config.
     */
    private final boolean isGalarian;

    private static int urnMaxUses(String pokemonName, boolean galarian) {
        GameplayConfig.Summoning c = GameplayConfig.get().summoning;
        return switch (pokemonName.toLowerCase()) {
            case "articuno" -> galarian ? c.galarArticunoUrnMaxUse : c.articunoUrnMaxUse;
            case "zapdos" -> galarian ? c.galarZapdosUrnMaxUse : c.zapdosUrnMaxUse;
            default -> galarian ? c.galarMoltresUrnMaxUse : c.moltresUrnMaxUse;
        };
    }
    
    /**
     * Each urn stacks to one and starts with a progress component of 0, so a freshly made urn
     * begins empty.
     */
    public UrnItem(String pokemonName, String pokemonType, boolean isGalarian) {
                super(new Item.Properties()
                    .stacksTo(1)
                    .component(ModDataComponentTypes.URN_PROGRESS_COMPONENT, new UrnProgressComponent(0)));
                this.pokemonName = pokemonName;
                this.pokemonType = pokemonType;
                this.isGalarian = isGalarian;
    }
    
    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        
        // The client returns success without touching the stack, so spawning, messages and use
        // consumption all happen in the server pass only.
        if (world.isClientSide()) {
            return InteractionResultHolder.success(stack);
        }
        
                // The fallback of 0 lets a stack without the component read as an empty urn rather
                // than failing.
                UrnProgressComponent progressComponent = stack.getOrDefault(
                    ModDataComponentTypes.URN_PROGRESS_COMPONENT, new UrnProgressComponent(0));
                // Read from config on each use, so a changed requirement applies to existing urns.
                // If progress is 4 against a requirement of 10 and isComplete rejects it, the else
                // branch shows 4 and 10 in the progress message.
                int requiredProgress = getRequiredProgress();
                
                // Check if the urn is complete
                if (progressComponent.isComplete(requiredProgress)) {
            // Spawn the legendary Pokémon
            boolean spawned = spawnLegendaryPokemon(world, player);

            // Consume one use
            if (spawned) {
                // Only a spawn that returned true costs a use. A failed summon leaves the use
                // count untouched, so the player can try again.
                SummonUseHelper.consume(stack);
            }
            
            return InteractionResultHolder.success(stack);
        } else {
            // Show progress when trying to use an incomplete urn
                    String progressMessage = "item.legendarymonuments.urn.progress";
                    // The trailing true sends the progress line to the action bar rather than to
                    // chat.
                    player.displayClientMessage(
                Component.translatable(progressMessage, progressComponent.progress(), requiredProgress)
                    .withStyle(getTypeFormatting(pokemonType)), 
                true);
            
            // Success is returned on both branches, so the interaction counts as handled even when
            // it only showed progress.
            return InteractionResultHolder.success(stack);
        }
    }
    
    /**
     * Runs only on the server level. The spawn helpers catch their own exceptions, so a failed
     * spawn still returns here; it then gives no reward and the caller consumes no use.
     */
    private boolean spawnLegendaryPokemon(Level world, Player player) {
        // A level that is not a ServerLevel falls through to false, which use treats the same as a
        // failed spawn.
        if (world instanceof ServerLevel serverWorld) {
            // Determine if it should be shiny
            boolean isShiny = new Random().nextDouble() < GameplayConfig.regularShinyChance();
            
            // Calculate spawn position slightly in front of the player
            double spawnX = player.getX() + player.getLookAngle().x * 3;
            // The height is one block above the feet whatever the pitch.
            double spawnY = player.getY() + 1;
            double spawnZ = player.getZ() + player.getLookAngle().z * 3;
            
            // Flooring picks the block that contains the spawn point, so -2.7 becomes -3.
            BlockPos spawnPos = BlockPos.containing(spawnX, spawnY, spawnZ);
            
            // Spawn particle effect based on Pokemon type
            try {
                // The effect plays before the spawn attempt, so it still plays when the spawn
                // later fails. Its own errors are logged here and do not stop the summon.
                spawnLegendaryBirdEffect(serverWorld, spawnPos, pokemonType);
            } catch (Exception e) {
                LegendaryMonuments.LOGGER.error("Error creating particle effect for {}", pokemonName, e);
            }
            
            // Create different Pokemon based on type
            boolean spawned;
            if (isGalarian) {
                spawned = spawnGalarianPokemon(serverWorld, player, spawnX, spawnY, spawnZ, isShiny);
            } else {
                spawned = spawnRegularPokemon(serverWorld, player, spawnX, spawnY, spawnZ, isShiny);
            }
            // Returning here skips the advancement, the quest completion and the stone reward.
            if (!spawned) {
                return false;
            }

            // Trigger summoned advancement + quest completion
            if (player instanceof ServerPlayer sp) {
                // A player that is not a ServerPlayer still gets the stone but no advancement or
                // quest completion.
                triggerAdvancement(sp);
            }
            
            // Give the corresponding stone as a reward
            giveStoneReward(player);
            return true;
        }
        return false;
    }

    /**
     * Triggers the correct summoned advancement and quest completion based on Pokemon type.
     */
    private void triggerAdvancement(ServerPlayer player) {
        // A name outside the three birds matches no case, so nothing is triggered.
        // getRequiredProgress, by contrast, gives such names the Moltres values.
        String lower = pokemonName.toLowerCase();
        if (isGalarian) {
            switch (lower) {
                case "articuno" -> { ModTriggers.GALARIAN_ARTICUNO_SUMMONED.trigger(player); QuestCompletionTracker.complete(player, "galarian_articuno"); }
                case "zapdos"   -> { ModTriggers.GALARIAN_ZAPDOS_SUMMONED.trigger(player);   QuestCompletionTracker.complete(player, "galarian_zapdos"); }
                case "moltres"  -> { ModTriggers.GALARIAN_MOLTRES_SUMMONED.trigger(player);  QuestCompletionTracker.complete(player, "galarian_moltres"); }
            }
        } else {
            switch (lower) {
                case "articuno" -> { ModTriggers.ARTICUNO_SUMMONED.trigger(player); QuestCompletionTracker.complete(player, "articuno"); }
                case "zapdos"   -> { ModTriggers.ZAPDOS_SUMMONED.trigger(player);   QuestCompletionTracker.complete(player, "zapdos"); }
                case "moltres"  -> { ModTriggers.MOLTRES_SUMMONED.trigger(player);  QuestCompletionTracker.complete(player, "moltres"); }
            }
        }
    }
    
    private boolean spawnRegularPokemon(ServerLevel world, Player player, double spawnX, double spawnY, double spawnZ, boolean isShiny) {
        try {
            // Create Pokemon properties with the shiny flag
            PokemonProperties properties = new PokemonProperties();
            // The species id is the lowercased name. Regular birds are created at level 40, while
            // the Galarian path parses level 50.
            properties.setSpecies(pokemonName.toLowerCase());
            properties.setLevel(40);
            
            // Add shiny property if needed
            if (isShiny) {
                // Shiny is only ever set to true; otherwise the property is left at its default.
                properties.setShiny(true);
            }
            
            // Create and spawn the Pokémon
            Pokemon pokemon = properties.create();
            if (pokemon == null) {
                LegendaryMonuments.LOGGER.error("Failed to create Pokémon object for {}", pokemonName);
                player.displayClientMessage(
                    Component.literal("Failed to summon Pokémon").withStyle(ChatFormatting.RED), true);
                return false;
            }
            
            // Create the entity using reflection
            Entity entity = spawnPokemonViaReflection(world, pokemon);
            
            // Check if entity was created successfully
            if (entity == null) {
                LegendaryMonuments.LOGGER.error("Failed to create entity for {}", pokemonName);
                player.displayClientMessage(
                    Component.literal("Failed to summon Pokémon").withStyle(ChatFormatting.RED), true);
                return false;
            }
            
            // Apply guaranteed perfect IVs before spawning
            PerfectIvHelper.enforceAtLeastThreePerfectIvs((PokemonEntity) entity);
            
            // Position and add to world
            entity.setPos(spawnX, spawnY, spawnZ);
            // The position is set before the entity is added, so it appears at the computed point
            // from its first tick.
            world.addFreshEntity(entity);
            
            // Send success message
            sendSpawnMessage(player, pokemonName, isShiny);
            return true;
            
        } catch (Exception e) {
            // Any exception from building or adding the entity ends here as a logged error and a
            // red action-bar message. The false result means no reward is given and no use is
            // consumed.
            LegendaryMonuments.LOGGER.error("Error spawning {}", pokemonName, e);
            player.displayClientMessage(
                Component.literal("Failed to summon Pokémon").withStyle(ChatFormatting.RED), true);
            return false;
        }
    }
    
    private boolean spawnGalarianPokemon(ServerLevel world, Player player, double spawnX, double spawnY, double spawnZ, boolean isShiny) {
        try {
            // Create properties string including galarian flag and level
            String propertiesString = pokemonName.toLowerCase() + " galarian=true level=50" + 
                                    (isShiny ? " shiny=true" : "");
            
            // Parse properties from the string
            PokemonProperties properties = PokemonProperties.Companion.parse(propertiesString);
            
            // Create the Pokémon
            Pokemon pokemon = properties.create();
            if (pokemon == null) {
                LegendaryMonuments.LOGGER.error("Failed to create Galarian Pokémon for {}", pokemonName);
                player.displayClientMessage(
                    Component.literal("Failed to summon Galarian Pokémon").withStyle(ChatFormatting.RED), true);
                return false;
            }
            
            // Create the entity using reflection
            Entity entity = spawnPokemonViaReflection(world, pokemon);
            
            // Check if entity was created successfully
            if (entity == null) {
                LegendaryMonuments.LOGGER.error("Failed to create entity for Galarian {}", pokemonName);
                player.displayClientMessage(
                    Component.literal("Failed to summon Galarian Pokémon").withStyle(ChatFormatting.RED), true);
                return false;
            }
            
            // Apply guaranteed perfect IVs before spawning
            PerfectIvHelper.enforceAtLeastThreePerfectIvs((PokemonEntity) entity);
            
            // Position and add to world
            entity.setPos(spawnX, spawnY, spawnZ);
            world.addFreshEntity(entity);
            
            // Send success message
            sendSpawnMessage(player, "Galarian " + pokemonName, isShiny);
            return true;
            
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error spawning Galarian {}", pokemonName, e);
            player.displayClientMessage(
                Component.literal("Failed to summon Galarian Pokémon").withStyle(ChatFormatting.RED), true);
            return false;
        }
    }
    
    /**
     * Reflection-based method to create a Pokemon entity from any three-parameter constructor
     */
    private static Entity spawnPokemonViaReflection(ServerLevel world, Pokemon pokemon) {
        try {
            // Try all constructors with 3 parameters
            for (var constructor : PokemonEntity.class.getConstructors()) {
                if (constructor.getParameterCount() == 3) {
                    try {
                        // A constructor whose parameter types do not fit throws here, and the loop
                        // moves on to the next candidate.
                        return (Entity) constructor.newInstance(world, pokemon, CobblemonEntities.POKEMON);
                    } catch (Exception ignored) {
                        // Continue trying other constructors
                    }
                }
            }
            
            // Reached when no candidate succeeded. The outer catch also returns null, so callers
            // only need a null check.
            return null;
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to spawn Pokemon via reflection", e);
            return null;
        }
    }
    
    private void giveStoneReward(Player player) {
        // The stone depends on the species name alone, so the regular and Galarian forms of a bird
        // give the same stone. A name with no case gives neither a stone nor a message.
        switch (pokemonName.toLowerCase()) {
            case "moltres" -> {
                PlayerRewardHelper.giveItemOrDrop(player, new ItemStack(ModItems.MOLTEN_STONE));
                // The stone name passed into the translation is a fixed English literal, whatever
                // the client language.
                player.sendSystemMessage(
                    Component.translatable("item.legendarymonuments.urn.stone.received", "Molten Stone")
                        .withStyle(ChatFormatting.RED));
            }
            case "articuno" -> {
                PlayerRewardHelper.giveItemOrDrop(player, new ItemStack(ModItems.ARCTIC_STONE));
                player.sendSystemMessage(
                    Component.translatable("item.legendarymonuments.urn.stone.received", "Arctic Stone")
                        .withStyle(ChatFormatting.AQUA));
            }
            case "zapdos" -> {
                PlayerRewardHelper.giveItemOrDrop(player, new ItemStack(ModItems.ZAP_STONE));
                player.sendSystemMessage(
                    Component.translatable("item.legendarymonuments.urn.stone.received", "Zap Stone")
                        .withStyle(ChatFormatting.YELLOW));
            }
        }
    }
    
    private void sendSpawnMessage(Player player, String displayName, boolean isShiny) {
        // Only the first character is raised: "moltres" becomes "Moltres", and a capital already
        // present stays as it is.
        String name = displayName.substring(0, 1).toUpperCase() + displayName.substring(1);
        ChatFormatting typeColor = getTypeFormatting(pokemonType);
        // A shiny spawn gets a yellow sparkle prefix and a separate translation key. The rest of
        // the message uses the type colour in both branches.
        if (isShiny) {
            player.sendSystemMessage(
                Component.literal("✨ ").withStyle(ChatFormatting.YELLOW)
                    .append(Component.translatable("item.legendarymonuments.urn.spawned.shiny", name)
                        .withStyle(typeColor)));
        } else {
            player.sendSystemMessage(
                Component.translatable("item.legendarymonuments.urn.spawned", name)
                    .withStyle(typeColor));
        }
    }
    
    /**
     * Sounds use a null player, so every nearby client hears them. They play at the block corner,
     * while the particles below are centred on the block.
     */
    private void spawnLegendaryBirdEffect(ServerLevel world, BlockPos pos, String elementType) {
        // Immediate sound effects
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), 
                      SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.AMBIENT, 1.0F, 0.8F);
        world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), 
                      SoundEvents.GENERIC_EXPLODE.value(), SoundSource.AMBIENT, 0.7F, 1.2F);
        
        // Use commands to spawn element-specific particles
        var source = world.getServer().createCommandSourceStack()
                .withPosition(pos.getCenter())
                .withLevel(world)
                .withSuppressedOutput();
        
        switch (elementType.toLowerCase()) {
            case "fire" -> {
                // The force display mode makes the particles render for players far beyond the
                // normal particle range.
                world.getServer().getCommands().performPrefixedCommand(source, "particle minecraft:flame ~ ~1 ~ 3 2 3 0.1 100 force");
                world.getServer().getCommands().performPrefixedCommand(source, "particle minecraft:lava ~ ~1 ~ 2 1 2 0.1 30 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), 
                              SoundEvents.BLAZE_SHOOT, SoundSource.AMBIENT, 1.0F, 0.8F);
            }
            case "electric" -> {
                // Lightning strikes around the position
                for (int i = 0; i < 5; i++) {
                    // Each offset lies in [-2.5, 2.5), so the five bolts land within a 5-block
                    // square centred on the spawn block.
                    double offsetX = (world.getRandom().nextDouble() - 0.5) * 5;
                    double offsetZ = (world.getRandom().nextDouble() - 0.5) * 5;
                    LightningBolt lightning = new LightningBolt(EntityType.LIGHTNING_BOLT, world);
                    lightning.moveTo(pos.getX() + offsetX, pos.getY(), pos.getZ() + offsetZ);
                    // Visual-only lightning shows the flash and sound without starting fires or
                    // damaging entities.
                    lightning.setVisualOnly(true);
                    world.addFreshEntity(lightning);
                }
                world.getServer().getCommands().performPrefixedCommand(source, "particle minecraft:electric_spark ~ ~1 ~ 3 2 3 0.5 100 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                              SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.AMBIENT, 1.0F, 1.0F);
            }
            case "ice" -> {
                world.getServer().getCommands().performPrefixedCommand(source, "particle minecraft:snowflake ~ ~1 ~ 3 2 3 0.05 150 force");
                world.getServer().getCommands().performPrefixedCommand(source, "particle minecraft:item_snowball ~ ~1 ~ 3 2 3 0.1 100 force");
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), 
                              SoundEvents.GLASS_BREAK, SoundSource.AMBIENT, 1.0F, 0.6F);
                world.playSound(null, pos.getX(), pos.getY(), pos.getZ(), 
                              SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.AMBIENT, 1.0F, 0.8F);
            }
            // Any type besides fire, electric and ice, including types that getTypeFormatting
            // colours, gets this generic burst and no extra sound.
            default -> {
                world.getServer().getCommands().performPrefixedCommand(source, "particle minecraft:end_rod ~ ~1 ~ 2 2 2 0.1 50 force");
                world.getServer().getCommands().performPrefixedCommand(source, "particle minecraft:explosion ~ ~1 ~ 2 2 2 0.1 10 force");
            }
        }
    }
    
    public String getPokemonType() {
        return pokemonType;
    }
    
    public String getPokemonName() {
        return pokemonName;
    }
    
    public boolean isGalarian() {
        return isGalarian;
    }
    
    /**
     * Gets the required progress for this urn based on the Pokémon
     */
    public int getRequiredProgress() {
        // Config is read on every call. Any name other than articuno or zapdos falls to the
        // Moltres thresholds, picked by form.
        GameplayConfig.Collections c = GameplayConfig.get().collections;
        return switch (pokemonName.toLowerCase()) {
            case "articuno" -> isGalarian ? c.galarArticunoUrnRequirement : c.articunoUrnRequirement;
            case "zapdos" -> isGalarian ? c.galarZapdosUrnRequirement : c.zapdosUrnRequirement;
            default -> isGalarian ? c.galarMoltresUrnRequirement : c.moltresUrnRequirement;
        };
    }
    
    /**
     * Static so text elsewhere can be coloured by type. The match ignores case, and anything not
     * listed is shown in white.
     */
    public static ChatFormatting getTypeFormatting(String type) {
        return switch (type.toLowerCase()) {
            case "fire" -> ChatFormatting.RED;
            case "water" -> ChatFormatting.BLUE;
            case "electric" -> ChatFormatting.YELLOW;
            case "ice" -> ChatFormatting.AQUA;
            case "ground", "fighting" -> ChatFormatting.GOLD;
            case "psychic", "fairy" -> ChatFormatting.LIGHT_PURPLE;
            case "dark", "poison", "ghost" -> ChatFormatting.DARK_PURPLE;
            case "grass" -> ChatFormatting.GREEN;
            case "rock", "steel" -> ChatFormatting.GRAY;
            case "dragon" -> ChatFormatting.DARK_RED;
            default -> ChatFormatting.WHITE;
        };
    }
    
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
                // Uses the same zero-progress fallback as use, so the tooltip and the use check
                // agree on a stack without the component.
                UrnProgressComponent progressComponent = stack.getOrDefault(
                    ModDataComponentTypes.URN_PROGRESS_COMPONENT, new UrnProgressComponent(0));
        
        // Add tooltip based on Pokemon type
        tooltip.add(
            Component.translatable("item.legendarymonuments.urn.tooltip.type", pokemonType)
                .withStyle(ChatFormatting.GRAY));
        
        // Add progress info with color coding
        tooltip.add(
            Component.translatable("item.legendarymonuments.urn.tooltip.progress", progressComponent.progress(), getRequiredProgress())
                .withStyle(progressComponent.isComplete(getRequiredProgress()) ? 
                         ChatFormatting.GREEN : ChatFormatting.YELLOW));
        
        // getRequiredProgress is called three times per tooltip render, and each call goes back to
        // config.
        if (progressComponent.isComplete(getRequiredProgress())) {
            tooltip.add(
                Component.translatable("item.legendarymonuments.urn.tooltip.ready")
                    .withStyle(ChatFormatting.GREEN));
        } else {
            // Title-cases the type for the hint, so "ICE" becomes "Ice". An empty type is passed
            // through unchanged because charAt(0) would throw on it.
            String displayType = pokemonType.isEmpty() ? pokemonType :
                Character.toUpperCase(pokemonType.charAt(0)) + pokemonType.substring(1).toLowerCase(Locale.ROOT);
                tooltip.add(
                    Component.literal("Defeat Pokémon of " + displayType + " type")
                        .withStyle(ChatFormatting.GRAY));
        }
        
        super.appendHoverText(stack, context, tooltip, flag);
    }
}
