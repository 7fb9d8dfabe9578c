package dev.lone.EpicBackpacks;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A material under its 1.13+ name and its pre-1.13 name with a data value. The names are kept as
 * strings, since each server knows only one of them.
 */
public enum Mat {
    PLAYER_HEAD("PLAYER_HEAD", "SKULL_ITEM", 3),
    BLACK_STAINED_GLASS_PANE("BLACK_STAINED_GLASS_PANE", "STAINED_GLASS_PANE", 15),
    CHEST("CHEST", "CHEST", 0),
    COBBLESTONE("COBBLESTONE", "COBBLESTONE", 0),
    DIAMOND("DIAMOND", "DIAMOND", 0),
    DIRT("DIRT", "DIRT", 0),
    LEATHER("LEATHER", "LEATHER", 0),
    STRING("STRING", "STRING", 0);

    private final String material;
    private final String legacyMaterial;
    private final short legacyData;

    Mat(String material, String legacyMaterial, int legacyData) {
        this.material = material;
        this.legacyMaterial = legacyMaterial;
        this.legacyData = (short) legacyData;
    }

    public Material getMaterial() {
        return Material.valueOf(Main.legacyServer ? legacyMaterial : material);
    }

    public ItemStack getItemStack() {
        return new ItemStack(getMaterial(), 1, Main.legacyServer ? legacyData : 0);
    }
}
