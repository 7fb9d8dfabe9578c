// Stand-in for Bukkit's item meta: display name, lore, and the item's NBT tags as one map of plain
// values (strings, numbers, booleans, maps and lists), which the NBT-API and CraftItemStack
// stand-ins read and write. "ItemMeta" is its serialization alias.
package org.bukkit.inventory.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * A concrete class here, while Bukkit's ItemMeta is an interface whose instances come from the
 * item factory.
 */
@SuppressWarnings("unchecked")
public class ItemMeta implements ConfigurationSerializable, Serializable {
    private String displayName;
    private List<String> lore;
    private Map<String, Object> tags = new LinkedHashMap<>();

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    /** An empty lore is none. */
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    /** The item's NBT tags, changed in place. */
    public Map<String, Object> getTags() {
        return tags;
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.tags = (Map<String, Object>) deepCopy(tags);
        return copy;
    }

    private static Object deepCopy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            ((Map<String, Object>) value).forEach((key, child) -> copy.put(key, deepCopy(child)));
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            ((List<Object>) value).forEach(child -> copy.add(deepCopy(child)));
            return copy;
        }
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta) obj).displayName)
                && Objects.equals(lore, ((ItemMeta) obj).lore) && tags.equals(((ItemMeta) obj).tags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, tags);
    }

    @Override
    public Map<String, Object> serialize() {
        // Writes no meta-type entry, unlike Bukkit's serialized item meta, which records its meta
        // kind under that key.
        Map<String, Object> result = new LinkedHashMap<>();
        if (displayName != null)
            result.put("display-name", displayName);
        if (lore != null)
            result.put("lore", new ArrayList<>(lore));
        if (!tags.isEmpty())
            result.put("tags", deepCopy(tags));
        return result;
    }

    public static ItemMeta deserialize(Map<String, Object> args) {
        ItemMeta meta = new ItemMeta();
        meta.displayName = (String) args.get("display-name");
        meta.setLore((List<String>) args.get("lore"));
        if (args.containsKey("tags"))
            meta.tags = (Map<String, Object>) deepCopy(args.get("tags"));
        return meta;
    }
}
