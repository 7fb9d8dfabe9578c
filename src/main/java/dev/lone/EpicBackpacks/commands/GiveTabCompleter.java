/*
 * Supplies tab completions for the ebpgive command and attaches itself to that command in its
 * constructor. Only the second argument, the backpack name, completes to the names of all
 * backpacks in the store. Other positions, including the player-name slot, get a single empty
 * suggestion.
 */
package dev.lone.EpicBackpacks.commands;

import dev.lone.EpicBackpacks.Main;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class GiveTabCompleter implements TabCompleter, Listener {
    Plugin plugin;

    public GiveTabCompleter(Plugin plugin) {
        this.plugin = plugin;
        Bukkit.getPluginCommand("ebpgive").setTabCompleter(this);
    }

    @Override
    public List onTabComplete(final CommandSender sender, Command cmd, String s, final String[] args) {
        if (args.length == 2) {
            List names = Main.backpackStore.getBackpackNames();
            if (names.size() > 0) {
                return names;
            } else {
                // With no backpacks defined, a red "Item not found!" entry is offered instead of
                // names.
                return Arrays.asList(ChatColor.RED + "Item not found!");
            }
        } else {
            return Arrays.asList("");
        }
    }

}
