/*
 * Describes one configured kind of backpack, builds its item, and reads and writes the contents
 * kept in that item's NBT. Each slot is stored as a Base64 string under "slot0", "slot1" and so on
 * in the "BPItems" compound. getItemStack pre-fills 54 of these slots with AIR, and
 * getStoredItems, storeInventory and addItem decode or re-encode them, with updateLore rebuilding
 * the summary lore after each write. An older single "BPContent" string is turned into per-slot
 * entries and removed when found. The static finders walk a player's inventory contents in order.
 */
package dev.lone.EpicBackpacks;

import de.erethon.headlib.HeadLib;

import dev.lone.EpicBackpacks.Head1_14.HeadLib_1_14;
import dev.lone.EpicBackpacks.Head1_15.HeadLib_1_15;
import dev.lone.EpicBackpacks.util.ItemStackBase64;
import dev.lone.EpicBackpacks.util.MiscUtils;
import dev.lone.itemsadder.api.ItemsAdder;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nbt_bp.nbtapi.NBTCompound;
import nbt_bp.nbtapi.NBTItem;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class BackPackItem {

    public String configName;
    /**
     * Chooses how getItemStack builds the base item: a player head, a plain material, or a
     * NewItems or ItemsAdder custom item.
     */
    public EnumBackPackType type;
    public String displayName;
    public int size;
    public int tier;
    public String skullOwner;
    public Material material;
    /**
     * Name looked up in NewItems or ItemsAdder, and only for those two types.
     */
    public String customItemName;
    public ShapedRecipe recipe;

    /**
     * Entries are matched by Material alone in isWhitelisted and isBlacklisted. Their amount, name
     * and NBT are ignored.
     */
    List<ItemStack> allowList = new ArrayList<>();
    List<ItemStack> denyList = new ArrayList<>();


    /*
        @param size in rows (ex: 3)
    */
    public BackPackItem(String configName, EnumBackPackType type, String displayName, int size, int tier) {
        super();
        this.configName = configName;
        this.type = type;
        this.displayName = displayName;
        this.size = size;
        this.tier = tier;
    }

    public void setSkullOwner(String skullOwner) {
        this.skullOwner = skullOwner;
    }

    public void setMaterial(Material mat) {
        this.material = mat;
    }

    public void setRecipe(ShapedRecipe shape) {
        this.recipe = shape;
    }

    public void setCustomItemName(String name) {
        this.customItemName = name;
    }

    public void addAllowedType(ItemStack item) {
        this.allowList.add(item);
    }

    public void addDeniedType(ItemStack item) {
        this.denyList.add(item);
    }

    public boolean isWhitelisted(ItemStack item) {

        // An empty allow list accepts every item, while an empty deny list rejects none.
        if (this.allowList.size() == 0)
            return true;

        for (ItemStack allowedItem : this.allowList) {
            if (item.getType() == allowedItem.getType()) {
                return true;
            }
        }

        return false;
    }

    public boolean isBlacklisted(ItemStack item) {
        if (this.denyList.size() == 0)
            return false;

        for (ItemStack deniedItem : this.denyList) {
            if (item.getType() == deniedItem.getType()) {
                return true;
            }
        }
        return false;
    }

    public ItemStack getItemStack() {
        ItemStack i;
        // STONE is the fallback. The ITEM type only swaps its material, and the custom-item types
        // keep stone while their integration is off or their item is not found.
        i = new ItemStack(Material.STONE);

        if (this.type == EnumBackPackType.HEAD) {

            ItemStack item = new ItemStack(Mat.PLAYER_HEAD.getMaterial(), 1, (short) 3);
            // The server version string is checked by substring. 1.14 and 1.15 use the bundled
            // head helpers, and anything else uses HeadLib. Each call gives the head a new random
            // UUID.
            if (Bukkit.getServer().getVersion().contains("1.14")) {
                i = HeadLib_1_14.setSkullOwner(item, UUID.randomUUID(), this.skullOwner);
            } else if (Bukkit.getServer().getVersion().contains("1.15")) {
                i = HeadLib_1_15.setSkullOwner(item, UUID.randomUUID(), this.skullOwner);
            } else {
                i = HeadLib.setSkullOwner(item, UUID.randomUUID(), this.skullOwner);
            }

        } else if (this.type == EnumBackPackType.NEWITEMS_ITEM) {
            if (Main.newItemsEnabled) {
                i = com.evill4mer.NewItemsApi.NewItemsApi.getNewItemByNameInConfig(this.customItemName);
            }
        } else if (this.type == EnumBackPackType.ITEMSADDER_ITEM) {
            if (Main.itemsAdderEnabled) {
                i = ItemsAdder.getCustomItem(this.customItemName);
            }
        } else if (this.type == EnumBackPackType.ITEM) {
            i.setType(this.material);
        }

        // The custom-item APIs can give null for an unknown name. The error is logged and plain
        // stone is used, so a tagged backpack is still returned.
        if (i == null) {
            System.out.println("ERROR loading: " + this.configName + " " + this.type);
            i = new ItemStack(Material.STONE);
        }
        ItemMeta meta = i.getItemMeta();
        meta.setDisplayName(this.displayName);
        i.setItemMeta(meta);
        // The tags are set through NBTItem, and the final setItemMeta copies its meta back so they
        // land on the returned stack.
        NBTItem nbtI = new NBTItem(i);

        nbtI.setBoolean("BPIsBackPack", true);
        nbtI.setInteger("BPSize", this.size);
        nbtI.setString("BPNameInConfig", this.configName);

        // All 54 slots (6 rows × 9) get an encoded AIR entry whatever the size, so BPItems is
        // never empty. This matters because storeInventory writes only into a non-empty BPItems,
        // and getStoredItems reads as many slots as there are keys.
        NBTCompound items = nbtI.addCompound("BPItems");

		/*Fill every slot with an encoded empty item by default*/
        for (int a = 0; a < 6 * 9; a++) {
            items.setString("slot" + a, ItemStackBase64.encodeItemStack(new ItemStack(Material.AIR)));
        }


        // A random value from 1 to 99999 makes two new backpacks of the same kind differ in NBT,
        // so they normally are not similar and do not stack.
        nbtI.setInteger("BPAntiStackRandom", MiscUtils.randomInt(1, 99999));
        i.setItemMeta(nbtI.getItem().getItemMeta());
        return i;
    }

    public static boolean isBackPack(ItemStack i) {
        if (i == null || i.getType() == Material.AIR)
            return false;

        NBTItem nbt = new NBTItem(i);
        // Items without the tag are not backpacks.
        if (nbt.hasKey("BPIsBackPack"))
            return nbt.getBoolean("BPIsBackPack");
        else
            return false;
    }

    public static String getConfigName(ItemStack i) {
        NBTItem nbt = new NBTItem(i);
        return nbt.getString("BPNameInConfig");
    }

    public static Inventory createInventory(ItemStack bpItem) {
        // Slot count is 9 × BPSize, so a size of 3 gives 27 slots. The title comes from the
        // language key "backpack".
        Inventory inv = Bukkit.createInventory(null, 9 * new NBTItem(bpItem).getInteger("BPSize"), Main.languageConfig.getString("backpack"));
        ItemStack[] storedItems = BackPackItem.getStoredItems(bpItem);
        if (storedItems != null) {
            // Stored arrays can hold 54 entries while a 3-row inventory has 27, so copying stops
            // at the smaller count. Later entries stay only in the NBT.
            for (int a = 0; a < storedItems.length && a < inv.getSize(); a++) {
                inv.setItem(a, storedItems[a]);
            }
        }

        return inv;
    }

    public static ItemStack[] getStoredItems(ItemStack bpItem) {

        NBTItem nbt = new NBTItem(bpItem);

        // In the legacy layout all contents sit in one BPContent string. It is decoded, written
        // slot by slot into BPItems and removed, and bpItem's meta is updated, so this read also
        // changes the passed item.
        if (nbt.hasKey("BPContent")) {


            nbt.addCompound("BPItems");

            ItemStack[] items = ItemStackBase64.decodeItemStacks(nbt.getString("BPContent"));

            NBTCompound c = nbt.getCompound("BPItems");
            for (int a = 0; a < items.length; a++) {
                c.setString("slot" + a, ItemStackBase64.encodeItemStack(items[a]));
            }

            nbt.removeKey("BPContent");
            bpItem.setItemMeta(nbt.getItem().getItemMeta());
            return items;
        } else {
            // This array always has 54 entries, and slots with no key stay null.
            ItemStack[] items = new ItemStack[6 * 9];


            NBTCompound c = nbt.getCompound("BPItems");

            if (c != null && c.getKeys().size() > 0) {

                // Reads slot0 through slotN-1, where N is the key count, so slot keys are expected
                // to run from 0 without gaps.
                for (int a = 0; a < c.getKeys().size(); a++) {
                    items[a] = ItemStackBase64.decodeItemStack(c.getString("slot" + a));
                }
            }
            return items;
        }
    }

    public static ItemStack storeInventory(Inventory inv, ItemStack bpItem) {

        NBTItem nbt = new NBTItem(bpItem);

        ItemStack[] items = inv.getContents();

        NBTCompound c = nbt.getCompound("BPItems");

        // A backpack whose BPItems is missing or empty gets no slots written here, only the
        // BPContent removal and the lore update.
        if (c != null && c.getKeys().size() > 0) {
            // getContents has 9 × rows entries, so higher slot keys keep their previous values.
            for (int a = 0; a < items.length; a++) {
                c.setString("slot" + a, ItemStackBase64.encodeItemStack(items[a]));
            }
        }

        // Drops any legacy string, so getStoredItems will not take the legacy branch later and
        // overwrite these slots.
        nbt.removeKey("BPContent");

        bpItem.setItemMeta(nbt.getItem().getItemMeta());
        updateLore(bpItem, items);
        return bpItem;
    }

    /**
     * Splits the string into consecutive pieces that each encode to at most maxBytePerSplit bytes
     * in the named charset, without cutting a character.
     */
    public static String[] splitByCharset(String string, String charsetName, int maxBytePerSplit) {
        Charset charset = Charset.forName(charsetName);
        CharsetEncoder encoder = charset.newEncoder();
        ByteBuffer byteBuffer = ByteBuffer.allocate(maxBytePerSplit);

        CharBuffer charBuffer = CharBuffer.wrap(string);

        // Store the substrings
        List<String> s = new ArrayList<String>();

        int start = 0;
        CoderResult res;
        do {
            // The encoder stops with overflow when the next character does not fit, and the
            // characters consumed so far form one piece. With UTF-8 and 2 bytes, "héllo" gives
            // "h", "é", "ll", "o": the two-byte "é" cannot follow "h", and "o" cannot follow "ll".
            res = encoder.encode(charBuffer, byteBuffer, true);
            // charBuffer.length() counts the characters not yet encoded, so this is the index
            // where the current piece ends.
            int end = string.length() - charBuffer.length();
            // Add substring from the last end, until the current end
            s.add(string.substring(start, end));

            // Store the last end to begin the new substring from here
            start = end;
            // Reset the byte buffer position to 0
            byteBuffer.rewind();
        } while (res.isOverflow());
        return s.toArray(new String[0]);
    }

    /**
     * Adds into the first similar stack that can take the whole amount, else into the first empty
     * or AIR slot, among the 9 × BPSize slots that the backpack shows. Partial merges are never
     * made. Returns false when neither exists.
     */
    public static boolean addItem(ItemStack bpItem, ItemStack addedItem) {
        boolean added = false;

        NBTItem nbt = new NBTItem(bpItem);
        boolean noItemsInBackPack = true;

        // This pass only checks whether any slot is filled. getStoredItems is read again below to
        // build the list.
        for (ItemStack item : getStoredItems(bpItem))
            if (item != null) {
                noItemsInBackPack = false;
                break;
            }

        List<ItemStack> itemsList = new ArrayList<>();
        // An empty backpack gets a list of 54 nulls, so the slot loops below still find free
        // slots.
        if (!noItemsInBackPack)
            itemsList = Arrays.asList(getStoredItems(bpItem));
        else
            for (int a = 0; a < 6 * 9; a++)
                itemsList.add(null);

        // The list is copied so slots can be replaced, but the stacks inside are the decoded
        // objects, and merging changes them in place.
        List<ItemStack> itemsUpdated = new LinkedList<>(itemsList);
        if (itemsUpdated.size() > 0) {
            // Only the first 9 × BPSize slots appear in the inventory, so items never go into
            // hidden slots. For example, 40 stone plus 30 more is 70, which is above 64, so there
            // is no merge and the 30 go to a free slot.
            for (int a = 0; a < itemsUpdated.size() && a < 9 * nbt.getInteger("BPSize"); a++) {//try to add to existing stacks in same backpack
                if (itemsUpdated.get(a) != null &&
                        itemsUpdated.get(a).isSimilar(addedItem) &&
                        itemsUpdated.get(a).getAmount() + addedItem.getAmount() <= itemsUpdated.get(a).getMaxStackSize()) {

                    ItemStack item = itemsUpdated.get(a);
                    item.setAmount(itemsUpdated.get(a).getAmount() + addedItem.getAmount());
                    itemsUpdated.set(a, item);
                    added = true;
                    break;
                }
            }
            if (!added)
                for (int a = 0; a < itemsUpdated.size() && a < 9 * nbt.getInteger("BPSize"); a++) {//Try to put item to a free slot
                    if (itemsUpdated.get(a) == null || itemsUpdated.get(a).getType() == Material.AIR) {

                        itemsUpdated.set(a, addedItem);
                        added = true;
                        break;
                    }
                }
        } else {
            itemsUpdated = new ArrayList<ItemStack>();
            itemsUpdated.add(addedItem);
            added = true;
        }

        // Every slot in the list is re-encoded and the lore is rebuilt, even when nothing was
        // added.
        NBTCompound c = nbt.addCompound("BPItems");
        for (int a = 0; a < itemsUpdated.size(); a++) {
            c.setString("slot" + a, ItemStackBase64.encodeItemStack(itemsUpdated.get(a)));
        }

        nbt.removeKey("BPContent");

        bpItem.setItemMeta(nbt.getItem().getItemMeta());
        updateLore(bpItem, itemsUpdated.toArray(new ItemStack[itemsUpdated.size()]));
        return added;
    }

    /**
     * Lore gets one gray line per name with its summed amount, sorted. Two stacks of 32 OAK_LOG
     * give "Oak log x64": capitalizeFully yields "Oak_log", and the underscore becomes a space.
     * Empty and AIR slots are left out.
     */
    public static void updateLore(ItemStack bpItem, ItemStack[] items) {
        ItemMeta meta = bpItem.getItemMeta();
        List<String> lore = new ArrayList<>();
        // Keyed by the gray display name or the formatted material name, so stacks with the same
        // visible name add up into one line.
        HashMap<String, Integer> content = new HashMap<String, Integer>();


        if (items != null)
            for (int a = 0; a < items.length; a++) {
                if (items[a] != null && items[a].getType() != Material.AIR) {
                    String matName = "";
                    if (items[a].hasItemMeta() && items[a].getItemMeta().hasDisplayName()) {
                        matName = ChatColor.GRAY + items[a].getItemMeta().getDisplayName();
                    } else
                        matName = ChatColor.GRAY + WordUtils.capitalizeFully(items[a].getType().toString()).replace("_", " ");

                    // The remove followed by put simply replaces the running total for that name.
                    if (content.containsKey(matName)) {

                        int newAmount = content.get(matName) + items[a].getAmount();
                        content.remove(matName);
                        content.put(matName, newAmount);
                    } else
                        content.put(matName, items[a].getAmount());
                }
            }
        for (Map.Entry<String, Integer> entry : content.entrySet()) {
            lore.add(entry.getKey() + " x" + entry.getValue());
        }

        // Every key starts with the same gray color code, so sorting orders the lines by their
        // name text.
        Collections.sort(lore);
        // Replaces any earlier lore. A null array, or only empty or AIR slots, gives an empty
        // lore.
        meta.setLore(lore);
        bpItem.setItemMeta(meta);

    }

    public static boolean hasBackPack(Player p) {
        for (ItemStack i : p.getInventory().getContents()) {
            if (BackPackItem.isBackPack(i))
                return true;
        }

        return false;
    }

    /**
     * Returns the first backpack in content order, or null if there is none.
     */
    public static ItemStack findBackPack(Player p) {
        for (ItemStack item : p.getInventory().getContents()) {
            if (isBackPack(item)) {
                return item;
            }
        }
        return null;
    }

    public static ItemStack findBackPackAccepting(Player p, ItemStack i) {
        for (ItemStack item : p.getInventory().getContents()) {
            // Stacks of more than one backpack are skipped. A stack shares one item's data, so
            // adding to it would put the item into every backpack in the stack.
            if (item == null || item.getAmount() != 1)
                continue;
            // Picks the first single backpack whose kind allows the item's material and does not
            // deny it.
            if (BackPackItem.isBackPack(item) && Main.backpackStore.getBackPackByItem(item).isWhitelisted(i))
                if (!Main.backpackStore.getBackPackByItem(item).isBlacklisted(i))
                    return item;
        }
        return null;
    }

    /**
     * Counts the slots that hold backpacks, not the amount in each stack.
     */
    public static int countBackPacks(Player p) {
        int amount = 0;
        for (ItemStack i : p.getInventory().getContents()) {
            if (isBackPack(i))
                amount++;
        }

        return amount;
    }

}
