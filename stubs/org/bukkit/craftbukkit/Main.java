// Stand-in for the server's start. In the working directory it reads plugin.yml from the classpath,
// creates the plugin's main class and enables it. Then each console line is dispatched as a console
// command, or, written "NAME: line", by the player NAME, who joins as an op the first time; "stop"
// disables the plugin and ends the run.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * CraftBukkit's Main parses options and runs a full server, while this one loads only the single
 * plugin from the classpath.
 */
public final class Main {
    /** Starts a new server with the plugin enabled. */
    public static JavaPlugin start() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(Main.class.getResourceAsStream("/plugin.yml"));
        CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init((String) description.get("name"));
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet())
            server.commands.put((String) command, new PluginCommand());
        Bukkit.getPluginManager().enablePlugin(plugin);
        return plugin;
    }

    /** A player that joins with no permissions, or the one online under that name. */
    public static CraftPlayer join(String name) {
        return Bukkit.getServer().players.computeIfAbsent(name, CraftPlayer::new);
    }

    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = start();
        System.out.println("Started " + plugin.getName() + ". Type a command, NAME: command, or stop.");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
            int colon = line.indexOf(": ");
            String name = colon > 0 ? line.substring(0, colon) : null;
            if (name != null && Bukkit.getPlayer(name) == null)
                join(name).setOp(true);
            CommandSender sender = name == null ? Bukkit.getConsoleSender() : Bukkit.getPlayer(name);
            Bukkit.dispatchCommand(sender, name == null ? line : line.substring(colon + 2));
        }
        Bukkit.getPluginManager().disablePlugin(plugin);
    }
}
