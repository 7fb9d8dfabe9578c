/*
 * Gives the sending player a backpack item looked up by name in the shared backpack store, once
 * they hold the ebpget admin permission. Results go to the action bar. Console senders are ignored
 * without any reply.
 */
package dev.lone.EpicBackpacks.commands;

import dev.lone.EpicBackpacks.Main;
import dev.lone.EpicBackpacks.util.NmsActionBar;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GetCommand implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			return true;
		}

		Player p = (Player) sender;
		if (p.hasPermission("ebp.admin.ebpget")) {
			if (args.length > 0) {
				// An unknown name gives null here, and that error goes to chat rather than to the
				// action bar.
				ItemStack bp = Main.backpackStore.getBackpack(args[0]);
				if (bp == null) {
					sender.sendMessage(Main.languageConfig.getMessage("backpack-doesnt-exists"));
					return true;
				}
				p.getInventory().addItem(bp);
				NmsActionBar.sendActionBar(p, Main.languageConfig.getMessage("obtained") + bp.getItemMeta().getDisplayName());
			} else {
				NmsActionBar.sendActionBar(p, Main.languageConfig.getMessage("bpGetWrongUsage"));
			}
		} else {
			NmsActionBar.sendActionBar(p, Main.languageConfig.getMessage("noPermission") + ChatColor.WHITE + "ebp.admin.ebpget");
		}
		// Returning true on every path stops Bukkit from printing the usage text, since each
		// branch already answers for itself.
		return true;
	}
}
