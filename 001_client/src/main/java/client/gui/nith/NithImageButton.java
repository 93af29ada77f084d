/*
 * Shows an image that changes while the pointer is over it, and turns clicks into ActionEvents.
 * All behaviour runs through the mouse listener set up in the constructor. Entering or leaving
 * flips hover and repaints, so paint picks the matching image. A click sends an ActionEvent with
 * an empty command to the listeners chained by addActionListener.
 */
package client.gui.nith;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Lightweight button that paints an image, and its hover image while the mouse is over it. A
 * click fires an ActionEvent.
 */
public class NithImageButton extends Component {

    private Image normalImage;
    private Image hoverImage;
    /**
     * Only the mouse listener changes this flag, and paint reads it to choose between the two
     * images.
     */
    private boolean hover = false;
    private ActionListener actionListener = null;


    ////////////////////////////////////////////////////////////////////////
    //  Constructors
    ////////////////////////////////////////////////////////////////////////
    public NithImageButton(Image image) {
        // With a single image both states draw the same picture, so hovering shows no visible
        // change.
        this(image, image);
    }

    public NithImageButton(Image normalImage, Image hoverImage) {
        this.normalImage = normalImage;
        this.hoverImage = hoverImage;

        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent event) {
                hover = true;
                repaint();
            }

            public void mouseExited(MouseEvent event) {
                hover = false;
                repaint();
            }

            public void mouseClicked(MouseEvent event) {
                // Until a listener is added, clicks are dropped.
                if (actionListener != null)
                    actionListener.actionPerformed(new ActionEvent(NithImageButton.this,
                            ActionEvent.ACTION_PERFORMED, ""));
            }
        });
    }


    public void enableHandCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void addActionListener(ActionListener listener) {
        // AWTEventMulticaster chains each new listener onto those already added; starting from
        // null, the first add returns the listener itself.
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }


    ////////////////////////////////////////////////////////////////////////
    //  paint(java.awt.Graphics)
    ////////////////////////////////////////////////////////////////////////
    public void paint(Graphics g) {
        // A missing image leaves the button blank but still clickable.
        Image image = hover ? hoverImage : normalImage;
        if (image != null)
            g.drawImage(image, 0, 0, this);
    }
}
