/*
 * Tests the lobby and the info dialog with a connected OkeyClientFrame while the test plays the
 * server through OkeyTestSupport's send, waitFor, table and sitAndDeal. The server's objects are
 * handled on the event thread, so each check first waits for its effect to appear.
 */
package client.games.board.okey;

import static org.junit.jupiter.api.Assertions.*;

import client.games.Player;
import client.games.Table;
import client.gui.nith.NithListPanel;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DebugGraphics;

import org.junit.jupiter.api.Test;

class OkeyClientTest extends OkeyTestSupport {

    /** Paints c and returns the texts it drew; the image is kept in lastImage. */
    BufferedImage lastImage;

    /**
     * The DebugGraphics subclass records every string painted and still draws it, so a test can
     * check both the texts and pixels of lastImage.
     */
    List<String> texts(Component c) {
        lastImage = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        List<String> texts = new ArrayList<>();
        Graphics g = new DebugGraphics(lastImage.getGraphics()) {
            public void drawString(String s, int x, int y) {
                texts.add(s);
                super.drawString(s, x, y);
            }
        };
        c.paint(g);
        return texts;
    }

    @Test
    void lobbyListsTheServersTablesWithTheirOptions() throws Exception {
        // Options of an unrated table, start point 15, with pairs, the indicator, renk and an
        // invitation needed, a name and no rating limit.
        Table named = table(1, new OkeyTableOptions(false, 15, true, true, true, true, "Tea house", 0, 0));
        named.setPlayer(1, new Player("deniz", 1250));
        send(named);
        send(table(2, new OkeyTableOptions(true, 20, false, false, false, false, null, 1200, 1600)));
        waitFor(() -> lobby().getComponentCount() == 2);

        List<String> first = texts(lobby().getComponent(0));
        assertTrue(first.containsAll(List.of("1.", "SP: 15  Unrated", "2", "G", "R", "Tea house", "deniz", "1250", "(sit)")), first.toString());
        // At 172,6 an invitation-needed table shows the darker red; the second table needs no
        // invitation, so the same pixel differs there.
        assertEquals(Color.red.darker().getRGB(), lastImage.getRGB(172, 6)); // the lock
        List<String> second = texts(lobby().getComponent(1));
        assertTrue(second.containsAll(List.of("SP: 20  Rated", "RR: 1200-1600")), second.toString());
        // The second table has pairs, the indicator and renk all off, so none of their marks is
        // drawn.
        assertFalse(second.contains("G") || second.contains("2") || second.contains("R"));
        assertNotEquals(Color.red.darker().getRGB(), lastImage.getRGB(172, 6));
    }

    @Test
    void infoButtonShowsTheOptionsAndWatchersUntilClosed() throws Exception {
        Table table = table(7, new OkeyTableOptions(true, 20, false, true, false, false, null, 0, 0));
        table.getWatchers().addElement(new Player("ali", 900));
        table.getWatchers().addElement(new Player("veli", 950));
        send(table);
        waitFor(() -> lobby().getComponentCount() == 1);
        // The info button is the first child of the table's lobby item.
        Component info = ((Container) lobby().getComponent(0)).getComponent(0);
        click(info, 5, 5, 1, InputEvent.BUTTON1_MASK);
        waitFor(() -> dialog() != null);

        OkeyTableOptionsInfoDialog dialog = dialog();
        assertEquals("7. Table options", dialog.getTitle());
        Container panel = (Container) dialog.getComponent(0);
        assertTrue(panel.getComponent(1) instanceof OkeyOptionsPanel);
        // Two watchers were added, so the list holds two entries.
        assertEquals(2, ((NithListPanel) panel.getComponent(2)).getComponentCount());
        Button close = (Button) panel.getComponent(0);
        assertEquals("Close", close.getLabel());
        // Dispatched through invokeAndWait, so the dialog is already closed when the check runs.
        java.awt.EventQueue.invokeAndWait(() -> close.dispatchEvent(new ActionEvent(close, ActionEvent.ACTION_PERFORMED, "")));
        assertFalse(dialog.isDisplayable());
    }

    /**
     * Returns the first visible info dialog among all windows, or null while none is open.
     */
    OkeyTableOptionsInfoDialog dialog() {
        for (Window w : Window.getWindows())
            if (w instanceof OkeyTableOptionsInfoDialog && w.isVisible())
                return (OkeyTableOptionsInfoDialog) w;
        return null;
    }

    @Test
    void sittingOpensTheRoomWithTheDealtHandSortedAndTheTableDrawn() throws Exception {
        // The first value, 35, is the signal and the other fifteen the dealt hand; with fifteen
        // tiles this seat starts.
        OkeyBoardPanel board = sitAndDeal(table(3, new OkeyTableOptions(false, 20, false, true, false, false, null, 0, 0)),
                35, 29, 25, 6, 42, 46, 15, 14, 47, 40, 7, 13, 11, 38, 51, 4);

        OkeyTile[] rack = (OkeyTile[]) field(board, "tilesOnTakoz");
        // The dealt values in ascending order: the rack holds them sorted, not in dealt order.
        int[] expected = { 4, 6, 7, 11, 13, 14, 15, 25, 29, 38, 40, 42, 46, 47, 51 };
        for (int i = 0; i < 15; i++)
            assertEquals(expected[i], rack[i].getValue());
        assertNotNull(rack[0].getTileImage(4)); // the hand-made face
        OkeyTablePanel tablePanel = (OkeyTablePanel) ((Container) frame.getComponent(0)).getComponent(1);
        assertEquals(35, tablePanel.getSignal().getValue());
        // 8, 3 and 40 are the deck, center count and top tile of the pile sent with the deal.
        assertEquals(8, field(tablePanel, "deckAmount"));
        assertEquals(3, board.numberOfTilesAtCenter);
        assertEquals(40, ((OkeyTile) field(board, "tileAtCenter")).getValue());
        // the seat with 15 tiles lays first, and may show the signal at this gostergeli table
        assertTrue(board.isMyTurn() && board.isTileTakenFromRigthOrCenter() && board.getSignalAllowed());
    }
}
