/*
 * Turns an array of item stacks into a list of plain maps for configuration storage, and rebuilds
 * the array from that list. Each slot becomes a one-entry map: the key is the stack serialized
 * without its meta, and the value is the serialized meta or null. The list keeps slot order, so
 * array positions survive the round trip.
 */
package dev.lone.EpicBackpacks.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemStackSerializer {

    public static Class<List<Map<Map<String, Object>, Map<String, Object>>>> getClazz() {
        // Generics are erased at runtime, so the plain ArrayList class is cast to the
        // parameterized type to give callers a typed class token.
        return (Class<List<Map<Map<String, Object>, Map<String, Object>>>>) (Class<?>) (new ArrayList<Map<Map<String, Object>, Map<String, Object>>>().getClass());
    }

    public final static List<Map<Map<String, Object>, Map<String, Object>>> serializeItemStacks(final ItemStack[] items) {

        final List<Map<Map<String, Object>, Map<String, Object>>> serializedItems = new ArrayList<Map<Map<String, Object>, Map<String, Object>>>();

        for (ItemStack itemStack : items) {
            final Map<Map<String, Object>, Map<String, Object>> serializedSlot = new HashMap<Map<String, Object>, Map<String, Object>>();

            if (itemStack == null) {
                // Empty slots are stored as air so every index still gets an entry.
                itemStack = new ItemStack(Material.AIR);
            }

            final Map<String, Object> serializedMeta = itemStack.hasItemMeta() ? itemStack.getItemMeta().serialize() : null;
            // This clears the meta on a copy, so the caller's stack keeps it; the meta is kept
            // separately as the map value.
            itemStack = itemStack.clone();
            itemStack.setItemMeta(null);

            final Map<String, Object> serializedItemStack = itemStack.serialize();
            serializedSlot.put(serializedItemStack, serializedMeta);
            serializedItems.add(serializedSlot);
        }

        return serializedItems;
    }

    public final static ItemStack[] deserializeItemStacks(final List<Map<Map<String, Object>, Map<String, Object>>> serializedItems) {

        final ItemStack[] items = new ItemStack[serializedItems.size()];
        int i = 0;

        for (final Map<Map<String, Object>, Map<String, Object>> serializedSlot : serializedItems) {
            // Only the first entry is read, matching the single entry serializeItemStacks puts in
            // each slot map; an empty slot map would throw NoSuchElementException.
            Map.Entry<Map<String, Object>, Map<String, Object>> entrySet = serializedSlot.entrySet().iterator().next();

            ItemStack itemStack = ItemStack.deserialize(entrySet.getKey());
            final Map<String, Object> serializedMeta = entrySet.getValue();
            if (serializedMeta != null) {
                // Meta is rebuilt through the class registered under the ItemMeta alias and
                // applied after the base stack, reversing the split made when serializing.
                itemStack.setItemMeta((ItemMeta) ConfigurationSerialization.deserializeObject(serializedMeta, ConfigurationSerialization.getClassByAlias("ItemMeta")));
            }

            items[i++] = itemStack;
        }

        return items;
    }
}
