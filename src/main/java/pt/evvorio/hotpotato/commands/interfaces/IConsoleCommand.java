package pt.evvorio.hotpotato.commands.interfaces;

/**
 * Implementers can be run by non-player senders.
 */
public interface IConsoleCommand {

    // Marker for sub commands that may also be used from the console

}
