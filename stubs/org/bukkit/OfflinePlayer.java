// Stand-in for Bukkit's offline player: getPlayer is null while the player is offline.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    Player getPlayer();
}
