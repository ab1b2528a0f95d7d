package com.ralnoro.analytics.mfg.queue;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A resource string accessing Bundle
 */
public final class	RB	extends	RBBase	{

    /**
     * Create an instance of this class.
     */
    public	RB() {
        super("Resources");
    }

    /**
     * The static instance of this class.
     */
    private static RB rb = new RB();

    /**
     * Return resource string
     */
    public static String getStringResource(String classKey, String subKey) {
        // Keys are joined with no separator, e.g. "Foo" + ".title" looks up "Foo.title", so subKey
        // must carry any delimiter.
        return rb._getStringResource(classKey + subKey);
    }

    public static String getStringResource(String classKey, String subKey,
            Locale locale) {
        return rb._getStringResource(classKey + subKey, locale);
    }

    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    /**
     * Return the resource bundle for the default locale.
     */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }

}
