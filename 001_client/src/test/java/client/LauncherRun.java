package client;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

/**
 * Starts the launcher through its main, as the start command does, then clicks one of the
 * panel's buttons (named by its field) or closes the window. Ends with 99 when nothing ended it.
 */
public class LauncherRun {
    public static void main(String[] args) throws Exception {
        String[] launcherArgs = new String[args.length - 1];
        System.arraycopy(args, 1, launcherArgs, 0, launcherArgs.length);
        GameSelectionFrame.main(launcherArgs);

        Frame frame = Frame.getFrames()[0];
        EventQueue.invokeAndWait(() -> {
            if (args[0].equals("close")) {
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
                return;
            }
            Component button = (Component) GameSelectionFrameTest.field(frame.getComponent(0), args[0]);
            button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 5, 5, 1, false));
        });
        Thread.sleep(2000);
        System.exit(99);
    }
}
