/*
 * Flips a player's automatic pickup setting. The player's UUID is added to or removed from the
 * shared set in AutoPickupListener, and the new state is written to the data config under the UUID
 * string. The file is saved on every toggle. Non-player senders get no reply.
 */
package dev.lone.EpicBackpacks.commands;

import dev.lone.EpicBackpacks.AutoPickupListener;
import dev.lone.EpicBackpacks.Main;
import dev.lone.EpicBackpacks.util.NmsActionBar;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PickupToggleCommand implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			togglePickup(sender, args);
		}
		return true;
	}

	void togglePickup(CommandSender sender, String[] args) {
		Player player = (Player) sender;
		// The in-memory set decides the new state, not the stored value, and the stored value is
		// then overwritten to match it.
		if (!AutoPickupListener.autoPickupPlayers.contains(player.getUniqueId())) {
			AutoPickupListener.autoPickupPlayers.add(player.getUniqueId());
			// The state is stored as a boolean keyed by the UUID text, for example "<uuid>: true".
			Main.dataConfig.set(player.getUniqueId().toString(), true);
			NmsActionBar.sendActionBar(player, Main.languageConfig.getMessage("auto-pickup-enable"));
		} else {
			AutoPickupListener.autoPickupPlayers.remove(player.getUniqueId());
			Main.dataConfig.set(player.getUniqueId().toString(), false);
			NmsActionBar.sendActionBar(player, Main.languageConfig.getMessage("auto-pickup-disable"));
		}
		Main.dataConfig.save();
	}
}
