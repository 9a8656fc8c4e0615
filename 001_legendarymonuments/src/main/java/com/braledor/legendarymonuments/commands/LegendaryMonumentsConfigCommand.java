/*
 * Registers the operator-only "legendarymonuments reload" command. It reloads GameplayConfig,
 * applies pedestal overrides and validates registered ids. It then sends every online player their
 * upgradeables, so clients see data from the new config.
 */
package com.braledor.legendarymonuments.commands;

import com.braledor.legendarymonuments.config.GameplayConfig;
import com.braledor.legendarymonuments.data.PlayerAppData;
import com.braledor.legendarymonuments.network.AppDataSyncPayload;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class LegendaryMonumentsConfigCommand {
    private LegendaryMonumentsConfigCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("legendarymonuments")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("reload")
                        .executes(context -> {
                            // Loading comes first so that the override and validation steps act on
                            // the freshly read values.
                            GameplayConfig.load();
                            GameplayConfig.applyPedestalOverrides();
                            GameplayConfig.validateRegisteredIds();
                            // Only players online right now receive the sync, and each gets the
                            // upgradeables stored under their own UUID.
                            for (ServerPlayer player : context.getSource().getServer().getPlayerList().getPlayers()) {
                                AppDataSyncPayload.sendTo(player, PlayerAppData.getUpgradeablesFor(player.getUUID()));
                            }
                            context.getSource().sendSuccess(() -> Component.literal("LegendaryMonuments config reloaded and synchronized to online players."), true);
                            return 1;
                        })));
    }
}
