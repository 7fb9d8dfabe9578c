/*
 * Checks the rules the features rest on. These cover what a backpack accepts, how many backpacks
 * one player may hold, and where a backpack may go. They also cover when an open backpack is
 * locked in place, how the old save format is read, the smaller helpers and the licence abort.
 * Each test sets up its case with the ServerTest helpers and asserts whether the event or click
 * was cancelled, since every refusal shows up as a cancellation.
 */
package dev.lone.EpicBackpacks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lone.EpicBackpacks.licensing.LicenseChecker;
import dev.lone.EpicBackpacks.util.ItemStackBase64;
import dev.lone.EpicBackpacks.util.ItemStackSerializer;
import dev.lone.EpicBackpacks.util.MiscUtils;

import nbt_bp.nbtapi.NBTItem;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

/** The rules that the features rest on. */
class RulesTest extends ServerTest {

    @Test
    void whitelistAndBlacklistDecideWhatGoesIn() {
        CraftPlayer alex = player("Alex", "ebp.user.use.small", "ebp.user.use.miner");
        ItemStack small = give(alex, "small");
        ItemStack miner = give(alex, "miner");
        alex.getInventory().setItem(5, new ItemStack(Material.DIAMOND));
        alex.getInventory().setItem(6, new ItemStack(Material.DIRT));
        alex.getInventory().setItem(7, new ItemStack(Material.STONE));

        // small refuses the diamond from slot 5 but takes the stone from slot 7.
        open(alex, small);
        assertTrue(click(alex, bottom(alex, 5)).isCancelled());
        assertFalse(click(alex, bottom(alex, 7)).isCancelled());
        // miner takes the dirt from slot 6 and refuses the stone, so each backpack keeps its own
        // list.
        open(alex, miner);
        assertFalse(click(alex, bottom(alex, 6)).isCancelled());
        assertTrue(click(alex, bottom(alex, 7)).isCancelled());
    }

    @Test
    void noBackpackGoesIntoABackpack() {
        CraftPlayer alex = player("Alex", "ebp.user.use.small", "ebp.user.autopickup");
        ItemStack small = give(alex, "small");
        give(alex, "miner");
        open(alex, small);
        // Bottom slot 1 holds the miner backpack, and it may not go into the open small one.
        assertTrue(click(alex, bottom(alex, 1)).isCancelled());
        alex.closeInventory();

        AutoPickupListener.autoPickupPlayers.add(alex.getUniqueId());
        // With auto pickup on, picking up a backpack is not cancelled, so it goes to the inventory
        // as usual and the small backpack stays empty.
        assertFalse(fire(new PlayerPickupItemEvent(alex, new Item(Main.backpackStore.getBackpack("small")))).isCancelled());
        assertNull(BackPackItem.getStoredItems(small)[0]);
    }

    @Test
    void maxBackpacksHoldsOnClickPickupAndCraft() {
        CraftPlayer alex = player("Alex", "ebp.user.use.small", "ebp.user.craft.small");
        ItemStack small = give(alex, "small");
        // Two small backpacks are held, plus dirt in slot 9 for the later click.
        give(alex, "small");
        alex.getInventory().setItem(9, new ItemStack(Material.DIRT));
        // Picking up another backpack is still allowed here, but once a third is given the same
        // pickup is refused.
        assertFalse(fire(new PlayerPickupItemEvent(alex, new Item(Main.backpackStore.getBackpack("small")))).isCancelled());
        give(alex, "small");
        assertTrue(fire(new PlayerPickupItemEvent(alex, new Item(Main.backpackStore.getBackpack("small")))).isCancelled());

        Inventory chest = new Inventory(InventoryType.CHEST, 27, "Chest", null);
        chest.setItem(0, Main.backpackStore.getBackpack("small"));
        alex.openInventory(chest);
        // Taking a backpack out of a chest at the limit is refused too.
        assertTrue(click(alex, 0).isCancelled());
        alex.closeInventory();

        open(alex, small);
        // Moving dirt into the open backpack works under the limit, and is refused once another
        // backpack has been given.
        assertFalse(click(alex, bottom(alex, 9)).isCancelled());
        give(alex, "small");
        assertTrue(click(alex, bottom(alex, 9)).isCancelled());
        alex.closeInventory();

        ShapedRecipe recipe = Main.backpackStore.getBackPackByName("small").recipe;
        alex.getOpenInventory().getTopInventory().setItem(0, recipe.getResult());
        // At the limit, crafting one more is cancelled even with the craft node.
        assertTrue(fire(new CraftItemEvent(recipe, alex.getOpenInventory(), ClickType.LEFT, InventoryAction.PICKUP_ALL)).isCancelled());
    }

    @Test
    void backpackIsNeverPlacedAsABlock() {
        // Only the backpack is refused; a plain chest still places.
        assertTrue(fire(new BlockPlaceEvent(Main.backpackStore.getBackpack("small"))).isCancelled());
        assertFalse(fire(new BlockPlaceEvent(new ItemStack(Material.CHEST))).isCancelled());
    }

    @Test
    void openBackpackCanBeNeitherDroppedNorSwitchedAway() {
        CraftPlayer alex = player("Alex", "ebp.user.use.small");
        ItemStack small = give(alex, "small");
        open(alex, small);
        // While the backpack is open, dropping it and changing the held slot are both cancelled.
        // After closing, both are allowed.
        assertTrue(fire(new PlayerDropItemEvent(alex, new Item(small.clone()))).isCancelled());
        assertTrue(fire(new PlayerItemHeldEvent(alex, 0)).isCancelled());
        alex.closeInventory();
        assertFalse(fire(new PlayerDropItemEvent(alex, new Item(small.clone()))).isCancelled());
        assertFalse(fire(new PlayerItemHeldEvent(alex, 0)).isCancelled());

        // The flag is set in memory only. With it on, a closed backpack cannot be dropped, while
        // dirt still can.
        Main.mainConfig.getConfig().set("disable_drop_backpacks", true);
        assertTrue(fire(new PlayerDropItemEvent(alex, new Item(small.clone()))).isCancelled());
        assertFalse(fire(new PlayerDropItemEvent(alex, new Item(new ItemStack(Material.DIRT)))).isCancelled());
    }

    @Test
    void backpackStaysOutOfEnderChestsAndShulkerBoxes() {
        CraftPlayer alex = player("Alex");
        ItemStack small = give(alex, "small");
        for (InventoryType type : new InventoryType[]{InventoryType.ENDER_CHEST, InventoryType.SHULKER_BOX}) {
            Inventory container = new Inventory(type, 27, type.name(), null);
            container.setItem(0, new ItemStack(Material.DIRT));
            alex.openInventory(container);
            // Placing a backpack from the cursor is refused on a filled slot and on an empty one
            // alike.
            alex.getOpenInventory().setCursor(small);
            assertTrue(click(alex, 0).isCancelled(), type.name());
            assertTrue(click(alex, 1).isCancelled(), type.name() + ", empty slot");
            alex.getOpenInventory().setCursor(null);
            // Shift-clicking it across from the player's slot 0 is refused too. The -1 goes with
            // clicks that use no number key.
            assertTrue(click(alex, bottom(alex, 0), InventoryType.SlotType.CONTAINER, ClickType.SHIFT_LEFT, InventoryAction.MOVE_TO_OTHER_INVENTORY, -1).isCancelled(), type.name());
        }
    }

    @Test
    void backpackIsNotWornAsArmour() {
        CraftPlayer alex = player("Alex");
        ItemStack small = give(alex, "small");
        alex.getOpenInventory().setCursor(small);
        // Index 36 is the boots slot in Bukkit's player inventory, so putting the backpack there
        // is refused. Shift-clicking it from slot 0 is refused as well.
        assertTrue(click(alex, bottom(alex, 36), InventoryType.SlotType.ARMOR, ClickType.LEFT, InventoryAction.PLACE_ALL, -1).isCancelled());
        alex.getOpenInventory().setCursor(null);
        assertTrue(click(alex, bottom(alex, 0), InventoryType.SlotType.CONTAINER, ClickType.SHIFT_LEFT, InventoryAction.MOVE_TO_OTHER_INVENTORY, -1).isCancelled());
    }

    @Test
    void numberKeySwapIsRefusedWhileOpen() {
        CraftPlayer alex = player("Alex", "ebp.user.use.small");
        open(alex, give(alex, "small"));
        // A number-key swap with hotbar key 2 on slot 0 of the open backpack is cancelled.
        assertTrue(click(alex, 0, InventoryType.SlotType.CONTAINER, ClickType.NUMBER_KEY, InventoryAction.HOTBAR_SWAP, 2).isCancelled());
    }

    @Test
    void backpackThatLeavesTheInventoryClosesWithoutStoring() {
        CraftPlayer alex = player("Alex", "ebp.user.use.small");
        ItemStack small = give(alex, "small");
        open(alex, small);
        // The backpack item is taken from the inventory while it is open, then a click inside must
        // close it.
        alex.getInventory().setItem(0, null);
        alex.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.DIRT));
        assertTrue(click(alex, 0).isCancelled());
        // The open entry keyed by the player's name is dropped, and the player is back in their
        // own view.
        assertFalse(BackpackListener.openBackpacks.containsKey("Alex"));
        assertEquals(InventoryType.CRAFTING, alex.getOpenInventory().getTopInventory().getType());
        // The removed item gained no lore, so the dirt was not saved into it.
        assertNull(small.getItemMeta().getLore());
    }

    @Test
    void oldSingleContentStringIsReadIntoSlots() {
        CraftPlayer alex = player("Alex", "ebp.user.use.small", "ebp.user.autopickup");
        ItemStack small = oldBackpack(alex);
        open(alex, small);
        // Opening an old-format backpack shows its single stored stack in slot 0.
        assertEquals(new ItemStack(Material.DIRT, 3), alex.getOpenInventory().getTopInventory().getItem(0));
        // Opening rewrites the item: BPContent is removed, and each slot becomes a slotN key under
        // BPItems.
        assertFalse(new NBTItem(small).hasKey("BPContent"));
        assertTrue(new NBTItem(small).getCompound("BPItems").hasKey("slot0"));
        alex.closeInventory();

        // Clearing slot 0 leaves the newly given old-format backpack for auto pickup to fill.
        alex.getInventory().setItem(0, null);
        ItemStack picking = oldBackpack(alex);
        AutoPickupListener.autoPickupPlayers.add(alex.getUniqueId());
        assertTrue(fire(new PlayerPickupItemEvent(alex, new Item(new ItemStack(Material.DIRT, 2)))).isCancelled());
        // The 2 dirt picked up merge with the 3 read from the old string, giving 5 in slot 0.
        assertEquals(new ItemStack(Material.DIRT, 5), BackPackItem.getStoredItems(picking)[0]);
    }

    /**
     * Builds a small backpack in the old format. The BPItems compound is removed, and the contents
     * are written as one Base64 string under BPContent. Copying the meta back changes the given
     * stack in place, so the player holds the old-format item.
     */
    static ItemStack oldBackpack(CraftPlayer player) {
        ItemStack small = give(player, "small");
        NBTItem old = new NBTItem(small);
        old.removeKey("BPItems");
        old.setString("BPContent", ItemStackBase64.encodeObjects(new ItemStack[]{new ItemStack(Material.DIRT, 3)}));
        small.setItemMeta(old.getItem().getItemMeta());
        return small;
    }

    @Test
    void fullBackpackRefusesAutoPickup() {
        CraftPlayer alex = player("Alex", "ebp.user.use.small", "ebp.user.autopickup");
        AutoPickupListener.autoPickupPlayers.add(alex.getUniqueId());
        ItemStack small = give(alex, "small");
        open(alex, small);
        // Fills all 27 slots with full stacks of dirt.
        for (int slot = 0; slot < 27; slot++)
            alex.getOpenInventory().getTopInventory().setItem(slot, new ItemStack(Material.DIRT, 64));
        alex.closeInventory();

        Item dirt = new Item(new ItemStack(Material.DIRT, 5));
        // A full backpack leaves the pickup alone, so the dropped dirt stays in the world.
        assertFalse(fire(new PlayerPickupItemEvent(alex, dirt)).isCancelled());
        assertFalse(dirt.isDead());
        // Entry 27, after the 27 filled slots, is still air.
        assertEquals(Material.AIR, BackPackItem.getStoredItems(small)[27].getType());
    }

    @Test
    void secondBackpackKindKeepsItsLatestSaveAndAlwaysYieldsAStack() {
        // BackPackItem2 is built directly here, not from the backpacks file.
        BackPackItem2 kind = new BackPackItem2("old", EnumBackPackType.ITEM, "Old", 3, 1);
        kind.setMaterial(Material.CHEST);
        ItemStack backpack = kind.getItemStack();
        assertTrue(BackPackItem2.addItem(backpack, new ItemStack(Material.DIRT)));
        Inventory inside = BackPackItem2.createInventory(backpack);
        inside.setItem(0, new ItemStack(Material.STONE));
        // The later save replaces what addItem put in, so slot 0 holds stone rather than the added
        // dirt.
        BackPackItem2.saveContents(inside, backpack);
        assertEquals(new ItemStack(Material.STONE), BackPackItem2.getBackPackContents(backpack)[0]);

        BackPackItem2 missing = new BackPackItem2("ruby", EnumBackPackType.ITEMSADDER_ITEM, "Ruby", 3, 1);
        missing.setItemName("ruby_bag");
        // A kind with only an ItemsAdder item name still gives a stack that reads as a backpack.
        assertTrue(BackPackItem2.isBackPack(missing.getItemStack()));
    }

    @Test
    void serializingLeavesTheItemsWholeAndAFloatRangeTakesOneValue() {
        ItemStack named = Main.backpackStore.getBackpack("small");
        // Serializing must leave the source stack's display name as it was.
        ItemStackSerializer.serializeItemStacks(new ItemStack[]{named});
        assertEquals("§6Small backpack", named.getItemMeta().getDisplayName());
        // A single value with no range gives that same value back.
        assertEquals(1.5f, MiscUtils.randomFloatInRange("1.5"));
    }

    @Test
    void licenceAbortDisablesThePlugin() {
        // A new checker on the running plugin. abortLoudly must disable the plugin and leave valid
        // false.
        LicenseChecker checker = new LicenseChecker((Main) plugin);
        checker.abortLoudly();
        assertFalse(plugin.isEnabled());
        assertFalse(checker.valid);
    }
}
