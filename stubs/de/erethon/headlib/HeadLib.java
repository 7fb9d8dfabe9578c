// Stand-in for HeadLib: it sets a skull's owner id and texture under SkullOwner, in the layout the
// 1.14/1.15 providers write.
package de.erethon.headlib;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HeadLib {
    /** Returns a copy of the skull; the item passed in is left as it is. */
    public static ItemStack setSkullOwner(ItemStack item, UUID id, String texture) {
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("Value", texture);
        List<Object> textures = new ArrayList<>();
        textures.add(value);
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("textures", textures);
        Map<String, Object> owner = new LinkedHashMap<>();
        owner.put("Id", id.toString());
        owner.put("Properties", properties);
        ItemStack skull = item.clone();
        ItemMeta meta = skull.getItemMeta();
        meta.getTags().put("SkullOwner", owner);
        skull.setItemMeta(meta);
        return skull;
    }
}
