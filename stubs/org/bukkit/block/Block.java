// Stand-in for a block in the world: its type, and a state that holds a chest's inventory.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private final Material type;
    private final BlockState state;

    public Block(Material type) {
        this.type = type;
        this.state = type == Material.CHEST ? new Chest() : new BlockState();
    }

    public Material getType() {
        return type;
    }

    public BlockState getState() {
        return state;
    }
}
