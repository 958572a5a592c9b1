package pt.evvorio.hotpotato.commands.interfaces;

/**
 * Implementers can cast the sender to Player without checking.
 */
public interface IPlayerCommand {

    // Marker for sub commands that only players may send

}
