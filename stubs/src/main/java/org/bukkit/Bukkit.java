// Stand-in for Bukkit's static gateway to the server.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Bukkit {
	private static Server server;

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static Player getPlayerExact(String name) {
		for (Player player : server.players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.console;
	}

	/**
	 * Returns nothing here, unlike Bukkit, which returns the recipient count.
	 */
	public static void broadcastMessage(String message) {
		for (Player player : server.players) {
			player.sendMessage(message);
		}
		server.console.sendMessage(message);
	}
}
