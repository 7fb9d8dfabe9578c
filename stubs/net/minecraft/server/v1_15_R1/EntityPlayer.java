// Stand-in for the server's player entity, the handle of a CraftPlayer.
package net.minecraft.server.v1_15_R1;

import org.bukkit.entity.Player;

public class EntityPlayer {
    public final PlayerConnection playerConnection;

    public EntityPlayer(Player player) {
        this.playerConnection = new PlayerConnection(player);
    }
}
