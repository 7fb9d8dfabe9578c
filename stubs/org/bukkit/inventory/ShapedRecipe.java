// Stand-in for Bukkit's shaped recipe. Every symbol of the shape is in the ingredient map, with no
// ingredient until one is set.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.material.MaterialData;

public class ShapedRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Character, ItemStack> ingredients = new LinkedHashMap<>();
    private String[] rows;

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public ShapedRecipe(ItemStack result) {
        this(null, result);
    }

    public ShapedRecipe shape(String... shape) {
        // Rows are not limited and all earlier ingredients are dropped, unlike Bukkit, which wants
        // one to three rows and keeps ingredients of symbols still shaped.
        rows = shape.clone();
        ingredients.clear();
        for (String row : shape)
            for (char symbol : row.toCharArray())
                ingredients.put(symbol, null);
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        // A symbol missing from the shape is simply added, unlike Bukkit, which throws.
        ingredients.put(key, new ItemStack(ingredient));
        return this;
    }

    public ShapedRecipe setIngredient(char key, MaterialData ingredient) {
        ingredients.put(key, ingredient.toItemStack(1));
        return this;
    }

    public String[] getShape() {
        return rows.clone();
    }

    public Map<Character, ItemStack> getIngredientMap() {
        Map<Character, ItemStack> copy = new LinkedHashMap<>();
        ingredients.forEach((symbol, item) -> copy.put(symbol, item == null ? null : item.clone()));
        return copy;
    }

    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }
}
