package pt.evvorio.hotpotato.user.stats;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A player's counters, one column each in the potato_users table.
 */
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class UserStats {

    private int coins;
    private int deaths;
    private int hits;
    private int wins;
    private int games;

}
