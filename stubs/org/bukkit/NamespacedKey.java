// Stand-in for Bukkit's recipe key: the plugin's name and an id.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String key;

    public NamespacedKey(Plugin plugin, String key) {
        // Unlike Bukkit, keys with characters other than a-z0-9._-/ are accepted.
        this.key = plugin.getName().toLowerCase(Locale.ROOT) + ":" + key;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NamespacedKey && key.equals(((NamespacedKey) obj).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
