/*
 * Loads backpack definitions from the "backpacks" section of a config file into BackPackItem
 * objects and finds definitions again by name or by the name stored on an item. The constructor
 * only sets up the config and registers event listeners, with auto pickup only when
 * "pickup_items_into_backpacks" is true. loadBackPacks must then run to fill backPacks, and each
 * lookup here scans that list in load order, so the first definition with a matching name wins.
 * Definitions with a "craft_recipe" also get a shaped recipe built from its pattern and
 * ingredients and registered with Bukkit.
 */
package dev.lone.EpicBackpacks;

import dev.lone.EpicBackpacks.config.LanguageFile;
import dev.lone.EpicBackpacks.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nbt_bp.nbtapi.NBTItem;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;

public class BackPackManager
{
    Plugin plugin;
    LanguageFile config;
    public List<BackPackItem> backPacks;

    public BackPackManager(Plugin plugin, String configFile)
    {
        this.plugin = plugin;
        this.config = new LanguageFile(configFile);
        backPacks = new ArrayList<>();
        Bukkit.getPluginManager().registerEvents(new BackpackListener(), plugin);
        Bukkit.getPluginManager().registerEvents(new RecipeListener(), plugin);
        Bukkit.getPluginManager().registerEvents(new BackpackSaveListener(plugin), plugin);
        if (Main.mainConfig.getBoolean("pickup_items_into_backpacks"))
        {
            Bukkit.getPluginManager().registerEvents(new AutoPickupListener(), plugin);
        }
    }

    public void loadBackPacks()
    {
        // Each direct child key is one definition; the key serves as the config name and as the
        // recipe key.
        for (String key : config.getConfig().getConfigurationSection("backpacks").getKeys(false))
        {
            if(Main.mainConfig.getBoolean("debug.backpacks-load-log"))
            {
                System.out.println(key);
            }
            String element = "backpacks." + key;
            // Enum valueOf throws for an unknown or missing type, and nothing here catches it, so
            // loading stops at that definition.
            EnumBackPackType type = EnumBackPackType.valueOf(config.getString(element + ".item.type"));
            String displayName = config.getMessage(element + ".display_name");
            // A missing size defaults to 3 rows.
            int size = config.getIntOrDefault(element + ".size", 3);
            int index = 1;
            // Material, texture and item name are read for every type; each type only uses the
            // field it needs.
            Material material = config.getMaterial(element + ".item.material");
            String texture = config.getString(element + ".item.texture");
            String itemName = config.getString(element + ".item.name");
            BackPackItem backPackItem = new BackPackItem(key, type, displayName, size, index);
            backPackItem.setMaterial(material);
            backPackItem.setSkullOwner(texture);
            backPackItem.setCustomItemName(itemName);

            if(config.contains(element + ".whitelist"))
            {
                for (String str : config.getConfig().getStringList(element + ".whitelist"))
                {
                    // Unlike recipe ingredients below, an unknown name in either list is not
                    // caught and ends loading.
                    backPackItem.addAllowedType(Mat.valueOf(str).getItemStack());
                }
            }
            if(config.contains(element + ".blacklist"))
            {
                for (String str : config.getConfig().getStringList(element + ".blacklist"))
                {
                    backPackItem.addDeniedType(Mat.valueOf(str).getItemStack());
                }
            }

            if (config.contains(element + ".craft_recipe"))
            {
                ItemStack resultItem = backPackItem.getItemStack();
                ShapedRecipe recipe = MiscUtils.createNamespacedRecipe(plugin, key, resultItem);
                recipe.shape(config.getConfig().getStringList(element + ".craft_recipe.pattern").toArray(new String[0]));
                ConfigurationSection itemsConfiguration = config.getConfig().getConfigurationSection(element + ".craft_recipe.ingredients");

                for (String itemKey : itemsConfiguration.getKeys(false))
                {
                    // Only the first character of each ingredient key is used as the pattern
                    // symbol, and symbol 'X' gets no ingredient.
                    char mapKey = itemKey.charAt(0);
                    if (mapKey == 'X')
                    {
                        continue;
                    }
                    try
                    {
                        // 1.13+ uses materials, older versions use MaterialData
                        if (!Main.legacyServer)
                        {
                            recipe.setIngredient(mapKey, Mat.valueOf(itemsConfiguration.getString(itemKey)).getMaterial());
                        } else
                        {
                            recipe.setIngredient(mapKey, Mat.valueOf(itemsConfiguration.getString(itemKey)).getItemStack().getData());
                        }
                    } catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Can't find material: " + itemsConfiguration.getString(itemKey));
                    }
                }
                try
                {
                    // An IllegalStateException from registration is ignored, and the recipe is
                    // still stored on the definition below.
                    Bukkit.addRecipe(recipe);
                }
                catch (IllegalStateException e)
                {
                }
                backPackItem.setRecipe(recipe);
            }
            // Definitions are added whether or not they have a recipe.
            backPacks.add(backPackItem);
        }
    }

    public List<String> getBackpackNames()
    {
        List<String> backPackConfigNames = new ArrayList<>();
        for (BackPackItem backPack : backPacks)
        {
            backPackConfigNames.add(backPack.configName);
        }
        return backPackConfigNames;
    }

    /**
     * Builds a fresh item stack on each call; null when no definition has this name.
     */
    public ItemStack getBackpack(String name)
    {
        for (BackPackItem pack : this.backPacks)
        {
            if(pack.configName.equals(name)){
                return pack.getItemStack();
            }
        }
        return null;
    }

    public BackPackItem getBackPackByName(String name)
    {
        for (BackPackItem pack : this.backPacks)
        {
            if(pack.configName.equals(name)){
                return pack;
            }
        }
        return null;
    }

    /**
     * Walks the recipe shape row by row and character by character, adding the mapped stack once
     * per occurrence, so row "L L" with L mapped to leather adds two entries. Returns null when
     * the item names no known definition or that definition has no recipe.
     */
    public List<ItemStack> getIngredients(ItemStack backPack)
    {
        List<ItemStack> ingredients = new ArrayList<ItemStack>();
        BackPackItem backPackItem = getBackPackByName(BackPackItem.getConfigName(backPack));
        if (backPackItem == null)
        {
            return null;
        }
        ShapedRecipe recipe = backPackItem.recipe;
        if (recipe == null)
        {
            return null;
        }
        Map<Character, ItemStack> map = recipe.getIngredientMap();
        String[] rows = recipe.getShape();
        for (String row : rows)
        {
            for (char c : row.toCharArray())
            {
                for (Map.Entry<Character, ItemStack> itemStackEntry : map.entrySet())
                {
                    if (c == itemStackEntry.getKey())
                    {
                        ingredients.add(itemStackEntry.getValue());
                    }
                }
            }
        }
        return ingredients;
    }

    /**
     * Resolves through the "BPNameInConfig" value on the item; null when no loaded definition has
     * that name.
     */
    public BackPackItem getBackPackByItem(ItemStack item) {
        NBTItem nbtItem = new NBTItem(item);
        return getBackPackByName(nbtItem.getString("BPNameInConfig"));
    }

    /**
     * Checks only that "BPNameInConfig" exists, whereas isBackPack in BackPackItem2 needs
     * "BPIsBackPack" set to true; null and AIR give false.
     */
    public boolean isBackPackItem(ItemStack item)
    {
        if(item == null || item.getType() == Material.AIR)
        {
            return false;
        }
        NBTItem nbtItem = new NBTItem(item);
        return nbtItem.hasKey("BPNameInConfig");
    }
}
