// Stand-in for Bukkit's block place event.
package org.bukkit.event.block;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Bukkit's event also carries the block and the player.
 */
public class BlockPlaceEvent extends Event {
    private final ItemStack itemInHand;

    public BlockPlaceEvent(ItemStack itemInHand) {
        this.itemInHand = itemInHand;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }
}
