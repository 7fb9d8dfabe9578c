/*
 * Prepares each plugin test and drives the plugin through the Bukkit API as a server would. Before
 * every test, startFresh deletes the plugins folder, empties the static open-backpack collections
 * of BackpackListener and BackpackSaveListener, and starts the plugin, so no test inherits files
 * or open backpacks. After each test, the minecraft.version property is cleared. Events go through
 * fire, which hands the event back so a test can read what the handlers changed.
 */
package dev.lone.EpicBackpacks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the plugin on the stand-in server, as its start does, in a fresh plugins/ folder, and
 * drives it as a server would.
 */
abstract class ServerTest {
    static final String TEXTURE = "eyJ0ZXh0dXJlcyI6e319";

    JavaPlugin plugin;

    @BeforeEach
    void startFresh() throws Exception {
        if (new File("plugins").exists()) {
            try (Stream<Path> files = Files.walk(new File("plugins").toPath())) {
                // Reverse order puts a folder's contents before the folder itself, since
                // File.delete removes only empty folders.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        // These are static, so they outlive a restart; clearing them keeps backpacks left open by
        // an earlier test from counting as open.
        BackpackListener.openBackpacks.clear();
        BackpackListener.openedPlayers.clear();
        BackpackSaveListener.openBackpackIds.clear();
        BackpackSaveListener.openInventories.clear();
        restart();
    }

    @AfterEach
    void resetVersion() {
        System.clearProperty("minecraft.version");
    }

    /**
     * Deletes nothing, so a test can restart the plugin on the files its last run wrote.
     */
    void restart() throws ReflectiveOperationException {
        plugin = org.bukkit.craftbukkit.Main.start();
    }

    CraftPlayer player(String name, String... nodes) {
        CraftPlayer player = org.bukkit.craftbukkit.Main.join(name);
        for (String node : nodes)
            player.addAttachment(plugin, node, true);
        return player;
    }

    /** Puts a new backpack into the first empty slot and returns the stack held there. */
    static ItemStack give(Player player, String backpack) {
        int slot = Arrays.asList(player.getInventory().getContents()).indexOf(null);
        player.getInventory().setItem(slot, Main.backpackStore.getBackpack(backpack));
        // Read back from the slot so the test holds the stack the inventory holds.
        return player.getInventory().getItem(slot);
    }

    static <T extends Event> T fire(T event) {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    static void open(Player player, ItemStack backpack) {
        // A right click in the air with the backpack in hand and no clicked block.
        fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, backpack, null));
    }

    static InventoryClickEvent click(Player player, int rawSlot, InventoryType.SlotType slotType, ClickType click, InventoryAction action, int hotbarButton) {
        return fire(new InventoryClickEvent(player.getOpenInventory(), slotType, rawSlot, click, action, hotbarButton));
    }

    static InventoryClickEvent click(Player player, int rawSlot) {
        // -1 means no number key was pressed.
        return click(player, rawSlot, InventoryType.SlotType.CONTAINER, ClickType.LEFT, InventoryAction.PICKUP_ALL, -1);
    }

    /** Raw slot of a slot in the player's own inventory, under the open top inventory. */
    static int bottom(Player player, int slot) {
        // With a 27-slot backpack open, player slot 0 is raw slot 27.
        return player.getOpenInventory().getTopInventory().getSize() + slot;
    }

    static String last(Player player) {
        // Throws if the player has received nothing.
        return player.received.get(player.received.size() - 1);
    }

    /** What the console is sent while the line runs. */
    static String console(String line) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is caught by swapping System.out, and the finally block restores it even if the
        // command throws.
        System.setOut(new PrintStream(printed, true));
        try {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line);
        } finally {
            System.setOut(out);
        }
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    static void write(String path, String text) throws IOException {
        File file = new File(path);
        // The path must name a folder, or getParentFile gives null.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static Object texture(ItemStack head) {
        // Walks SkullOwner, Properties, textures[0] and Value, the layout HeadLib.setSkullOwner
        // writes; any other layout throws.
        Map<?, ?> owner = (Map<?, ?>) head.getItemMeta().getTags().get("SkullOwner");
        List<?> textures = (List<?>) ((Map<?, ?>) owner.get("Properties")).get("textures");
        return ((Map<?, ?>) textures.get(0)).get("Value");
    }
}
