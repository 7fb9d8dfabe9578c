// Stand-in for Bukkit's click types.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT, SHIFT_LEFT, NUMBER_KEY
}
