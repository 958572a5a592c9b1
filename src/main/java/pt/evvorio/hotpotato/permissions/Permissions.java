/*
 * Names the plugin's two permission nodes and checks them against a command sender. Before the
 * lookup, check passes the node string and the given replacements through StringUtils.replace, so
 * placeholder values can be filled into the node.
 */
package pt.evvorio.hotpotato.permissions;

import org.bukkit.command.CommandSender;

import pt.evvorio.hotpotato.libs.bootstrap.utils.StringUtils;

public enum Permissions {
    USER("hotpotato.user"), ADMIN("hotpotato.admin");

    private final String permission;

    public boolean check(CommandSender target, Object... replacements) {
        return target.hasPermission(StringUtils.replace(permission, replacements));
    }

    Permissions(String permission) {
        this.permission = permission;
    }

    @SuppressWarnings("unused")
    public String getPermission() {
        return permission;
    }
}
