// Stand-in for Bukkit's item stack: type, amount, durability and meta. Its meta is copied in and
// out, deeply, as on a server; it is Serializable, so plain object streams carry it.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements ConfigurationSerializable, Serializable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public MaterialData getData() {
        return new MaterialData(type, (byte) durability);
    }

    public int getMaxStackSize() {
        // Fixed at 64 here, where Bukkit uses the material's own maximum.
        return 64;
    }

    /** No enchantment can be added on the stand-in server. */
    public Map<Enchantment, Integer> getEnchantments() {
        // Always empty here, where Bukkit returns the enchantments held in the meta.
        return new HashMap<>();
    }

    public int removeEnchantment(Enchantment enchantment) {
        // Always 0 here, where Bukkit returns the level that was removed.
        return 0;
    }

    /** True when the meta holds a name, lore or tags. */
    public boolean hasItemMeta() {
        return meta != null && !meta.equals(new ItemMeta());
    }

    public ItemMeta getItemMeta() {
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    /** Compares all but the amount. */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && durability == stack.durability
                && Objects.equals(hasItemMeta() ? meta : null, stack.hasItemMeta() ? stack.meta : null);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack && amount == ((ItemStack) obj).amount && isSimilar((ItemStack) obj);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("type", type.name());
        // Bukkit writes the amount only when it is not 1 and reads a missing one as 1; here it is
        // always written and must be present.
        result.put("amount", amount);
        if (durability != 0)
            result.put("damage", durability);
        if (hasItemMeta())
            result.put("meta", meta.clone());
        return result;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        ItemStack stack = new ItemStack(Material.valueOf((String) args.get("type")), ((Number) args.get("amount")).intValue(),
                args.containsKey("damage") ? ((Number) args.get("damage")).shortValue() : 0);
        stack.setItemMeta((ItemMeta) args.get("meta"));
        return stack;
    }
}
