package com.ralnoro.analytics.mfg.warranty.core;

/**
 * Contains the current version info, and defines method to retrieve
 * the version string programmatically.
 */
public class Version
{
    /**
     * Package attributes come from the JAR manifest, so every getter below returns null when those
     * entries are absent.
     */
    private static final Package PACKAGE = Version.class.getPackage();

    /**
     * Displays version information on the system output.
     */
    public static void main(String[] args)
    {    	
        System.out.println("Claims Insight");
        System.out.println("Copyright (c) 2007 by Example Corp., Springfield. All Rights Reserved.");
        System.out.println("   Version:    " + getVersion());
        System.out.println("   Build Date: " + getBuildDate());
    }
    
    /**
     * Returns the product version.
     * @return String null if version is unknown
     */
    public static String getVersion()
    {
        return PACKAGE.getImplementationVersion();
    }
    
    /**
     * Returns the build date, taken from the part of the implementation
     * version that follows the specification version.
     * @return String the build date, null if the build date is unknown
     */
    public static String getBuildDate()
    {
        // Example: spec "3.2" (length 3) and impl "3.2.X1" give substring(4) = "X1". The + 1 skips
        // one separator character.
        String specVersion = PACKAGE.getSpecificationVersion();
        String implVersion = PACKAGE.getImplementationVersion();
        if( implVersion != null && specVersion != null )
        {
            if( !implVersion.startsWith(specVersion) )
            {
                // When impl does not begin with spec, the whole impl string is returned.
                return implVersion;
            }
            else if( (specVersion.length() + 1) >= implVersion.length() )
            {
                // Nothing follows the separator, for example when impl equals spec, so there is no
                // build date.
                return null;
            }
            else
            {
                return implVersion.substring(specVersion.length() + 1);
            }
        }

        return null;
    }
    
    /**
     * Returns the product title.
     * @return String null if title is unknown
     */
    public static String getProductTitle()
    {
        return PACKAGE.getImplementationTitle();
    }
}
