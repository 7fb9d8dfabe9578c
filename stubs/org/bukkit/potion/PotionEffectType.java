// Stand-in for Bukkit's potion effect types; none is registered on the stand-in server.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public abstract class PotionEffectType {
    private static final Map<String, PotionEffectType> byName = new HashMap<>();

    public static PotionEffectType getByName(String name) {
        // Always null here, since nothing fills the map, unlike Bukkit.
        return byName.get(name);
    }
}
