// Stand-in for Bukkit's materials: the names that the plugin, Mat and the shipped files use.
package org.bukkit;

public enum Material {
    AIR, CHEST, COBBLESTONE, DIAMOND, DIRT, ENDER_CHEST, LEATHER, PLAYER_HEAD, SKULL_ITEM, SPIDER_EYE,
    STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE, STONE, STRING
}
