// Stand-in for Bukkit's object output stream; the stand-in ItemStack is Serializable, so a plain object stream carries it.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        // Replaces no serializable objects with wrappers, unlike Bukkit's stream, which enables
        // object replacing here.
        super(out);
    }
}
