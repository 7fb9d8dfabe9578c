// Stand-in for Bukkit's serializable object: it turns itself into a map, and a static deserialize(Map) rebuilds it.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
