/*
 * Static lookup helpers for localized strings. Each one delegates to a single shared RB instance
 * that is built when the class loads, and whose constructor passes the name "Resources" to RBBase.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

final public class RB extends RBBase
{
    /** A reference to the shared value of the RBBase data. */
    private static RB rb = new RB();
    
    public RB() {
        super("Resources");
    }
    
    static public String
    getStringResource(final String classKey, final String subKey)
    {
        // The two parts are joined by plain concatenation with no separator, so classKey "Foo."
        // and subKey "title" look up the key "Foo.title".
        return rb._getStringResource(classKey + subKey);
    }
    
    static public String
    getStringResource(final String classKey, final String subKey, final Locale locale)
    {
        return rb._getStringResource(classKey + subKey, locale);
    }
    
    static public String
    getStringResource(final String key)
    {
        return rb._getStringResource(key);
    }
    
    static public String
    getStringResource(final String key, final Locale locale)
    {
        return rb._getStringResource(key, locale);
    }
    
    static public ResourceBundle getResources() {
        return rb._getResources();
    }
}
