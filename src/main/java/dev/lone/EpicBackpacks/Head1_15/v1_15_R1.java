/*
 * Reads and writes the SkullOwner tag of head items through the v1_15_R1 server item stack, and
 * always works on a copy. createOwnerCompound builds the tree SkullOwner > Properties > textures >
 * Value. setSkullOwner stores that tree, and getTextureValue walks the same path. So a texture
 * written through the first two reads back through the third.
 */
package dev.lone.EpicBackpacks.Head1_15;

import net.minecraft.server.v1_15_R1.NBTBase;
import net.minecraft.server.v1_15_R1.NBTTagCompound;
import net.minecraft.server.v1_15_R1.NBTTagList;

import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

/**
 * Head NBT access written against the v1_15_R1 server classes.
 */
class v1_15_R1 implements InternalsProvider
{
  @Override
  public String getTextureValue(ItemStack head)
  {
    // asNMSCopy works on a copy, so reading the texture never changes the given item.
    net.minecraft.server.v1_15_R1.ItemStack stack = CraftItemStack.asNMSCopy(head);
    // One variable is reused for each level of the walk: first the item's tag, then SkullOwner,
    // then Properties.
    NBTTagCompound skullOwner;
    if ((skullOwner = stack.getTag()) == null)
    {
      return null;
    }
    
    if ((skullOwner = skullOwner.getCompound("SkullOwner")) == null)
    {
      return null;
    }
    
    if ((skullOwner = skullOwner.getCompound("Properties")) == null)
    {
      return null;
    }
    
    // Type id 10 is the NBT compound tag, so only compound entries are returned.
    NBTTagList textures = skullOwner.getList("textures", 10);
    if (textures == null)
    {
      return null;
    }
    
    for (NBTBase tag : textures)
    {
      // Type id 8 is the NBT string tag. The first entry holding a string Value wins, and later
      // entries are ignored.
      if ((tag instanceof NBTTagCompound) && (((NBTTagCompound) tag).hasKeyOfType("Value", 8)))
      {
        return ((NBTTagCompound) tag).getString("Value");
      }
    }
    
    // Also reached when the textures list is empty.
    return null;
  }
  
  @Override
  public ItemStack setSkullOwner(ItemStack item, Object compound)
  {
    // This works on a copy. getOrCreateTag gives an item that has no tag a fresh one, so a plain
    // head can also take an owner.
    net.minecraft.server.v1_15_R1.ItemStack stack = CraftItemStack.asNMSCopy(item);
    // The cast throws ClassCastException unless the compound is an NBT tag, such as one from
    // createOwnerCompound.
    stack.getOrCreateTag().set("SkullOwner", (NBTBase) compound);
    // Copying back out leaves the caller's item untouched, which the interface requires.
    return CraftItemStack.asBukkitCopy(stack);
  }
  
  /**
   * Declared to return NBTTagCompound, so code in this class gets the concrete type while the
   * interface sees only Object.
   */
  @Override
  public NBTTagCompound createOwnerCompound(String uuid, String texture)
  {
    NBTTagCompound skullOwner = new NBTTagCompound();
    // The id is stored as the string it arrives as; nothing here checks its form.
    skullOwner.setString("Id", uuid);
    
    NBTTagCompound properties = new NBTTagCompound();
    NBTTagList textures = new NBTTagList();
    NBTTagCompound value = new NBTTagCompound();
    // The texture is stored as the Value. This is the same path getTextureValue reads, so a
    // round trip returns it unchanged.
    value.setString("Value", texture);
    // textures is a list with this single Value compound. It matches the list that getTextureValue
    // scans for its first Value.
    textures.add(value);
    properties.set("textures", textures);
    skullOwner.set("Properties", properties);
    
    return skullOwner;
  }
}
