/*
 * Keeps shared backpack inventories, identified by an id, and writes their contents to a per-id
 * YAML file under the backpacks folder of the plugin data folder when a viewer closes one.
 * openBackpackIds maps player name to id and openInventories maps id to the live Inventory; the
 * close handler acts only on names already entered there. Clicks in a view titled with the
 * player's name plus the sbackpack message need take or put permission.
 */
package dev.lone.EpicBackpacks;

import dev.lone.EpicBackpacks.util.InventoryUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

public class BackpackSaveListener implements Listener {

    //player name -> backpack id
    public static HashMap<String, String> openBackpackIds = new HashMap<>();
    //backpack id -> inventory
    public static HashMap<String, Inventory> openInventories = new HashMap<>();

    Plugin plugin;
    public BackpackSaveListener(Plugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event){
        Player p=(Player)event.getPlayer();
        if(openBackpackIds.containsKey(p.getName()))
        {
            String id=openBackpackIds.get(p.getName());
            // The stored inventory gives the slot count, while the items are read from the closing
            // view's top inventory.
            Inventory inv = openInventories.get(id);
            YamlConfiguration c = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder()+"/backpacks/", id+".yml"));
            for(int i=0;i<inv.getSize();i++)
            {
                // Each slot is saved under its index as a string key; an empty slot sets null,
                // which removes that key from the YAML configuration.
                c.set(i+"" , event.getView().getTopInventory().getItem(i));
            }
            try {
                c.save(new File(plugin.getDataFolder()+"/backpacks/", id+".yml"));
            } catch (IOException e) {
                // A failed save is only printed, and the cleanup below still runs.
                e.printStackTrace();
            }
            if(openBackpackIds.containsKey(p.getName()))
                openBackpackIds.remove(p.getName());
            // The viewer count still includes the closing player during the event, so the
            // inventory is dropped from the map only when the last viewer leaves.
            if(inv.getViewers().size() == 1) {
                openInventories.remove(id);
            }
        }
    }

    @EventHandler
    void onInventoryClick(InventoryClickEvent event) {
        Player clicker = (Player)event.getWhoClicked();

        if(!event.getView().getTitle().equals(clicker.getName() + Main.languageConfig.getMessage("sbackpack"))) {
            return;
        }

        if(event.getHotbarButton() != -1) {
            event.setCancelled(true);
            return;
        }

        if(event.getCurrentItem() == null)
            return;

        // Clicks in the top inventory need ebp.user.ebp.take; clicks in the player's own inventory
        // need ebp.user.ebp.put.
        if(InventoryUtils.isTopInventoryClick(event)) {
            if (!clicker.hasPermission("ebp.user.ebp.take"))
                event.setCancelled(true);
        } else if(!clicker.hasPermission("ebp.user.ebp.put")) {
            event.setCancelled(true);
        }

    }

}
