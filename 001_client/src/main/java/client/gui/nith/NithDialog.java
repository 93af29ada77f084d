package client.gui.nith;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Dialog whose contents go into dialogPanel, which fills the area inside the insets. button1
 * closes the dialog, as the window's close box does.
 */
public class NithDialog extends Dialog {

    protected NithContainer dialogPanel;
    protected Button button1;
    protected Insets insets;


    ////////////////////////////////////////////////////////////////////////
    //  Constructor
    ////////////////////////////////////////////////////////////////////////
    public NithDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        setLayout(null);
        insets = getInsets();

        dialogPanel = new NithContainer();
        add(dialogPanel);

        button1 = new Button();
        dialogPanel.add(button1);
        button1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                dispose();
            }
        });

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                dispose();
            }
        });
    }


    ////////////////////////////////////////////////////////////////////////
    //  setSizeWithoutInsets(int, int)
    ////////////////////////////////////////////////////////////////////////
    /**
     * Sizes the dialog so that dialogPanel is width x height, centred over the parent.
     */
    public void setSizeWithoutInsets(int width, int height) {
        // The insets are known only once the dialog has its peer.
        addNotify();
        insets = getInsets();
        setSize(width + insets.left + insets.right, height + insets.top + insets.bottom);
        dialogPanel.setBounds(insets.left, insets.top, width, height);
        setLocationRelativeTo(getParent());
    }


    ////////////////////////////////////////////////////////////////////////
    //  centerComponent(Component)
    ////////////////////////////////////////////////////////////////////////
    /** Centres component across the width of dialogPanel, keeping its y. */
    public void centerComponent(Component component) {
        component.setLocation((dialogPanel.getSize().width - component.getSize().width) / 2,
                component.getLocation().y);
    }
}
