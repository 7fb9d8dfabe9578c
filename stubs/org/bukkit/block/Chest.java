// Stand-in for a chest's state, which holds its inventory.
package org.bukkit.block;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {
    private final Inventory inventory = new Inventory(InventoryType.CHEST, 27, "Chest", this);

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
