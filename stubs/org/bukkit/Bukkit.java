// Stand-in for the Bukkit API's static entry point; it hands on to the stand-in server.
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static CraftServer server;

    public static CraftServer getServer() {
        return server;
    }

    public static void setServer(CraftServer server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.players.values();
    }

    /** The player of that name, else the online player with the shortest name that starts with it. */
    public static Player getPlayer(String name) {
        Player found = server.players.get(name);
        if (found != null)
            return found;
        for (Player player : server.players.values()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())
                    && (found == null || player.getName().length() < found.getName().length()))
                found = player;
        }
        return found;
    }

    public static PluginCommand getPluginCommand(String name) {
        return server.commands.get(name);
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        // Any size is accepted here; Bukkit refuses a size that is not a multiple of 9 from 9 to
        // 54.
        return new Inventory(InventoryType.CHEST, size, title, holder);
    }

    /** A second shaped recipe under one key is refused. */
    public static boolean addRecipe(Recipe recipe) {
        NamespacedKey key = recipe instanceof ShapedRecipe ? ((ShapedRecipe) recipe).getKey() : null;
        if (key != null && server.recipes.stream().anyMatch(added -> added instanceof ShapedRecipe && key.equals(((ShapedRecipe) added).getKey())))
            throw new IllegalStateException("Duplicate recipe ignored with ID " + key);
        return server.recipes.add(recipe);
    }

    public static List<Recipe> getRecipesFor(ItemStack result) {
        return server.recipes.stream().filter(recipe -> recipe.getResult().getType() == result.getType()).collect(Collectors.toList());
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // Looked up as typed, among plugin commands only; Bukkit lowercases the label and also
        // knows built-in commands.
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
