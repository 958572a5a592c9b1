/*
 * Pairs a config item's item and slot with two flags saying whether it is given in the lobby and
 * whether it is given to spectators.
 */
package pt.evvorio.hotpotato.util;

import pt.evvorio.hotpotato.libs.bootstrap.utils.ConfigItem;

public class LeaveItem extends ConfigItem{
    private boolean givenOnLobby;
    private boolean givenToSpectator;

    /**
     * Copies only getItem and getSlot from the given item, so a null item fails here.
     */
    public LeaveItem(ConfigItem item, boolean lobby, boolean spectator) {
        super(item.getItem(), item.getSlot());
        this.givenOnLobby = lobby;
        this.givenToSpectator = spectator;
    }

    public boolean isGivenOnLobby() {
        return givenOnLobby;
    }

    public boolean isGivenToSpectator() {
        return givenToSpectator;
    }
}
