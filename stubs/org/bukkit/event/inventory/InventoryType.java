// Stand-in for Bukkit's inventory types and slot types.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, CRAFTING, ENDER_CHEST, PLAYER, SHULKER_BOX;

    public enum SlotType {
        /**
         * Bukkit also has CRAFTING, FUEL, QUICKBAR and OUTSIDE.
         */
        ARMOR, CONTAINER, RESULT
    }
}
