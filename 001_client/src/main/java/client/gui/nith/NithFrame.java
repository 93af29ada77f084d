package client.gui.nith;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Top level window of the programs. Closing it calls NithFrame_WindowClosing, which subclasses
 * override.
 */
public class NithFrame extends Frame {

    ////////////////////////////////////////////////////////////////////////
    //  Constructor
    ////////////////////////////////////////////////////////////////////////
    public NithFrame() {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                NithFrame_WindowClosing(event);
            }
        });
    }


    ////////////////////////////////////////////////////////////////////////
    //  setErrorFile(String)
    ////////////////////////////////////////////////////////////////////////
    /**
     * Sends System.err to the file, appending, and makes its folders as needed. When the file
     * cannot be opened System.err stays as it was.
     */
    public void setErrorFile(String fileName) {
        try {
            File file = new File(fileName);
            if (file.getParentFile() != null)
                file.getParentFile().mkdirs();
            System.setErr(new PrintStream(new FileOutputStream(file, true), true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    ////////////////////////////////////////////////////////////////////////
    //  setSizeWithoutInsets(int, int)
    ////////////////////////////////////////////////////////////////////////
    public void setSizeWithoutInsets(int width, int height) {
        // The insets are known only once the frame has its peer.
        addNotify();
        Insets insets = getInsets();
        setSize(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }


    ////////////////////////////////////////////////////////////////////////
    //  closeFrameDirectly()
    ////////////////////////////////////////////////////////////////////////
    public void closeFrameDirectly() {
        setVisible(false);
        dispose();
    }


    ////////////////////////////////////////////////////////////////////////
    //  NithFrame_WindowClosing
    ////////////////////////////////////////////////////////////////////////
    public void NithFrame_WindowClosing(WindowEvent event) {
        closeFrameDirectly();
    }
}
