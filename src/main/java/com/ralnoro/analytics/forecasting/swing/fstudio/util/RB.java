package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource Bundle for the forecast studio utilities package.
 * 
 */
public final class RB extends RBBase {
    
    /**
     * One shared instance, created at class initialization. Every static method delegates to it.
     */
    private static RB rb = new RB();

    /**
     * Default Constructor.
     */
    public RB() {
        super("resources");
    }

    /**
     * Returns a string from the resource bundle given the class name and
     * a sub-key.
     * 
     * @param classKey The name of the class.
     * @param subKey The sub-key to append to the class name as a key for the ResourceBundle.
     * @return The requested string from the ResourceBundle.
     */
    public static String getStringResource(String classKey,
                                           String subKey) {
        // The key is plain concatenation with no separator, so the caller supplies any dot.
        // "HtmlButton." + "title.txt" looks up "HtmlButton.title.txt".
        return rb._getStringResource(classKey + subKey);
    }
    
    /**
     * Returns a string from the resource bundle given the class name,
     * a sub-key, and the locale of the bundle.
     * 
     * @param classKey The name of the class.
     * @param subKey The sub-key to append to the class name as a key.
     * @param locale The desired locale of the ResourceBundle.
     * @return The requested string from the ResourceBundle.
     */
    public static String getStringResource(String classKey,
                                           String subKey,
                                           Locale locale) {
        // Same concatenation as above. The locale is forwarded so a bundle other than the default
        // can be chosen.
        return rb._getStringResource(classKey + subKey, locale);
    }
    
    /**
     * Returns a string from the resource bundle given the class name.
     * 
     * @param key The name of the class.
     * @return The requested string from the ResourceBundle.
     */
    public static String getStringResource(String key) {
        // The key is used exactly as given, with nothing prepended.
        return rb._getStringResource(key);
    }
    
    /**
     * Returns a string from the resource bundle given the class name
     * and the locale of the bundle.
     * 
     * @param key The name of the class.
     * @param locale The desired locale of the ResourceBundle.
     * @return The requested string from the ResourceBundle.
     */
    public static String getStringResource(String key,
                                           Locale locale) {
        // The key is used as given, and the lookup uses the supplied locale.
        return rb._getStringResource(key, locale);
    }
    
    /**
     * Returns the ResourceBundle associated with this Resource Bundle.
     * @return The ResourceBundle
     */
    public static ResourceBundle getResources() {
        // Gives callers the underlying bundle for lookups not covered by the helpers above.
        return rb._getResources();
    }
}
