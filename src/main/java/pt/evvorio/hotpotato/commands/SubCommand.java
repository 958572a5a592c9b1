/*
 * Base class for every hotpotato subcommand. It holds the fixed label, the optional usage text,
 * the description, the required permission and the aliases passed to the constructor. Subclasses
 * supply onCommand.
 */
package pt.evvorio.hotpotato.commands;

import org.bukkit.command.CommandSender;

import pt.evvorio.hotpotato.messages.Messages;
import pt.evvorio.hotpotato.permissions.Permissions;

public abstract class SubCommand {

    private final String label, usage, description;
    private final Permissions permission;
    private final String[] aliases;

    public SubCommand(String label, String usage, String description, Permissions permission, String... aliases) {
        this.label = label;
        this.usage = usage;
        this.description = description;
        this.permission = permission;
        // If no aliases are passed, the varargs array is empty, not null.
        this.aliases = aliases;
    }

    public abstract void onCommand(CommandSender sender, String[] args);

    public void sendUsage(CommandSender sender) {
        // A null usage is left out together with its space. So start prints "/hotpotato start
        // [arena]" and stats prints "/hotpotato stats".
        Messages.WRONG_USAGE.send(sender, "/hotpotato " + label + (usage == null ? "" : (" " + usage)));
    }

    public String getLabel() {
        return label;
    }

    public String getUsage() {
        return usage;
    }

    public String getDescription() {
        return description;
    }

    public Permissions getPermission() {
        return permission;
    }

    public String[] getAliases() {
        return aliases;
    }

}
