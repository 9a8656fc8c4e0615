/*
 * Registers two commands that work with CalyrexNpcManager. The operator-level one (permission 2)
 * builds a Cobblemon NPC at the caller's position, configures it, adds it to the level and then
 * notifies the manager. The player-only reply command parses an NPC UUID and a one-word option,
 * and its result is whatever handleOption returns.
 */
package com.braledor.legendarymonuments.commands;

import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.braledor.legendarymonuments.entities.CalyrexNpcManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.UuidArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class CalyrexNpcCommand {
    private CalyrexNpcCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("legendarymonuments_spawn_calyrex_npc")
                .requires(source -> source.hasPermission(2))
                .executes(context -> {
                    CommandSourceStack source = context.getSource();
                    NPCEntity npc = new NPCEntity(source.getLevel());
                    // Yaw is taken from the source's rotation y and pitch is fixed at 0, so the
                    // NPC faces the caller's horizontal direction.
                    npc.moveTo(source.getPosition().x, source.getPosition().y, source.getPosition().z, source.getRotation().y, 0.0F);
                    // Configuration happens before addFreshEntity, so the NPC enters the level
                    // already set up, and onSpawn runs only once it is in the level.
                    CalyrexNpcManager.configure(npc);
                    source.getLevel().addFreshEntity(npc);
                    CalyrexNpcManager.onSpawn(source.getServer(), npc);
                    source.sendSuccess(() -> Component.literal("Spawned Calyrex NPC."), true);
                    return 1;
                }));
        // Only sources whose entity is a ServerPlayer pass this check, so getPlayerOrException
        // below does not throw. The word() argument accepts a single unquoted token with no
        // spaces.
        dispatcher.register(Commands.literal("lm_reply")
                .requires(source -> source.getEntity() instanceof ServerPlayer)
                .then(Commands.argument("npc_uuid", UuidArgument.uuid())
                        .then(Commands.argument("option", StringArgumentType.word())
                                .executes(context -> CalyrexNpcManager.handleOption(
                                        context.getSource().getServer(),
                                        context.getSource().getPlayerOrException(),
                                        UuidArgument.getUuid(context, "npc_uuid"),
                                        StringArgumentType.getString(context, "option"))))));
    }
}
