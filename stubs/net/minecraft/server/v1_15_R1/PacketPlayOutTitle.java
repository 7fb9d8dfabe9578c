// Stand-in for the server's title packet: a title or subtitle text, or the fade-in, stay and fade-out times.
package net.minecraft.server.v1_15_R1;

import java.util.Locale;

import org.bukkit.entity.Player;

public class PacketPlayOutTitle implements Packet {
    public enum EnumTitleAction {
        /**
         * Only two here; the server's enum also has ACTIONBAR, TIMES, CLEAR and RESET.
         */
        TITLE, SUBTITLE
    }

    private EnumTitleAction action;
    private IChatBaseComponent component;
    private int fadeIn;
    private int stay;
    private int fadeOut;

    public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent component) {
        this.action = action;
        this.component = component;
    }

    @Override
    public void showTo(Player player) {
        if (action == null)
            player.receive("times", fadeIn + "/" + stay + "/" + fadeOut);
        else
            player.receive(action.name().toLowerCase(Locale.ROOT), component.getText());
    }
}
