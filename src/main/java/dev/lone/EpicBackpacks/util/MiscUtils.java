/*
 * General helpers for range-string parsing, random numbers, chance rolls, permission checks,
 * color-code swaps, enchantment clearing and recipe building. Only createNamespacedRecipe touches
 * the three static reflection fields, and it refills them on every call.
 */
package dev.lone.EpicBackpacks.util;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.util.Random;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;

public class MiscUtils {

    protected static Class namespacedKeyClass;
    protected static Constructor namespacedKeyConstructor;
    protected static Constructor shapedRecipeConstructor;

    public static boolean isNumeric(String str) {
        // Accepts one or more ASCII digits only, so "", "-1" and "1.5" all give false.
        return str.matches("\\d+");
    }

    public static void clearEnchantments(ItemStack item)
    {
        for(Enchantment e : item.getEnchantments().keySet())
            item.removeEnchantment(e);
    }

    public static String dashesToSpaces(String str)
    {
        return str.replace("-", " ");
    }

    public static float randomFloatInRange(String rangeStr)
    {
        // A range is written as "min-max", so "1.5-3" gives a random value between 1.5 and 3,
        // rounded to 2 decimals. A string without a dash is parsed as one fixed value.
        if(rangeStr.contains("-"))
        {
            String[] rangeArray = rangeStr.split("-");
            return roundFloat(MiscUtils.randomFloat(Float.parseFloat(rangeArray[0]), Float.parseFloat(rangeArray[1])), 2);
        }

        else
            return Float.parseFloat(rangeStr);
    }

    public static int randomIntInRange(String rangeStr)
    {
        if(rangeStr.contains("-"))
        {
            String[] rangeArray = rangeStr.split("-");
            return MiscUtils.randomInt(Integer.parseInt(rangeArray[0]), Integer.parseInt(rangeArray[1]));
        }

        else
            return Integer.parseInt(rangeStr);
    }

    public static float roundFloat(float d, int decimalPlace)
    {
        // Float.toString gives the short decimal form, so 2.345f becomes "2.345" and rounds half
        // up to 2.35, rather than rounding the float's longer binary expansion.
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    public static float randomFloat(float min, float max)
    {
        Random r = new Random();
        float range = max - min;
        return r.nextFloat() * range + min;
    }

    public static int randomInt(int min, int max)
    {
        Random r = new Random();
        // The +1 makes max inclusive, so randomInt(1, 100) has 100 outcomes; max below min makes
        // the bound non-positive and nextInt throws.
        return r.nextInt((max - min) + 1) + min;
    }

    public static boolean rollChance(int chancePercent)
    {
        // Out of outcomes 1 to 100, chancePercent 30 succeeds on 30; a value of 0 or less never
        // succeeds and 100 or more always does.
        int random = randomInt(1, 100);
        if(random <= chancePercent)
            return true;
        else
            return false;
    }

    public static boolean playerHasPermission(Player p, String perm)
    {
        if (p.hasPermission(perm))
            return true;
        // Operators pass every check even without the permission node.
        if (p.isOp())
            return true;
        return false;
    }
	

    public static String colorToAmpersand(String message)
    {
        return message.replace("§", "&");
    }

    public static String ampersandToColor(String message)
    {
        return message.replace("&", "§");
    }

    public static ShapedRecipe createNamespacedRecipe(Plugin plugin, String id, ItemStack item)
    {
        // NamespacedKey is absent on older servers, so it is looked up reflectively
        try
        {
            namespacedKeyClass = Class.forName("org.bukkit.NamespacedKey");
            namespacedKeyConstructor = namespacedKeyClass.getConstructor(Plugin.class, String.class);
            shapedRecipeConstructor = ShapedRecipe.class.getConstructor(namespacedKeyClass, ItemStack.class);
        }
        catch (Throwable e)
        {
            namespacedKeyClass = null;
            namespacedKeyConstructor = null;
            shapedRecipeConstructor = null;
        }

        // Without NamespacedKey the key-less constructor is used and the id is ignored.
        if(namespacedKeyClass == null)
            return new ShapedRecipe(item);

        try
        {
            Object namespacedKey = namespacedKeyConstructor.newInstance(plugin, id);
            return (ShapedRecipe) shapedRecipeConstructor.newInstance(namespacedKey, item);
        }
        catch (Exception e)
        {
            // If building the keyed recipe fails, the stack trace is printed and the key-less
            // recipe below is returned.
            e.printStackTrace();
        }

        return new ShapedRecipe(item);
    }



}
