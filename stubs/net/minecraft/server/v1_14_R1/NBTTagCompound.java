// Stand-in for the server's NBT compound, a view on a map of the stand-in ItemMeta's tags.
package net.minecraft.server.v1_14_R1;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class NBTTagCompound extends NBTBase {
    public NBTTagCompound() {
        this(new LinkedHashMap<>());
    }

    NBTTagCompound(Map<String, Object> map) {
        super(map);
    }

    private Map<String, Object> map() {
        return (Map<String, Object>) value;
    }

    /** A missing key gives a new, empty compound. */
    public NBTTagCompound getCompound(String key) {
        Object child = map().get(key);
        return child instanceof Map ? new NBTTagCompound((Map<String, Object>) child) : new NBTTagCompound();
    }

    /** A missing key, or a list of another type, gives a new, empty list. */
    public NBTTagList getList(String key, int type) {
        Object child = map().get(key);
        if (child instanceof List && ((List<Object>) child).stream().allMatch(element -> typeOf(element) == type))
            return new NBTTagList((List<Object>) child);
        return new NBTTagList();
    }

    public boolean hasKeyOfType(String key, int type) {
        return typeOf(map().get(key)) == type;
    }

    public String getString(String key) {
        Object child = map().get(key);
        return child instanceof String ? (String) child : "";
    }

    public void setString(String key, String value) {
        map().put(key, value);
    }

    public void set(String key, NBTBase tag) {
        map().put(key, tag.value);
    }
}
