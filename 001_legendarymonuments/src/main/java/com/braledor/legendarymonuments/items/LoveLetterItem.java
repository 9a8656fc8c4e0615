/*
 * Summons a level-50 Enamorus and records who made each letter in two data components: a UUID
 * string and a display name. The crafter is set by the factory methods, or by onCraftedBy if it is
 * still missing. On use, a letter whose recorded UUID differs from the user's rolls against a
 * separate shiny chance from config. The server path runs roll, create entity, raise IVs, spawn at
 * the look point, effects, message, trigger and quest, then consume. Every failure goes through
 * failed, which messages the player and returns fail without consuming.
 */
package com.braledor.legendarymonuments.items;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.component.ModDataComponentTypes;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.CobblemonSpawnHelper;
import com.braledor.legendarymonuments.util.PerfectIvHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

public class LoveLetterItem extends Item {
    /**
     * Stored in the UUID slot in place of a real UUID. A UUID string is hexadecimal with dashes,
     * so it can never equal this value, and Entrepreneur letters always count as a different
     * crafter.
     */
    public static final String ENTREPRENEUR_ID = "legendarymonuments:entrepreneur";

    public LoveLetterItem(Properties properties) {
        super(properties);
    }

    /**
     * Builds a fresh letter stamped with the given player's UUID and profile name. Using it
     * yourself therefore gets only the regular shiny chance.
     */
    public static ItemStack createdBy(Player player) {
        ItemStack stack = new ItemStack(ModItems.LOVE_LETTER);
        setCrafter(stack, player.getUUID().toString(), player.getGameProfile().getName());
        return stack;
    }

    public static ItemStack createdByEntrepreneur() {
        ItemStack stack = new ItemStack(ModItems.LOVE_LETTER);
        setCrafter(stack, ENTREPRENEUR_ID, "Entrepreneur");
        return stack;
    }

    /**
     * Does nothing for other items or when a UUID is already present, so a letter stamped by a
     * factory method keeps its crafter when onCraftedBy fires. Only the UUID component is checked,
     * not the name.
     */
    public static void setCrafterIfMissing(ItemStack stack, Player player) {
        if (!stack.is(ModItems.LOVE_LETTER) || stack.has(ModDataComponentTypes.LOVE_LETTER_CRAFTER_UUID)) return;

        setCrafter(stack, player.getUUID().toString(), player.getGameProfile().getName());
    }

    /**
     * Both components are written together. use reads the UUID for the shiny roll, while the
     * tooltip and log read the name.
     */
    private static void setCrafter(ItemStack stack, String uuid, String name) {
        stack.set(ModDataComponentTypes.LOVE_LETTER_CRAFTER_UUID, uuid);
        stack.set(ModDataComponentTypes.LOVE_LETTER_CRAFTER_NAME, name);
    }

    @Override
    public void onCraftedBy(ItemStack stack, Level level, Player player) {
        setCrafterIfMissing(stack, player);
        super.onCraftedBy(stack, level, player);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // The client returns success without acting; spawning, messages and consumption all happen
        // on the server.
        if (level.isClientSide) {
            return InteractionResultHolder.success(stack);
        }

        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResultHolder.fail(stack);
        }

        try {
            String crafterUuid = stack.get(ModDataComponentTypes.LOVE_LETTER_CRAFTER_UUID);
            // A letter with no recorded UUID counts as the user's own and gets the regular chance.
            // With config values of 0.01 regular and 0.1 different-crafter, another player's
            // letter is ten times as likely to be shiny.
            boolean differentCrafter = crafterUuid != null && !crafterUuid.equals(player.getUUID().toString());
            double shinyChance = differentCrafter
                    ? GameplayConfig.loveLetterDifferentCrafterShinyChance()
                    : GameplayConfig.regularShinyChance();

            // Rolls with the player's random source; nextDouble is in [0, 1), so a chance of 0
            // never succeeds.
            boolean shiny = player.getRandom().nextDouble() < shinyChance;

            PokemonProperties props = new PokemonProperties();
            props.setSpecies("enamorus");
            props.setLevel(50);
            if (shiny) props.setShiny(true);

            Pokemon pokemon = props.create();

            // Three blocks ahead along the horizontal look direction and one block up. These raw
            // coordinates go straight to moveToAndSpawn without being snapped to the block centre.
            double x = player.getX() + player.getLookAngle().x * 3;
            double y = player.getY() + 1;
            double z = player.getZ() + player.getLookAngle().z * 3;

            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(serverLevel, pokemon);
            if (entity == null) return failed(player, stack);

            // Applied before spawning, so the entity enters the world with its adjusted IVs.
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);

            boolean spawned = CobblemonSpawnHelper.moveToAndSpawn(
                    serverLevel,
                    entity,
                    x,
                    y,
                    z,
                    0.0f,
                    0.0f
            );

            if (!spawned) return failed(player, stack);

            // The effects are centred on the block that contains the spawn point, not on the exact
            // coordinates.
            playLoveEffect(serverLevel, BlockPos.containing(x, y, z));

            if (shiny) {
                player.sendSystemMessage(Component.translatable("item.legendarymonuments.love_letter.summon.shiny")
                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
            } else {
                player.sendSystemMessage(Component.translatable("item.legendarymonuments.love_letter.summon")
                        .withStyle(ChatFormatting.LIGHT_PURPLE));
            }

            // Used only in the log line; letters that were never stamped log as "Unknown".
            String crafterName = stack.getOrDefault(ModDataComponentTypes.LOVE_LETTER_CRAFTER_NAME, "Unknown");

            if (player instanceof ServerPlayer serverPlayer) {
                ModTriggers.ENAMORUS_SUMMONED.trigger(serverPlayer);
                QuestCompletionTracker.complete(serverPlayer, "enamorus");
            }
            // Runs only after a successful spawn, messages and triggers. An exception anywhere
            // earlier goes to the catch and leaves the stack whole.
            SummonUseHelper.consume(stack);

            LegendaryMonuments.LOGGER.info(
                    "Spawned {} Enamorus for player {} from a Love Letter crafted by {}",
                    shiny ? "shiny" : "regular",
                    player.getName().getString(),
                    crafterName
            );

            return InteractionResultHolder.success(stack);
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to summon Enamorus with a Love Letter", e);
            return failed(player, stack);
        }
    }

    /**
     * Sends the translated failure message and returns fail, so the stack stays as it was.
     */
    private InteractionResultHolder<ItemStack> failed(Player player, ItemStack stack) {
        player.sendSystemMessage(Component.translatable("item.legendarymonuments.love_letter.summon.failed")
                .withStyle(ChatFormatting.RED));
        return InteractionResultHolder.fail(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.legendarymonuments.love_letter.tooltip.summon")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        // Passes the different-crafter chance straight from the config's summoning section as the
        // translation argument.
        tooltip.add(Component.translatable("item.legendarymonuments.love_letter.tooltip.shiny",
                        GameplayConfig.get().summoning.loveLetterDifferentCrafterShinyChance)
                .withStyle(ChatFormatting.GRAY));
        // Letters without a recorded name show "Unknown" as the crafter.
        String crafter = stack.getOrDefault(ModDataComponentTypes.LOVE_LETTER_CRAFTER_NAME, "Unknown");
        tooltip.add(Component.translatable("item.legendarymonuments.love_letter.tooltip.crafter", crafter)
                .withStyle(ChatFormatting.GOLD));
        super.appendHoverText(stack, context, tooltip, flag);
    }

    /**
     * Two sounds and three particle bursts around the block centre, followed by a rising ring of
     * end-rod particles.
     */
    private void playLoveEffect(ServerLevel level, BlockPos pos) {
        level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.NEUTRAL, 1.2F, 1.35F);
        level.playSound(null, pos, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.NEUTRAL, 0.8F, 1.2F);

        level.sendParticles(
                ParticleTypes.HEART,
                pos.getX() + 0.5,
                pos.getY() + 1.4,
                pos.getZ() + 0.5,
                80,
                2.5,
                1.8,
                2.5,
                0.08
        );
        level.sendParticles(
                ParticleTypes.CHERRY_LEAVES,
                pos.getX() + 0.5,
                pos.getY() + 2.0,
                pos.getZ() + 0.5,
                70,
                3.0,
                2.5,
                3.0,
                0.04
        );
        level.sendParticles(
                new DustParticleOptions(new Vector3f(1.0f, 0.25f, 0.55f), 1.35f),
                pos.getX() + 0.5,
                pos.getY() + 1.2,
                pos.getZ() + 0.5,
                100,
                2.2,
                1.6,
                2.2,
                0.05
        );

        // Steps of π/16 (11.25°) over 32 iterations make one full turn of radius 2.5 around the
        // block centre. Each step rises 0.055, so the spiral climbs from y + 1.0 to y + 2.705 (31
        // × 0.055 = 1.705).
        for (int i = 0; i < 32; i++) {
            double angle = i * Math.PI / 16;
            level.sendParticles(
                    ParticleTypes.END_ROD,
                    pos.getX() + 0.5 + Math.cos(angle) * 2.5,
                    pos.getY() + 1.0 + i * 0.055,
                    pos.getZ() + 0.5 + Math.sin(angle) * 2.5,
                    2,
                    0.04,
                    0.04,
                    0.04,
                    0.01
            );
        }
    }
}
