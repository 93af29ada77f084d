/*
 * Stand-in for the okey game server, which is not part of this project. It serves one player a
 * connection on a loopback port, with the wire of OkeyClientFrame and OkeyGameCenterPanel:
 * sends the lobby's tables, seats the player, deals, and plays the three other seats plainly
 * (each takes the center pile's top tile and lays it). Run it on the built classes:
 *
 *   java -cp 001_client/target/classes:002_okey/target/classes stubs/OkeyServer.java [port] [deal file]
 *
 * The deal file, if given, lists tile values (1-52; 53 the fake okey) in the order they are
 * dealt, blank or comma separated: 15 to the player, 14 to each other seat, the indicator, then
 * the center pile. Without it the 106 tiles are shuffled.
 */
import client.games.Player;
import client.games.Table;
import client.games.board.okey.OkeyTableOptions;
import common.NithEvent;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Vector;

public class OkeyServer implements Runnable {
    private final Socket socket;
    private final String dealFile;
    private ObjectOutputStream out;
    private Vector pile = new Vector();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 4747;
        ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        System.out.println("okey server stand-in on 127.0.0.1:" + port);
        while (true)
            new Thread(new OkeyServer(server.accept(), args.length > 1 ? args[1] : null)).start();
    }

    OkeyServer(Socket socket, String dealFile) {
        this.socket = socket;
        this.dealFile = dealFile;
    }

    private static Table table(int id, OkeyTableOptions options, String[] players, String[] watchers) {
        Table table = new Table(id, options, 4);
        for (int i = 0; i < players.length; i++)
            if (players[i] != null)
                table.setPlayer(i, new Player(players[i], 1000 + 37 * i + id * 11));
        for (int i = 0; i < watchers.length; i++)
            table.getWatchers().addElement(new Player(watchers[i], 900 + 53 * i));
        return table;
    }

    public void run() {
        try {
            out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());

            send(table(1, new OkeyTableOptions(true, 20, false, true, false, false, null, 1200, 1600),
                    new String[] { null, "ayse", "mehmet" }, new String[] { "can" }));
            send(table(2, new OkeyTableOptions(false, 15, true, true, true, false, "\u00c7ay oca\u011f\u0131", 0, 0),
                    new String[] { "deniz" }, new String[] { "ali", "veli" }));
            send(table(3, new OkeyTableOptions(true, 21, false, false, false, true, null, 0, 0),
                    new String[0], new String[0]));
            send(table(4, new OkeyTableOptions(false, 11, true, false, true, false, null, 0, 0),
                    new String[] { null, null, null, "burak" }, new String[] { "elif" }));

            while (true) {
                NithEvent ne = (NithEvent) in.readObject();
                switch (ne.getID()) {
                case 3900:
                    System.out.println("seated at table " + ne.getByte(0) + ", chair " + ne.getByte(1));
                    deal();
                    break;
                case 3901:
                    System.out.println("player lays " + ne.getByte(0));
                    playOtherSeats();
                    break;
                case 3902:
                    System.out.println("player shows the signal");
                    NithEvent signal = new NithEvent(3902);
                    signal.setByte(0, 0);
                    send(signal);
                    break;
                case 3903:
                    System.out.println("player takes " + ne.getByte(1) + (ne.getByte(0) == 1 ? " from the right" : " from the center"));
                    if (ne.getByte(0) == 0)
                        pile.removeElementAt(0);
                    send(withPile(new NithEvent(3903)));
                    break;
                case 3904:
                    StringBuffer rack = new StringBuffer();
                    for (int i = 4; i < ne.getByteCount(); i++)
                        rack.append(' ').append(ne.getByte(i));
                    System.out.println("player finishes with code " + ne.getByte(1) + ", tile " + ne.getByte(2)
                            + ", second row from " + ne.getByte(3) + ", rack" + rack);
                    NithEvent over = new NithEvent(3904);
                    over.setByte(0, 0);
                    send(over);
                    deal();
                    break;
                }
            }
        } catch (Exception e) {
            System.out.println("player left: " + e);
        }
    }

    private void send(Object object) throws Exception {
        out.writeObject(object);
        out.flush();
    }

    /** The pile's top value, the tiles on the center stack (up to 5), the deck stacks (up to 8). */
    private NithEvent withPile(NithEvent ne) {
        int size = pile.size();
        ne.setInt(0, size > 0 ? ((Integer) pile.elementAt(0)).intValue() : -1);
        ne.setInt(1, size > 0 ? (size - 1) % 5 + 1 : 0);
        ne.setInt(2, size > 0 ? Math.min(8, (size - 1) / 5) : 0);
        return ne;
    }

    private void deal() throws Exception {
        Vector tiles = new Vector();
        if (dealFile != null) {
            for (String value : new String(Files.readAllBytes(Paths.get(dealFile))).trim().split("[\\s,]+"))
                tiles.addElement(Integer.valueOf(value));
        } else {
            for (int value = 1; value <= 53; value++) {
                tiles.addElement(Integer.valueOf(value));
                tiles.addElement(Integer.valueOf(value));
            }
            Collections.shuffle(tiles);
        }
        // the player's 15, then 14 for each other seat, whose tiles are not needed again
        NithEvent ne = new NithEvent(3905);
        for (int i = 0; i < 15; i++)
            ne.setByte(i + 1, ((Integer) tiles.elementAt(i)).intValue());
        int next = 15 + 3 * 14;
        // the indicator is the first tile left that is not a fake okey
        while (((Integer) tiles.elementAt(next)).intValue() == 53)
            next++;
        int signal = ((Integer) tiles.elementAt(next)).intValue();
        ne.setByte(0, signal);
        pile = new Vector(tiles.subList(next + 1, tiles.size()));
        System.out.println("deal: signal " + signal + ", rack " + tiles.subList(0, 15) + ", pile " + pile.size());
        send(withPile(ne));
    }

    private void playOtherSeats() throws Exception {
        for (int seat = 1; seat <= 3 && !pile.isEmpty(); seat++) {
            Thread.sleep(300);
            NithEvent lay = new NithEvent(3901);
            lay.setByte(0, seat);
            lay.setByte(1, ((Integer) pile.remove(0)).intValue());
            send(withPile(lay));
        }
        if (!pile.isEmpty()) {
            send(withPile(new NithEvent(3906)));
            return;
        }
        System.out.println("the pile is empty: dealing again");
        NithEvent over = new NithEvent(3904);
        over.setByte(0, -1);
        send(over);
        deal();
    }
}
