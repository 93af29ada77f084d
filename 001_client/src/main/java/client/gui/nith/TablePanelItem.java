package client.gui.nith;

import client.ClientContextManager;
import client.games.Player;
import client.games.Table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * One table of the lobby, 210 x 90: its number and an info button on the top line, the chairs
 * with the players on them in two rows under y 44. The game's subclass paints its options into
 * the space between, x 32 to 180 and y 0 to 40, and says what the info button shows. A click on
 * an empty chair sits there.
 */
public abstract class TablePanelItem extends NithContainer {

    private static final int CHAIRS_Y = 44;
    private static final int CHAIR_WIDTH = 100;
    private static final int CHAIR_HEIGHT = 21;

    protected Table table;
    protected Font defaultFont;
    protected Font largeFont;

    private NithTablePanel tablePanel;
    private int chairs;
    private NithLinkButton infoButton;


    ////////////////////////////////////////////////////////////////////////
    //  Constructor
    ////////////////////////////////////////////////////////////////////////
    public TablePanelItem(NithTablePanel tablePanel, Table table, int chairs) {
        this.tablePanel = tablePanel;
        this.table = table;
        this.chairs = chairs;

        NithTheme theme = NithTheme.getTheme();
        defaultFont = theme.getDefaultFont();
        largeFont = theme.getLargeFont();

        infoButton = new NithLinkButton("?");
        infoButton.enableHandCursor();
        add(infoButton);
        infoButton.setBounds(184, 2, 22, 20);
        infoButton.addActionListener(aSymAction);

        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                int chair = chairAt(event.getX(), event.getY());
                if (chair != -1 && TablePanelItem.this.table.getPlayer(chair) == null)
                    TablePanelItem.this.tablePanel.sitDown(TablePanelItem.this.table, chair);
            }
        });
    }


    /** Chairs go two a row: chair i is in column i%2 of row i/2. Returns -1 off the chairs. */
    private int chairAt(int x, int y) {
        int chair = 2 * ((y - CHAIRS_Y) / CHAIR_HEIGHT) + (x - 4) / CHAIR_WIDTH;
        if (y < CHAIRS_Y || x < 4 || x >= 4 + 2 * CHAIR_WIDTH || chair >= chairs)
            return -1;
        return chair;
    }


    public void myActionPerformed(ActionEvent event) {
        if (event.getSource() == infoButton)
            infoButton_actionPerformed();
    }


    /** Shows the table's options. */
    public abstract void infoButton_actionPerformed();


    ////////////////////////////////////////////////////////////////////////
    //  paint(java.awt.Graphics)
    ////////////////////////////////////////////////////////////////////////
    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(new Color(240, 240, 232));
        g.fillRect(0, 0, d.width, d.height);
        g.setColor(Color.gray);
        g.drawRect(0, 0, d.width - 1, d.height - 1);

        g.setFont(largeFont);
        g.setColor(Color.black);
        g.drawString(table.getTableID() + ".", 4, 15);

        // Each chair is a box with the login and point of its player, or the sit text.
        g.setFont(defaultFont);
        for (int i = 0; i < chairs; i++) {
            int x = 4 + (i % 2) * CHAIR_WIDTH;
            int y = CHAIRS_Y + (i / 2) * CHAIR_HEIGHT;
            Player player = table.getPlayer(i);
            g.setColor(Color.white);
            g.fillRect(x, y, CHAIR_WIDTH - 2, CHAIR_HEIGHT - 2);
            g.setColor(Color.gray);
            g.drawRect(x, y, CHAIR_WIDTH - 2, CHAIR_HEIGHT - 2);
            if (player != null) {
                g.setColor(Color.black);
                g.drawString(fitLabel(player.getLogin(), CHAIR_WIDTH - 40, this, defaultFont), x + 4, y + 14);
                g.drawString(Integer.toString(player.getPoint()), x + CHAIR_WIDTH - 34, y + 14);
            } else {
                g.setColor(Color.blue);
                g.drawString(ClientContextManager.getString("table.sit", 2), x + 4, y + 14);
            }
        }
        super.paint(g);
    }
}
