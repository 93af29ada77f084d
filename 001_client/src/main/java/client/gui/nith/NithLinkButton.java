/*
 * Draws a centred, underlined text link that turns to its hover colour while the pointer is over
 * it, and reports clicks as ActionEvents. Entering or leaving flips hover and repaints, and paint
 * reads hover to pick between the two colours. A click sends the link's text as the action command
 * to the listeners chained by addActionListener.
 */
package client.gui.nith;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Lightweight text link: the text is drawn underlined, in the hover colour while the mouse is
 * over it. A click fires an ActionEvent.
 */
public class NithLinkButton extends Component {

    private String text;
    private Color normalColor = Color.blue;
    private Color hoverColor = Color.red;
    private boolean hover = false;
    private ActionListener actionListener = null;


    ////////////////////////////////////////////////////////////////////////
    //  Constructor
    ////////////////////////////////////////////////////////////////////////
    public NithLinkButton(String text) {
        this.text = text;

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
                    actionListener.actionPerformed(new ActionEvent(NithLinkButton.this,
                            ActionEvent.ACTION_PERFORMED, NithLinkButton.this.text));
            }
        });
    }


    /**
     * Only stores the colour; it shows at the next repaint, which this method does not request.
     */
    public void setNormalColor(Color color) {
        normalColor = color;
    }

    public void setHoverColor(Color color) {
        hoverColor = color;
    }

    public void enableHandCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void addActionListener(ActionListener listener) {
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }


    ////////////////////////////////////////////////////////////////////////
    //  paint(java.awt.Graphics)
    ////////////////////////////////////////////////////////////////////////
    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        // The text is centred and sits on the vertical middle of the bounds.
        int x = (getSize().width - fm.stringWidth(text)) / 2;
        // With height 20 and ascent 12, the baseline is (20+12)/2-2 = 14, so the underline drawn 2
        // below it lands at y 16, inside the bounds.
        int y = (getSize().height + fm.getAscent()) / 2 - 2;

        g.setColor(hover ? hoverColor : normalColor);
        g.drawString(text, x, y);
        // The underline spans exactly the drawn text's width and uses the same colour as the text.
        g.drawLine(x, y + 2, x + fm.stringWidth(text), y + 2);
    }
}
