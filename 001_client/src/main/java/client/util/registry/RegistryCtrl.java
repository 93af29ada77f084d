package client.util.registry;

import java.util.prefs.Preferences;

/**
 * The settings store: the user preferences node "Hostwin". On Windows Java keeps it in the
 * registry, elsewhere in a file under the user's home.
 */
public class RegistryCtrl {

    private static final String ROOT_KEY = "Hostwin";


    public boolean isHostwinRootKeyExist() {
        try {
            return Preferences.userRoot().nodeExists(ROOT_KEY);
        } catch (Exception e) {
            return false;
        }
    }

    public void createHostwinRootKey() {
        try {
            Preferences.userRoot().node(ROOT_KEY).flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value of name, or null when it is absent or the store cannot be read.
     */
    public String getStringValue(String name) {
        try {
            return Preferences.userRoot().node(ROOT_KEY).get(name, null);
        } catch (Exception e) {
            return null;
        }
    }
}
