package client.games.board.okey;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The hand check (isHandOkey) on racks dealt through the game room. */
class OkeyHandCheckTest {

    /** Deals signal and rack (finishing first) and checks the hand without the finishing tile. */
    static int check(int signal, int finishing, int... rack) throws Exception {
        new OkeyTheme();
        OkeyGameCenterPanel room = new OkeyGameCenterPanel(null,
                new OkeyTableOptions(false, 20, false, true, false, false, null, 0, 0));
        int[] bytes = new int[rack.length + 2];
        bytes[0] = signal;
        bytes[1] = finishing;
        System.arraycopy(rack, 0, bytes, 2, rack.length);
        room.processGameEvent(OkeyTestSupport.event(3905, new int[0], bytes));
        OkeyBoardPanel board = (OkeyBoardPanel) room.getComponent(0);
        for (OkeyTile tile : (OkeyTile[]) OkeyTestSupport.field(board, "tilesOnTakoz"))
            if (tile.getValue() == finishing)
                return (Integer) OkeyTestSupport.call(board, "isHandOkey", tile);
        throw new AssertionError("no finishing tile");
    }

    @Test
    void runsAndSameNumberSetsFinish() throws Exception {
        assertEquals(0, check(10, 20, 1, 2, 3, 4, 14, 15, 16, 30, 31, 32, 33, 5, 18, 44));
        // one tile too many for the sets
        assertEquals(-1, check(10, 20, 1, 2, 3, 4, 14, 15, 16, 30, 31, 32, 33, 5, 18, 45));
        // 14 tiles are needed besides the finishing one
        assertEquals(-1, check(10, 20, 1, 2, 3, 14, 15, 16, 30, 31, 32, 5, 18, 44));
    }

    @Test
    void runsGoThroughThe13ToThe1() throws Exception {
        assertEquals(0, check(20, 35, 1, 13, 12, 11, 10, 31, 32, 33, 40, 41, 42, 44, 45, 46));
        assertEquals(0, check(20, 35, 12, 13, 1, 14, 15, 16, 27, 28, 29, 40, 41, 42, 43, 44));
        // a run does not go on past the 1
        assertEquals(-1, check(20, 35, 12, 13, 1, 2, 14, 15, 16, 27, 28, 29, 40, 41, 42, 43));
    }

    @Test
    void oneOkeyCannotStandForTwoMissingTiles() throws Exception {
        // signal 20 makes 21 the okey; red 12 and blue 7 are both missing
        assertEquals(-1, check(20, 35, 1, 13, 11, 10, 21, 31, 32, 40, 41, 42, 44, 45, 46, 47));
    }

    @Test
    void okeysAndFakeOkeysStandIn() throws Exception {
        // 21 (the okey) stands for red 3; 53 (a fake okey) is the okey's own value, yellow 8
        assertEquals(0, check(20, 50, 53, 22, 23, 1, 2, 21, 5, 6, 7, 40, 41, 42, 43, 44));
        // two okeys fill a set of their own
        assertEquals(0, check(20, 50, 21, 21, 9, 1, 2, 3, 5, 6, 7, 40, 41, 42, 43, 44));
    }

    @Test
    void sevenPairsGiveCode2() throws Exception {
        assertEquals(2, check(10, 9, 1, 1, 5, 5, 14, 14, 27, 27, 33, 33, 40, 40, 52, 52));
        // an okey makes a pair with any single tile
        assertEquals(2, check(10, 9, 1, 11, 5, 5, 14, 14, 27, 27, 33, 33, 40, 40, 52, 52));
        assertEquals(-1, check(10, 9, 1, 2, 5, 5, 14, 14, 27, 27, 33, 33, 40, 40, 52, 52));
    }
}
