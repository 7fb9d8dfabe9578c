// Stand-in for Bukkit's chat colours: the ones the plugin uses, each printing as its colour code.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), GRAY('7'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
