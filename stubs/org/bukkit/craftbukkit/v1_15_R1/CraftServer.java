// Stand-in for the server. Its package names the server version that the plugin reads; getVersion
// says 1.15.2 unless the system property minecraft.version names another.
package org.bukkit.craftbukkit.v1_15_R1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;

public class CraftServer {
    public final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    public final Map<String, PluginCommand> commands = new HashMap<>();
    public final List<Recipe> recipes = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    public String getVersion() {
        // The game version comes from a system property here, where a real server reports its own.
        return "git-Stand-in (MC: " + System.getProperty("minecraft.version", "1.15.2") + ")";
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }
}
