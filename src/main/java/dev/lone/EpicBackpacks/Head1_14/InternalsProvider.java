package dev.lone.EpicBackpacks.Head1_14;

import org.bukkit.inventory.ItemStack;

/**
 * Version-specific access to player-head NBT, so callers never touch server internals directly.
 */
interface InternalsProvider
{
  //Returned String must be the value of a texture.
  String getTextureValue(ItemStack head);

  // Return replaced skull, original should not be affected!
  ItemStack setSkullOwner(ItemStack item, Object compound);

  /**
   * Builds the compound that setSkullOwner expects. The concrete type depends on the server
   * version behind the implementation.
   */
  Object createOwnerCompound(String uuid, String texture);
}
