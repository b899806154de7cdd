// Stand-in for the PermissionsEx plugin.
package ru.tehkode.permissions.bukkit;

import ru.tehkode.permissions.PermissionManager;

public class PermissionsEx {
	public static PermissionManager getPermissionManager() {
		return new PermissionManager();
	}
}
