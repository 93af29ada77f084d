/*
 * Starts the game-selection window. It reads settings from the registry through RegistryCtrl,
 * picks one of three locales from the lan setting, loads the matching SelectionBundle into static
 * fields, and takes the server host from a server= command-line argument. It then builds a
 * GameSelectionPanel, which pulls its texts and image paths through the static getString, so the
 * locale must be set before the panel exists. doLayout keeps that panel filling the frame at no
 * less than 540 by 450, and closing the window ends the JVM.
 */
package client;

import client.gui.GameSelectionPanel;
import client.gui.nith.NithFrame;
import client.gui.util.ImageUtil;
import client.util.NithResourceBundle;
import client.util.registry.RegistryCtrl;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.util.Locale;

public class GameSelectionFrame extends NithFrame {
    //languages
    public static int TURKISH = 1;
    public static int ENGLISH = 2;
    public static int GERMAN = 3;
    /**
     * Mirrors the last setCurrentLocale call and holds TURKISH until the first call.
     */
    public static int language = TURKISH;
    /**
     * Static, so the static getString can read the bundle without a frame instance;
     * setCurrentLocale sets it.
     */
    static Locale currentLocale;
    static NithResourceBundle selectionBundle;    


    /**
     * Builds the frame from the command-line arguments, sizes it and shows it. The 530 by 430
     * asked for here is under the 540 by 450 that doLayout gives the panel.
     */
    public static void main(String[] args) {
        GameSelectionFrame gameSelectionFrame;
        gameSelectionFrame = new GameSelectionFrame(args);
        gameSelectionFrame.setSizeWithoutInsets(530, 430);
        gameSelectionFrame.setTitle("Gamehub.example");
        gameSelectionFrame.setVisible(true);
    }


    ////////////////////////////////////////////////////////////////////////
    //  Variables
    ////////////////////////////////////////////////////////////////////////
    private GameSelectionPanel gameSelectionPanel;
    private String which_ip;
    /**
     * Created first in the constructor; every get...Parameter call reads through it.
     */
    private RegistryCtrl registryCtrl;


    ////////////////////////////////////////////////////////////////////////
    //  Constructor
    ////////////////////////////////////////////////////////////////////////
    public GameSelectionFrame(String[] args) {
        setErrorFile("log/selection_err.log");
        // No layout manager, so doLayout below places the panel by hand.
        setLayout(null);
        Thread.currentThread().setName("Game Selection Frame");
    
        // Must exist before getStringParameter, which reads the registry through this object.
        registryCtrl = new RegistryCtrl();
        if (!registryCtrl.isHostwinRootKeyExist())
            registryCtrl.createHostwinRootKey();

        // Any value other than en or de selects Turkish, including a missing one, which defaults
        // to tr.
        String which_language = getStringParameter("lan", "tr");
        if (which_language.equalsIgnoreCase("en"))
            setCurrentLocale(ENGLISH);
        else if (which_language.equalsIgnoreCase("de"))
            setCurrentLocale(GERMAN);
        else
            setCurrentLocale(TURKISH);

        // A missing server= argument, or a value of three characters or fewer after trimming,
        // falls back to the default host. For example, server=abc gives abc, which is length 3, so
        // the default is used.
        which_ip = getParemeterFromArguments(args, "server=");
        if ((which_ip==null) || (which_ip.trim().length()<=3))
            which_ip = "okey.gamehub.example";
            
        // Built after setCurrentLocale so that the panel's getString calls use the chosen bundle.
        gameSelectionPanel = new GameSelectionPanel(which_ip, this);
        add(gameSelectionPanel);

        ImageUtil imageUtil = new ImageUtil(this);

        Image iconImage = imageUtil.getMyImage("images_game/selection/icon.gif");
        // A null image leaves the default window icon in place.
        if (iconImage != null)
            this.setIconImage(iconImage);
    }
    
    /**
     * Returns the rest of the first argument that starts with key; for example, key server= with
     * argument server=host1 gives host1. No match gives null. Any exception, such as from a null
     * array, is swallowed and also gives null.
     */
    public String getParemeterFromArguments(String[] args, String key) {
        int i;
        
        try {
            for (i=0; i<args.length; i++) {
                if (args[i].startsWith(key))
                    return args[i].substring(key.length(), args[i].length());
            }
            
            return null;
        
        } catch (Exception e) {
            // ignore
        }
            
        return null;
    }
            
    ////////////////////////////////////////////////////////////////////////
    //  NithFrame_WindowClosing
    ////////////////////////////////////////////////////////////////////////
    public void NithFrame_WindowClosing(WindowEvent event) {
        // Releases the frame before ending the JVM with status 0.
        closeFrameDirectly();
        System.exit(0);
    }


    ////////////////////////////////////////////////////////////////////////
    //  get method for settings
    ////////////////////////////////////////////////////////////////////////
    public String getStringParameter(String parm, String def) {
        String ret;

        // A missing registry value yields def; a stored value, even an empty one, is returned as
        // it is.
        if ((ret = registryCtrl.getStringValue(parm))==null)
            ret = def;

        return ret;
    }


    ////////////////////////////////////////////////////////////////////////
    //  get method for settings
    ////////////////////////////////////////////////////////////////////////
    public int getIntParameter(String parm, int def) {
        int ret = def;
        String value;

        // A missing value, or one that does not parse, such as 12a, yields def.
        if ((value = registryCtrl.getStringValue(parm))!=null) {
            try {
                ret = Integer.parseInt(value);
            } catch (Exception e) {
                ret = def;
            }
        }

        return ret;
    }



    ////////////////////////////////////////////////////////////////////////
    //  get method for settings
    ////////////////////////////////////////////////////////////////////////
    public boolean getBoolParameter(String parm, boolean def) {
        boolean ret = def;
        String value;

        // Boolean is true only for true in any letter case. Any other stored value, such as 1 or
        // yes, gives false rather than def.
        if ((value = registryCtrl.getStringValue(parm))!=null)
            ret = new Boolean(value).booleanValue();

        return ret;
    }


    ////////////////////////////////////////////////////////////////////////
    //  setCurrentLocale(int)
    ////////////////////////////////////////////////////////////////////////
    public void setCurrentLocale(int localeId) {
        // Unknown ids fall through to Turkish, so language always ends as one of the three
        // constants.
        if (localeId == ENGLISH) {
            currentLocale = new Locale("en", "US");
            language = ENGLISH;
        } else if (localeId == GERMAN) {
            currentLocale = new Locale("de", "DE");
            language = GERMAN;
        } else {
            currentLocale = new Locale("tr", "TR");
            language = TURKISH;
        }

        // If loading fails, the old bundle stays, and it is null on the first call. getString then
        // returns its error text for every key.
        try {
            selectionBundle = NithResourceBundle.getBundle("/client/i18n/SelectionBundle", currentLocale);
            
        } catch (Exception e) {
            // e.g. there is no bundle file for the required language
        }
    }



    ////////////////////////////////////////////////////////////////////////
    //  getString
    ////////////////////////////////////////////////////////////////////////
    public static String getString(String keyString) {
        return getStringFromBundle(selectionBundle, keyString);
    }


    ////////////////////////////////////////////////////////////////////////
    //  getStringFromBundle(NithResourceBundle, String)
    ////////////////////////////////////////////////////////////////////////
    private static String getStringFromBundle(NithResourceBundle bundle, String keyString) {
        // Never returns null. A null bundle, a missing key or a null value prints the key and
        // returns Error @ NithResourceBundle: followed by the key. Found text then has six
        // characters swapped one for one. No replacement character is the source of a later pair,
        // so the order of the replaces does not change the result.
        String text = "";
        try {
            text = bundle.getString(keyString);
            if (text == null) {
                throw new Exception("Resource not found in ResourceBundle");
            }
        } catch (Exception e) { // key not found in bundle - just print out the key
            System.out.println(new StringBuffer(" Error @ NithResourceBundle.getString. key:").
                    append(keyString).toString());
            return new StringBuffer("Error @ NithResourceBundle: ").append(keyString).toString();
        }

        // character replace...
        text = text.replace('\u00fe', '\u015f');
        text = text.replace('\u00de', '\u015e');
        text = text.replace('\u00f0', '\u011f');
        text = text.replace('\u00d0', '\u011e');
        text = text.replace('\u00fd', '\u0131');
        text = text.replace('\u00dd', '\u0130');

        return text;
    }


    /////////////////////////////////////////////////////////////////////////
    //  doLayout()
    /////////////////////////////////////////////////////////////////////////
    public void doLayout() {
        int x, y, width, height;
        Insets insets = getInsets();
        Dimension size = getSize();

        // The panel gets the content area but never less than 540 by 450. For example, with insets
        // of 4 on each side, 30 on top and 4 at the bottom, and a frame of 538 by 464, the minimum
        // is 548 by 484. After removing the insets, the panel is 540 by 450 at (4, 30) and reaches
        // past the frame's edge.
        int minWidth = 540 + insets.left + insets.right;
        int minHeight = 450 + insets.top + insets.bottom;

        int w = (size.width > minWidth) ? size.width : minWidth;
        int h = (size.height > minHeight) ? size.height : minHeight;

        w -= (insets.left + insets.right);
        h -= (insets.top + insets.bottom);

        x = insets.left;
        y = insets.top;
        width = w;
        height = h;
        gameSelectionPanel.setBounds(x, y, width, height);
    }
}
