package client.util;

import java.io.InputStream;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * A properties file from the classpath, picked by locale: path_ll_CC.properties, else
 * path_ll.properties, else path.properties. The file is read as ISO-8859-1, so each byte becomes
 * the character of the same code; callers map the bytes of other encodings themselves.
 */
public class NithResourceBundle {

    private Properties properties;


    private NithResourceBundle(Properties properties) {
        this.properties = properties;
    }


    ////////////////////////////////////////////////////////////////////////
    //  getBundle(String, Locale)
    ////////////////////////////////////////////////////////////////////////
    /**
     * @param path the classpath path without suffix, such as "/client/i18n/SelectionBundle"
     * @throws MissingResourceException when no file fits
     */
    public static NithResourceBundle getBundle(String path, Locale locale) throws Exception {
        String[] names = {
            path + "_" + locale.getLanguage() + "_" + locale.getCountry(),
            path + "_" + locale.getLanguage(),
            path
        };

        for (int i = 0; i < names.length; i++) {
            InputStream in = NithResourceBundle.class.getResourceAsStream(names[i] + ".properties");
            if (in != null) {
                Properties properties = new Properties();
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
                return new NithResourceBundle(properties);
            }
        }
        throw new MissingResourceException("No bundle for " + locale, path, "");
    }


    ////////////////////////////////////////////////////////////////////////
    //  getString(String)
    ////////////////////////////////////////////////////////////////////////
    /**
     * Returns the text of key, or null when the bundle has no such key.
     */
    public String getString(String key) {
        return properties.getProperty(key);
    }
}
