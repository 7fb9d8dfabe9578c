/*
 * Describes one configured kind of backpack and provides static helpers that keep a backpack's
 * contents inside its own item NBT. An instance holds config values and material
 * whitelist/blacklist entries, and getItemStack builds a new tagged item with an encoded empty
 * content list. The static helpers treat the NBT as storage. getBackPackContents reads the
 * contents, saveContents and addItem write them back, and updateLore rebuilds the lore summary
 * after each write. Contents are Base64-encoded via ItemStackBase64 and stored as numbered
 * "BPContent<i>" chunks counted by "BPContentsSize", each under 65535 UTF-8 bytes. The player
 * helpers scan the inventory in slot order for tagged items.
 */
package dev.lone.EpicBackpacks;

import com.evill4mer.NewItemsApi.NewItemsApi;

import de.erethon.headlib.HeadLib;

import dev.lone.EpicBackpacks.Head1_14.HeadLib_1_14;
import dev.lone.EpicBackpacks.util.ItemStackBase64;
import dev.lone.EpicBackpacks.util.MiscUtils;
import dev.lone.itemsadder.api.ItemsAdder;

import java.io.UnsupportedEncodingException;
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

public class BackPackItem2
{
    /**
     * Key of this backpack in the config; getItemStack writes it to the item as "BPNameInConfig"
     * so items can be matched back to their definition.
     */
    public String configName;
    public EnumBackPackType type;
    public String displayName;
    /**
     * Row count, not slot count: inventories get 9 * size slots, so 3 gives 27.
     */
    public int size;
    public int index;
    public String skullOwner;
    public Material material;
    public String itemName;
    public ShapedRecipe recipe;

    /**
     * Only each entry's material is compared; amount, meta and NBT of these stacks are ignored by
     * the checks below.
     */
    List<ItemStack> whitelist = new ArrayList<>();
    List<ItemStack> blacklist = new ArrayList<>();

    public BackPackItem2(String configName, EnumBackPackType type, String displayName, int size, int index)
    {
        this.configName = configName;
        this.type = type;
        this.displayName = displayName;
        this.size = size;
        this.index = index;
    }

    public void setSkullOwner(String skullOwner)
    {
        this.skullOwner = skullOwner;
    }

    public void setMaterial(Material material)
    {
        this.material = material;
    }

    public void setRecipe(ShapedRecipe recipe)
    {
        this.recipe = recipe;
    }

    public void setItemName(String itemName)
    {
        this.itemName = itemName;
    }

    public void addWhitelist(ItemStack stack)
    {
        this.whitelist.add(stack);
    }

    public void addBlacklist(ItemStack stack)
    {
        this.blacklist.add(stack);
    }

    /**
     * An empty whitelist admits everything; otherwise the stack passes when any entry has the same
     * material. For example, a list holding only DIAMOND admits any diamond stack and rejects
     * stone.
     */
    public boolean isWhitelisted(ItemStack stack)
    {
        if(this.whitelist.size() == 0)
        {
            return true;
        }
        for (ItemStack wlisted : this.whitelist)
        {
            if(stack.getType() == wlisted.getType())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty blacklist rejects nothing; otherwise any material match counts as blacklisted.
     */
    public boolean isBlacklisted(ItemStack stack)
    {
        if(this.blacklist.size() == 0)
        {
            return false;
        }
        for (ItemStack bllisted : this.blacklist)
        {
            if(stack.getType() == bllisted.getType())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The stack starts as STONE, so an ITEM type, or a NEWITEMS/ITEMSADDER type whose integration
     * is disabled or whose item is not found, still yields a stack.
     */
    public ItemStack getItemStack()
    {
        ItemStack item = new ItemStack(Material.STONE);
        if (this.type == EnumBackPackType.HEAD)
        {
            item = new ItemStack(Mat.PLAYER_HEAD.getMaterial(), 1, (short) 3);
            // Plain substring match on the server version text picks which head library applies
            // the skull owner, each time with a fresh random UUID.
            if (Bukkit.getServer().getVersion().contains("1.14"))
            {
                item = HeadLib_1_14.setSkullOwner(item, UUID.randomUUID(), this.skullOwner);
            }
            else
            {
                item = HeadLib.setSkullOwner(item, UUID.randomUUID(), this.skullOwner);
            }
        }
        else if (this.type == EnumBackPackType.NEWITEMS_ITEM)
        {
            if (Main.newItemsEnabled)
            {
                item = NewItemsApi.getNewItemByNameInConfig(this.itemName);
            }
        }
        else if (this.type == EnumBackPackType.ITEMSADDER_ITEM)
        {
            if (Main.itemsAdderEnabled)
            {
                item = ItemsAdder.getCustomItem(this.itemName);
            }
        }
        else if (this.type == EnumBackPackType.ITEM)
        {
            item.setType(material);
        }
        // Null here can only come from the two custom-item APIs above, which may return null for a
        // name they don't know.
        if (item == null)
        {
            System.out.println("ERROR loading: " + this.configName + " " + this.type);
            item = new ItemStack(Material.STONE);
        }
        ItemMeta itemMeta = item.getItemMeta();
        // The display name is set before wrapping in NBTItem, so the copy made by the wrapper
        // already carries it.
        itemMeta.setDisplayName(this.displayName);
        item.setItemMeta(itemMeta);
        NBTItem nbtItem = new NBTItem(item);
        nbtItem.setBoolean("BPIsBackPack", true);
        nbtItem.setInteger("BPSize", this.size);
        nbtItem.setString("BPNameInConfig", this.configName);
        // An encoded empty array is stored under the single key, so the first read through
        // getBackPackContents finds "BPContent" and converts it into chunk form.
        nbtItem.setString("BPContent", ItemStackBase64.encodeObjects(new ItemStack[]{}));
        // random value keeps otherwise identical backpacks from stacking
        nbtItem.setInteger("BPAntiStackRandom", MiscUtils.randomInt(1, 99999));
        // Only the meta is copied back from the wrapper's item; type and amount of the returned
        // stack stay as built above.
        item.setItemMeta(nbtItem.getItem().getItemMeta());
        return item;
    }

    /**
     * Requires the key to exist and hold true; null input or an item without the key gives false.
     */
    public static boolean isBackPack(ItemStack item)
    {
        if(item == null)
        {
            return false;
        }
        NBTItem nbtItem = new NBTItem(item);
        if (nbtItem.hasKey("BPIsBackPack"))
        {
            return nbtItem.getBoolean("BPIsBackPack");
        }
        return false;
    }

    public static String getNameInConfig(ItemStack backPack)
    {
        NBTItem nbtItem = new NBTItem(backPack);
        return nbtItem.getString("BPNameInConfig");
    }

    public static Inventory createInventory(ItemStack item)
    {
        // Slot count is 9 times the stored row count, so "BPSize" 6 gives 54 slots; decoded stacks
        // are placed by their array index.
        Inventory inventory = Bukkit.createInventory(null, 9 * new NBTItem(item).getInteger("BPSize"), Main.languageConfig.getMessage("backpack"));
        ItemStack[] contents = getBackPackContents(item);
        if (contents != null)
        {
            for (int i = 0; i < contents.length; i++)
            {
                inventory.setItem(i, contents[i]);
            }
        }
        return inventory;
    }

    /**
     * Reads contents in either stored layout; when the single "BPContent" key is found, the
     * rewritten NBT is written back onto the passed stack's meta, so reading also changes the
     * caller's item.
     */
    public static ItemStack[] getBackPackContents(ItemStack backPack)
    {
        NBTItem nbtItem = new NBTItem(backPack);
        String encodedContents = "";
        // the single "BPContent" key is converted into numbered chunks
        if (nbtItem.hasKey("BPContent"))
        {
            encodedContents = nbtItem.getString("BPContent");
            try
            {
                // A string of 65535 UTF-8 bytes or more is cut into pieces; a smaller one still
                // becomes "BPContent0" with a count of 1, so afterwards only the numbered layout
                // exists.
                if (encodedContents.getBytes("UTF-8").length >= 65535)
                {
                    String[] contents = splitString(encodedContents, "UTF-8", 65535);
                    int i = 0;
                    for (String cnt : contents)
                    {
                        nbtItem.setString("BPContent" + i, cnt);
                        i++;
                    }
                    nbtItem.setInteger("BPContentsSize", i);
                    nbtItem.removeKey("BPContent");
                }
                else
                {
                    nbtItem.setInteger("BPContentsSize", 1);
                    nbtItem.setString("BPContent0", encodedContents);
                    nbtItem.removeKey("BPContent");
                }
            }
            catch (UnsupportedEncodingException ex)
            {
                ex.printStackTrace();
            }
            // Without copying the meta back, the conversion would live only in the NBT wrapper and
            // be redone on every read.
            backPack.setItemMeta(nbtItem.getItem().getItemMeta());
        }
        else
        {
            encodedContents = "";
            // Chunks are joined in index order up to "BPContentsSize"; higher-numbered chunks left
            // over from an earlier, larger save are ignored.
            for (int i = 0; i < nbtItem.getInteger("BPContentsSize"); i++)
            {
                encodedContents += nbtItem.getString("BPContent" + i);
            }
        }
        return ItemStackBase64.decodeItemStacks(encodedContents);
    }

    /**
     * Encodes the whole inventory contents array, empty slots included, so slot positions survive
     * the round trip through createInventory.
     */
    public static void saveContents(Inventory inventory, ItemStack backPack)
    {
        NBTItem nbtItem = new NBTItem(backPack);
        String backPackContents = ItemStackBase64.encodeObjects(inventory.getContents());
        try
        {
            if (backPackContents.getBytes("UTF-8").length >= 65535)
            {
                String[] contents = splitString(backPackContents, "UTF-8", 65535);
                int i = 0;
                for (String cnt : contents)
                {
                    nbtItem.setString("BPContent" + i, cnt);
                    i++;
                }
                // The count is rewritten on every save, which is what makes stale higher-numbered
                // chunks unreachable.
                nbtItem.setInteger("BPContentsSize", i);
            }
            else
            {
                nbtItem.setInteger("BPContentsSize", 1);
                nbtItem.setString("BPContent0", backPackContents);
            }
        }
        catch (UnsupportedEncodingException ex)
        {
            ex.printStackTrace();
        }
        backPack.setItemMeta(nbtItem.getItem().getItemMeta());
        // updateLore decodes the chunks just written, so it must run after the meta copy on the
        // line above.
        updateLore(backPack);
    }

    // Splits text into pieces whose encoded form fits into maxBytes each
    public static String[] splitString(String text, String encoding, int maxBytes)
    {
        // Each encode call fills at most maxBytes; how many chars it consumed shows as the
        // shrinking remainder of charBuffer, and that char range becomes one piece.
        CharsetEncoder charsetEncoder = Charset.forName(encoding).newEncoder();
        ByteBuffer byteBuffer = ByteBuffer.allocate(maxBytes);
        CharBuffer charBuffer = CharBuffer.wrap(text);
        List<String> strings = new ArrayList<>();
        int startIndex = 0;
        CoderResult cr = null;
        for (;;)
        {
            cr = charsetEncoder.encode(charBuffer, byteBuffer, true);
            // For example, with maxBytes 65535 and 100000 ASCII chars, the first pass consumes
            // 65535 chars (endIndex 65535) and overflows; the second consumes the remaining 34465
            // and returns without overflow.
            int endIndex = text.length() - charBuffer.length();
            strings.add(text.substring(startIndex, endIndex));
            startIndex = endIndex;
            // Resets the position so the next pass reuses the whole buffer; the encoded bytes
            // themselves are never used, only the char counts.
            byteBuffer.rewind();
            // The encoder stops before a character whose bytes would not fit, so a multi-byte
            // character is never split across two pieces.
            if (!cr.isOverflow())
            {
                return strings.toArray(new String[0]);
            }
        }
    }

    /**
     * The first pass merges the item into the first similar stack whose amount plus the added
     * amount stays within its max stack size; otherwise the second pass uses the first empty or
     * AIR slot. The item is never split, so 60 plus 4 of a 64-stack item merges, 60 plus 5 goes to
     * an empty slot, and false is returned when neither fits.
     */
    public static boolean addItem(ItemStack backPack, ItemStack item)
    {
        boolean didAdd = false;
        NBTItem nbtItem = new NBTItem(backPack);
        List<ItemStack> backPackContents = new LinkedList<>(Arrays.asList(getBackPackContents(backPack)));
        if (backPackContents.size() > 0)
        {
            int backPackSize = nbtItem.getInteger("BPSize") * 9;
            for (int i = 0; i < backPackContents.size(); i++)
            {
                if (backPackContents.get(i) != null && backPackContents.get(i).isSimilar(item)
                        && backPackContents.get(i).getAmount() + item.getAmount() <= backPackContents.get(i).getMaxStackSize())
                {
                    ItemStack is = backPackContents.get(i);
                    is.setAmount(backPackContents.get(i).getAmount() + item.getAmount());
                    backPackContents.set(i, is);
                    didAdd = true;
                    break;
                }
            }
            if (!didAdd)
            {
                for (int i = 0; i < backPackContents.size(); i++)
                {
                    if (backPackContents.get(i) == null || backPackContents.get(i).getType() == Material.AIR)
                    {
                        backPackContents.set(i, item);
                        didAdd = true;
                        break;
                    }
                }
            }
        }
        else
        {
            backPackContents = new ArrayList<>();
            backPackContents.add(item);
            didAdd = true;
        }
        // Written to the single "BPContent" key, not to chunks; the updateLore call below goes
        // through getBackPackContents, which converts it to numbered chunks and removes this key.
        nbtItem.setString("BPContent", ItemStackBase64.encodeObjects(backPackContents.toArray()));
        backPack.setItemMeta(nbtItem.getItem().getItemMeta());
        updateLore(backPack);
        return didAdd;
    }

    /**
     * Sums amounts per line label, where the label is the display name or else the material name,
     * and writes one "label xN" line per label in sorted order. For example, IRON_INGOT stacks of
     * 10 and 5 give "Iron ingot x15" in gray, because capitalizeFully sees no spaces before
     * underscores become spaces.
     */
    public static void updateLore(ItemStack backPack)
    {
        ItemMeta itemMeta = backPack.getItemMeta();
        List<String> lines = new ArrayList<>();
        HashMap<String, Integer> itemLore = new HashMap<>();
        // Reading contents here can itself rewrite the item's NBT, so the meta is fetched above
        // this call but set again below.
        ItemStack[] backPackContents = getBackPackContents(backPack);
        if (backPackContents != null)
        {
            for (ItemStack item : backPackContents)
            {
                if (item != null)
                {
                    String itemName;
                    if (item.hasItemMeta() && item.getItemMeta().hasDisplayName())
                    {
                        itemName = ChatColor.GRAY + item.getItemMeta().getDisplayName();
                    }
                    else
                    {
                        itemName = ChatColor.GRAY + WordUtils.capitalizeFully(item.getType().toString()).replace("_", " ");
                    }
                    if (itemLore.containsKey(itemName))
                    {
                        int newAmount = itemLore.get(itemName) + item.getAmount();
                        itemLore.remove(itemName);
                        itemLore.put(itemName, newAmount);
                    }
                    else
                    {
                        itemLore.put(itemName, item.getAmount());
                    }
                }
            }
        }
        for (Map.Entry<String, Integer> itemStackIntegerEntry : itemLore.entrySet())
        {
            lines.add(itemStackIntegerEntry.getKey() + " x" + itemStackIntegerEntry.getValue());
        }
        // Sorting compares whole strings, including the gray color prefix and any color codes
        // inside custom display names.
        Collections.sort(lines);
        itemMeta.setLore(lines);
        backPack.setItemMeta(itemMeta);
    }

    public static boolean hasBackPack(Player player)
    {
        ItemStack[] inventory = player.getInventory().getContents();
        for (ItemStack item : inventory)
        {
            if (isBackPack(item))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first backpack in inventory slot order, or null.
     */
    public static ItemStack findBackPack(Player player)
    {
        ItemStack[] inventory = player.getInventory().getContents();
        for (ItemStack item : inventory)
        {
            if (isBackPack(item))
            {
                return item;
            }
        }
        return null;
    }

    public static ItemStack findMatchingBackPack(Player player, ItemStack item)
    {
        ItemStack[] inventory = player.getInventory().getContents();
        for (ItemStack itm : inventory)
        {
            // Only single, unstacked backpack items are considered.
            if(itm == null || itm.getAmount() != 1)
            {
                continue;
            }
            if (isBackPack(itm))
            {
                // A backpack matches when the item passes its whitelist and is not on its
                // blacklist; the first such backpack in slot order wins.
                if(Main.backpackStore.getBackPackByItem(itm).isWhitelisted(item))
                {
                    if(!Main.backpackStore.getBackPackByItem(itm).isBlacklisted(item))
                    {
                        return itm;
                    }
                }
            }
        }
        return null;
    }

    public static int countBackPacks(Player player)
    {
        int counter = 0;
        ItemStack[] inventory = player.getInventory().getContents();
        for (ItemStack item : inventory)
        {
            if (isBackPack(item))
            {
                counter++;
            }
        }
        return counter;
    }
}
