/*
 * Drives the okey client end to end from JUnit. Before each test it opens a loopback server
 * socket, starts the client's main pointed at that port, accepts the connection and waits for the
 * client frame to show; after each test it disposes every window and closes both sockets. Tests
 * exchange serialized events over the object streams, reach private members through reflection,
 * and post mouse events on the AWT event thread. sitAndDeal chains these steps: it sends a table,
 * clicks it in the lobby, checks the sit request and answers with a deal.
 */
package client.games.board.okey;

import static org.junit.jupiter.api.Assertions.*;

import client.games.Table;
import common.NithEvent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** The test plays the game server on a loopback socket for the okey client started by its main. */
abstract class OkeyTestSupport {
    ServerSocket server;
    Socket socket;
    ObjectOutputStream out;
    ObjectInputStream in;
    OkeyClientFrame frame;

    @BeforeEach
    void startClient() throws Exception {
        Preferences.userRoot().node("Hostwin").put("lan", "en");
        // Port 0 lets the system pick a free port, and a backlog of 1 suffices for the single
        // client.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String[] args = { "server=localhost", "port=" + server.getLocalPort() };
        // main runs on its own thread because accept below blocks until the client connects.
        new Thread(() -> OkeyClientFrame.main(args)).start();
        socket = server.accept();
        // A read waiting longer than five seconds throws instead of hanging the test.
        socket.setSoTimeout(5000);
        out = new ObjectOutputStream(socket.getOutputStream());
        // Flushed before the input stream is opened, since each ObjectInputStream constructor
        // blocks until the peer's stream header arrives; otherwise both ends could wait on each
        // other.
        out.flush();
        in = new ObjectInputStream(socket.getInputStream());
        waitFor(() -> {
            for (Frame f : Frame.getFrames())
                if (f instanceof OkeyClientFrame && f.isVisible())
                    frame = (OkeyClientFrame) f;
            return frame != null;
        });
    }

    @AfterEach
    void stopClient() throws Exception {
        for (Window w : Window.getWindows())
            w.dispose();
        socket.close();
        server.close();
    }

    void send(Object object) throws Exception {
        out.writeObject(object);
        out.flush();
    }

    NithEvent read() throws Exception {
        return (NithEvent) in.readObject();
    }

    /**
     * Searches the object's class, then each superclass in turn; a name no class declares ends in
     * an exception once the chain runs out.
     */
    static Object field(Object owner, String name) throws Exception {
        Class<?> c = owner.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    /**
     * Only the object's own class is searched, and the first method with that name is invoked with
     * the one argument, so overloads are not told apart.
     */
    static Object call(Object owner, String name, Object arg) throws Exception {
        for (Method m : owner.getClass().getDeclaredMethods())
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(owner, arg);
            }
        throw new NoSuchMethodException(name);
    }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds). Each round first runs an empty task
     * through invokeAndWait, so events posted earlier have been handled before the check.
     */
    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            EventQueue.invokeAndWait(() -> { });
            if (condition.getAsBoolean())
                return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static Table table(int id, OkeyTableOptions options) {
        return new Table(id, options, 4);
    }

    /** Sits at table's chair through the lobby and answers with a deal of signal and rack. */
    OkeyBoardPanel sitAndDeal(Table table, int signal, int... rack) throws Exception {
        send(table);
        waitFor(() -> lobby().getComponentCount() == 1);
        // The click at (10, 50) should make the client send a 3900 event carrying the table id and
        // chair 0.
        click(lobby().getComponent(0), 10, 50, 1, InputEvent.BUTTON1_MASK);
        NithEvent sit = read();
        assertEquals(3900, sit.getID());
        assertEquals(table.getTableID(), sit.getByte(0));
        assertEquals(0, sit.getByte(1));
        int[] bytes = new int[rack.length + 1];
        bytes[0] = signal;
        System.arraycopy(rack, 0, bytes, 1, rack.length);
        // Byte 0 is the signal, then the rack. The ints follow the order of OkeyServer's withPile:
        // the pile's top value, the tiles on the center stack and the deck stacks.
        send(event(3905, new int[] { 40, 3, 8 }, bytes));
        // field0 gives null while the board, its field or the array's first slot is not set yet.
        waitFor(() -> board() != null && field0(board(), "tilesOnTakoz") != null);
        EventQueue.invokeAndWait(() -> { });
        return board();
    }

    Container lobby() {
        return (Container) frame.getComponent(0);
    }

    OkeyBoardPanel board() {
        Component c = frame.getComponent(0);
        return c instanceof OkeyGameCenterPanel ? (OkeyBoardPanel) ((OkeyGameCenterPanel) c).getComponent(0) : null;
    }

    static Object field0(Object owner, String name) {
        try {
            // Any failure in the lookup or the cast yields null, so waitFor keeps polling.
            return ((Object[]) field(owner, name))[0];
        } catch (Exception e) {
            return null;
        }
    }

    static NithEvent event(int id, int[] ints, int... bytes) {
        NithEvent ne = new NithEvent(id);
        for (int i = 0; i < bytes.length; i++)
            ne.setByte(i, bytes[i]);
        for (int i = 0; i < ints.length; i++)
            ne.setInt(i, ints[i]);
        return ne;
    }

    /** Posts a mouse event to c on the event thread, as a user's mouse would come. */
    static void mouse(Component c, int id, int x, int y, int clicks, int modifiers) throws Exception {
        // Off the event thread, the 20 ms pause spaces out the press, release and click that click
        // posts.
        EventQueue.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                modifiers, x, y, clicks, false)));
        if (!EventQueue.isDispatchThread())
            Thread.sleep(20);
    }

    static void click(Component c, int x, int y, int clicks, int modifiers) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y, clicks, modifiers);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y, clicks, modifiers);
        mouse(c, MouseEvent.MOUSE_CLICKED, x, y, clicks, modifiers);
    }

    /** Waits for the modal message the client shows, returns its text and closes it. */
    static String message() throws Exception {
        // Reads the label at index 1 of the dialog's first container. Disposal is queued, and
        // after about five seconds without a dialog it returns null.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isVisible()) {
                    String text = ((Label) ((Container) ((Dialog) w).getComponent(0)).getComponent(1)).getText();
                    EventQueue.invokeLater(w::dispose);
                    return text;
                }
            Thread.sleep(50);
        }
        return null;
    }
}
