/*
 * Shows a message in a player's action bar. On servers whose internal package version starts with
 * v1_8_R or v1_9_R, it builds a chat packet through reflection and sends it on the player's
 * connection. All other versions use the Spigot chat API. Reflection lookups run once, on the
 * first send, and stay in static fields for every later call.
 */
package dev.lone.EpicBackpacks.util;

import java.lang.reflect.Method;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class NmsActionBar {
    private static boolean initialized = false;
    private static Class craftPlayerClass;
    private static Class packetPlayOutChatClass;
    private static Class packetClass;
    private static Class chatComponentClass;
    private static Class chatBaseComponentClass;
    private static String serverVersion;
    private static Method chatSerializerMethod;

    static void initReflection() {
        serverVersion = Bukkit.getServer().getClass().getPackage().getName();
        // Keeps the last package segment, e.g. "org.bukkit.craftbukkit.v1_8_R3" becomes "v1_8_R3",
        // which is spliced into each server class name below.
        serverVersion = serverVersion.substring(serverVersion.lastIndexOf(".") + 1);
        try {
            craftPlayerClass = Class.forName("org.bukkit.craftbukkit." + serverVersion + ".entity.CraftPlayer");
            packetPlayOutChatClass = Class.forName("net.minecraft.server." + serverVersion + ".PacketPlayOutChat");
            packetClass = Class.forName("net.minecraft.server." + serverVersion + ".Packet");
            // v1_8_R1 parses JSON through a serializer class, while later versions construct a
            // text component straight from the string.
            chatComponentClass = Class.forName("net.minecraft.server." + serverVersion + (serverVersion.equalsIgnoreCase("v1_8_R1") ? ".ChatSerializer" : ".ChatComponentText"));
            chatBaseComponentClass = Class.forName("net.minecraft.server." + serverVersion + ".IChatBaseComponent");

            chatSerializerMethod = null;
            if (serverVersion.equalsIgnoreCase("v1_8_R1"))
                chatSerializerMethod = chatComponentClass.getDeclaredMethod("a", String.class);

        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public static void sendActionBar(Player player, String message) {
        if (player == null || message == null) return;

        if (!NmsActionBar.initialized) {
            NmsActionBar.initReflection();
            // The flag is set whatever initReflection caught, so the lookups are not repeated.
            NmsActionBar.initialized = true;
        }

        // 1.8 and 1.9 servers have no Spigot action bar API, so the chat packet is sent directly
        if (NmsActionBar.serverVersion.startsWith("v1_9_R") || NmsActionBar.serverVersion.startsWith("v1_8_R")) {
            try {
                Object craftPlayer = NmsActionBar.craftPlayerClass.cast(player);
                Object packet;
                // Backslashes are doubled before quotes are escaped, so the backslash added before
                // each quote is not doubled again; "it's" becomes {'text': 'it\'s'}.
                Object chatComponent = NmsActionBar.serverVersion.equalsIgnoreCase("v1_8_R1") ? chatBaseComponentClass.cast(chatSerializerMethod.invoke(chatComponentClass, "{'text': '" + message.replace("\\", "\\\\").replace("'", "\\'") + "'}")) : NmsActionBar.chatComponentClass.getConstructor(String.class).newInstance(message);
                packet = NmsActionBar.packetPlayOutChatClass.getConstructor(NmsActionBar.chatBaseComponentClass, Byte.TYPE).newInstance(chatComponent, (byte) 2);
                Object craftPlayerHandle = NmsActionBar.craftPlayerClass.getDeclaredMethod("getHandle").invoke(craftPlayer);
                // The connection field and sendPacket method are looked up on the runtime classes
                // at every send, unlike the cached classes.
                Object playerConnection = craftPlayerHandle.getClass().getDeclaredField("playerConnection").get(craftPlayerHandle);
                playerConnection.getClass().getDeclaredMethod("sendPacket", NmsActionBar.packetClass).invoke(playerConnection, packet);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(message));
    }
}
