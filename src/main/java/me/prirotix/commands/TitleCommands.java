/*
 * Handles the /title command by branching on the first argument to set, remove, reload or help,
 * each checked against its own permission, and passes storage and lookup to the plugin given to
 * the constructor. Missing arguments are not counted up front: the code catches
 * ArrayIndexOutOfBoundsException and answers with a usage message instead. An empty argument list
 * falls to the outer catch and shows the help page. The method returns true only after a completed
 * action or a help listing.
 */
package me.prirotix.commands;

import me.prirotix.titles.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class TitleCommands implements CommandExecutor {
	private Main plugin;
	
	public TitleCommands(Main plugin) {
		this.plugin = plugin;
		
		// Registration happens in the constructor, so the single construction in onEnable is what
		// binds this executor to /title.
		plugin.getCommand("title").setExecutor(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		try {
			// With no arguments, args[0] throws here and control jumps to the outer catch, which
			// prints the help page.
			if (args[0].equals("set")) {
				if (sender.hasPermission("titles.set")) {
					try {
						try {
							// getTitle returns the key only if it exists under Titles. For
							// example, "/title set Steve vip" with no vip key gives index -1,
							// list.get(-1) throws IndexOutOfBoundsException, and the catch below
							// reports that the title does not exist.
							plugin.setPlayerTitle(args[1], plugin.getTitle(args[2]));
							sender.sendMessage(plugin.PREFIX + ChatColor.YELLOW + args[1] + "'s title was set to " + args[2] + ".");
							return true;
						} catch (IndexOutOfBoundsException e) {
							// A missing args[2] throws again here and falls through to the usage message
							sender.sendMessage(plugin.PREFIX + ChatColor.RED + "Title '" + args[2] + "' does not exist!");
							return false;
						}
					} catch (ArrayIndexOutOfBoundsException e) {
						sender.sendMessage(ChatColor.RED + "Usage: /title set <player> <title_name>");
						return false;
					}
				} else {
					sender.sendMessage(plugin.NO_PERMISSION);
					return false;
				}
			} else if (args[0].equals("remove")) {
				if (sender.hasPermission("titles.remove")) {
					try {
						// args[1] is the only argument used, so extra arguments after the player
						// name are ignored.
						plugin.removePlayerTitle(args[1]);
						sender.sendMessage(plugin.PREFIX + ChatColor.YELLOW + args[1] + "'s title was removed.");
						return true;
					} catch (ArrayIndexOutOfBoundsException e) {
						sender.sendMessage(ChatColor.RED + "Usage: /title remove <player>");
						return false;
					}
				} else {
					sender.sendMessage(plugin.NO_PERMISSION);
					return false;
				}
			} else if (args[0].equals("reload")) {
				if (sender.hasPermission("titles.reload")) {
					try {
						sender.sendMessage(plugin.PREFIX + ChatColor.GREEN + "Reloading...");
						// reload disables and re-enables the plugin, which reruns onEnable and
						// constructs a fresh executor for the same command.
						plugin.reload();
						sender.sendMessage(plugin.PREFIX + ChatColor.GREEN + "Reload Complete.");
						return true;
					} catch (ArrayIndexOutOfBoundsException e) {
						sender.sendMessage(ChatColor.RED + "Error.");
						return false;
					}
				} else {
					sender.sendMessage(plugin.NO_PERMISSION);
					return false;
				}
			} else if (args[0].equals("help")) {
				if (sender.hasPermission("titles.help")) {
					try {
						sender.sendMessage(plugin.PREFIX + ChatColor.GREEN + "Help:");
						sender.sendMessage(ChatColor.GOLD + "• " + ChatColor.GRAY + "/title set <player> <title_name>: " + ChatColor.RED + "Sets a player's title.");
						sender.sendMessage(ChatColor.GOLD + "• " + ChatColor.GRAY + "/title remove <player>: " + ChatColor.RED + "Removes a player's title.");
						sender.sendMessage(ChatColor.GOLD + "• " + ChatColor.GRAY + "/title reload: " + ChatColor.RED + "Reloads the plugin.");
						sender.sendMessage(ChatColor.GOLD + "• " + ChatColor.GRAY + "/title help: " + ChatColor.RED + "Displays this page.");
						return true;
					} catch (ArrayIndexOutOfBoundsException e) {
						sender.sendMessage(ChatColor.RED + "Error.");
						return false;
					}
				} else {
					sender.sendMessage(plugin.NO_PERMISSION);
					return false;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			if (sender.hasPermission("titles.help")) {
				try {
					sender.sendMessage(plugin.PREFIX + ChatColor.GREEN + "Help:");
					sender.sendMessage(ChatColor.GOLD + "• " + ChatColor.GRAY + "/title set <player> <title_name>: " + ChatColor.RED + "Sets a player's title.");
					sender.sendMessage(ChatColor.GOLD + "• " + ChatColor.GRAY + "/title remove <player>: " + ChatColor.RED + "Removes a player's title.");
					sender.sendMessage(ChatColor.GOLD + "• " + ChatColor.GRAY + "/title reload: " + ChatColor.RED + "Reloads the plugin.");
					sender.sendMessage(ChatColor.GOLD + "• " + ChatColor.GRAY + "/title help: " + ChatColor.RED + "Displays this page.");
					return true;
				} catch (ArrayIndexOutOfBoundsException e1) {
					sender.sendMessage(ChatColor.RED + "Error.");
					return false;
				}
			} else {
				sender.sendMessage(plugin.NO_PERMISSION);
				return false;
			}
		}
		// Reached when args[0] matches no subcommand; returning false makes Bukkit show the
		// command's usage text.
		return false;
	}

}
