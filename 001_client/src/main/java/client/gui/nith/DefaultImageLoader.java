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
    private static Image[] images = new Image[FILES.length];
    private static boolean[] loaded = new boolean[FILES.length];


    /**
     * Returns the image of id, or null when its file is not on the classpath. Each file is looked
     * up once: the board asks again on every paint while it has no image.
     */
    public static synchronized Image getImage(int id) {
        if (!loaded[id]) {
            images[id] = new ImageUtil(new Canvas()).getMyImage(FILES[id]);
            loaded[id] = true;
        }
        return images[id];
    }
}
