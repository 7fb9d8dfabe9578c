// Stand-in for Bukkit's enchantment; none exists on the stand-in server.
package org.bukkit.enchantments;

public abstract class Enchantment {
}
