package client;

/**
 * Opens pages in the system's web browser.
 */
public class BrowserControl {

    ////////////////////////////////////////////////////////////////////////
    //  displayURL(String, String)
    ////////////////////////////////////////////////////////////////////////
    /**
     * Hands url to the browser command xdg-open. The system browser picks its own window, so
     * target, an HTML target name such as "_blank", does not change where the page opens.
     */
    public static void displayURL(String url, String target) {
        try {
            Runtime.getRuntime().exec(new String[] { "xdg-open", url });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
