package client.gui;

import client.ClientContextManager;
import client.gui.nith.NithDialog;

import java.awt.Frame;
import java.awt.Label;

/**
 * Modal dialog that shows one message line and a close button.
 */
public class MessageDialog extends NithDialog {

    ////////////////////////////////////////////////////////////////////////
    //  Constructor
    ////////////////////////////////////////////////////////////////////////
    public MessageDialog(Frame parent, String message) {
        super(parent, "", true);

        // Wide enough for the message, and never narrower than 200.
        int width = Math.max(200, getFontMetrics(getFont()).stringWidth(message) + 40);
        setSizeWithoutInsets(width, 80);

        Label label = new Label(message, Label.CENTER);
        dialogPanel.add(label);
        label.setBounds(10, 10, width - 20, 24);

        button1.setLabel(ClientContextManager.getString("general.close", 2));
        button1.setBounds(0, 46, 75, 24);
        centerComponent(button1);
    }
}
