// Stand-in for a Bukkit server: it enables plugins/*.jar, then runs each line typed at it.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final List<Player> players = new ArrayList<>();
	public final ConsoleCommandSender console = new ConsoleCommandSender();
	public final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** "join NAME", "op NAME", "NAME: /CMD ARGS", "NAME: TEXT", else a console command. */
	public void run(String line) {
		try {
			int colon = line.indexOf(": ");
			Player player = colon < 0 ? null : Bukkit.getPlayerExact(line.substring(0, colon));
			String text = player == null ? line : line.substring(colon + 2);
			if (line.startsWith("join ")) {
				players.add(new Player(line.substring(5)));
			} else if (line.startsWith("op ")) {
				Bukkit.getPlayerExact(line.substring(3)).op = true;
			} else if (player != null && !text.startsWith("/")) {
				// The event is fired on the calling thread here, whereas Bukkit fires player chat
				// asynchronously.
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text, new LinkedHashSet<>(players));
				pluginManager.callEvent(event);
				for (Player recipient : event.getRecipients()) {
					// Each recipient gets a fixed "<display name> message" line and the console
					// none, unlike Bukkit, which applies the event's format and logs chat.
					recipient.sendMessage("<" + player.getDisplayName() + "> " + event.getMessage());
				}
			} else {
				String[] words = text.replaceFirst("^/", "").split(" ");
				CommandSender sender = player == null ? console : player;
				PluginCommand command = commands.get(words[0]);
				if (command == null) {
					sender.sendMessage("Unknown command.");
				} else {
					command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Bukkit.setServer(server);
		for (File jar : new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"))) {
			URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
			Map<String, String> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
			server.pluginManager.enablePlugin((JavaPlugin) loader.loadClass(description.get("main")).getDeclaredConstructor().newInstance());
		}
		Scanner input = new Scanner(System.in, "UTF-8");
		while (input.hasNextLine()) {
			server.run(input.nextLine());
		}
	}
}
