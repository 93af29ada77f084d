package client.gui.nith;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A list with a header line of column names over rows of 16 pixels, one row a component.
 */
public class NithListPanel extends NithContainer {

    private static final int HEADER_HEIGHT = 18;
    private static final int ROW_HEIGHT = 16;

    private String[] columnNames;
    private int[] separatorX;
    private boolean showHeader;


    ////////////////////////////////////////////////////////////////////////
    //  Constructor
    ////////////////////////////////////////////////////////////////////////
    /**
     * @param columnNames the header text of each column
     * @param separatorX  where each column starts; a negative x counts from the right edge, so
     *                    -52 starts a column 52 pixels before it
     * @param sortBy      the key each column sorts by, such as "LOGIN"; the rows stay in the
     *                    order they are added
     * @param showHeader  whether the header line is drawn
     */
    public NithListPanel(String[] columnNames, int[] separatorX, String[] sortBy, boolean showHeader) {
        this.columnNames = columnNames;
        this.separatorX = separatorX;
        this.showHeader = showHeader;
    }


    /** Returns where column starts, counted from the left edge. */
    public int getSeparatorX(int column) {
        int x = separatorX[column];
        return x < 0 ? getSize().width + x : x;
    }


    ////////////////////////////////////////////////////////////////////////
    //  addList(Component, boolean)
    ////////////////////////////////////////////////////////////////////////
    /** Adds item as the last row, and shows it at once when repaintNow is true. */
    public void addList(Component item, boolean repaintNow) {
        add(item);
        if (repaintNow) {
            doLayout();
            repaint();
        }
    }


    public void doLayout() {
        int top = showHeader ? HEADER_HEIGHT : 0;
        for (int i = 0; i < getComponentCount(); i++)
            getComponent(i).setBounds(0, top + i * ROW_HEIGHT, getSize().width, ROW_HEIGHT);
    }


    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(Color.white);
        g.fillRect(0, 0, d.width, d.height);
        g.setColor(Color.gray);
        g.drawRect(0, 0, d.width - 1, d.height - 1);

        if (showHeader) {
            g.drawLine(0, HEADER_HEIGHT - 2, d.width, HEADER_HEIGHT - 2);
            for (int i = 0; i < columnNames.length; i++) {
                int x = getSeparatorX(i);
                if (i > 0)
                    g.drawLine(x, 0, x, HEADER_HEIGHT - 2);
                g.setColor(Color.black);
                g.drawString(columnNames[i], x + 4, HEADER_HEIGHT - 5);
                g.setColor(Color.gray);
            }
        }
        super.paint(g);
    }
}
