/*
 * Plays okey hands through the board's mouse handling while the test takes the server's side: it
 * reads each event the client sends and answers with the server's events. The helpers drag and
 * click at a tile's stable location plus 5 pixels, and tile() looks the rack up by value, so a
 * tile that left the rack shows as null. The drop points are the room's fixed spots: 205,134 is
 * the left slot, 491 to 531 by 134 to 192 the right slot, 349,76 the center pile and 305,136 the
 * signal spot.
 */
package client.games.board.okey;

import static org.junit.jupiter.api.Assertions.*;

import common.NithEvent;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/** The game jobs through the board's mouse handling, the test playing the server. */
class OkeyGameTest extends OkeyTestSupport {
    static final int LEFT = InputEvent.BUTTON1_MASK, RIGHT = InputEvent.BUTTON3_MASK;
    static final OkeyTableOptions GOSTERGELI = new OkeyTableOptions(false, 20, false, true, false, false, null, 0, 0);
    /**
     * Fifteen tiles for the starting seat; laying 20 and keeping the other fourteen finishes the
     * hand, as aCompleteHandFinishesOnTheCenterPile shows.
     */
    static final int[] COMPLETE = { 20, 1, 2, 3, 4, 14, 15, 16, 30, 31, 32, 33, 5, 18, 44 };

    OkeyBoardPanel board;

    /**
     * Linear search of the rack; null when no rack tile has that value.
     */
    OkeyTile tile(int value) {
        for (Object t : (Object[]) value(board, "tilesOnTakoz"))
            if (t != null && ((OkeyTile) t).getValue() == value)
                return (OkeyTile) t;
        return null;
    }

    /**
     * Turns any exception from field into an AssertionError so lambdas can call it.
     */
    static Object value(Object owner, String name) {
        try {
            return field(owner, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The +5 moves every point inside the tile instead of onto its corner; the always-true waitFor
     * is used so the checks that follow run after these mouse events.
     */
    void drag(Point from, int toX, int toY) throws Exception {
        mouse(board, MouseEvent.MOUSE_PRESSED, from.x + 5, from.y + 5, 1, LEFT);
        mouse(board, MouseEvent.MOUSE_DRAGGED, toX + 5, toY + 5, 1, LEFT);
        mouse(board, MouseEvent.MOUSE_RELEASED, toX + 5, toY + 5, 1, LEFT);
        waitFor(() -> true);
    }

    void drag(int value, int toX, int toY) throws Exception {
        drag(new Point(tile(value).getStableLocation()), toX, toY);
    }

    /** Lays value on the left slot, reads the 3901, and plays the three other seats. */
    void layAndPlaySeats(int value, int seat3Tile) throws Exception {
        drag(value, 205, 134);
        NithEvent lay = read();
        assertEquals(3901, lay.getID());
        assertEquals(value, lay.getByte(0));
        for (int seat = 1; seat <= 3; seat++)
            send(event(3901, new int[] { 40 + seat, 3, 8 }, seat, seat == 3 ? seat3Tile : 44 + seat, 0));
        // The turn's pile top is 45, which the next take from the center must return.
        send(event(3906, new int[] { 45, 2, 8 }));
        waitFor(() -> board.isMyTurn());
    }

    @Test
    void tilesSlideCrossRowsMoveBySelectionAndFlip() throws Exception {
        board = sitAndDeal(table(1, GOSTERGELI), 10, 1, 2, 3, 4, 5, 6, 7, 8, 9, 14, 15, 16, 17, 18, 52);
        // The second row holds only 52, and the drop moves it to 215,278.
        drag(52, 215, 278); // the one tile of the second row slides right
        assertEquals(new Point(215, 278), tile(52).getStableLocation());

        drag(1, 300, 290); // into the other row, right of it
        assertEquals(278, tile(1).getStableLocation().y);
        assertTrue(tile(1).getStableLocation().x > 215);

        click(board, tile(2).getStableLocation().x + 5, 220, 1, LEFT); // select
        // After a tile is selected, pressing an empty spot moves it there, here to 142,278.
        mouse(board, MouseEvent.MOUSE_PRESSED, 160, 290, 1, LEFT); // then the spot
        waitFor(() -> true);
        assertEquals(new Point(142, 278), tile(2).getStableLocation());

        Point p = tile(3).getStableLocation();
        // A right press turns the tile face down.
        mouse(board, MouseEvent.MOUSE_PRESSED, p.x + 5, p.y + 5, 1, RIGHT);
        waitFor(() -> true);
        assertEquals(false, field(tile(3), "isOpen"));
    }

    @Test
    void tilesAreTakenFromTheCenterAndTheRightSlot() throws Exception {
        board = sitAndDeal(table(1, GOSTERGELI), 10, COMPLETE);
        layAndPlaySeats(20, 50);
        drag(new Point(349, 73), 400, 280); // the center pile's top onto the rack
        NithEvent take = read();
        assertEquals(3903, take.getID());
        // Byte 0 is 0 for the center, and byte 1 is the pile top 45 from the turn event.
        assertEquals(0, take.getByte(0));
        assertEquals(45, take.getByte(1));
        assertNotNull(tile(45));

        layAndPlaySeats(45, 51);
        // A click count of 2 on the right slot takes its tile, 51, without a drag.
        mouse(board, MouseEvent.MOUSE_PRESSED, 500, 150, 2, LEFT); // double click on the right slot
        take = read();
        assertEquals(1, take.getByte(0));
        assertEquals(51, take.getByte(1));
        waitFor(() -> tile(51) != null);
    }

    @Test
    void tilesAreLaidAndTheTileTakenFromTheRightIsRefused() throws Exception {
        board = sitAndDeal(table(1, GOSTERGELI), 10, COMPLETE);
        layAndPlaySeats(20, 50); // by dragging
        drag(new Point(500, 140), 400, 280); // take from the right
        assertEquals(1, read().getByte(0));

        // 50 was just taken from the right slot, so laying it is refused with a message.
        drag(50, 205, 134);
        assertEquals("You cannot lay the tile you have just taken from the right.", message());
        click(board, tile(1).getStableLocation().x + 5, 220, 1, LEFT); // select, then the slot
        // 215,150 lies inside the left slot, so pressing there lays the selected tile 1.
        mouse(board, MouseEvent.MOUSE_PRESSED, 215, 150, 1, LEFT);
        NithEvent lay = read();
        assertEquals(3901, lay.getID());
        assertEquals(1, lay.getByte(0));

        send(event(3906, new int[] { 45, 2, 8 }));
        waitFor(() -> board.isMyTurn());
        drag(new Point(349, 73), 400, 280);
        read();
        Point p = tile(2).getStableLocation(); // a double click lays with an animation
        // A double click lays the tile at once, so tile 2 has left the rack after the event.
        mouse(board, MouseEvent.MOUSE_PRESSED, p.x + 5, p.y + 5, 2, LEFT);
        lay = read();
        assertEquals(3901, lay.getID());
        assertEquals(2, lay.getByte(0));
        assertNull(tile(2));
    }

    @Test
    void theSignalTileIsShownOnlyInTheFirstTurnOfAGostergeliTable() throws Exception {
        board = sitAndDeal(table(1, GOSTERGELI), 10, 10, 1, 2, 3, 4, 14, 15, 16, 30, 31, 32, 33, 5, 18, 44);
        // Only the tile equal to the signal value 10 may be shown; tile 1 is refused.
        drag(1, 305, 136);
        assertEquals("This tile is not the indicator.", message());
        drag(10, 305, 136);
        assertEquals(3902, read().getID());
        // The server's echo names seat 0, which starts the table panel's signalling count.
        send(event(3902, new int[0], 0));
        OkeyTablePanel tablePanel = (OkeyTablePanel) ((OkeyGameCenterPanel) frame.getComponent(0)).getComponent(1);
        waitFor(() -> (Integer) value(tablePanel, "signallingCounter") > 0);

        layAndPlaySeats(1, 50);
        // The first turn is over, so the signal is refused now.
        drag(10, 305, 136);
        assertEquals("The indicator can only be shown in your first turn.", message());
    }

    @Test
    void theSignalIsNotAllowedAtATableWithoutIt() throws Exception {
        // Without the indicator option the signal is refused even in the first turn.
        board = sitAndDeal(table(1, new OkeyTableOptions(false, 20, false, false, false, false, null, 0, 0)), 10, 10, 1, 2, 3, 4, 14, 15, 16, 30, 31, 32, 33, 5, 18, 44);
        drag(10, 305, 136);
        assertEquals("This table is played without the indicator.", message());
    }

    @Test
    void aCompleteHandFinishesOnTheCenterPile() throws Exception {
        board = sitAndDeal(table(1, GOSTERGELI), 10, COMPLETE);
        // Dropping on the center pile finishes only a complete hand; with 20 still on the rack it
        // is refused.
        drag(1, 349, 70);
        assertEquals("Your hand is not finished.", message());

        drag(20, 349, 70);
        NithEvent finish = read();
        assertEquals(3904, finish.getID());
        assertEquals(0, finish.getByte(1));
        assertEquals(20, finish.getByte(2));
        // Fourteen tiles remain; the second row starts at index 13, so 44 is alone there and
        // reappears as byte 4 + 13 = 17.
        assertEquals(13, finish.getByte(3)); // 44 alone on the second row
        assertEquals(1, finish.getByte(4));
        assertEquals(44, finish.getByte(17));
        assertEquals(13 * 36, finish.getInt(12)); // 33 kept its place
        assertEquals(0, finish.getInt(13));

        // The server's finish clears the board, so tile 1 vanishes before the next deal.
        send(event(3904, new int[0], 0)); // the hand is over and the next deal comes
        waitFor(() -> tile(1) == null);
        // Signal 10 and fifteen tiles, seven pairs and 11, so this seat starts again.
        send(event(3905, new int[] { 40, 3, 8 }, 10, 11, 1, 1, 5, 5, 14, 14, 27, 27, 33, 33, 40, 40, 52, 52));
        waitFor(() -> tile(11) != null);
        drag(11, 349, 70); // pairs, finished with the okey
        // Finishing this pairs hand sends finish code 3.
        assertEquals(3, read().getByte(1));
    }
}
