// Stand-in for Minecraft's net.minecraft.world.scores.PlayerTeam: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.scores;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class PlayerTeam {
    private final String name;
    private final Set<String> players = new HashSet<>();
    private ChatFormatting color = ChatFormatting.RESET;

    public PlayerTeam(String name) {
        this.name = name;
    }

    /** The scoreboard names (player names, entity UUID strings) on this team. */
    public Set<String> getPlayers() {
        return players;
    }

    public ChatFormatting getColor() {
        return color;
    }

    public void setColor(ChatFormatting color) {
        this.color = color;
    }
}
