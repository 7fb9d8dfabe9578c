// Stand-in for Bukkit's serialization registry: aliases for the item classes, and deserialization
// through each class's static deserialize(Map).
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConfigurationSerialization {
    private static final Map<String, Class<? extends ConfigurationSerializable>> aliases = new HashMap<>();

    static {
        aliases.put("ItemMeta", ItemMeta.class);
        aliases.put(ItemStack.class.getName(), ItemStack.class);
    }

    public static Class<? extends ConfigurationSerializable> getClassByAlias(String alias) {
        return aliases.get(alias);
    }

    public static String getAlias(Class<?> clazz) {
        return aliases.entrySet().stream().filter(alias -> alias.getValue() == clazz).map(Map.Entry::getKey).findFirst().orElse(clazz.getName());
    }

    public static ConfigurationSerializable deserializeObject(Map<String, ?> args, Class<? extends ConfigurationSerializable> clazz) {
        try {
            // Only a static deserialize(Map) is tried here; Bukkit also tries a static
            // valueOf(Map) and a constructor taking the map.
            return (ConfigurationSerializable) clazz.getMethod("deserialize", Map.class).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not deserialize " + clazz, e);
        }
    }
}
