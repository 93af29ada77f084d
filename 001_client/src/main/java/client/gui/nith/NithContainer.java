package client.gui.nith;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lightweight container with no layout manager; children are placed with setBounds. Actions of
 * the children added with aSymAction come to myActionPerformed.
 */
public class NithContainer extends Container {

    protected SymAction aSymAction = new SymAction();
    private boolean clearBackground;


    ////////////////////////////////////////////////////////////////////////
    //  Constructors
    ////////////////////////////////////////////////////////////////////////
    public NithContainer() {
        this(true);
    }

    /**
     * @param clearBackground true lets update clear the area before paint, as AWT does by
     *                        default; false paints over the old contents, for a container that
     *                        paints its whole area itself.
     */
    public NithContainer(boolean clearBackground) {
        this.clearBackground = clearBackground;
        setLayout(null);
    }


    ////////////////////////////////////////////////////////////////////////
    //  update(Graphics)
    ////////////////////////////////////////////////////////////////////////
    public void update(Graphics g) {
        if (clearBackground)
            super.update(g);
        else
            paint(g);
    }


    ////////////////////////////////////////////////////////////////////////
    //  myActionPerformed(ActionEvent)
    ////////////////////////////////////////////////////////////////////////
    public void myActionPerformed(ActionEvent event) {
    }


    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            myActionPerformed(event);
        }
    }


    ////////////////////////////////////////////////////////////////////////
    //  fitLabel(String, int, Component, Font)
    ////////////////////////////////////////////////////////////////////////
    /**
     * Returns text as it is when it fits in width pixels, else its longest start that fits with
     * "..." after it.
     */
    public static String fitLabel(String text, int width, Component component, Font font) {
        FontMetrics fm = component.getFontMetrics(font);
        if (fm.stringWidth(text) <= width)
            return text;

        int length = text.length();
        while (length > 0 && fm.stringWidth(text.substring(0, length) + "...") > width)
            length--;
        return text.substring(0, length) + "...";
    }
}
