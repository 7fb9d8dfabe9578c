// Stand-in for the server's chat packet; type 2 shows its text in the action bar.
package net.minecraft.server.v1_15_R1;

import org.bukkit.entity.Player;

public class PacketPlayOutChat implements Packet {
    private final IChatBaseComponent component;
    private final byte type;

    public PacketPlayOutChat(IChatBaseComponent component, byte type) {
        this.component = component;
        this.type = type;
    }

    @Override
    public void showTo(Player player) {
        player.receive(type == 2 ? "actionbar" : "chat", component.getText());
    }
}
