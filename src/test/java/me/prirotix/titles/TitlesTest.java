/*
 * Runs the Titles plugin on an in-process server and checks the printed text for setting, removing
 * and reloading titles, for chat lines and for refusals. Before each test the three YAML files
 * under plugins are deleted, System.out is sent into a shared buffer, the server is installed and
 * a new Main is enabled, so each test starts from freshly written defaults. Tests drive the server
 * with typed lines through run, plant file contents with write and read the saved title store with
 * stored.
 */
package me.prirotix.titles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

public class TitlesTest {
	private static final String USAGE = "/title <set|remove|reload|help>\n";
	/**
	 * A non-op player gets the permission message and then the usage line, which follows because
	 * the executor returns false; each line is prefixed with the player's name.
	 */
	private static final String REFUSED = "[Steve] §cYou don't have permission to use this command.\n[Steve] " + USAGE;
	/** Steve's offline-mode UUID. */
	private static final String STEVE = "Players.5627dd98-e6be-3c21-b8a8-e92344183641.title";
	/**
	 * Collects everything printed to System.out; run resets it, so each call returns only the
	 * lines its own commands printed.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Server server = new Server();

	@Before
	public void start() throws Exception {
		// Deleting these files makes onEnable write fresh defaults and removes any PermissionsEx
		// prefix left by an earlier test.
		for (String name : new String[] {"Titles/config.yml", "Titles/playerTitles.yml", "PermissionsEx/permissions.yml"}) {
			new File("plugins", name).delete();
		}
		// UTF-8 on both ends, so the § colour codes survive the round trip through
		// toString("UTF-8").
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// Must come before new Main(), whose constructor registers its commands on
		// Bukkit.getServer().
		Bukkit.setServer(server);
		server.getPluginManager().enablePlugin(new Main());
	}

	/**
	 * Each line is handled as if typed at the server (join, "NAME: " chat or command, or console
	 * command), and the return value is all output those lines printed, in order.
	 */
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString("UTF-8");
	}

	/**
	 * Makes the folder first, since the setup deletes only files.
	 */
	private static void write(String name, String text) throws Exception {
		new File("plugins", name).getParentFile().mkdirs();
		Files.write(new File("plugins", name).toPath(), text.getBytes("UTF-8"));
	}

	/**
	 * Reads the store from disk, so it sees only what the plugin has saved; an absent path gives
	 * null.
	 */
	private static String stored(String path) throws Exception {
		YamlConfiguration titles = new YamlConfiguration();
		titles.load(new File("plugins/Titles/playerTitles.yml"));
		return titles.getString(path);
	}

	@Test
	public void startMakesFilesAndAnswers() throws Exception {
		assertTrue(new File("plugins/Titles/config.yml").isFile() && new File("plugins/Titles/playerTitles.yml").isFile());
		// A bare /title from the console shows help, because the console holds every permission.
		assertTrue(run("/title").startsWith("§d[Titles] §aHelp:\n"));
	}

	@Test
	public void setForOnlinePlayer() throws Exception {
		write("PermissionsEx/permissions.yml", "users: {Steve: {prefix: '<', suffix: '>'}}");
		// Steve is online when his title is set, so it is stored under his UUID.
		run("join Steve", "join Alex", "title set Steve admin");
		assertEquals("admin", stored(STEVE));
		String line = "§4[Admin] <Steve>§7: hi\n";
		// The expected text is one broadcast, to each player and then the console; no "<Steve> hi"
		// line appears, so the recipient set must be empty after the plugin's handler runs.
		assertEquals("[Steve] " + line + "[Alex] " + line + line, run("Steve: hi"));
	}

	@Test
	public void setForOfflinePlayer() throws Exception {
		// Bob never joined, so his title is stored under his name rather than a UUID.
		assertTrue(run("title set Bob vip").startsWith("Bob has never joined before"));
		assertEquals("vip", stored("Players.Bob.title"));
		// After Bob joins, the name key still gives his title; with no permissions file there is
		// no prefix.
		assertEquals("[Bob] §6[VIP] Bob§7: hi\n§6[VIP] Bob§7: hi\n", run("join Bob", "Bob: hi"));
	}

	@Test
	public void setRefused() throws Exception {
		assertEquals("§d[Titles] §cTitle 'mod' does not exist!\n" + USAGE, run("title set Steve mod"));
		assertEquals("§cUsage: /title set <player> <title_name>\n" + USAGE, run("title set Steve"));
		// Steve is not op, so hasPermission is false and nothing is stored.
		assertEquals(REFUSED, run("join Steve", "Steve: /title set Steve vip"));
		assertNull(stored(STEVE));
	}

	@Test
	public void remove() throws Exception {
		run("join Steve", "title set Steve admin", "title set Bob vip", "title set Alex vip", "join Alex");
		run("title remove Steve", "title remove Bob", "title remove Alex");
		// Steve's key is a UUID, and Bob's and Alex's were set while offline; removing all three
		// leaves an empty Players map, so both key kinds are found.
		assertEquals("{}", stored("Players"));
		assertEquals("§cUsage: /title remove <player>\n" + USAGE, run("title remove"));
	}

	@Test
	public void reloadTakesEdits() throws Exception {
		write("Titles/config.yml", "Separator: ' > '\nTitles: {mod: {title: '&5[Mod] '}}");
		write("Titles/playerTitles.yml", "Players: {Steve: {title: mod}}");
		run("title reload");
		// Reload takes the new separator and a title defined only in the edited config.
		assertEquals("[Steve] §5[Mod] Steve > hi\n§5[Mod] Steve > hi\n", run("join Steve", "Steve: hi"));
		write("Titles/playerTitles.yml", "Players: {");
		assertEquals("§d[Titles] §aReloading...\n", run("title reload"));
		// Malformed YAML only prints "Reloading...", and the broken file is left exactly as
		// written.
		assertEquals("Players: {", new String(Files.readAllBytes(new File("plugins/Titles/playerTitles.yml").toPath()), "UTF-8"));
	}

	@Test
	public void helpNeedsPermission() throws Exception {
		String help = run("title help");
		assertEquals(5, help.split("\n").length);
		assertEquals(help, run("title"));
		// Both forms of help are refused for a non-op player.
		assertEquals(REFUSED + REFUSED, run("join Steve", "Steve: /title help", "Steve: /title"));
	}

	@Test
	public void unknownSubcommand() throws Exception {
		// Subcommands are case-sensitive, so "Set" gets only the usage line.
		assertEquals(USAGE, run("title Set Steve vip"));
	}

	@Test
	public void permissionsExColourCodes() throws Exception {
		write("PermissionsEx/permissions.yml", "users: {Steve: {prefix: '&c[&lMod&A] ', suffix: '&e!'}}");
		// The codes &c and &e become § codes, while &l and &A stay as written.
		assertEquals("[Steve] §c[&lMod&A] Steve§e!§7: hi\n§c[&lMod&A] Steve§e!§7: hi\n", run("join Steve", "Steve: hi"));
	}

	@Test
	public void titleMissingFromConfigIsDropped() throws Exception {
		run("join Steve", "title set Steve admin");
		write("Titles/config.yml", "Separator: '&7: '\nTitles: {}");
		run("title reload");
		// A stored title missing from the config is dropped at the next chat with a console
		// warning, and the line falls back to the plain name with the new separator.
		assertEquals("§c[Warning]: Removed Steve's title, as it appears to be missing from the config file.\n[Steve] Steve§7: hi\nSteve§7: hi\n", run("Steve: hi"));
		// The removal is saved to disk, not only forgotten in memory.
		assertNull(stored(STEVE));
	}
}
