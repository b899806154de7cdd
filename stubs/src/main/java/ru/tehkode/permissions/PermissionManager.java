// Stand-in for PermissionsEx's PermissionManager.
package ru.tehkode.permissions;

import org.bukkit.entity.Player;

public class PermissionManager {
	public PermissionUser getUser(Player player) {
		// This stub builds a fresh user on each call, unlike PermissionsEx, which reuses cached
		// users.
		return new PermissionUser(player.getName());
	}
}
