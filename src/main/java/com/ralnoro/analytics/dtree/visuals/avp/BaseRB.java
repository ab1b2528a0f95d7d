package com.ralnoro.analytics.dtree.visuals.avp;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 *
 *  A class to support the ResourceBundle (RB) class
 *  
 */
public abstract class BaseRB 
{
    protected String appPackage;
    protected String appPath;
    protected String iconPath;
    protected ResourceBundle rb;
    
    /**
     * Constructor
     */
    public BaseRB()
    {
        // getPackage() is called from this constructor, before subclass fields are set, so it must
        // not depend on them. It must end with "." so that "a.b." yields the bundle
        // "a.b.i18n.Resources". A missing bundle throws MissingResourceException.
        rb = ResourceBundle.getBundle(getPackage()
                + "i18n.Resources");
    }

    /**
     * 
     * @return the package
     */
    public abstract String getPackage();
    
    /**
     * 
     * @return the BaseRB
     */
    public abstract BaseRB getBundle();

    /**
     * Gets the ClassLoader for this instance.
     * 
     * @return the instance's ClassLoader.
     */
    public final ClassLoader getClassLoader()
    {
        return getClass().getClassLoader();
    }

    /**
     * Gets a File for this instance.
     * 
     * @param fileName - <code>String</code>
     * @return File
     */
    public final File getFile( String fileName )
    {
        return ResourceHelper.getFile( getUrl(fileName));
    }
    /**
     * Gets a Icon for this instance
     *
     * @param rbKey key from the resource bundle
     * @return ImageIcon
     */
    public final ImageIcon getIcon(String rbKey)
    {
        return ResourceHelper.getImageIcon( getPathForIcon(rbKey),getClassLoader());
    }
    
    /***
    * Gets a URL for this instance of an icon image.
    *
    * @param rbKey key from the resource bundle 
    * @return URL 
    */
    
    public final URL getImageUrl(String rbKey) 
    {
        rbKey = rbKey.trim();
        return ResourceHelper.getURL(getPathForIcon(rbKey), getClassLoader());
    }
    
    /**
     * Gets a URL for this instance with the name of the bundle.
     * 
     * @return URL
     */
    
    public final URL getUrl( final String name )
    {
        // name is appended directly, so it relies on getPath() ending in "/".
        return ResourceHelper.getURL( getPath() + name, getClassLoader() );   
    }
    
    /**
     * Get a string from the resource bundle
     * 
     * @param rbKey - <code>String</code> key from the resource bundle
     * @return <code>String</code>
     */
    public final String getString(String rbKey)
    {
        // Only the key is trimmed, not the value. An absent key throws MissingResourceException.
        rbKey = rbKey.trim();
        return rb.getString(rbKey);
    }

    /**
     * Get the path of the icons directory
     * 
     * @return <code>String</code>
     */
    protected final String getIconPath()
    {
        if ( iconPath == null )
        {
            // Computed once: "a.b." gives "a/b/i18n/icons/".
            iconPath = getPath() + "i18n/icons/";
        }
        return iconPath;
    }

    /**
     * replaces the "." in package notation with the "/" in the src directory for
     * the RB
     * 
     * @return sub path, <code>String</code>
     */
    protected final String getPath()
    {
        if (appPath == null)
        {
            // Cached on first use, so later changes to getPackage() are not seen. "a.b." becomes
            // "a/b/".
            appPath = getPackage().replace( '.', '/' );
        }
        return appPath;
    }

    /**
     * Gets the path for the icon named by the resource bundle key
     * 
     *
     * @param rbKey - <code>String</code>
     * @return the path and name of the icon
     */
    protected final String getPathForIcon(String rbKey)
    {
        rbKey = rbKey.trim();
        // The bundle value stored under the key is the icon file name inside the icons directory.
        return getIconPath() + getString(rbKey);
    }
}
