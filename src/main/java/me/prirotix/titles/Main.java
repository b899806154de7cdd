package me.prirotix.titles;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.prirotix.commands.TitleCommands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Main extends JavaPlugin implements Listener {
	
	public final String NO_PERMISSION = (ChatColor.RED + "You don't have permission to use this command.");
	public final String PREFIX = (ChatColor.LIGHT_PURPLE + "[Titles] ");
	
	private File playerTitlesFile;
	private FileConfiguration playerTitles;
	
	@Override
	public void onEnable() {
		new TitleCommands(this); // Registers Commands
		
		// This runs before the listener is registered below, so onChat always finds playerTitles
		// set.
		createPlayerTitlesConfig(); // Registers playerTitles.yml
		saveDefaultConfig();
		saveConfig();
		getServer().getPluginManager().registerEvents(this, this);
		try {
			getPlayerTitlesConfig().save(playerTitlesFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * This acts as an existence check: it returns its argument unchanged when it is a direct key
	 * under Titles, matched case-sensitively. With keys admin and vip, "vip" gives "vip", while
	 * "mod" gives index -1 and get throws.
	 */
	public String getTitle(String title) {
		Set<String> titles_set = getConfig().getConfigurationSection("Titles").getKeys(false); // Gets the keys from config.yml (such as admin).
		List<String> titles_list = new ArrayList<String>(titles_set); // Converts set "titles_set" into a list so that things can be done with it.
		int title_index = titles_list.indexOf(title); // gets the index of the title (ie 4) from the list.
		return titles_list.get(title_index); // returns the name of the title set in the yml (ie admin); throws on an unknown title.
	}
	
	public FileConfiguration getPlayerTitlesConfig() {
		return this.playerTitles;
	}
	
	/**
	 * The bundled playerTitles.yml is copied only when no file exists, so edits on disk survive
	 * restarts. A load failure stops the start, so onEnable never saves an empty configuration
	 * over the file.
	 */
	private void createPlayerTitlesConfig() {
		this.playerTitlesFile = new File(getDataFolder(), "playerTitles.yml");
		if (!playerTitlesFile.exists()) {
			this.playerTitlesFile.getParentFile().mkdirs();
			saveResource("playerTitles.yml", false);
		}
		this.playerTitles = new YamlConfiguration();
		try {
			playerTitles.load(playerTitlesFile);
		} catch (IOException | InvalidConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}
	
	public void setPlayerTitle(String player, String title) {
		try {
			// getPlayerExact finds only an online player with exactly this name. For anyone else
			// it returns null, and the catch keys the entry by the name as typed. Every call
			// writes the file at once.
			getPlayerTitlesConfig().set("Players." + Bukkit.getPlayerExact(player).getUniqueId() + ".title", title);
		} catch (NullPointerException e) {
			Bukkit.getConsoleSender().sendMessage(player + " has never joined before, using username, not UUID.");
			Bukkit.getConsoleSender().sendMessage("This could remove their title if they change their name, in which case set it again.");
			getPlayerTitlesConfig().set("Players." + player + ".title", title);
		}
		try {
			playerTitles.save(playerTitlesFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		// Everyone gets the line through broadcastMessage below; clearing the recipients keeps
		// them from seeing it twice.
		event.getRecipients().clear();
		String pexprefix;
		String pexsuffix;
		
		// NoClassDefFoundError means PermissionsEx is not installed; chat then goes out without
		// its prefix and suffix.
		try {
			PermissionUser user = PermissionsEx.getPermissionManager().getUser(event.getPlayer());					
			pexprefix = user.getPrefix(event.getPlayer().getWorld().getName());
			pexsuffix = user.getSuffix(event.getPlayer().getWorld().getName());
			
			// This turns & plus a lowercase hex digit into a § colour code, so "&c[Mod] " becomes
			// "§c[Mod] ". Uppercase digits and format codes such as &l stay literal.
			pexprefix = pexprefix.replaceAll("(&([a-f0-9]))", "\u00A7$2");
			pexsuffix = pexsuffix.replaceAll("(&([a-f0-9]))", "\u00A7$2");
		} catch (NoClassDefFoundError e) {
			pexprefix = "";
			pexsuffix = "";
		}
		
		String separator = getConfig().getString("Separator");
	    separator = separator.replaceAll("(&([a-f0-9]))", "\u00A7$2");
	    
	    if (playerTitles.isSet("Players." + event.getPlayer().getUniqueId()) || playerTitles.isSet("Players." + event.getPlayer().getName())) {
	    	String message = event.getMessage();
	    	String title;
	    		try {
	    			// The title is read from the UUID key, else the name key. If its Titles entry is
	    			// missing, replaceAll throws, and the catch drops the title and sends the
	    			// message without one.
	    			String player_title = playerTitles.getString("Players." + event.getPlayer().getUniqueId() + ".title", playerTitles.getString("Players." + event.getPlayer().getName() + ".title"));
	    			title = getConfig().getString("Titles." + player_title + ".title");
	    	    	title = title.replaceAll("(&([a-f0-9]))", "\u00A7$2");
	    	    	// The order is title, PermissionsEx prefix, display name, suffix, separator,
	    	    	// message. With empty prefix and suffix, title "§4[Admin] " and separator "§7:
	    	    	// " give "§4[Admin] Steve§7: hi".
	    	    	Bukkit.broadcastMessage(title + pexprefix + event.getPlayer().getDisplayName() + pexsuffix + separator + message);
	    		} catch (NullPointerException e) {
	    			removePlayerTitle(event.getPlayer().getName());
	    			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[Warning]: Removed " + event.getPlayer().getName() + "'s title, as it appears to be missing from the config file.");
	    			Bukkit.broadcastMessage(pexprefix + event.getPlayer().getDisplayName() + pexsuffix + separator + message);
	    		}
	    } else {
	    	String message = event.getMessage();
    		Bukkit.broadcastMessage(pexprefix + event.getPlayer().getDisplayName() + pexsuffix + separator + message);
	    }
	}
	
	public void removePlayerTitle(String player) {
		// getPlayerExact finds only an online player with exactly this name, whose UUID entry and
		// any entry under his name are cleared; offline names fall to the catch. Setting the path
		// to null deletes the whole player entry.
		Player p = Bukkit.getPlayerExact(player);
		try {
			getPlayerTitlesConfig().set("Players." + p.getUniqueId(), null);
			getPlayerTitlesConfig().set("Players." + p.getName(), null);
		} catch (NullPointerException e) {
			getPlayerTitlesConfig().set("Players." + player, null);
		}
		try {
			playerTitles.save(playerTitlesFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * config.yml is read again first; disabling unregisters this listener; enabling reruns
	 * onEnable, which re-reads playerTitles.yml and registers commands and listener again.
	 */
	public void reload() {
		reloadConfig();
		getServer().getPluginManager().disablePlugin(this);
		getServer().getPluginManager().enablePlugin(this);
	}
}
