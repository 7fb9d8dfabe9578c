// Stand-in for a player's own 2x2 crafting grid; slot 0 holds the result.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class CraftingInventory extends Inventory {
    public CraftingInventory(InventoryHolder holder) {
        super(InventoryType.CRAFTING, 5, "Crafting", holder);
    }

    public ItemStack getResult() {
        return getItem(0);
    }
}
