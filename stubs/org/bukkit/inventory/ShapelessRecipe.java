// Stand-in for Bukkit's shapeless recipe; the plugin only reads one.
package org.bukkit.inventory;

import java.util.List;

/**
 * Abstract with no constructor or ingredient setters, unlike Bukkit's class, which can be built
 * and filled.
 */
public abstract class ShapelessRecipe implements Recipe {
    public abstract List<ItemStack> getIngredientList();
}
