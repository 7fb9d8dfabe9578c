// Stand-in for the server's conversion between Bukkit and server item stacks; both copy the item.
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {
    public static net.minecraft.server.v1_15_R1.ItemStack asNMSCopy(ItemStack original) {
        return new net.minecraft.server.v1_15_R1.ItemStack(original);
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_15_R1.ItemStack original) {
        return original.copy();
    }
}
