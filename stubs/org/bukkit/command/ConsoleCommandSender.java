// Stand-in for the server console: it has every permission and prints what it is sent.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) {
        System.out.println("[Console] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }
}
