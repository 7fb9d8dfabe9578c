/*
 * Drives the plugin end to end on the ServerTest server, with one test per feature. Each test
 * dispatches commands, clicks slots or fires events as a player or as the console. It then checks
 * inventories, the last message sent, files under plugins/EpicBackpacks and the statics on Main.
 * The tests rely on the default backpacks.yml defining small and then miner, and they call
 * restart() wherever a value must survive a reload. Messages are compared as a channel prefix such
 * as chat: or actionbar:, followed by the text with its colour codes.
 */
package dev.lone.EpicBackpacks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lone.EpicBackpacks.messaging.ChatMessage;
import dev.lone.EpicBackpacks.messaging.TitleMessage;
import dev.lone.EpicBackpacks.util.NmsActionBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

/** One test for each feature of the plugin. */
class FeaturesTest extends ServerTest {

    @Test
    void startWritesDefaultsLoadsBackpacksAndBindsCommands() {
        // All three defaults must exist after start; data.yml is not one of them.
        for (String file : new String[]{"config.yml", "lang.yml", "backpacks.yml"})
            assertTrue(new File("plugins/EpicBackpacks/" + file).exists(), file);
        // The order follows the backpacks file: small first, then miner.
        assertEquals(Arrays.asList("small", "miner"), Main.backpackStore.getBackpackNames());
        // Exactly one recipe produces the small backpack's item.
        assertEquals(1, Bukkit.getRecipesFor(Main.backpackStore.getBackpack("small")).size());
        // A true result for each bare command shows that every name is bound.
        for (String command : new String[]{"ebpget", "ebpgive", "ebp", "ebppickup", "ebprecipes"})
            assertTrue(Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command), command);
    }

    @Test
    void getGivesTheNamedBackpack() {
        CraftPlayer alex = player("Alex");
        // Being an operator passes the ebp.admin.ebpget check, as Bob's refusal below shows.
        alex.setOp(true);
        Bukkit.dispatchCommand(alex, "ebpget small");
        // The item lands in slot 0 of an empty inventory and carries its config name.
        assertEquals("small", BackPackItem.getConfigName(alex.getInventory().getItem(0)));
        assertEquals("actionbar: §aYou obtained: §6Small backpack", last(alex));

        // An unknown name is answered in chat, while a missing argument is answered on the action
        // bar.
        Bukkit.dispatchCommand(alex, "ebpget huge");
        assertEquals("chat: §cThis backpack does not exist.", last(alex));
        Bukkit.dispatchCommand(alex, "ebpget");
        assertEquals("actionbar: §cUsage: /ebpget <backpack>", last(alex));
        // An empty argument completes to every backpack name, in file order.
        assertEquals(Arrays.asList("small", "miner"), Bukkit.getPluginCommand("ebpget").tabComplete(alex, "ebpget", new String[]{""}));

        CraftPlayer bob = player("Bob");
        Bukkit.dispatchCommand(bob, "ebpget small");
        assertEquals("actionbar: §cYou need the permission: §febp.admin.ebpget", last(bob));
        assertNull(bob.getInventory().getItem(0));
    }

    @Test
    void giveWorksFromConsoleAndPlayer() {
        CraftPlayer alex = player("Alex");
        // Console replies are read from its output. Alex receives the item without holding any
        // permission himself.
        assertTrue(console("ebpgive Alex small").contains("§aGave §6Small backpack§a to Alex."));
        assertEquals("small", BackPackItem.getConfigName(alex.getInventory().getItem(0)));
        assertTrue(console("ebpgive Alex").contains("§cUsage: /ebpgive <player> <backpack>"));
        assertTrue(console("ebpgive Alex huge").contains("§cThis backpack does not exist."));
        assertTrue(console("ebpgive Nobody small").contains("§cThat player is not online."));

        // The admin holds only the ebpgive node, not operator status, so that node alone is
        // enough.
        CraftPlayer admin = player("Admin", "ebp.admin.ebpgive");
        Bukkit.dispatchCommand(admin, "ebpgive Alex miner");
        assertEquals("actionbar: §aGave §7Miner backpack§a to Alex.", last(admin));
        // Slot 0 already holds the small backpack, so the second backpack goes to slot 1.
        assertEquals("miner", BackPackItem.getConfigName(alex.getInventory().getItem(1)));
        Bukkit.dispatchCommand(admin, "ebpgive Nobody small");
        assertEquals("chat: §cThat player is not online.", last(admin));
    }

    @Test
    void backpackOpensStoresItsContentsAndShowsThemAgain() {
        // Only the use node for small is granted.
        CraftPlayer alex = player("Alex", "ebp.user.use.small");
        ItemStack backpack = give(alex, "small");
        open(alex, backpack);
        Inventory inside = alex.getOpenInventory().getTopInventory();
        assertEquals(27, inside.getSize());
        inside.setItem(4, new ItemStack(Material.DIRT, 5));
        alex.closeInventory();
        // On close the contents are saved into the item, and its lore lists them as a grey name
        // and count.
        assertEquals(Collections.singletonList(ChatColor.GRAY + "Dirt x5"), alex.getInventory().getItem(0).getItemMeta().getLore());

        open(alex, alex.getInventory().getItem(0));
        // Reopening the updated item shows the same stack in the same slot.
        assertEquals(new ItemStack(Material.DIRT, 5), alex.getOpenInventory().getTopInventory().getItem(4));
        alex.closeInventory();

        CraftPlayer bob = player("Bob");
        open(bob, give(bob, "small"));
        assertEquals("actionbar: §cYou need the permission: §febp.user.use.small", last(bob));
        // A CRAFTING top inventory means the player's own view is still showing, so nothing
        // opened.
        assertEquals(InventoryType.CRAFTING, bob.getOpenInventory().getTopInventory().getType());

        // A stack of two backpacks does not open, so only a single backpack item works as a
        // container.
        backpack.setAmount(2);
        open(alex, backpack);
        assertEquals(InventoryType.CRAFTING, alex.getOpenInventory().getTopInventory().getType());
    }

    @Test
    void personalBackpackIsSizedSavedAndShared() throws Exception {
        // The size node sets the slot count, which is checked as 18 below.
        CraftPlayer alex = player("Alex", "ebp.user.ebp", "ebp.user.size.18");
        Bukkit.dispatchCommand(alex, "ebp");
        assertEquals("Alex's backpack", alex.getOpenInventory().getTitle());
        assertEquals(18, alex.getOpenInventory().getTopInventory().getSize());
        alex.getOpenInventory().getTopInventory().setItem(3, new ItemStack(Material.DIRT, 7));
        alex.closeInventory();

        // The personal contents must come back from disk after the restart.
        restart();
        alex = player("Alex", "ebp.user.ebp", "ebp.user.size.18");
        Bukkit.dispatchCommand(alex, "ebp");
        Inventory own = alex.getOpenInventory().getTopInventory();
        assertEquals(new ItemStack(Material.DIRT, 7), own.getItem(3));
        alex.getInventory().setItem(0, new ItemStack(Material.STONE));
        // Without the take and put nodes, taking from slot 3 and putting in from the player's slot
        // 0 are both refused.
        assertTrue(click(alex, 3).isCancelled());
        assertTrue(click(alex, bottom(alex, 0)).isCancelled());
        alex.addAttachment(plugin, "ebp.user.ebp.take", true);
        alex.addAttachment(plugin, "ebp.user.ebp.put", true);
        // With both nodes granted, the same two clicks go through.
        assertFalse(click(alex, 3).isCancelled());
        assertFalse(click(alex, bottom(alex, 0)).isCancelled());

        CraftPlayer bob = player("Bob");
        Bukkit.dispatchCommand(bob, "ebp Alex");
        assertEquals("actionbar: §cYou need the permission: §febp.user.ebp.others", last(bob));
        bob.addAttachment(plugin, "ebp.user.ebp.others", true);
        Bukkit.dispatchCommand(bob, "ebp Alex");
        // assertSame shows that Bob gets the very Inventory object Alex has open, so both see
        // changes live.
        assertSame(own, bob.getOpenInventory().getTopInventory());
        // A lowercase prefix of the name also finds Alex.
        Bukkit.dispatchCommand(bob, "ebp al");
        assertSame(own, bob.getOpenInventory().getTopInventory());

        // A directory at Carl's file path makes writing his save fail when he closes it.
        new File("plugins/EpicBackpacks/backpacks/Carl.yml").mkdirs();
        CraftPlayer carl = player("Carl", "ebp.user.ebp");
        Bukkit.dispatchCommand(carl, "ebp");
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard error is captured so the report of the failed save can be checked. The finally
        // block restores the old stream even if closing throws.
        System.setErr(new PrintStream(printed, true));
        try {
            carl.closeInventory();
        } finally {
            System.setErr(err);
        }
        assertTrue(printed.toString().contains(".save("), "a failed save is reported");
    }

    @Test
    void pickupToggleIsSavedAndPickedUpItemsGoIntoABackpack() throws Exception {
        CraftPlayer alex = player("Alex", "ebp.user.autopickup");
        UUID id = alex.getUniqueId();
        Bukkit.dispatchCommand(alex, "ebppickup");
        assertEquals("actionbar: §aPicked up items now go into your backpacks.", last(alex));
        // The toggle is written to data.yml at once, as this read from disk before any restart
        // shows.
        assertTrue(YamlConfiguration.loadConfiguration(new File("plugins/EpicBackpacks/data.yml")).getBoolean(id.toString()));

        restart();
        // After restart the set is rebuilt from data.yml by Main.onEnable.
        assertTrue(AutoPickupListener.autoPickupPlayers.contains(id));
        alex = player("Alex", "ebp.user.autopickup");
        ItemStack backpack = give(alex, "small");
        Item dirt = new Item(new ItemStack(Material.DIRT, 5));
        // The pickup is cancelled and the dropped item is removed, so the dirt went into the
        // backpack instead of the inventory.
        assertTrue(fire(new PlayerPickupItemEvent(alex, dirt)).isCancelled());
        assertTrue(dirt.isDead());
        assertEquals(new ItemStack(Material.DIRT, 5), BackPackItem.getStoredItems(backpack)[0]);
        // Pickup updates the lore just as closing the backpack does.
        assertEquals(Collections.singletonList(ChatColor.GRAY + "Dirt x5"), backpack.getItemMeta().getLore());

        Bukkit.dispatchCommand(alex, "ebppickup");
        // Toggling again removes the player and writes false.
        assertFalse(AutoPickupListener.autoPickupPlayers.contains(id));
        assertFalse(YamlConfiguration.loadConfiguration(new File("plugins/EpicBackpacks/data.yml")).getBoolean(id.toString()));
    }

    @Test
    void recipeMenuShowsEachRecipeAndGoesBack() {
        CraftPlayer alex = player("Alex");
        Bukkit.dispatchCommand(alex, "ebprecipes");
        assertEquals("Backpack recipes", alex.getOpenInventory().getTitle());
        // The menu lists backpacks in file order, with small at slot 0 and miner at slot 1.
        assertEquals("miner", BackPackItem.getConfigName(alex.getOpenInventory().getTopInventory().getItem(1)));
        // Every click in the menu is cancelled. Clicking miner leaves the list open.
        assertTrue(click(alex, 1).isCancelled());
        assertEquals("Backpack recipes", alex.getOpenInventory().getTitle());

        assertTrue(click(alex, 0).isCancelled());
        Inventory recipe = alex.getOpenInventory().getTopInventory();
        assertEquals("Backpack recipe", alex.getOpenInventory().getTitle());
        // The expected grid runs row by row; null marks the empty bottom-middle cell.
        Material[] grid = {Material.LEATHER, Material.STRING, Material.LEATHER, Material.STRING, Material.CHEST,
                Material.STRING, Material.LEATHER, null, Material.LEATHER};
        // Grid cell i maps to slot 10 + 9*(i/3) + i%3. For example, cell 4, the chest, is slot 20,
        // and cell 7 is slot 29.
        int[] slots = {10, 11, 12, 19, 20, 21, 28, 29, 30};
        for (int i = 0; i < 9; i++)
            assertEquals(grid[i], recipe.getItem(slots[i]) == null ? null : recipe.getItem(slots[i]).getType(), "slot " + slots[i]);
        // The result is in slot 25, and slot 0 holds a black glass pane.
        assertEquals("small", BackPackItem.getConfigName(recipe.getItem(25)));
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, recipe.getItem(0).getType());

        // A click on the grid is cancelled, and a click on slot 53 returns to the list.
        assertTrue(click(alex, 10).isCancelled());
        assertTrue(click(alex, 53).isCancelled());
        assertEquals("Backpack recipes", alex.getOpenInventory().getTitle());
    }

    @Test
    void craftingNeedsThePermission() {
        CraftPlayer alex = player("Alex");
        ShapedRecipe recipe = Main.backpackStore.getBackPackByName("small").recipe;
        // The result is placed in top slot 0 of the player's own crafting view before the craft
        // event fires.
        alex.getOpenInventory().getTopInventory().setItem(0, recipe.getResult());
        assertTrue(fire(new CraftItemEvent(recipe, alex.getOpenInventory(), ClickType.LEFT, InventoryAction.PICKUP_ALL)).isCancelled());
        assertEquals("actionbar: §cYou need the permission: §febp.user.craft.small", last(alex));

        // With the craft node granted, the same event goes through.
        alex.addAttachment(plugin, "ebp.user.craft.small", true);
        assertFalse(fire(new CraftItemEvent(recipe, alex.getOpenInventory(), ClickType.LEFT, InventoryAction.PICKUP_ALL)).isCancelled());
    }

    @Test
    void headBackpacksCarryTheirTextureOnEachVersion() throws Exception {
        // The miner head must read back TEXTURE on the default version.
        assertEquals(TEXTURE, texture(Main.backpackStore.getBackpack("miner")));
        // Changing the property without a restart still reads back the same texture.
        System.setProperty("minecraft.version", "1.14.4");
        assertEquals(TEXTURE, texture(Main.backpackStore.getBackpack("miner")));

        // On 1.12.2, after a restart, the head is built as the legacy SKULL_ITEM and still carries
        // the texture.
        System.setProperty("minecraft.version", "1.12.2");
        restart();
        ItemStack legacyHead = Main.backpackStore.getBackpack("miner");
        assertEquals(Material.SKULL_ITEM, legacyHead.getType());
        assertEquals(TEXTURE, texture(legacyHead));

        // On 1.16.5 the PLAYER_HEAD material is used.
        System.setProperty("minecraft.version", "1.16.5");
        restart();
        assertEquals(Material.PLAYER_HEAD, Main.backpackStore.getBackpack("miner").getType());
    }

    @Test
    void customItemBackpacksTakeTheirPluginsItem() throws Exception {
        // Both item plugins get an items file, and backpacks.yml is replaced by two backpacks that
        // name those items.
        write("plugins/ItemsAdder/items.yml", "items:\n  ruby_bag:\n    material: LEATHER\n    display_name: Ruby bag\n");
        write("plugins/NewItems/items.yml", "items:\n  rock_bag:\n    material: COBBLESTONE\n    display_name: Rock bag\n");
        write("plugins/EpicBackpacks/backpacks.yml", "backpacks:\n"
                + "  ruby:\n    display_name: Ruby\n    item:\n      type: ITEMSADDER_ITEM\n      name: ruby_bag\n"
                + "  rock:\n    display_name: Rock\n    item:\n      type: NEWITEMS_ITEM\n      name: rock_bag\n");
        restart();
        // After restart each backpack takes its material from the named item: LEATHER for ruby_bag
        // and COBBLESTONE for rock_bag.
        assertEquals(Material.LEATHER, Main.backpackStore.getBackpack("ruby").getType());
        assertEquals(Material.COBBLESTONE, Main.backpackStore.getBackpack("rock").getType());
    }

    @Test
    void titleChatAndActionBarReachThePlayer() {
        CraftPlayer alex = player("Alex");
        // The title times come first, then the title and subtitle; chat and the action bar follow
        // in the order they were sent.
        new TitleMessage("Hello", "World", 10, 70, 20).send(alex);
        new ChatMessage("Hi").send(alex);
        NmsActionBar.sendActionBar(alex, "Bar");
        assertEquals(Arrays.asList("times: 10/70/20", "title: Hello", "subtitle: World", "chat: Hi", "actionbar: Bar"), alex.received);
    }
}
