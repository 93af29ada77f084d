package client;

import client.util.NithResourceBundle;
import client.util.registry.RegistryCtrl;

import java.awt.Component;
import java.awt.Window;
import java.util.Locale;

/**
 * What the game programs share: their texts in the user's language and a few window helpers.
 */
public class ClientContextManager {

    /**
     * Bundle numbers as getString takes them: 2 holds the general.* and table.* texts, 3 the
     * game.* and lobby.* texts.
     */
    private static final String[] BUNDLE_PATHS = {
        null, null, "/client/i18n/GeneralBundle", "/client/i18n/GameBundle"
    };
    private static NithResourceBundle[] bundles = new NithResourceBundle[BUNDLE_PATHS.length];


    ////////////////////////////////////////////////////////////////////////
    //  getString(String, int)
    ////////////////////////////////////////////////////////////////////////
    /**
     * Returns the text of key from bundle, in the language the launcher also takes from the
     * setting "lan". Like the launcher, a missing key or bundle gives the error marker plus the
     * key instead of an exception.
     */
    public static String getString(String key, int bundle) {
        String text = null;
        try {
            if (bundles[bundle] == null)
                bundles[bundle] = NithResourceBundle.getBundle(BUNDLE_PATHS[bundle], getLocale());
            text = bundles[bundle].getString(key);
        } catch (Exception e) {
            // no such bundle
        }
        if (text == null)
            return "Error @ NithResourceBundle: " + key;
        return text;
    }

    /** "en" English, "de" German, any other value, or none, Turkish. */
    private static Locale getLocale() {
        String language = new RegistryCtrl().getStringValue("lan");
        if ("en".equalsIgnoreCase(language))
            return new Locale("en", "US");
        else if ("de".equalsIgnoreCase(language))
            return new Locale("de", "DE");
        return new Locale("tr", "TR");
    }


    ////////////////////////////////////////////////////////////////////////
    //  getWindow(Component)
    ////////////////////////////////////////////////////////////////////////
    /** Returns the window that holds component, or null when it is in none. */
    public static Window getWindow(Component component) {
        while (component != null && !(component instanceof Window))
            component = component.getParent();
        return (Window) component;
    }


    ////////////////////////////////////////////////////////////////////////
    //  setRequestFocusOnTextField(Component)
    ////////////////////////////////////////////////////////////////////////
    /**
     * Gives the keyboard focus to component after a click on it. The okey client has no chat
     * field, so it is the clicked component itself that takes the focus.
     */
    public static void setRequestFocusOnTextField(Component component) {
        component.requestFocus();
    }
}
