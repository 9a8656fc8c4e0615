package com.braledor.legendarymonuments.blocks;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.braledor.legendarymonuments.advancements.ModTriggers;
import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.quests.QuestCompletionTracker;
import com.braledor.legendarymonuments.util.CobblemonSpawnHelper;
import com.braledor.legendarymonuments.util.PerfectIvHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class MeloettaJukeboxBlock extends Block {

    public MeloettaJukeboxBlock(BlockBehaviour.Properties p) { super(p); }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // === CLIENT CALLBACK ===
        if (world.isClientSide) {
            // The client only reports success. Every check and state change happens on the server.
            return InteractionResult.SUCCESS;
        }

        // === 1. SERVER-SIDE VALIDATION ===
        
        // precisa a disc especificamente na mão principal
        ItemStack held = player.getMainHandItem();
        if (!held.is(ModItems.DISC_OF_THE_FIRST_SONG)) {
            // Without the disc in the main hand the click is left unhandled. A disc in the off
            // hand does not count.
            return InteractionResult.PASS;
        }

        // procura pelas 4 discs necessárias nas jukeboxes próximas
        Set<ItemRequirement> requirements = new HashSet<>();
        requirements.add(new ItemRequirement(Items.MUSIC_DISC_PIGSTEP));
        requirements.add(new ItemRequirement(Items.MUSIC_DISC_5));
        requirements.add(new ItemRequirement(Items.MUSIC_DISC_CREATOR));
        requirements.add(new ItemRequirement(Items.MUSIC_DISC_RELIC));

        Map<ItemRequirement, BlockPos> found = new HashMap<>();
        // The cube spans 41 blocks per axis, up to 68,921 positions. The loop guards stop the scan
        // as soon as all four discs are found.
        int radius = 20;
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        // scan jukeboxes próximas (20 block radius)
        for (int dx = -radius; dx <= radius && found.size() < requirements.size(); dx++) {
            for (int dy = -radius; dy <= radius && found.size() < requirements.size(); dy++) {
                for (int dz = -radius; dz <= radius && found.size() < requirements.size(); dz++) {
                    mutable.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    BlockState s = world.getBlockState(mutable);

                    if (s.is(Blocks.JUKEBOX)) {
                        BlockEntity be = world.getBlockEntity(mutable);
                        if (be instanceof JukeboxBlockEntity jukeboxBE) {
                            ItemStack record = ItemStack.EMPTY;
                            
                            try {
                                record = jukeboxBE.getItem(0);
                            } catch (Throwable ignored) {
                                // fica vazio se getItem falhar
                            }
                            
                            if (!record.isEmpty()) {
                                // check se essa disc vale
                                for (ItemRequirement req : requirements) {
                                    // Each jukebox fills at most one requirement, and a disc whose
                                    // requirement is already met is ignored. The first matching
                                    // jukebox in scan order wins.
                                    if (!found.containsKey(req) && record.is(req.item())) {
                                        // Copy the position because the mutable one is overwritten
                                        // on the next iteration. Storing it directly would leave
                                        // every map value pointing at the last scanned block.
                                        found.put(req, mutable.immutable());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // finaliza cedo se tão faltando alguma coisa
        if (found.size() != requirements.size()) {
            player.displayClientMessage(
                    Component.literal("The melodies seem incomplete... You need Pigstep, 5, Creator and Relic in nearby jukeboxes.")
                            .withStyle(ChatFormatting.GRAY),
                    true
            );
            // The click is consumed even when it fails, and the held disc is kept because shrink
            // runs only after all four are found.
            return InteractionResult.CONSUME;
        }

        // === 2. CONSUME DISC E INICIAR RITUAL ===
        
        // tira uma disc da stack (server-side)
        if (!player.isCreative()) {
            // The disc is taken before the ritual starts. Creative players keep it.
            held.shrink(1);
        }
        
        // start ritual sequence 
        if (world instanceof ServerLevel serverLevel) {
            startRitualSequence(serverLevel, pos, found, player);
        }
        
        return InteractionResult.CONSUME;
    }

    /**
     * Start the convergence ritual sequence - magical particles flow from jukeboxes to center,
     * then the jukeboxes are emptied and Meloetta spawns
     */
    private void startRitualSequence(ServerLevel world, BlockPos centerPos, Map<ItemRequirement, BlockPos> jukeboxes, Player player) {
        // gera chance de shiny via config
        boolean shiny = new Random().nextDouble() < GameplayConfig.regularShinyChance();
        
        // phase 1: jukebox particles (steps 0-19)
        // phase 2: convergence (steps 20-79)
        // phase 3: final burst + spawn (step 80)
        scheduleRitualTicks(world, centerPos, jukeboxes, player, shiny, 0);
    }
    
    /**
     * Schedule individual step behaviors for the ritual sequence
     */
    private void scheduleRitualTicks(ServerLevel world, BlockPos centerPos, Map<ItemRequirement, BlockPos> jukeboxes, Player player, boolean shiny, int tick) {
        // Steps 0-19 light the jukeboxes, 20-79 draw the trail to the center, and 80 ends the
        // ritual. Step 80 schedules nothing, so the chain stops there.
        if (tick < 20) {
            // phase 1: jukebox particles building up
            spawnJukeboxParticles(world, jukeboxes, tick);
            scheduleNextTick(world, () -> scheduleRitualTicks(world, centerPos, jukeboxes, player, shiny, tick + 1));
        }
        else if (tick < 80) {
            // phase 2: convergence flow (particle visual effect)
            spawnConvergenceParticles(world, centerPos, jukeboxes, tick - 20);
            scheduleNextTick(world, () -> scheduleRitualTicks(world, centerPos, jukeboxes, player, shiny, tick + 1));
        }
        else if (tick == 80) {
            // phase 3: final burst + spawn at step 80
            emptyJukeboxes(world, jukeboxes);
            spawnFinalBurst(world, centerPos);
            world.playSound(null, centerPos, SoundEvents.END_PORTAL_SPAWN, SoundSource.BLOCKS, 1.0f, 1.2f);
            spawnMeloetta(world, centerPos, player, shiny);
            if (player instanceof ServerPlayer sp) {
                ModTriggers.MELOETTA_SUMMONED.trigger(sp);
                QuestCompletionTracker.complete(sp, "meloetta");
            }
        }
    }
    
    /**
     * Runs the next ritual step through the server executor
     */
    private void scheduleNextTick(ServerLevel world, Runnable task) {
        // Each step queues the next one on the server executor to run on a later server tick. The
        // player, shiny roll and jukebox positions captured at the click stay fixed for the whole chain.
        MinecraftServer server = world.getServer();
        int due = server.getTickCount() + 1;
        server.tell(new TickTask(due, () -> runWhenDue(server, due, task)));
    }

    private void runWhenDue(MinecraftServer server, int due, Runnable task) {
        if (server.getTickCount() >= due) {
            task.run();
        } else {
            server.tell(new TickTask(due, () -> runWhenDue(server, due, task)));
        }
    }

    /**
     * Phase 1: Particle effects at jukeboxes (building intensity)
     */
    private void spawnJukeboxParticles(ServerLevel world, Map<ItemRequirement, BlockPos> jukeboxes, int tick) {
        // Runs from 0.0 at step 0 to 0.95 at step 19. Note particles grow from 1 to 3 per jukebox
        // and enchant particles from 1 to 2.
        double intensity = tick / 20.0; // 0.0 -> 1.0
        
        for (BlockPos jukePos : jukeboxes.values()) {
            double x = jukePos.getX() + 0.5;
            double y = jukePos.getY() + 0.5;
            double z = jukePos.getZ() + 0.5;
            
            // note particles that grow in intensity
            world.sendParticles(
                ParticleTypes.NOTE,
                x, y, z,
                (int)(3 * intensity) + 1,
                0.3, 0.1, 0.3,
                0.05
            );
            
            // magical enchantment sparkles
            world.sendParticles(
                ParticleTypes.ENCHANT,
                x, y, z,
                (int)(2 * intensity) + 1,
                0.2, 0.3, 0.2,
                0.5
            );
            
            // subtle sound buildup every 5 ticks
            if (tick % 5 == 0) {
                // Plays on steps 0, 5, 10 and 15, with pitch rising from 0.8 to 1.1.
                world.playSound(null, jukePos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 
                              0.3f, 0.8f + (float)intensity * 0.4f);
            }
        }
    }

    /**
     * Phase 2: Convergence particles flowing from jukeboxes to center
     */
    private void spawnConvergenceParticles(ServerLevel world, BlockPos center, Map<ItemRequirement, BlockPos> jukeboxes, int tick) {
        // Reaches 59/60 at step 79, so the trail stops just short of the center, where the final
        // burst takes over.
        double progress = tick / 60.0; // 0.0 -> 1.0
        Vec3 centerVec = new Vec3(center.getX() + 0.5, center.getY() + 1.2, center.getZ() + 0.5);
        
        for (BlockPos jukePos : jukeboxes.values()) {
            Vec3 jukeVec = new Vec3(jukePos.getX() + 0.5, jukePos.getY() + 0.5, jukePos.getZ() + 0.5);
            Vec3 currentPos = jukeVec.lerp(centerVec, progress);
            
            // soul particles flowing to center
            world.sendParticles(
                ParticleTypes.SOUL_FIRE_FLAME,
                currentPos.x, currentPos.y, currentPos.z,
                2,
                0.1, 0.1, 0.1,
                0.01
            );
            
            // sparkles for magical trail
            world.sendParticles(
                ParticleTypes.END_ROD,
                currentPos.x, currentPos.y, currentPos.z,
                1,
                0.05, 0.05, 0.05,
                0.02
            );
        }
        
        // building center anticipation every 4 ticks
        if (tick % 4 == 0) {
            // Plays on phase steps 0, 4, ..., 56, 15 times in all, with pitch rising from 1.0 to
            // about 1.47.
            world.playSound(null, center, SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS,
                          0.5f, 1.0f + (float)progress * 0.5f);
        }
    }

    /**
     * Phase 3: Final magical burst at center before spawn
     */
    private void spawnFinalBurst(ServerLevel world, BlockPos pos) {
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 1.2;
        double z = pos.getZ() + 0.5;
        
        // massive note burst
        world.sendParticles(
            ParticleTypes.NOTE,
            x, y, z,
            100,
            1.0, 1.0, 1.0,
            1.0
        );
        
        // soul explosion
        world.sendParticles(
            ParticleTypes.SOUL,
            x, y, z,
            50,
            0.8, 0.8, 0.8,
            0.1
        );
        
        // enchantment explosion
        world.sendParticles(
            ParticleTypes.ENCHANT,
            x, y, z,
            80,
            1.2, 1.2, 1.2,
            2.0
        );
        
        // final end rod shower
        world.sendParticles(
            ParticleTypes.END_ROD,
            x, y, z,
            40,
            0.5, 0.5, 0.5,
            0.15
        );
    }

    /**
     * Clears whatever is in each recorded jukebox at step 80; the disc is removed, not dropped. A
     * position that no longer holds a jukebox block entity is skipped.
     */
    private void emptyJukeboxes(ServerLevel world, Map<ItemRequirement, BlockPos> jukeboxes) {
        for (BlockPos jukePos : jukeboxes.values()) {
            BlockState jukeState = world.getBlockState(jukePos);
            BlockEntity be = world.getBlockEntity(jukePos);

            if (be instanceof JukeboxBlockEntity jukeboxBE) {
                // tira a disc
                try {
                    // If setItem throws, removeItem is tried instead. If both throw, the block
                    // state is still set to HAS_RECORD false.
                    if (!jukeboxBE.getItem(0).isEmpty()) {
                        jukeboxBE.setItem(0, ItemStack.EMPTY);
                    }
                } catch (Throwable t) {
                    // fallback pra removeItem se necessário
                    try {
                        if (!jukeboxBE.getItem(0).isEmpty()) {
                            jukeboxBE.removeItem(0, 1); // remove a disc se setItem falhar
                        }
                    } catch (Throwable ignored) {
                        // ignora
                    }
                }

                // for block state set HAS_RECORD false
                if (jukeState.hasProperty(JukeboxBlock.HAS_RECORD)) {
                    // Flag 3 notifies neighbours and sends the change to clients, so the block
                    // state matches the cleared slot.
                    world.setBlock(jukePos, jukeState.setValue(JukeboxBlock.HAS_RECORD, false), 3);
                }

                // marca o block entity como mudado
                jukeboxBE.setChanged();
            }
        }
    }

    /**
     * Spawns a level 50 Meloetta above the block. Any exception is logged and swallowed so a
     * ritual step never propagates it.
     */
    private void spawnMeloetta(ServerLevel world, BlockPos pos, Player player, boolean shiny) {
        try {
            // spawn properties do Meloetta pelo Cobblemon
            PokemonProperties props = PokemonProperties.Companion.parse("meloetta level=50" + (shiny ? " shiny=true" : ""));
            Pokemon pokemon = props.create();

            // cria a entidade via helper
            PokemonEntity entity = CobblemonSpawnHelper.createPokemonEntity(world, pokemon);
            
            // A null entity ends the spawn silently, with no message to the player.
            if (entity == null) {
                return;
            }

            // garante pelo menos 3 IVs perfeitos
            PerfectIvHelper.enforceAtLeastThreePerfectIvs(entity);
            Entity mcEntity = (Entity) entity;
            LivingEntity livingEntity = (LivingEntity) entity;

            // spawna em pos com small drop Effect
            entity.moveTo(pos.getX() + 0.5, pos.getY() + 6.0, pos.getZ() + 0.5, 0.0f, 0.0f);
            // Starts 6 blocks up with 80 ticks (4 s) of Slow Falling, with no particles or icon.
            livingEntity.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 80, 0, false, false));
            world.addFreshEntity(mcEntity);

            // Grats mensagem
            if (shiny) {
                player.displayClientMessage(Component.literal("The aria sparkles! A SHINY Meloetta appears!").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
            } else {
                player.displayClientMessage(Component.literal("The aria takes form... Meloetta appears!").withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD), false);
            }

        } catch (Exception e) {
            // load friendly-fail pra previnir crashes
            System.err.println("Error spawning Meloetta: " + e.getMessage());
            e.printStackTrace();
        }
    }

    // requirement holder (um item)
    private record ItemRequirement(Item item) {
    }
}
