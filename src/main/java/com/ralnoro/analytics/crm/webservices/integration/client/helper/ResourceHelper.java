package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Wraps a resource bundle and reads and formats its text.
 */
public class ResourceHelper
{
    private ResourceBundle _bundle;
    
    
    /**
     * Creates a resource helper with the given bundle name, using the default locale to determine which bundle to load.
     * 
     * @param bundleName the name of the resource bundle
     */
    public ResourceHelper( String bundleName )
    {
        // Resolved once with the default locale. A later change to the default locale does not
        // affect this helper. A missing bundle throws MissingResourceException.
        _bundle = ResourceBundle.getBundle( bundleName );
    }
    
    
    /**
     * Creates a resource helper with the given bundle name and locale. If no such bundle of that name and locale exists,
     * then the default locale is searched for. If no such default locale even exists, then a <code>MissingResourceException
     * </code> is thrown.
     * 
     * @param bundleName the name of the resource bundle
     * @param locale the locale to search/load the resource bundle for
     */
    public ResourceHelper( String bundleName, Locale locale )
    {
        _bundle = ResourceBundle.getBundle( bundleName, locale );
    }
    
    
    /**
     * Get the resource bundle being used to load resource text.
     * 
     * @return the resource bundle being used to load resource text
     */
    public ResourceBundle getResourceBundle()
    {
        return _bundle;
    }
    
    
    /**
     * Gets a string resource from the resource bundle.
     * 
     * @param key the key of the resource to load
     * 
     * @return a localized value for the given key
     */
    public String getResource( String key )
    {
        // Throws MissingResourceException for an unknown key. Callers that want a fallback check
        // keyExists first.
        return _bundle.getString( key );
    }
    
    
    /**
     * Gets a string resource from the resource bundle, which may take parameters to format the resource string with.
     * 
     * @param key the key of the resource to load
     * @param args the parameters used to format the message appropriately, or <code>null</code> for no formatting
     * 
     * @return a localized value for the given key
     */
    public String getResource( String key, Object[] args )
    {
        final String value = getResource( key );

        if ( args != null )
        {
            // For example, "Found {0} items" with {3} gives "Found 3 items". Apostrophes in bundle
            // text must be doubled for this path, but are returned unchanged when args is null. So
            // the same entry prints differently depending on whether args are passed.
            return MessageFormat.format( value, args );
        }
        else
        {
            return value;
        }
    }
    
    
    /**
     * Determines whether a key exists within the bundle.
     * 
     * @param key the key to check for
     * 
     * @return <code>true</code> if the key exists in the bundle, <code>false</code> otherwise
     */
    public boolean keyExists( String key )
    {
        boolean rval = false;
        
        // getKeys also returns keys from parent bundles, so inherited keys count as existing. A
        // null key never matches.
        Enumeration keyList = _bundle.getKeys();
        
        while ( keyList.hasMoreElements() )
        {
            if ( keyList.nextElement().toString().equals( key ) )
            {
                rval = true;
                
                break;
            }
        }
        
        return rval;
    }
}
