// Stand-in for PermissionsEx's PermissionUser.
package ru.tehkode.permissions;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class PermissionUser {
	private final String name;

	public PermissionUser(String name) {
		this.name = name;
	}

	/**
	 * The world argument is ignored here; PermissionsEx resolves per-world prefixes.
	 */
	public String getPrefix(String world) {
		return read("prefix");
	}

	public String getSuffix(String world) {
		return read("suffix");
	}

	/** Read at each look-up; "" where missing. */
	private String read(String key) {
		YamlConfiguration permissions = new YamlConfiguration();
		try {
			permissions.load(new File("plugins/PermissionsEx/permissions.yml"));
		} catch (Exception e) {
			return "";
		}
		return permissions.getString("users." + name + "." + key, "");
	}
}
