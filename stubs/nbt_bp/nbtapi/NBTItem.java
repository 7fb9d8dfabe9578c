// Stand-in for the NBT-API's item (relocated to nbt_bp.nbtapi). It works on a copy of the stack;
// getItem returns that copy with the changes.
package nbt_bp.nbtapi;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NBTItem extends NBTCompound {
    private final ItemStack item;
    private final ItemMeta meta;

    public NBTItem(ItemStack item) {
        this(item.clone(), item.getItemMeta());
    }

    private NBTItem(ItemStack item, ItemMeta meta) {
        super(meta.getTags());
        this.item = item;
        this.meta = meta;
    }

    public ItemStack getItem() {
        item.setItemMeta(meta);
        return item;
    }
}
