/*
 * Lays out the selection screen: a logo button and five pairs of an image button with a link
 * button beneath it, all at fixed pixel positions. Labels and image paths come from
 * SelectionBundle keys through GameSelectionFrame.getString. paint fills the background before the
 * children are drawn. All eleven buttons share the listener aSymAction, and myActionPerformed
 * tells them apart by reference, calling one handler for each. The logo opens the home link in a
 * browser. Each image button and the link button under it start the same executable with
 * server=<host>, and a failed launch ends the JVM with 1001 from an image button or 2001 from a
 * link button.
 */
package client.gui;

import client.BrowserControl;
import client.GameSelectionFrame;
import client.gui.nith.NithContainer;
import client.gui.nith.NithImageButton;
import client.gui.nith.NithLinkButton;
import client.gui.util.ImageUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;

public class GameSelectionPanel extends NithContainer {
    /**
     * Built on this panel and used only in the constructor, to load the logo and the ten game
     * images.
     */
    private ImageUtil imageUtil;

    /**
     * Read once in the constructor from the home_link key; if that key is missing, it holds the
     * getString error text.
     */
    private String homeUrl = null;
    private NithImageButton logoImageButton = null;
    private NithImageButton okeyImageButton = null;
    private NithLinkButton okeyUpdateButton = null;
    private NithImageButton okey2ImageButton = null;
    private NithLinkButton okey2UpdateButton = null;
    private NithImageButton okey3ImageButton = null;
    private NithLinkButton okey3UpdateButton = null;
    private NithImageButton okey4ImageButton = null;
    private NithLinkButton okey4UpdateButton = null;
    private NithImageButton okey5ImageButton = null;
    private NithLinkButton okey5UpdateButton = null;
    /**
     * Trimmed in the constructor and appended to every launch command.
     */
    private String serverHostname;
    /**
     * Kept for the registry read that each image-button handler makes.
     */
    private GameSelectionFrame gameSelectionFrame;


    ////////////////////////////////////////////////////////////////////////
    //  Constructor
    ////////////////////////////////////////////////////////////////////////
    public GameSelectionPanel(String serverHostname, GameSelectionFrame gameSelectionFrame) {
        // A null host throws here, so the frame must pass a non-null value.
        this.serverHostname = serverHostname.trim();
        this.gameSelectionFrame = gameSelectionFrame;

        // Every getString call in this constructor depends on the frame having already loaded its
        // static bundle.
        homeUrl = gameSelectionFrame.getString("home_link");
        imageUtil = new ImageUtil(this);

        Image logoImage = imageUtil.getMyImage("images_game/selection/logo.gif");
        // The five game image paths come from the bundle, so each locale can name its own
        // pictures; the logo path is fixed.
        Image okeyImage = imageUtil.getMyImage(gameSelectionFrame.getString("images.okey.normal"));
        Image okeyHoverImage = imageUtil.getMyImage(gameSelectionFrame.getString("images.okey.hover"));

        Image okey2Image = imageUtil.getMyImage(gameSelectionFrame.getString("images.okey2.normal"));
        Image okey2HoverImage = imageUtil.getMyImage(gameSelectionFrame.getString("images.okey2.hover"));

        Image okey3Image = imageUtil.getMyImage(gameSelectionFrame.getString("images.okey3.normal"));
        Image okey3HoverImage = imageUtil.getMyImage(gameSelectionFrame.getString("images.okey3.hover"));

        Image okey4Image = imageUtil.getMyImage(gameSelectionFrame.getString("images.okey4.normal"));
        Image okey4HoverImage = imageUtil.getMyImage(gameSelectionFrame.getString("images.okey4.hover"));

        Image okey5Image = imageUtil.getMyImage(gameSelectionFrame.getString("images.okey5.normal"));
        Image okey5HoverImage = imageUtil.getMyImage(gameSelectionFrame.getString("images.okey5.hover"));

        logoImageButton = new NithImageButton(logoImage);
        logoImageButton.enableHandCursor();
        add(logoImageButton);
        // The logo spans x 50 to 449 and y 0 to 60, over the white band that paint draws at the
        // top.
        logoImageButton.setBounds(50, 0, 399, 60);

        okeyImageButton = new NithImageButton(okeyImage, okeyHoverImage);
        okeyImageButton.enableHandCursor();
        add(okeyImageButton);
        // Image buttons are 150 by 115. The first row sits at y 110 with x 125 and 275; the second
        // sits at y 235 with x 50, 205 and 360. The rightmost ends at x 510, inside the 540-wide
        // minimum panel.
        okeyImageButton.setBounds(125, 110, 150, 115);

        String updateStr = gameSelectionFrame.getString("update");
        String update0Str = gameSelectionFrame.getString("update0");
        String update2Str = gameSelectionFrame.getString("update2");
        String update3Str = gameSelectionFrame.getString("update3");
        String update4Str = gameSelectionFrame.getString("update4");
        String update5Str = gameSelectionFrame.getString("update5");

        // The first link button shows update0, and the others show update2 to update5 by game
        // number.
        okeyUpdateButton = new NithLinkButton(update0Str);
        okeyUpdateButton.enableHandCursor();
        // All five link buttons share this gray normal color and a green hover color.
        okeyUpdateButton.setNormalColor(new Color(118, 126, 131));
        okeyUpdateButton.setHoverColor(Color.green);
        add(okeyUpdateButton);
        // Each link button sits 15 pixels left of its image button and 100 pixels below its top.
        // Its 24-pixel height therefore overlaps the image's bottom 15 pixels: here 210 to 234
        // against 110 to 225.
        okeyUpdateButton.setBounds(110, 210, 150, 24);


        okey2ImageButton = new NithImageButton(okey2Image, okey2HoverImage);
        okey2ImageButton.enableHandCursor();
        add(okey2ImageButton);
        okey2ImageButton.setBounds(275, 110, 150, 115);

        okey2UpdateButton = new NithLinkButton(update2Str);
        okey2UpdateButton.enableHandCursor();
        okey2UpdateButton.setNormalColor(new Color(118, 126, 131));
        okey2UpdateButton.setHoverColor(Color.green);
        add(okey2UpdateButton);
        // Same offsets as the first pair: x 275 minus 15 gives 260, and y 110 plus 100 gives 210.
        okey2UpdateButton.setBounds(260, 210, 150, 24);


        okey3ImageButton = new NithImageButton(okey3Image, okey3HoverImage);
        okey3ImageButton.enableHandCursor();
        add(okey3ImageButton);
        okey3ImageButton.setBounds(50, 235, 150, 115);

        okey3UpdateButton = new NithLinkButton(update3Str);
        okey3UpdateButton.enableHandCursor();
        okey3UpdateButton.setNormalColor(new Color(118, 126, 131));
        okey3UpdateButton.setHoverColor(Color.green);
        add(okey3UpdateButton);
        // Second-row link buttons use the same offsets from y 235, so they sit at y 335.
        okey3UpdateButton.setBounds(35, 335, 150, 24);


        okey4ImageButton = new NithImageButton(okey4Image, okey4HoverImage);
        okey4ImageButton.enableHandCursor();
        add(okey4ImageButton);
        okey4ImageButton.setBounds(205, 235, 150, 115);

        okey4UpdateButton = new NithLinkButton(update4Str);
        okey4UpdateButton.enableHandCursor();
        okey4UpdateButton.setNormalColor(new Color(118, 126, 131));
        okey4UpdateButton.setHoverColor(Color.green);
        add(okey4UpdateButton);
        okey4UpdateButton.setBounds(190, 335, 150, 24);


        okey5ImageButton = new NithImageButton(okey5Image, okey5HoverImage);
        okey5ImageButton.enableHandCursor();
        add(okey5ImageButton);
        okey5ImageButton.setBounds(360, 235, 150, 115);

        okey5UpdateButton = new NithLinkButton(update5Str);
        okey5UpdateButton.enableHandCursor();
        okey5UpdateButton.setNormalColor(new Color(118, 126, 131));
        okey5UpdateButton.setHoverColor(Color.green);
        add(okey5UpdateButton);
        okey5UpdateButton.setBounds(345, 335, 150, 24);

        // All eleven buttons report to one listener, and myActionPerformed sorts the events by
        // source.
        logoImageButton.addActionListener(aSymAction);
        okeyImageButton.addActionListener(aSymAction);
        okeyUpdateButton.addActionListener(aSymAction);
        okey2ImageButton.addActionListener(aSymAction);
        okey2UpdateButton.addActionListener(aSymAction);
        okey3ImageButton.addActionListener(aSymAction);
        okey3UpdateButton.addActionListener(aSymAction);
        okey4ImageButton.addActionListener(aSymAction);
        okey4UpdateButton.addActionListener(aSymAction);
        okey5ImageButton.addActionListener(aSymAction);
        okey5UpdateButton.addActionListener(aSymAction);

    }


    ////////////////////////////////////////////////////////////////////////
    //  paint(java.awt.Graphics)
    ////////////////////////////////////////////////////////////////////////
    public void paint(Graphics g) {
        // The background is drawn first and super.paint last, so the buttons paint over it. The
        // blue strip runs from x 5 to width minus 5 at y 67 to 83. With the 540 minimum width it
        // is 530 pixels wide, sitting between the 60-pixel logo and the first button row at 110.
        Dimension d = getSize();
        g.setColor(new Color(255, 255, 255));
        g.fillRect(0, 0, d.width, d.height);

        g.setColor(new Color(255, 255, 255));
        g.fillRect(5, 3, d.width - 10, 65);

        g.setColor(new Color(58, 167, 212));
        g.fillRect(5, 67, d.width - 10, 16);
        super.paint(g);
    }


    ////////////////////////////////////////////////////////////////////////
    //  Event Callbacks
    ////////////////////////////////////////////////////////////////////////
    public void myActionPerformed(ActionEvent event) {
        // Comparison is by reference, so only these exact button objects match; an event from any
        // other source does nothing.
        Object object = event.getSource();
        if (object == logoImageButton)
            logoImageButton_actionPerformed(event);
        else if (object == okeyImageButton)
            okeyImageButton_actionPerformed(event);
        else if (object == okeyUpdateButton)
            okeyUpdateButton_actionPerformed(event);
        else if (object == okey2ImageButton)
            okey2ImageButton_actionPerformed(event);
        else if (object == okey2UpdateButton)
            okey2UpdateButton_actionPerformed(event);
        else if (object == okey3ImageButton)
            okey3ImageButton_actionPerformed(event);
        else if (object == okey3UpdateButton)
            okey3UpdateButton_actionPerformed(event);
        else if (object == okey4ImageButton)
            okey4ImageButton_actionPerformed(event);
        else if (object == okey4UpdateButton)
            okey4UpdateButton_actionPerformed(event);
        else if (object == okey5ImageButton)
            okey5ImageButton_actionPerformed(event);
        else if (object == okey5UpdateButton)
            okey5UpdateButton_actionPerformed(event);
    }


    ////////////////////////////////////////////////////////////////////////
    // logoImageButton_actionPerformed(ActionEvent)
    ////////////////////////////////////////////////////////////////////////
    public void logoImageButton_actionPerformed(ActionEvent event) {
        // Opens homeUrl with the _blank target. The URL was fixed when the panel was built, so a
        // later locale change does not alter it.
        BrowserControl.displayURL(homeUrl, "_blank");
    }


    ////////////////////////////////////////////////////////////////////////
    // okeyImageButton_actionPerformed(ActionEvent)
    ////////////////////////////////////////////////////////////////////////
    public void okeyImageButton_actionPerformed(ActionEvent event) {
        if (gameSelectionFrame.getStringParameter("okey_up2date", "1").equals("1")) {
            // up2date
        } else {
            // need to install
        }

        try {
            // exec returns once the process starts and does not wait for it, so the selection
            // window stays open. exec splits the command on whitespace, so the program receives
            // server=<host> as one argument only while the host has no inner spaces.
            Runtime.getRuntime().exec("okey.exe server=" + serverHostname);
        } catch (Exception e) {
            try {
                // The trace print is wrapped so that a failure while printing cannot skip the exit
                // below.
                e.printStackTrace();
            } catch (Exception ex) {
            };
            // A launch that fails to start ends the whole client; 1001 marks a failure from an
            // image button.
            System.exit(1001);
        }
    }


    ////////////////////////////////////////////////////////////////////////
    // okey2ImageButton_actionPerformed(ActionEvent)
    ////////////////////////////////////////////////////////////////////////
    public void okey2ImageButton_actionPerformed(ActionEvent event) {
        if (gameSelectionFrame.getStringParameter("okey_up2date", "1").equals("1")) {
            // up to date
        } else {
            // need to install
        }

        try {
            // Same launch steps as the first image button, with okey2.exe; a failed start exits
            // with 1001.
            Runtime.getRuntime().exec("okey2.exe server=" + serverHostname);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
            };
            System.exit(1001);
        }
    }


    ////////////////////////////////////////////////////////////////////////
    // okey3ImageButton_actionPerformed(ActionEvent)
    ////////////////////////////////////////////////////////////////////////
    public void okey3ImageButton_actionPerformed(ActionEvent event) {
        if (gameSelectionFrame.getStringParameter("okey_up2date", "1").equals("1")) {
            // up to date
        } else {
            // need to install
        }

        try {
            // Same launch steps, with okey3.exe; a failed start exits with 1001.
            Runtime.getRuntime().exec("okey3.exe server=" + serverHostname);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
            };
            System.exit(1001);
        }
    }


    ////////////////////////////////////////////////////////////////////////
    // okey4ImageButton_actionPerformed(ActionEvent)
    ////////////////////////////////////////////////////////////////////////
    public void okey4ImageButton_actionPerformed(ActionEvent event) {
        if (gameSelectionFrame.getStringParameter("okey_up2date", "1").equals("1")) {
            // up to date
        } else {
            // need to install
        }

        try {
            // Same launch steps, with okey4.exe; a failed start exits with 1001.
            Runtime.getRuntime().exec("okey4.exe server=" + serverHostname);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
            };
            System.exit(1001);
        }
    }


    ////////////////////////////////////////////////////////////////////////
    // okey5ImageButton_actionPerformed(ActionEvent)
    ////////////////////////////////////////////////////////////////////////
    public void okey5ImageButton_actionPerformed(ActionEvent event) {
        if (gameSelectionFrame.getStringParameter("okey_up2date", "1").equals("1")) {
            // up to date
        } else {
            // need to install
        }

        try {
            // Same launch steps, with okey5.exe; a failed start exits with 1001.
            Runtime.getRuntime().exec("okey5.exe server=" + serverHostname);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
            };
            System.exit(1001);
        }
    }


    ////////////////////////////////////////////////////////////////////////
    // okeyUpdateButton_actionPerformed(ActionEvent)
    ////////////////////////////////////////////////////////////////////////
    public void okeyUpdateButton_actionPerformed(ActionEvent event) {
        try {
            // Runs the same command as okeyImageButton_actionPerformed but without the registry
            // read; only the exit status on failure differs.
            Runtime.getRuntime().exec("okey.exe server=" + serverHostname);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
            };
            // 2001 rather than 1001 shows in the exit status that the launch came from a link
            // button.
            System.exit(2001);
        }
    }


    ////////////////////////////////////////////////////////////////////////
    // okey2UpdateButton_actionPerformed(ActionEvent)
    ////////////////////////////////////////////////////////////////////////
    public void okey2UpdateButton_actionPerformed(ActionEvent event) {
        try {
            // Same command as the okey2 image button; a failed start exits with 2001.
            Runtime.getRuntime().exec("okey2.exe server=" + serverHostname);
            
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
            };
            System.exit(2001);
        }
    }


    ////////////////////////////////////////////////////////////////////////
    // okey3UpdateButton_actionPerformed(ActionEvent)
    ////////////////////////////////////////////////////////////////////////
    public void okey3UpdateButton_actionPerformed(ActionEvent event) {
        try {
            // Same command as the okey3 image button; a failed start exits with 2001.
            Runtime.getRuntime().exec("okey3.exe server=" + serverHostname);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
            };
            System.exit(2001);
        }
    }


    ////////////////////////////////////////////////////////////////////////
    // okey4UpdateButton_actionPerformed(ActionEvent)
    ////////////////////////////////////////////////////////////////////////
    public void okey4UpdateButton_actionPerformed(ActionEvent event) {
        try {
            // Same command as the okey4 image button; a failed start exits with 2001.
            Runtime.getRuntime().exec("okey4.exe server=" + serverHostname);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
            };
            System.exit(2001);
        }
    }


    ////////////////////////////////////////////////////////////////////////
    // okey5UpdateButton_actionPerformed(ActionEvent)
    ////////////////////////////////////////////////////////////////////////
    public void okey5UpdateButton_actionPerformed(ActionEvent event) {
        try {
            // Same command as the okey5 image button; a failed start exits with 2001, which ends
            // the client as in every other launch handler.
            Runtime.getRuntime().exec("okey5.exe server=" + serverHostname);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
            };
            System.exit(2001);
        }
    }
}
