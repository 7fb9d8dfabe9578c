/*
 * Handles two chest menus told apart by their titles: the recipe list and a single recipe view.
 * Clicking an item in the list builds a 54-slot view filled with black panes, lays the item's nine
 * ingredients in a 3x3 grid, sets the item as the result, adds a back button and opens it.
 * Clicking back in that view reopens the list through RecipesCommand.showRecipes. Clicks on
 * non-empty slots in either menu are cancelled, so nothing can be taken out.
 */
package dev.lone.EpicBackpacks;

import dev.lone.EpicBackpacks.commands.RecipesCommand;
import dev.lone.EpicBackpacks.util.InventoryUtils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class RecipeListener implements Listener {

    @EventHandler
    public void onRecipesClick(InventoryClickEvent event)
    {
        if(event.getInventory().getType() != InventoryType.CHEST)
            return;

        if(!event.getView().getTitle().equalsIgnoreCase(Main.languageConfig.getMessage("recipes")))
            return;

        if(event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR)
            return;

        event.setCancelled(true);
        Player clicker = (Player)event.getWhoClicked();

        Inventory recipe = Bukkit.createInventory(null, 54, Main.languageConfig.getMessage("recipe"));

        if(event.getCurrentItem() == null)
            return;

        try {
            // Every slot first gets a pane with a blank name, so slots not set below show as
            // filler.
            for (int i = 0; i < recipe.getSize(); i++)
            {
                ItemStack black = new ItemStack(Mat.BLACK_STAINED_GLASS_PANE.getMaterial());
                InventoryUtils.setItemCopyWithNameAndLore(black, recipe, i, " ", "");
            }


            // A null list returns before the view opens, leaving the player on the recipe list.
            List<ItemStack> recipeItems = Main.backpackStore.getIngredients(event.getCurrentItem());
            if(recipeItems == null)
                return;
            // Ingredient i goes to slot 10 + 9*(i/3) + i%3, giving a 3x3 grid; index 4 lands on 10
            // + 9 + 1 = 20. The list needs at least nine entries.
            recipe.setItem(10,recipeItems.get(0));
            recipe.setItem(11,recipeItems.get(1));
            recipe.setItem(12,recipeItems.get(2));
            recipe.setItem(19,recipeItems.get(3));
            recipe.setItem(20,recipeItems.get(4));
            recipe.setItem(21,recipeItems.get(5));
            recipe.setItem(28,recipeItems.get(6));
            recipe.setItem(29,recipeItems.get(7));
            recipe.setItem(30,recipeItems.get(8));
            // The clicked item is shown as the result in slot 25, on the same row as the middle
            // ingredient row.
            recipe.setItem(25,event.getCurrentItem());

            ItemStack back = new ItemStack(Material.SPIDER_EYE);
            InventoryUtils.setItemCopyWithNameAndLore(back, recipe, 53, ChatColor.GREEN + Main.languageConfig.getMessage("back"), "");
            clicker.openInventory(recipe);
        } catch (IllegalArgumentException e) {
            return;
        }
    }

    @EventHandler
    public void onRecipeClick(InventoryClickEvent event)
    {
        if(event.getInventory().getType() != InventoryType.CHEST)
            return;
        if(event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR)
            return;

        if(!event.getView().getTitle().equalsIgnoreCase(Main.languageConfig.getMessage("recipe")))
            return;

        // Cancelling before the meta check means items without meta cannot be taken either.
        event.setCancelled(true);

        if(!event.getCurrentItem().hasItemMeta())
            return;


        // The back button is recognised by its display name, the same green back message it was
        // given when the view was built.
        if(event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GREEN + Main.languageConfig.getMessage("back"))) {
            RecipesCommand.showRecipes((Player)event.getWhoClicked());
            return;
        }

    }
}
