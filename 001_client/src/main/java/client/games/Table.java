package client.games;

import java.io.Serializable;
import java.util.Vector;

/**
 * A game table: its number, the game's own options, the players on its chairs and its watchers.
 */
public class Table implements Serializable {

    private int tableID;
    private Object tableOptions;
    private Player[] players;
    private Vector watchers = new Vector();


    public Table(int tableID, Object tableOptions, int chairs) {
        this.tableID = tableID;
        this.tableOptions = tableOptions;
        players = new Player[chairs];
    }

    public int getTableID() {
        return tableID;
    }

    /** The game's own options object, such as OkeyTableOptions. */
    public Object getTableOptions() {
        return tableOptions;
    }

    /** A Vector of Player. */
    public Vector getWatchers() {
        return watchers;
    }

    /** Returns the player on the chair, or null when it is empty. */
    public Player getPlayer(int chair) {
        return players[chair];
    }

    public void setPlayer(int chair, Player player) {
        players[chair] = player;
    }
}
