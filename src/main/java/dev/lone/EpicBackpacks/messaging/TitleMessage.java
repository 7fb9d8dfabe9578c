/*
 * Sends a title and subtitle to players by building title packets through reflection on the
 * server's internal classes, which are found via ServerPackage. send first sends the timing
 * packet, then one packet each for a title and a subtitle that is neither null nor empty.
 * sendToAll repeats this for every online player. createText wraps plain text as a JSON text
 * component and is also used by ChatMessage.
 */
package dev.lone.EpicBackpacks.messaging;

import com.google.common.base.Preconditions;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.json.simple.JSONObject;

/**
 * Representation of Minecraft title and subtitle packet.
 */
public class TitleMessage
{
	private JSONObject title;
	private JSONObject subtitle;
	private int fadeIn;
	private int fadeOut;
	private int stay;

	@Deprecated
	public static boolean legacyEnabled;

	public TitleMessage(String title, String subtitle, int in, int stay, int out)
	{
		this.title = createText(title);
		this.subtitle = createText(subtitle);
		this.fadeIn = in;
		this.fadeOut = out;
		this.stay = stay;
	}

	/**
	 * This constructor takes fade-out before stay, the reverse of the String constructor. Swapping
	 * arguments between the two changes the timings.
	 */
	public TitleMessage(JSONObject title, JSONObject subtitle, int in, int out, int stay)
	{
		this.title = title;
		this.subtitle = subtitle;
		this.fadeIn = in;
		this.fadeOut = out;
		this.stay = stay;
	}

	public void send(Player player)
	{
		Preconditions.checkNotNull(player);

		try
		{
			Object entityPlayer = player.getClass().getMethod("getHandle").invoke(player);
			Object connection = entityPlayer.getClass().getField("playerConnection").get(entityPlayer);

			Class packetClass = ServerPackage.MINECRAFT.loadClass("PacketPlayOutTitle");
			Class packet = ServerPackage.MINECRAFT.loadClass("Packet");
			Class baseComponentClass = ServerPackage.MINECRAFT.loadClass("IChatBaseComponent");
			Class chatSerializerClass = ServerPackage.MINECRAFT.loadClass("IChatBaseComponent$ChatSerializer");
			Class enumTitleAction = ServerPackage.MINECRAFT.loadClass("PacketPlayOutTitle$EnumTitleAction");

			// The timing packet is sent on every call, even when both texts are skipped. Its
			// constructor takes fade-in, stay and fade-out in that order.
			Object timesPacket = packetClass.getConstructor(int.class, int.class, int.class).newInstance(fadeIn, stay, fadeOut);
			connection.getClass().getMethod("sendPacket", packet).invoke(connection, timesPacket);

			// Text set through the String constructor or setters is never empty, because
			// createText always adds a text key, even for null text.
			if (title != null && !title.isEmpty())
			{
				Object titleComponent = chatSerializerClass.getMethod("a", String.class).invoke(null, title.toString());
				Object packetTitle = packetClass.getConstructor(enumTitleAction, baseComponentClass).newInstance(enumTitleAction.getField("TITLE").get(null), titleComponent);
				connection.getClass().getMethod("sendPacket", packet).invoke(connection, packetTitle);
			}

			if (subtitle != null && !subtitle.isEmpty())
			{
				Object subtitleComponent = chatSerializerClass.getMethod("a", String.class).invoke(null, subtitle.toString());
				Object packetSubtitle = packetClass.getConstructor(enumTitleAction, baseComponentClass).newInstance(enumTitleAction.getField("SUBTITLE").get(null), subtitleComponent);
				connection.getClass().getMethod("sendPacket", packet).invoke(connection, packetSubtitle);
			}
		} catch (Throwable ex)
		{
			// Any reflective failure is rethrown unchecked. Packets already sent on this call stay
			// sent, so a player may receive the timing packet without a title.
			throw new RuntimeException(ex);
		}
	}

	public void sendToAll()
	{
		for (Player player : Bukkit.getOnlinePlayers())
		{
			send(player);
		}
	}

	public JSONObject getTitle()
	{
		return title;
	}

	public JSONObject getSubtitle()
	{
		return subtitle;
	}

	public int getFadeIn()
	{
		return fadeIn;
	}

	public int getFadeOut()
	{
		return fadeOut;
	}

	public int getStay()
	{
		return stay;
	}

	public void setTitle(String title)
	{
		this.title = createText(title);
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = createText(subtitle);
	}

	public void setTitle(JSONObject title)
	{
		this.title = title;
	}

	public void setSubtitle(JSONObject subtitle)
	{
		this.subtitle = subtitle;
	}

	public void setFadeIn(int fadeIn)
	{
		this.fadeIn = fadeIn;
	}

	public void setFadeOut(int fadeOut)
	{
		this.fadeOut = fadeOut;
	}

	public void setStay(int stay)
	{
		this.stay = stay;
	}

	@SuppressWarnings("unchecked")
	static JSONObject createText(String text)
	{
		// Builds a component of the form {"text": text}, which the server's chat serializer turns
		// into a text component.
		JSONObject json = new JSONObject();
		json.put("text", text);
		return json;
	}
}
