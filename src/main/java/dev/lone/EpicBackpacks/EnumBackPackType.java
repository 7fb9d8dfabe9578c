/*
 * Four kinds: a player head, a plain material, or an item from NewItems or ItemsAdder.
 */
package dev.lone.EpicBackpacks;

/**
 * The kind of item a backpack is built from, named by item.type in the backpacks file.
 */
public enum EnumBackPackType {
    HEAD,
    ITEM,
    NEWITEMS_ITEM,
    ITEMSADDER_ITEM
}
