/*
 * Tests the launcher window in two ways. Some tests build GameSelectionFrame in this JVM after
 * putting a language into the "Hostwin" preferences node, then read its panel's private fields by
 * reflection. Others run LauncherRun in a child JVM with its own preferences root, its own working
 * directory and a narrowed PATH, and judge the exit status and the log files left in that
 * directory. The settings node is cleared after every test, so a value one test stores is not read
 * by the next.
 */
package client;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GameSelectionFrameTest {
    /**
     * The same user node RegistryCtrl uses, so a value put here is one the frame can read.
     */
    private final Preferences settings = Preferences.userRoot().node("Hostwin");

    /**
     * getDeclaredField searches only the object's own runtime class, not its superclasses; any
     * failure becomes an AssertionError so callers need no checked exception. LauncherRun also
     * uses this helper.
     */
    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @AfterEach
    void clearSettings() throws Exception {
        // clear removes the node's keys but keeps the node, so a "lan" stored by one test cannot
        // pick the language of the next.
        settings.clear();
    }

    private GameSelectionFrame start(String lan, String... args) {
        // With null nothing is stored, and since every test ends with clear, the frame then sees
        // no language.
        if (lan != null)
            settings.put("lan", lan);
        return new GameSelectionFrame(args);
    }

    /** Runs the launcher in its own process in dir, clicking button; returns the exit status. */
    private int run(File dir, String button, String... args) throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        // The paths are made absolute here because the child runs in dir, where relative class
        // paths would not resolve.
        String cp = new File("target/classes").getAbsolutePath() + File.pathSeparator
                + new File("target/test-classes").getAbsolutePath();
        // Six fixed entries come before the launcher arguments, so with one argument the array has
        // seven slots and that argument sits at index 6.
        String[] command = new String[args.length + 6];
        command[0] = java;
        // Points the child's file-based user preferences into dir, so its settings stay apart from
        // this JVM's.
        command[1] = "-Djava.util.prefs.userRoot=" + new File(dir, "prefs").getAbsolutePath();
        command[2] = "-cp";
        command[3] = cp;
        command[4] = "client.LauncherRun";
        command[5] = button;
        System.arraycopy(args, 0, command, 6, args.length);
        // Running in dir puts the relative log files the assertions read, such as log/stubs.log
        // and log/selection_err.log, under the temporary directory.
        ProcessBuilder pb = new ProcessBuilder(command).directory(dir).inheritIO();
        // Only ../stubs/bin and two system directories are searched, so the programs the launcher
        // starts must come from the first; the assertions expect those to write their command line
        // into log/stubs.log.
        pb.environment().put("PATH", new File("../stubs/bin").getAbsolutePath() + ":/usr/bin:/bin");
        // The status is the child's exit code, which the tests compare after masking with 0xff,
        // e.g. 1001 & 0xff = 233.
        return pb.start().waitFor();
    }

    private static String read(File file) throws Exception {
        // An absent file reads as "", so an assertion fails with a plain mismatch instead of an
        // exception.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    @Test
    void startShowsLogoTilesWithHoverLinksAndIconInTheChosenLanguage() {
        GameSelectionFrame frame = start("en", "server=localhost");
        try {
            assertEquals(GameSelectionFrame.ENGLISH, GameSelectionFrame.language);
            assertNotNull(frame.getIconImage());
            Object panel = frame.getComponent(0);
            assertEquals("localhost", field(panel, "serverHostname"));
            assertEquals(11, ((java.awt.Container) panel).getComponentCount());
            assertNotNull(field(field(panel, "logoImageButton"), "normalImage"));
            assertEquals("Update Okey", field(field(panel, "okeyUpdateButton"), "text"));
            assertEquals("Update game 5", field(field(panel, "okey5UpdateButton"), "text"));

            // Hovering has to change the drawing: the pixel at 10,10 is read before and after
            // MOUSE_ENTERED.
            Component tile = (Component) field(panel, "okey3ImageButton");
            int normal = pixel(tile);
            tile.dispatchEvent(new MouseEvent(tile, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false));
            assertNotEquals(normal, pixel(tile));
        } finally {
            frame.dispose();
        }
    }

    private static int pixel(Component c) {
        BufferedImage image = new BufferedImage(150, 115, BufferedImage.TYPE_INT_RGB);
        c.paint(image.getGraphics());
        return image.getRGB(10, 10);
    }

    @Test
    void languageSettingPicksTheBundleAndAnythingElseIsTurkish() {
        // "DE" shows the language match ignores case; "fr" matches none and falls back to Turkish.
        start("DE").dispose();
        assertEquals(GameSelectionFrame.GERMAN, GameSelectionFrame.language);
        assertEquals("Okey aktualisieren", GameSelectionFrame.getString("update0"));

        start("fr").dispose();
        assertEquals(GameSelectionFrame.TURKISH, GameSelectionFrame.language);
        // ISO-8859-9 bytes of the Turkish bundle come out as Turkish letters
        assertEquals("Okey'i g\u00fcncelle\u015ftir", GameSelectionFrame.getString("update0"));
        // An unknown key yields an error text naming the key instead of throwing.
        assertEquals("Error @ NithResourceBundle: no.such.key", GameSelectionFrame.getString("no.such.key"));
    }

    @Test
    void shortOrMissingServerFallsBackToTheDefaultHost() {
        // A server value too short to use and no server argument at all both lead to the default
        // host.
        for (String[] args : new String[][] { { "server= ab " }, {} }) {
            GameSelectionFrame frame = start(null, args);
            assertEquals("okey.gamehub.example", field(frame.getComponent(0), "serverHostname"));
            frame.dispose();
        }
    }

    @Test
    void settingsAreReadWithTheirDefaults() {
        GameSelectionFrame frame = start(null);
        // The values are stored after the frame is built, so each getter reads the store at call
        // time.
        settings.put("count", "12");
        settings.put("bad", "12a");
        settings.put("flag", "TRUE");
        settings.put("other", "yes");
        assertEquals("12", frame.getStringParameter("count", "x"));
        assertEquals("x", frame.getStringParameter("absent", "x"));
        assertEquals(12, frame.getIntParameter("count", 3));
        // "12a" is not a number, so the default 3 comes back; "yes" is not "true" in any case, so
        // it reads false.
        assertEquals(3, frame.getIntParameter("bad", 3));
        assertEquals(3, frame.getIntParameter("absent", 3));
        assertTrue(frame.getBoolParameter("flag", false));
        assertFalse(frame.getBoolParameter("other", true));
        assertTrue(frame.getBoolParameter("absent", true));
        frame.dispose();
    }

    @Test
    void logoOpensTheHomeLinkInTheBrowser(@org.junit.jupiter.api.io.TempDir File dir) throws Exception {
        // 99 is LauncherRun's own exit, reached only when the click did not end the process.
        assertEquals(99, run(dir, "logoImageButton", "server=localhost"));
        assertEquals("xdg-open http://okey.gamehub.example/\n", read(new File(dir, "log/stubs.log")));
    }

    @Test
    void tileStartsItsGameAndAMissingProgramEndsWith1001(@org.junit.jupiter.api.io.TempDir File dir) throws Exception {
        assertEquals(99, run(dir, "okey2ImageButton", "server=localhost"));
        assertEquals("okey2.exe server=localhost\n", read(new File(dir, "log/stubs.log")));

        // okey.exe is not on this PATH
        assertEquals(1001 & 0xff, run(dir, "okeyImageButton", "server=localhost"));
        assertTrue(read(new File(dir, "log/selection_err.log")).contains("Cannot run program \"okey.exe\""));
    }

    @Test
    void updateLinkStartsTheSameProgramAndFailureEndsWith2001(@org.junit.jupiter.api.io.TempDir File dir) throws Exception {
        assertEquals(99, run(dir, "okey5UpdateButton", "server=localhost"));
        assertEquals("okey5.exe server=localhost\n", read(new File(dir, "log/stubs.log")));
        // Same path for the update link, with 2001 & 0xff = 209 as the status.
        assertEquals(2001 & 0xff, run(dir, "okeyUpdateButton", "server=localhost"));
    }

    @Test
    void closingTheWindowEndsTheLauncher(@org.junit.jupiter.api.io.TempDir File dir) throws Exception {
        // Closing exits with 0 before LauncherRun's two-second wait ends with 99.
        assertEquals(0, run(dir, "close"));
    }
}
