package client.gui.nith;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

/**
 * Colours, fonts and images of the game boards. A program makes its theme the current one, as
 * OkeyTheme does in its constructor, before any board is built.
 */
public class NithTheme {

    protected static NithTheme current = null;

    private Font defaultFont = new Font("Dialog", Font.PLAIN, 11);
    private Font largeFont = new Font("Dialog", Font.BOLD, 13);


    public static NithTheme getTheme() {
        return current;
    }

    public Color getBoardBorderColor() {
        return new Color(0, 64, 0);
    }

    public Color getBoardBgColor() {
        return new Color(0, 112, 48);
    }

    public Font getDefaultFont() {
        return defaultFont;
    }

    public Font getLargeFont() {
        return largeFont;
    }

    /** Returns the image of id, one of the DefaultImageLoader ids, or null when none ships. */
    public Image getImage(int id) {
        return DefaultImageLoader.getImage(id);
    }
}
