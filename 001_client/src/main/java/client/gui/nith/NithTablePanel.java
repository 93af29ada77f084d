package client.gui.nith;

import client.games.Table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The lobby's list of tables: TablePanelItems of 210 x 90, in rows as many as fit the width. The game program says what
 * sitting down at a table does.
 */
public abstract class NithTablePanel extends NithContainer {

    private static final int ITEM_WIDTH = 210;
    private static final int ITEM_HEIGHT = 90;
    private static final int GAP = 6;


    /** Adds item as the last table of the list. */
    public void addTable(TablePanelItem item) {
        add(item);
        doLayout();
        repaint();
    }


    /** Called when the user clicks the empty chair of table. */
    public abstract void sitDown(Table table, int chair);


    public void doLayout() {
        int columns = Math.max(1, getSize().width / (ITEM_WIDTH + GAP));
        for (int i = 0; i < getComponentCount(); i++)
            getComponent(i).setBounds(GAP + (i % columns) * (ITEM_WIDTH + GAP),
                    GAP + (i / columns) * (ITEM_HEIGHT + GAP), ITEM_WIDTH, ITEM_HEIGHT);
    }


    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(Color.white);
        g.fillRect(0, 0, d.width, d.height);
        super.paint(g);
    }
}
