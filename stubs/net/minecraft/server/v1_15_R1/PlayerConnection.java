// Stand-in for a player's connection: a packet sent through it reaches the stand-in player.
package net.minecraft.server.v1_15_R1;

import org.bukkit.entity.Player;

public class PlayerConnection {
    private final Player player;

    public PlayerConnection(Player player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        packet.showTo(player);
    }
}
