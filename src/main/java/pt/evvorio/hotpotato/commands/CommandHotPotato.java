/*
 * Dispatches /hotpotato. The constructor registers every subcommand under its label and aliases,
 * and onCommand resolves the first argument against them. It then applies permission and
 * sender-type checks before handing the full argument array to the subcommand. sendHelp lists only
 * the subcommands the sender may use, and the static main prints the same list as bracket-tagged
 * text outside the server.
 */
package pt.evvorio.hotpotato.commands;

import com.google.common.collect.Maps;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

import pt.evvorio.hotpotato.commands.interfaces.IConsoleCommand;
import pt.evvorio.hotpotato.commands.interfaces.IPlayerCommand;
import pt.evvorio.hotpotato.messages.Messages;

public class CommandHotPotato implements CommandExecutor {

  /**
   * Linked maps keep registration order, which is the order the help list uses; keys are
   * lower-cased labels or aliases.
   */
  private Map<String, SubCommand> subCommands = Maps.newLinkedHashMap();
  private Map<String, SubCommand> aliasesCommands = Maps.newLinkedHashMap();

  public CommandHotPotato() {
    this.registerCommand(new CommandCreate());
    this.registerCommand(new CommandDelete());
    this.registerCommand(new CommandAddSpawn());
    this.registerCommand(new CommandSetLobby());
    this.registerCommand(new CommandSetSpectate());
    this.registerCommand(new CommandSettings());

    this.registerCommand(new CommandStart());
    this.registerCommand(new CommandStop());

    this.registerCommand(new CommandJoin());
    this.registerCommand(new CommandLeave());

    this.registerCommand(new CommandSetMainLobby());
    this.registerCommand(new CommandUnsetMainLobby());

    this.registerCommand(new CommandList());
    this.registerCommand(new CommandReload());
    this.registerCommand(new CommandStats());
  }

  /**
   * Standalone entry point that writes one line per subcommand to standard output with its label,
   * usage, description and permission node.
   */
  public static void main(String[] args) {
    CommandHotPotato hp = new CommandHotPotato();

    for (SubCommand command : hp.subCommands.values()) {
      System.out.println("[B]/hp " + command.getLabel() +
          (command.getUsage() == null ? "" : ' ' + command.getUsage()) + " - [/B]" +
          command.getDescription() + "." +
          (command.getPermission() == null ? "" : " [I](" +
          command.getPermission().getPermission() + ")[/I]"));
    }
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command,
                           String label, String[] args) {
    // An empty argument list or the word help shows the help list instead of running a subcommand.
    if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
      this.sendHelp(sender);
      return true;
    }

    SubCommand cmd = this.subCommands.get(args[0].toLowerCase());
    // Labels are checked before aliases, so an alias equal to another command's label is never
    // reached.
    if (cmd == null && (cmd = this.aliasesCommands.get(args[0].toLowerCase())) == null) {
      Messages.UNKNOWN_COMMAND.send(sender);
      return true;
    }

    if (cmd.getPermission() != null && !sender.hasPermission(cmd.getPermission().getPermission())) {
      Messages.NO_PERMISSION.send(sender);
      return true;
    }

    // The sender-type checks come after the permission check, so a sender who lacks permission
    // hears about that first.
    if (cmd instanceof IConsoleCommand && !(sender instanceof ConsoleCommandSender)) {
      Messages.NO_PLAYER_ALLOWED.send(sender);
      return true;
    }

    if (cmd instanceof IPlayerCommand && !(sender instanceof Player)) {
      Messages.NO_CONSOLE_ALLOWED.send(sender);
      return true;
    }

    cmd.onCommand(sender, args);
    // Always returning true stops Bukkit from printing the command's own usage text, so every
    // error reaches the sender through Messages.
    return true;
  }

  private void sendHelp(CommandSender sender) {
    for (SubCommand command : this.subCommands.values()) {
      if (command.getPermission() != null && !sender.hasPermission(command.getPermission().getPermission())) {
        continue;
      }

      sender.sendMessage(Messages.translate("&6/hp " + command.getLabel() +
          (command.getUsage() == null ? "" : ' ' + command.getUsage()) +
          (command.getDescription() == null ? "" : (" &f- &7" + command.getDescription()))));
    }
  }

  /**
   * A later registration with the same lower-cased label or alias replaces the earlier entry.
   */
  private void registerCommand(SubCommand command) {
    this.subCommands.put(command.getLabel().toLowerCase(), command);

    if (command.getAliases() != null) {
      for (String s : command.getAliases()) {
        this.aliasesCommands.put(s.toLowerCase(), command);
      }
    }
  }

}
