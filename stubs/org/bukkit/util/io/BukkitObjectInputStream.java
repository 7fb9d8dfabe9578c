// Stand-in for Bukkit's object input stream; the stand-in ItemStack is Serializable, so a plain object stream carries it.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class BukkitObjectInputStream extends ObjectInputStream {
    public BukkitObjectInputStream(InputStream in) throws IOException {
        // Resolves no serialization wrappers, unlike Bukkit's stream, which enables object
        // resolving here.
        super(in);
    }
}
