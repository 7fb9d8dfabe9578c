// Stand-in for Bukkit's command; the plugin's executors take it but read nothing from it.
package org.bukkit.command;

public abstract class Command {
}
