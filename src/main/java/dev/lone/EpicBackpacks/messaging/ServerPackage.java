/*
 * Resolves server-internal classes by putting the running server's versioned package in front of a
 * class name.
 */
package dev.lone.EpicBackpacks.messaging;

import org.bukkit.Bukkit;

enum ServerPackage
{
	MINECRAFT("net.minecraft.server." + serverVersion()),
	CRAFTBUKKIT("org.bukkit.craftbukkit." + serverVersion());

	private final String path;

	ServerPackage(String path)
	{
		this.path = path;
	}

	@Override
	public String toString()
	{
		return path;
	}

	public Class loadClass(String name) throws ClassNotFoundException
	{
		return Class.forName(toString() + "." + name);
	}

	public static String serverVersion()
	{
		// 23 is the length of "org.bukkit.craftbukkit.", so what remains is the version segment
		// such as v1_14_R1.
		return Bukkit.getServer().getClass().getPackage().getName().substring(23);
	}
}
