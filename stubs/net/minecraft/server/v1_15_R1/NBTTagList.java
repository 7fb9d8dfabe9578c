// Stand-in for the server's NBT list, a view on a list of the stand-in ItemMeta's tags.
package net.minecraft.server.v1_15_R1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unchecked")
public class NBTTagList extends NBTBase implements Iterable<NBTBase> {
    public NBTTagList() {
        this(new ArrayList<>());
    }

    NBTTagList(List<Object> list) {
        super(list);
    }

    public boolean add(NBTBase tag) {
        // Unlike the server's list, this accepts tags of any type.
        return ((List<Object>) value).add(tag.value);
    }

    @Override
    public Iterator<NBTBase> iterator() {
        return ((List<Object>) value).stream().map(NBTBase::of).iterator();
    }
}
