package dev.lone.EpicBackpacks.messaging;

import com.google.common.base.Preconditions;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.json.simple.JSONObject;

/**
 * Represents a single chat message.
 */
public class ChatMessage
{
	@Deprecated
	public static boolean legacyEnabled;

	private JSONObject message;

	/**
	 * Creates new ChatMessage of simple text.
	 *
	 * @param text Text of this message.
	 */
	public ChatMessage(String text)
	{
		Preconditions.checkNotNull(text);
		message = TitleMessage.createText(text);
	}

	/**
	 * Creates new ChatMessage in JSON format.
	 *
	 * @param json JSON to send to the client.
	 */
	public ChatMessage(JSONObject json)
	{
		Preconditions.checkNotNull(json);
		// An empty object is rejected here, so send always has content to serialize.
		Preconditions.checkArgument(!json.isEmpty());
		message = json;
	}

	/**
	 * Sends this {@code ChatMessage} to the selected player.
	 *
	 * @param player Player to send to.
	 */
	public void send(Player player)
	{
		Preconditions.checkNotNull(player);

		try
		{
			// Reflection is used so the same code runs on any server version that ServerPackage
			// resolves.
			Object craftPlayer = player.getClass().getMethod("getHandle").invoke(player);
			Object connection = craftPlayer.getClass().getField("playerConnection").get(craftPlayer);
			Object baseComponent = ServerPackage.MINECRAFT.loadClass("IChatBaseComponent$ChatSerializer")
					.getMethod("a", String.class).invoke(null, message.toString());
			// Position byte 1 sends the text to the chat window as a system message.
			Object packet = ServerPackage.MINECRAFT.loadClass("PacketPlayOutChat")
					.getConstructor(ServerPackage.MINECRAFT.loadClass("IChatBaseComponent"), byte.class)
					.newInstance(baseComponent, (byte) 1);
			connection.getClass().getMethod("sendPacket", ServerPackage.MINECRAFT.loadClass("Packet"))
					.invoke(connection, packet);
		} catch (Throwable ex)
		{
			// Any reflection or packet failure reaches the caller unchecked, including a missing
			// class on an unsupported version.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Sends this ChatMessage to all online players.
	 */
	public void sendToAll()
	{
		for (Player player : Bukkit.getOnlinePlayers())
		{
			// An exception for one player stops the loop, so later players get nothing.
			send(player);
		}
	}

	/**
	 * Sets the message content of this {@code ChatMessage} to new text.
	 *
	 * @param text New {@code String} representing a message text.
	 */
	public void setMessage(String text)
	{
		Preconditions.checkNotNull(text);
		message = TitleMessage.createText(text);
	}

	/**
	 * Sets the message content of this {@code ChatMessage} to new JSON.
	 *
	 * @param json New {@code JSONObject} to use.
	 */
	public void setMessage(JSONObject json)
	{
		Preconditions.checkNotNull(json);
		Preconditions.checkArgument(!json.isEmpty());
		message = json;
	}

	/**
	 * Sends a simple message of simple text to a player.
	 *
	 * @param player  Player to send to.
	 * @param message Message to send.
	 */
	@Deprecated
	public static void sendMessage(Player player, String message)
	{
		// A null message fails the null check in the constructor before anything is sent.
		new ChatMessage(message).send(player);
	}

	/**
	 * Sends a simple message of simple text to all online players.
	 *
	 * @param message Message to send.
	 */
	@Deprecated
	public static void broadcastMessage(String message)
	{
		new ChatMessage(message).sendToAll();
	}
}
