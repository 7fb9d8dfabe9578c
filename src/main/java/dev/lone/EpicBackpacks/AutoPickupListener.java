/*
 * Sends picked-up items into a backpack for players who are in autoPickupPlayers and hold the
 * autopickup permission. When a backpack accepts the item and the inventory has no similar stack,
 * the item is stored in that backpack, the pickup is cancelled and the ground item is removed.
 */
package dev.lone.EpicBackpacks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class AutoPickupListener implements Listener {

    /**
     * Players who have auto-pickup switched on. Each pickup checks this list with a linear
     * contains.
     */
    public static List<UUID> autoPickupPlayers = new ArrayList<>();

    @EventHandler(priority = EventPriority.HIGHEST)
    void onPickup(PlayerPickupItemEvent evt) {
        if (evt.isCancelled()) return;
        if (!evt.getPlayer().hasPermission("ebp.user.autopickup") || !autoPickupPlayers.contains(evt.getPlayer().getUniqueId()))
            return;

        if (BackPackItem.isBackPack(evt.getItem().getItemStack())) return;

        ItemStack backPack = BackPackItem.findBackPackAccepting(evt.getPlayer(), evt.getItem().getItemStack());
        if (backPack != null) {

            for (ItemStack item : evt.getPlayer().getInventory().getContents()) {
                if (item == null || item.getType() == Material.AIR) continue;

                // A similar stack already in the inventory leaves the pickup to the normal flow,
                // so that stack gets topped up instead.
                if (item.isSimilar(evt.getItem().getItemStack())) {
                    return;
                }
            }

            // The pickup is cancelled and the entity removed only when the backpack took the item.
            // Otherwise the player picks it up as usual.
            if (BackPackItem.addItem(backPack, evt.getItem().getItemStack())) {
                evt.setCancelled(true);
                evt.getItem().remove();
            }
        }
    }
}
