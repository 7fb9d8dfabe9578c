// Stand-in for the server's NBT tag: a view on a plain value (a String, a Map or a List) of the
// stand-in ItemMeta's tag map.
package net.minecraft.server.v1_14_R1;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class NBTBase {
    final Object value;

    NBTBase(Object value) {
        this.value = value;
    }

    static NBTBase of(Object value) {
        if (value instanceof Map)
            return new NBTTagCompound((Map<String, Object>) value);
        return value instanceof List ? new NBTTagList((List<Object>) value) : new NBTBase(value) {
        };
    }

    /** The NBT type id: 8 string, 9 list, 10 compound. */
    static int typeOf(Object value) {
        // Numbers get 99 here; the server gives them ids 1 to 6.
        return value instanceof String ? 8 : value instanceof List ? 9 : value instanceof Map ? 10 : value == null ? 0 : 99;
    }
}
