/*
 * Tracks which backpack item each player has open and guards backpack items against being placed,
 * dropped, worn, nested or stored where the config forbids. Opening goes through openBackpack,
 * which puts the player's name in openedPlayers and the item in openBackpacks. The close and death
 * handlers pass the top inventory and that item to BackPackItem.storeInventory and then clear both
 * records. Click handlers read those records to block number-key swaps, moving the open backpack,
 * and items the backpack's whitelist or blacklist rejects. Several handlers cap backpacks carried
 * at max_bp_in_inventory, and many check isCancelled first so they act only on events still live.
 */
package dev.lone.EpicBackpacks;

import dev.lone.EpicBackpacks.util.InventoryUtils;
import dev.lone.EpicBackpacks.util.NmsActionBar;

import java.util.HashMap;
import java.util.LinkedList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class BackpackListener implements Listener
{
    /**
     * Player name to the backpack ItemStack that player has open. Whether a key is present is what
     * the close, death, click and pickup handlers test.
     */
    public static HashMap<String, ItemStack> openBackpacks = new HashMap<>();
    /**
     * Names of players who opened a backpack, tested by the drop and held-item handlers; remove
     * takes out only the first matching entry.
     */
    public static LinkedList<String> openedPlayers = new LinkedList<>();

    /**
     * Returns null when the player has no backpack open.
     */
    public ItemStack getOpenBackpack(Player player) {
        return openBackpacks.get(player.getName());
    }

    @EventHandler
    void onBlockPlace(BlockPlaceEvent event)
    {
        if(event.getItemInHand() == null)
            return;

        if(!BackPackItem.isBackPack(event.getItemInHand()))
            return;

        // Cancelling keeps a backpack item from being set down as a block.
        event.setCancelled(true);
    }

    @EventHandler
    void onPlayerInteract(PlayerInteractEvent event)
    {
        if(event.getItem() == null)
            return;

        // Left clicks return, so only right clicks and other actions go on to open a backpack.
        if(event.getAction() == org.bukkit.event.block.Action.LEFT_CLICK_BLOCK || event.getAction() == org.bukkit.event.block.Action.LEFT_CLICK_AIR)
            return;

        // Right-clicking a container block or an ender chest returns early, so the block's own
        // inventory opens instead of the backpack.
        if(event.getClickedBlock() != null && (event.getClickedBlock().getState() instanceof InventoryHolder || event.getClickedBlock().getType() == Material.ENDER_CHEST))
            return;

        if(!BackPackItem.isBackPack(event.getItem()))
            return;

        // One permission node per backpack type; a backpack whose config name is small would need
        // ebp.user.use.small.
        String permission = "ebp.user.use." + BackPackItem.getConfigName(event.getItem());
        if(!event.getPlayer().hasPermission(permission)) {
            // The no-permission message is shown on the action bar, followed by the node the
            // player lacks.
            NmsActionBar.sendActionBar(event.getPlayer(),  Main.languageConfig.getMessage("noPermission") +  ChatColor.WHITE + permission);
            event.setCancelled(true);
            return;
        }
        openBackpack(event.getPlayer(), event.getItem());
    }

    @EventHandler
    void onInventoryClose(InventoryCloseEvent event)
    {
        if(!openBackpacks.containsKey(event.getPlayer().getName()))
            return;

        // The backpack view's top inventory and the remembered item go to storeInventory, and the
        // ItemStack it returns is kept as edited.
        ItemStack edited = BackPackItem.storeInventory(event.getView().getTopInventory(), getOpenBackpack((Player)event.getPlayer())  );
        // On legacy servers the returned stack is put into the player's hand.
        if(Main.legacyServer)
            event.getPlayer().setItemInHand(edited);
        // Clearing both records means later clicks, drops and pickups no longer treat the player
        // as having a backpack open.
        openBackpacks.remove(event.getPlayer().getName());
        openedPlayers.remove(event.getPlayer().getName());
    }

    @EventHandler
    void onPlayerDeath(PlayerDeathEvent event)
    {
        if(!openBackpacks.containsKey(event.getEntity().getName()))
            return;

        // Contents are stored the same way on death, but the returned stack is not put anywhere.
        BackPackItem.storeInventory(event.getEntity().getOpenInventory().getTopInventory(), getOpenBackpack(event.getEntity()));
        openBackpacks.remove(event.getEntity().getName());
        openedPlayers.remove(event.getEntity().getName());
    }

    @EventHandler
    void onInventoryClick(InventoryClickEvent event)
    {
        if(!openBackpacks.containsKey(event.getWhoClicked().getName()))
            return;

        // getHotbarButton is -1 unless a number key caused the click; any number-key swap is
        // cancelled while a backpack is open.
        if(event.getHotbarButton() != -1) {
            event.setCancelled(true);
            return;
        }

        if(event.getCurrentItem() == null)
            return;

        ItemStack openBackpack = getOpenBackpack((Player) event.getWhoClicked());
        // If the open backpack is in neither the player's inventory nor, on non-legacy servers,
        // the off hand, the view is closed without storing. The records are removed before
        // closeInventory, so the close event it fires finds no entry and onInventoryClose returns
        // early.
        if(!(event.getWhoClicked().getInventory().contains(openBackpack) || (!Main.legacyServer && openBackpack.isSimilar(event.getWhoClicked().getInventory().getItemInOffHand()))) ) {
            event.setCancelled(true);
            openBackpacks.remove(event.getWhoClicked().getName());
            openedPlayers.remove(event.getWhoClicked().getName());
            event.getWhoClicked().closeInventory();
            return;
        }

        //If allowed items configured being placed in the bp or if clicked item is the bp we have open we check that we are not putting a denied item
        if(event.getCurrentItem().isSimilar(openBackpack) || !Main.backpackStore.getBackPackByItem(openBackpack).isWhitelisted(event.getCurrentItem()) || Main.backpackStore.getBackPackByItem(openBackpack).isBlacklisted(event.getCurrentItem()) )
            event.setCancelled(true);

        // Every backpack item is refused here, not only the open one, so one backpack cannot be
        // moved into another.
        if(Main.backpackStore.isBackPackItem(event.getCurrentItem()))
            event.setCancelled(true);

        // Compares the current count without adding one, unlike the pickup and top-inventory
        // checks.
        if(BackPackItem.countBackPacks((Player)event.getWhoClicked()) > Main.mainConfig.getInt("max_bp_in_inventory")) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    void onRightClickBackpack(InventoryClickEvent event)
    {
        // Opening a backpack by right-clicking it in the inventory is available only on non-legacy
        // servers.
        if(Main.legacyServer) {
            return;
        }
        if(event.getClick() != ClickType.RIGHT)
            return;
        // Only right clicks in the player's own bottom inventory continue.
        if(InventoryUtils.isTopInventoryClick(event))
            return;

        if(!BackPackItem.isBackPack(event.getCurrentItem()))
            return;
        // A top inventory with no holder, or the player's own crafting view, lets the click go on;
        // any other holder-backed container returns.
        if(event.getView().getTopInventory().getHolder() != null)
            if(event.getView().getTopInventory().getType() != InventoryType.CRAFTING)
                return;

        String permission = "ebp.user.use." + BackPackItem.getConfigName(event.getCurrentItem());
        if(!event.getWhoClicked().hasPermission(permission)) {
            NmsActionBar.sendActionBar((Player) event.getWhoClicked(),  Main.languageConfig.getMessage("noPermission") + ChatColor.WHITE + permission);
            event.setCancelled(true);
            return;
        }
        ItemStack openBackpack = getOpenBackpack((Player) event.getWhoClicked());
        // Right-clicking the backpack that is already open is cancelled and does not reopen it.
        if(event.getCurrentItem().isSimilar(openBackpack)) {
            event.setCancelled(true);
            return;
        }

        // Cancelling stops the right click from doing its usual item pickup before the backpack
        // view replaces the current one.
        event.setCancelled(true);
        openBackpack((Player)event.getWhoClicked(), event.getCurrentItem());
    }

    @EventHandler
    void onPlayerDropItem(PlayerDropItemEvent event)
    {
        if(event.isCancelled())
            return;
        // Drops are checked only while a CHEST-type view is on top.
        if(event.getPlayer().getOpenInventory().getTopInventory().getType() != InventoryType.CHEST)
            return;

        if(!openedPlayers.contains(event.getPlayer().getName()))
            return;

        // Dropping a stack that matches the held item is cancelled; on newer servers both hands
        // are checked.
        if(Main.legacyServer) {
            if (event.getItemDrop().getItemStack().isSimilar(event.getPlayer().getInventory().getItemInHand()))
                event.setCancelled(true);
        } else
            if (event.getItemDrop().getItemStack().isSimilar(event.getPlayer().getInventory().getItemInMainHand()) || event.getItemDrop().getItemStack().isSimilar(event.getPlayer().getInventory().getItemInOffHand()) )
                event.setCancelled(true);
    }

    @EventHandler
    void onItemHeld(PlayerItemHeldEvent event)
    {
        if(Main.legacyServer)
            return;
        if(!openedPlayers.contains(event.getPlayer().getName()))
            return;

        // The slot change is cancelled while the previous slot still holds a backpack. If it does
        // not, the player is removed from openedPlayers and the change goes ahead.
        if(!BackPackItem.isBackPack(event.getPlayer().getInventory().getItem(event.getPreviousSlot()))) {
            openedPlayers.remove(event.getPlayer().getName());
            return;
        }

        event.setCancelled(true);
    }

    /**
     * LOW priority runs before the default-priority drop handler, which then sees the event
     * already cancelled and returns.
     */
    @EventHandler(priority = EventPriority.LOW)
    void onDropBackpackCheck(PlayerDropItemEvent event)
    {
        if(event.isCancelled())
            return;
        if(!Main.mainConfig.getBoolean("disable_drop_backpacks"))
            return;
        if(!BackPackItem.isBackPack(event.getItemDrop().getItemStack()))
            return;

        event.setCancelled(true);
    }

    private void openBackpack(Player player, ItemStack item) {
        // A stack of more than one returns before anything is recorded or opened.
        if(item.getAmount() > 1) //stacked backpacks are not opened
            return;
        // If another backpack view is already open, openInventory closes it and fires the close
        // event first. That event stores into the old item before the put below overwrites the map
        // entry.
        openedPlayers.add(player.getName());
        player.openInventory(BackPackItem.createInventory(item));
        openBackpacks.put(player.getName(), item);
    }

    @EventHandler()
    void onCraftItem(CraftItemEvent event) {
        if(event.isCancelled())
            return;
        if(!BackPackItem.isBackPack(event.getInventory().getResult()))
            return;

        // Cancelling here does not return, so the permission check below still runs.
        if(BackPackItem.countBackPacks((Player) event.getWhoClicked()) > Main.mainConfig.getInt("max_bp_in_inventory")) {
            event.setCancelled(true);
        }

        // The craft node uses the recipe result's config name, as ebp.user.craft.<name>.
        String permission = "ebp.user.craft." + BackPackItem.getConfigName(event.getRecipe().getResult());
        if(!event.getWhoClicked().hasPermission(permission)) {
            NmsActionBar.sendActionBar((Player) event.getWhoClicked(),  Main.languageConfig.getMessage("noPermission") +  ChatColor.WHITE + permission);
            event.setCancelled(true);
        }
    }

    @EventHandler
    void onPickupItem(PlayerPickupItemEvent event) {
        if(event.isCancelled())
            return;

        if(!BackPackItem.isBackPack(event.getItem().getItemStack()))
            return;

        // Adding one counts the item being picked up; with a limit of 2 and 2 carried, 3 > 2
        // cancels.
        if(BackPackItem.countBackPacks(event.getPlayer()) + 1 > Main.mainConfig.getInt("max_bp_in_inventory")) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    void onBackpackClickCheck(InventoryClickEvent event)
    {
        if(event.isCancelled())
            return;

        if(event.getCurrentItem() == null || !BackPackItem.isBackPack(event.getCurrentItem())) {
            return;
        }
        // Only clicks on a backpack in the top inventory are counted, where the click would take
        // it out of a container.
        if(!InventoryUtils.isTopInventoryClick(event))
            return;

        if(BackPackItem.countBackPacks((Player)event.getWhoClicked()) + 1 > Main.mainConfig.getInt("max_bp_in_inventory")) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    void onPickupWhileOpen(PlayerPickupItemEvent event) {
        if(event.isCancelled()) {
            return;
        }

        if(event.getItem().getItemStack() == null || !BackPackItem.isBackPack(event.getItem().getItemStack()))
            return;

        // No backpack can be picked up while one is open.
        if(openBackpacks.containsKey(event.getPlayer().getName())) {
            event.setCancelled(true);
        }

    }

    @EventHandler
    void onEnderChestClick(InventoryClickEvent event) {
        if(event.isCancelled())
            return;
        // Shulker boxes are matched by type name here; the SHULKER_BOX constant is referenced only
        // behind the non-legacy check below.
        if(event.getInventory().getType() != InventoryType.ENDER_CHEST && !event.getInventory().getType().toString().equals("SHULKER_BOX"))
            return;
        if(!InventoryUtils.isTopInventoryClick(event))
            return;

        // This handler covers placing a backpack from the cursor into the container; shift-clicks
        // are handled separately.
        if(event.getCursor() == null || !BackPackItem.isBackPack(event.getCursor()))
            return;

        if(event.getInventory().getType() == InventoryType.ENDER_CHEST && Main.mainConfig.getBoolean("disable_put_in_enderchest"))
            event.setCancelled(true);

        if(!Main.legacyServer && event.getInventory().getType() == InventoryType.SHULKER_BOX && Main.mainConfig.getBoolean("disable_put_in_shulkerboxes"))
            event.setCancelled(true);
    }

    @EventHandler
    void onEnderChestShiftClick(InventoryClickEvent event) {
        if(event.isCancelled())
            return;
        if(event.getInventory().getType() != InventoryType.ENDER_CHEST && !event.getInventory().getType().toString().equals("SHULKER_BOX"))
            return;
        if(InventoryUtils.isTopInventoryClick(event))
            return;
        // Only a shift-click from the player's inventory into the container is checked.
        if(event.getAction() != InventoryAction.MOVE_TO_OTHER_INVENTORY)
            return;

        if(event.getCurrentItem() == null || !BackPackItem.isBackPack(event.getCurrentItem()))
            return;

        if(event.getInventory().getType() == InventoryType.ENDER_CHEST && Main.mainConfig.getBoolean("disable_put_in_enderchest"))
            event.setCancelled(true);

        if(!Main.legacyServer && event.getInventory().getType() == InventoryType.SHULKER_BOX && Main.mainConfig.getBoolean("disable_put_in_shulkerboxes"))
            event.setCancelled(true);
    }


    @EventHandler
    void onArmorSlotClick(InventoryClickEvent event) {
        if(event.isCancelled())
            return;
        // A backpack on the cursor cannot go into an armor slot. In the player's own view, a
        // shift-click on a backpack is cancelled too, since that move can route items into armor
        // slots.
        if(event.getSlotType() == InventoryType.SlotType.ARMOR) {
            if(event.getCursor() == null || !BackPackItem.isBackPack(event.getCursor()))
                return;
            event.setCancelled(true);
        } else if(event.getInventory().getType() == InventoryType.CRAFTING && event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
            if(event.getCurrentItem() == null || !BackPackItem.isBackPack(event.getCurrentItem()))
                return;
            event.setCancelled(true);
        }
    }




}
