// Stand-in for the server's item stack: a copy of a Bukkit stack, whose tag is a view on the copy's
// NBT tag map (see the stand-in ItemMeta).
package net.minecraft.server.v1_14_R1;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final org.bukkit.inventory.ItemStack item;
    private final ItemMeta meta;

    public ItemStack(org.bukkit.inventory.ItemStack item) {
        this.item = item.clone();
        this.meta = item.getItemMeta();
    }

    public NBTTagCompound getTag() {
        return meta.getTags().isEmpty() ? null : getOrCreateTag();
    }

    public NBTTagCompound getOrCreateTag() {
        return new NBTTagCompound(meta.getTags());
    }

    /** A new Bukkit stack with this stack's tags. */
    public org.bukkit.inventory.ItemStack copy() {
        // Returns a Bukkit stack here; the server's copy returns another server ItemStack.
        org.bukkit.inventory.ItemStack copy = item.clone();
        copy.setItemMeta(meta);
        return copy;
    }
}
