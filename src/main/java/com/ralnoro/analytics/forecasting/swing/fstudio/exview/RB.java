/*
 * Gives static access to one shared RBBase instance built with the name "resources". Two-part
 * lookups join the keys with no separator, so ("CollapsibleView.", "viewType.txt") asks for
 * "CollapsibleView.viewType.txt". The Locale overloads pass the locale through unchanged.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.exview;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
    
    private static RB rb = new RB();

    public RB() {
        super("resources");
    }

    public static String getStringResource(String classKey, String subKey) 
    {
        return rb._getStringResource(classKey+subKey);
    }
    
    public static String getStringResource(String classKey, String subKey, Locale locale) 
    {
        return rb._getStringResource(classKey+subKey,locale);
    }
    
    public static String getStringResource(String key)
    {
        return rb._getStringResource(key);
    }
    
    public static String getStringResource(String key,Locale locale)
    {
        return rb._getStringResource(key,locale);
    }
    
    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
}
