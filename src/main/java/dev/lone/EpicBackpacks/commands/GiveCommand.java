/*
 * Gives a named backpack to an online player, with a path chosen by the kind of sender. Players go
 * through give, which needs the ebpgive permission and answers on the action bar. Console and
 * other non-player senders go through giveFromConsole, which checks no permission and answers in
 * chat. Both expect exactly two arguments, the target player and then the backpack name, and both
 * tell the recipient on their action bar.
 */
package dev.lone.EpicBackpacks.commands;

import dev.lone.EpicBackpacks.Main;
import dev.lone.EpicBackpacks.util.NmsActionBar;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GiveCommand implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			give(sender, args);
		} else {
			giveFromConsole(sender, args);
		}
		return true;
	}

	/**
	 * The arguments are read as "<player> <backpack>". Any other count shows the usage message.
	 * The backpack is checked before the player, so an unknown backpack is reported even when the
	 * player is also offline.
	 */
	void giveFromConsole(CommandSender sender, String[] args) {
		if (args.length == 2) {
			ItemStack bp = Main.backpackStore.getBackpack(args[1]);
			if (bp == null) {
				sender.sendMessage(Main.languageConfig.getMessage("backpack-doesnt-exists"));
				return;
			}
			// Bukkit.getPlayer also accepts the start of an online player's name, so a partial
			// name can pick someone. A name that matches no online player gives null.
			Player targetPlayer = Bukkit.getPlayer(args[0]);
			if (targetPlayer == null) {
				sender.sendMessage(Main.languageConfig.getMessage("offline-player"));
				return;
			}
			targetPlayer.getInventory().addItem(bp);
			// The "given" template's {player} and {name} placeholders are filled with the target's
			// name and the backpack item's display name.
			sender.sendMessage(Main.languageConfig.getMessage("given").replace("{player}", targetPlayer.getName()).replace("{name}", bp.getItemMeta().getDisplayName()));
			NmsActionBar.sendActionBar(targetPlayer, Main.languageConfig.getMessage("obtained") + bp.getItemMeta().getDisplayName());
		} else {
			sender.sendMessage(Main.languageConfig.getMessage("bpGiveWrongUsage"));
		}
	}

	/**
	 * Follows the same steps as giveFromConsole, but behind the ebpgive permission and with the
	 * sender's feedback on the action bar. The unknown-backpack and offline-player errors still go
	 * to chat.
	 */
	void give(CommandSender sender, String[] args) {
		Player p = (Player) sender;
		if (p.hasPermission("ebp.admin.ebpgive")) {
			if (args.length == 2) {
				ItemStack bp = Main.backpackStore.getBackpack(args[1]);
				if (bp == null) {
					sender.sendMessage(Main.languageConfig.getMessage("backpack-doesnt-exists"));
					return;
				}
				Player targetPlayer = Bukkit.getPlayer(args[0]);
				if (targetPlayer == null) {
					sender.sendMessage(Main.languageConfig.getMessage("offline-player"));
					return;
				}
				targetPlayer.getInventory().addItem(bp);
				NmsActionBar.sendActionBar(p, Main.languageConfig.getMessage("given").replace("{player}", targetPlayer.getName()).replace("{name}", bp.getItemMeta().getDisplayName()));
				NmsActionBar.sendActionBar(targetPlayer, Main.languageConfig.getMessage("obtained") + bp.getItemMeta().getDisplayName());
			} else {
				NmsActionBar.sendActionBar(p, Main.languageConfig.getMessage("bpGiveWrongUsage"));
			}
		} else {
			NmsActionBar.sendActionBar(p, Main.languageConfig.getMessage("noPermission") + ChatColor.WHITE + "ebp.admin.ebpgive");
		}
	}
}
