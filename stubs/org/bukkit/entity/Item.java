// Stand-in for a dropped item entity.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/**
 * In Bukkit, Item is an interface.
 */
public class Item {
    private final ItemStack itemStack;
    private boolean dead;

    public Item(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void remove() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }
}
