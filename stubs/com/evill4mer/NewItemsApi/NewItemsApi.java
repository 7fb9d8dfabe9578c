// Stand-in for the NewItems plugin's API. Its items are named in plugins/NewItems/items.yml, each
// under items.<name> with a material and a display_name.
package com.evill4mer.NewItemsApi;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NewItemsApi {
    /** A new stack of the named item, or null when no item has that name. */
    public static ItemStack getNewItemByNameInConfig(String name) {
        ConfigurationSection item = YamlConfiguration.loadConfiguration(new File("plugins/NewItems/items.yml")).getConfigurationSection("items." + name);
        if (item == null)
            return null;
        ItemStack stack = new ItemStack(Material.valueOf(item.getString("material")));
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(item.getString("display_name"));
        stack.setItemMeta(meta);
        return stack;
    }
}
