// Stand-in for the NBT-API's compound (relocated to nbt_bp.nbtapi): a view on a map of the stand-in
// ItemMeta's tags. A missing key reads as null, 0 or false, and a missing compound as null.
package nbt_bp.nbtapi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class NBTCompound {
    private final Map<String, Object> tags;

    NBTCompound(Map<String, Object> tags) {
        this.tags = tags;
    }

    public boolean hasKey(String key) {
        return tags.containsKey(key);
    }

    public String getString(String key) {
        // A missing key gives null here; NBT-API's getString gives an empty string.
        return (String) tags.get(key);
    }

    public void setString(String key, String value) {
        tags.put(key, value);
    }

    public Integer getInteger(String key) {
        Object value = tags.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void setInteger(String key, Integer value) {
        tags.put(key, value);
    }

    public Boolean getBoolean(String key) {
        return Boolean.TRUE.equals(tags.get(key));
    }

    public void setBoolean(String key, Boolean value) {
        tags.put(key, value);
    }

    public void removeKey(String key) {
        tags.remove(key);
    }

    /** Keeps a compound that is already there. */
    public NBTCompound addCompound(String name) {
        tags.putIfAbsent(name, new LinkedHashMap<String, Object>());
        return getCompound(name);
    }

    public NBTCompound getCompound(String name) {
        Object value = tags.get(name);
        return value instanceof Map ? new NBTCompound((Map<String, Object>) value) : null;
    }

    public Set<String> getKeys() {
        return tags.keySet();
    }
}
