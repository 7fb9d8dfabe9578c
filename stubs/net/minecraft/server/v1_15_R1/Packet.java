// Stand-in for the server's packet: here it shows itself to the stand-in player that receives it.
package net.minecraft.server.v1_15_R1;

import org.bukkit.entity.Player;

public interface Packet {
    void showTo(Player player);
}
