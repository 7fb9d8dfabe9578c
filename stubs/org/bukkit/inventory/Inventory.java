// Stand-in for an inventory. It hands out the stored ItemStack objects themselves, as the server's
// mirrors do; an empty slot reads as null, and an AIR stack put into a slot leaves it empty.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    final String title;
    private final InventoryType type;
    private final ItemStack[] items;
    private final InventoryHolder holder;
    private final List<Player> viewers = new ArrayList<>();

    public Inventory(InventoryType type, int size, String title, InventoryHolder holder) {
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
        this.holder = holder;
    }

    public int getSize() {
        return items.length;
    }

    public InventoryType getType() {
        return type;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public List<Player> getViewers() {
        return viewers;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    /** True when a stack equal to the given one, amount included, is held. */
    public boolean contains(ItemStack item) {
        // With a null argument this is true whenever a slot is empty, whereas Bukkit returns false
        // for null.
        return Arrays.asList(items).contains(item);
    }

    /** Each stack is copied into the first empty slot; those that find none are returned by index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            // Unlike Bukkit, stacks never top up similar partial stacks here, and amounts over the
            // maximum are not split.
            int slot = Arrays.asList(items).indexOf(null);
            if (slot < 0)
                leftover.put(i, stacks[i]);
            else
                items[slot] = stacks[i].clone();
        }
        return leftover;
    }
}
