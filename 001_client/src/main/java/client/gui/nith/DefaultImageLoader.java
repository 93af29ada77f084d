package client.gui.nith;

import client.gui.util.ImageUtil;

import java.awt.Canvas;
import java.awt.Image;

/**
 * The theme's image ids and their files on the classpath.
 */
public class DefaultImageLoader {

    /** The rack. No rack image ships: the board draws its own when there is none. */
    public static final int TAKOZ_IMG = 0;

    private static final String[] FILES = { "images_game/okey/takoz.gif" };


    /** Returns the image of id, or null when its file is not on the classpath. */
    public static Image getImage(int id) {
        return new ImageUtil(new Canvas()).getMyImage(FILES[id]);
    }
}
