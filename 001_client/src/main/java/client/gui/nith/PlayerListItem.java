package client.gui.nith;

import client.games.Player;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * A row of a NithListPanel: the player's login in the first column, his point in the second.
 */
public class PlayerListItem extends Component {

    private NithListPanel listPanel;
    private Player player;
    private int indent;


    /**
     * @param indent pixels the login is moved right, 0 for none
     */
    public PlayerListItem(NithListPanel listPanel, Player player, int indent) {
        this.listPanel = listPanel;
        this.player = player;
        this.indent = indent;
    }


    public void paint(Graphics g) {
        g.setColor(Color.black);
        g.drawString(player.getLogin(), listPanel.getSeparatorX(0) + 4 + indent, 12);
        g.drawString(Integer.toString(player.getPoint()), listPanel.getSeparatorX(1) + 4, 12);
    }
}
