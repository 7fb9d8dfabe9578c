/*
 * Helpers for inventory and item handling. They tell which pane of an open view a click landed in
 * and take one item from a hand or a stack. They also list the ingredients of the recipe that
 * crafts a given stack, and place a named item with one line of lore into a slot. The methods
 * share no state and can be called in any order.
 */
package dev.lone.EpicBackpacks.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class InventoryUtils {

    /**
     * Raw slots number the top inventory first, from 0, so for a 27-slot chest raw slots 0 to 26
     * are the chest and 27 upward belong to the player's own inventory.
     */
    public static boolean isTopInventoryClick(InventoryClickEvent e) {
        return e.getRawSlot() < e.getView().getTopInventory().getSize();
    }

    /**
     * At amount 1 the hand is cleared by setting it to null, rather than leaving a stack of zero.
     */
    public void consumeItemInHand(Player p) {
        int amount = p.getItemInHand().getAmount();
        if (amount - 1 > 0)
            p.getItemInHand().setAmount(amount - 1);
        else {
            p.setItemInHand(null);
        }
    }

    /**
     * The caller must keep the returned value. A stack of 1 comes back as null, larger stacks are
     * changed in place, and an amount of zero or less is returned unchanged.
     */
    public ItemStack reduceStackAmount(ItemStack stack) {
        if (stack.getAmount() == 1)
            stack = null;
        else if (stack.getAmount() > 1)
            stack.setAmount(stack.getAmount() - 1);
        return stack;
    }

    public static List getRecipeIngredients(ItemStack item) {
        List itemList = new ArrayList();
        List<Recipe> recepieList = Bukkit.getRecipesFor(item);
        if (recepieList.size() <= 0) return itemList;

        Recipe desiredRecepie = null;
        Iterator<Recipe> recipeIterator = recepieList.iterator();
        while (recipeIterator.hasNext()) {
            Recipe cycledRecepie = recipeIterator.next();
            // Type and amount must both match, so a request for 4 torches only picks a recipe that
            // yields exactly 4; the first such recipe wins.
            if (cycledRecepie.getResult().isSimilar(item) && cycledRecepie.getResult().getAmount() == item.getAmount()) {
                desiredRecepie = cycledRecepie;
                break;
            }
        }

        if (desiredRecepie == null) return itemList;
        if (desiredRecepie instanceof ShapedRecipe) {
            ShapedRecipe shapedRecepie = (ShapedRecipe) desiredRecepie;
            // Values come per shape symbol, not per grid cell, so an ingredient filling three
            // cells under one symbol appears once. These entries get no null filter, unlike the
            // shapeless branch.
            Iterator<ItemStack> itemIterator = shapedRecepie.getIngredientMap().values().iterator();

            while (itemIterator.hasNext()) {
                ItemStack cycledStack = itemIterator.next();
                itemList.add(cycledStack);
            }
        } else if (desiredRecepie instanceof ShapelessRecipe) {
            ShapelessRecipe shaplessRecepie = (ShapelessRecipe) desiredRecepie;
            Iterator<ItemStack> itemIterator = shaplessRecepie.getIngredientList().iterator();
            while (itemIterator.hasNext()) {
                ItemStack cycledStack = itemIterator.next();
                if (cycledStack != null) itemList.add(cycledStack);
            }
        }
        return itemList;
    }

    public static void setItemWithNameAndLore(Material material, Inventory inventory, int slotId, String name, String lore) {
        ItemStack stack = new ItemStack(material);
        ItemMeta itemMeta = stack.getItemMeta();
        itemMeta.setDisplayName(name);
        ArrayList<String> loreArray = new ArrayList<>();
        loreArray.add(lore);
        itemMeta.setLore(loreArray);
        stack.setItemMeta(itemMeta);

        inventory.setItem(slotId, stack);
    }

    public static void setItemCopyWithNameAndLore(ItemStack itemStack, Inventory inventory, int slotId, String name, String lore) {
        // Works on a clone, so the passed stack keeps its own name and lore.
        ItemStack stack = itemStack.clone();
        ItemMeta itemMeta = stack.getItemMeta();
        itemMeta.setDisplayName(name);
        ArrayList<String> loreArray = new ArrayList<>();
        loreArray.add(lore);
        itemMeta.setLore(loreArray);
        stack.setItemMeta(itemMeta);

        inventory.setItem(slotId, stack);
    }
}
