/*
 * Opens an inventory that lists the item of every backpack in the store. The command is one caller
 * of the static showRecipes, and any player can be passed to it.
 */
package dev.lone.EpicBackpacks.commands;

import dev.lone.EpicBackpacks.BackPackItem;
import dev.lone.EpicBackpacks.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class RecipesCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            return true;
        }
        showRecipes((Player) sender);
        return true;
    }

    public static void showRecipes(Player player) {
        // The size is nine slots per configured gui_rows, so 3 rows gives 27 slots. addItem leaves
        // out items that do not fit, so backpacks beyond the slot count are not shown.
        Inventory recipes = Bukkit.createInventory(null, 9 * Main.mainConfig.getInt("gui_rows"), Main.languageConfig.getMessage("recipes"));
        for (BackPackItem backpackItem : Main.backpackStore.backPacks) {
            recipes.addItem(backpackItem.getItemStack());
        }
        player.openInventory(recipes);
    }
}
