// Stand-in for a player's inventory: 36 storage slots, 4 armour slots, then the off hand (slot 40).
package org.bukkit.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private int heldItemSlot;

    public PlayerInventory(Player player) {
        super(InventoryType.PLAYER, 41, "Inventory", player);
    }

    public void setHeldItemSlot(int slot) {
        // No range check here, unlike Bukkit, which rejects a held slot outside 0 to 8.
        heldItemSlot = slot;
    }

    public ItemStack getItemInMainHand() {
        return getItem(heldItemSlot);
    }

    public ItemStack getItemInOffHand() {
        return getItem(40);
    }

    public ItemStack getItemInHand() {
        return getItemInMainHand();
    }

    public void setItemInHand(ItemStack item) {
        setItem(heldItemSlot, item);
    }
}
