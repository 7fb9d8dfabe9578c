/*
 * Opens a personal backpack inventory. With no arguments, or with more than one, it opens the
 * sender's own backpack. With one argument and the others permission, it opens the backpack of the
 * named online player. openBackpack shares two static maps with BackpackSaveListener:
 * openInventories maps an owner's name to that owner's live inventory, and openBackpackIds maps
 * each viewer's name to the owner being viewed. Because of this, a second viewer is shown the same
 * inventory instead of a fresh copy read from disk. Stored contents come from a YAML file named
 * after the owner in the plugin's backpacks folder.
 */
package dev.lone.EpicBackpacks.commands;

import dev.lone.EpicBackpacks.BackpackSaveListener;
import dev.lone.EpicBackpacks.Main;
import dev.lone.EpicBackpacks.util.NmsActionBar;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

public class OpenBackpackCommand implements CommandExecutor {
    Plugin plugin;

    public OpenBackpackCommand(Plugin plugin) {
        this.plugin =  plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            return true;
        }

        Player player = (Player) sender;

        if (args.length == 1) {
            // Only online owners can be opened. The same lookup, which also takes the start of a
            // name, finds the owner below.
            if (Bukkit.getPlayer(args[0]) == null) {
                NmsActionBar.sendActionBar(player, Main.languageConfig.getMessage("offline-player"));
                return true;
            }
            // The permission is checked only after the online check, so a sender without it still
            // learns whether the name matched a player.
            if (sender.hasPermission("ebp.user.ebp.others")) {
                Player backpackOwner = Bukkit.getPlayer(args[0]);
                openBackpack(backpackOwner, player);
            } else {
                NmsActionBar.sendActionBar(player, Main.languageConfig.getMessage("noPermission") + ChatColor.WHITE + "ebp.user.ebp.others");
            }
        } else {
            if (player.hasPermission("ebp.user.ebp")) {
                openBackpack(player, player);
            } else {
                NmsActionBar.sendActionBar(player, Main.languageConfig.getMessage("noPermission") + ChatColor.WHITE + "ebp.user.ebp");
            }
        }

        return true;
    }

    /**
     * Shows toShow the owner's backpack, which may be toShow's own. It reuses the live inventory
     * when one is recorded and otherwise builds one from disk.
     */
    void openBackpack(Player backpackOwner, Player toShow) {

        Inventory backpack = null;
        /* If inventory isn't open, create it! */
        boolean open = BackpackSaveListener.openInventories.containsKey(backpackOwner.getName());
        if (!open) {
            /* The largest granted size wins */
            int size = 9;
            if (backpackOwner.hasPermission("ebp.user.size.9")) {
                size = 9;
            }
            if (backpackOwner.hasPermission("ebp.user.size.18")) {
                size = 18;
            }
            if (backpackOwner.hasPermission("ebp.user.size.27")) {
                size = 27;
            }
            if (backpackOwner.hasPermission("ebp.user.size.36")) {
                size = 36;
            }
            if (backpackOwner.hasPermission("ebp.user.size.45")) {
                size = 45;
            }
            if (backpackOwner.hasPermission("ebp.user.size.54")) {
                size = 54;
            }
            // The title is the owner's name followed by the "sbackpack" message from the language
            // file.
            backpack = Bukkit.createInventory(null, size, backpackOwner.getName() + Main.languageConfig.getMessage("sbackpack"));
            // Slots are stored under the keys "0", "1" and so on, up to size minus one. A missing
            // key gives a null item, which leaves that slot empty. For example, size 27 reads keys
            // "0" to "26", so an item stored under "30" is not loaded.
            YamlConfiguration newBackpack = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder() + "/backpacks/", backpackOwner.getName() + ".yml"));
            for (int i = 0; i < size; i++) {
                backpack.setItem(i, newBackpack.getItemStack(i + ""));
            }
        } else {
            backpack = BackpackSaveListener.openInventories.get(backpackOwner.getName());
        }

        toShow.openInventory(backpack);
        // Both maps are written after the inventory opens. When an existing inventory is reused,
        // the owner entry is simply replaced with the same object.
        BackpackSaveListener.openBackpackIds.put(toShow.getName(), backpackOwner.getName());
        BackpackSaveListener.openInventories.put(backpackOwner.getName(), backpack);
    }
}
