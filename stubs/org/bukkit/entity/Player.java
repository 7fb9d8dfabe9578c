// Stand-in for a player: name, UUID, op and permissions, an inventory and an open view. What the
// player is sent is kept in received, one "kind: text" line each, and printed; a view it opens is
// printed only.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

/**
 * In Bukkit, Player is an interface.
 */
public abstract class Player implements CommandSender, InventoryHolder {
    public final List<String> received = new ArrayList<>();
    private final String name;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Inventory crafting = new CraftingInventory(this);
    private InventoryView view = new InventoryView(this, crafting);
    private boolean op;

    protected Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The offline-mode UUID, which stays the same for a name. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Bukkit returns a PermissionAttachment, while here the node is stored on the player and
     * nothing is returned.
     */
    public void addAttachment(Plugin plugin, String name, boolean value) {
        permissions.put(name, value);
    }

    /** A node that is not set is granted to ops only. */
    @Override
    public boolean hasPermission(String name) {
        return permissions.getOrDefault(name, op);
    }

    @Override
    public void sendMessage(String message) {
        receive("chat", message);
    }

    public void receive(String kind, String text) {
        received.add(kind + ": " + text);
        System.out.println("[" + name + "] " + kind + ": " + text);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            receive(position == ChatMessageType.ACTION_BAR ? "actionbar" : "chat", BaseComponent.toPlainText(components));
        }
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    /** With nothing else open, the top inventory is the player's own crafting grid. */
    public InventoryView getOpenInventory() {
        return view;
    }

    /** Closes the view that is open first. */
    public InventoryView openInventory(Inventory inventory) {
        // No open event is fired here, so opening cannot be cancelled as it can in Bukkit.
        if (view.getTopInventory() != crafting)
            closeInventory();
        inventory.getViewers().add(this);
        view = new InventoryView(this, inventory);
        System.out.println("[" + name + "] opened: " + view.getTitle() + " (" + inventory.getSize() + " slots)");
        return view;
    }

    /** The close event is fired while the player is still a viewer. */
    public void closeInventory() {
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        view.getTopInventory().getViewers().remove(this);
        view = new InventoryView(this, crafting);
    }
}
