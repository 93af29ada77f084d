package client.gui.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Loads images from the classpath for one component, waiting until each is fully loaded.
 */
public class ImageUtil {

    private Component component;


    ////////////////////////////////////////////////////////////////////////
    //  Constructor
    ////////////////////////////////////////////////////////////////////////
    public ImageUtil(Component component) {
        this.component = component;
    }


    ////////////////////////////////////////////////////////////////////////
    //  getMyImage(String)
    ////////////////////////////////////////////////////////////////////////
    /**
     * Returns the image at the classpath path, such as "images_game/selection/logo.gif", or null
     * when there is none or it cannot be read.
     */
    public Image getMyImage(String path) {
        URL url = ImageUtil.class.getClassLoader().getResource(path);
        if (url == null)
            return null;

        Image image = Toolkit.getDefaultToolkit().getImage(url);
        MediaTracker tracker = new MediaTracker(component);
        tracker.addImage(image, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            return null;
        }
        if (tracker.isErrorID(0))
            return null;

        return image;
    }
}
