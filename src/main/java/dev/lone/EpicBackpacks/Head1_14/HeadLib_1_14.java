/*
 * Writes a textured owner onto a head item on 1.14 servers. The id and texture are built into an
 * owner compound, and the shared provider copies the item with that compound set.
 */
package dev.lone.EpicBackpacks.Head1_14;

import java.util.UUID;

import org.bukkit.inventory.ItemStack;

/**
 * Player-head textures on a 1.14 server.
 */
public class HeadLib_1_14 {

    /**
     * Built once when the class loads and shared by every call.
     */
    private static final InternalsProvider provider = new v1_14_R1();

    /**
     * Returns a copy of the item owned by the given id with the given texture value; the item
     * passed in is left as it is.
     */
    public static ItemStack setSkullOwner(ItemStack item, UUID id, String texture) {
        // The compound is built first and passed straight in, so the id reaches it in its string
        // form.
        return provider.setSkullOwner(item, provider.createOwnerCompound(id.toString(), texture));
    }
}
