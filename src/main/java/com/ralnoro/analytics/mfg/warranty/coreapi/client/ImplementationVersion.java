/*
 * Builds and caches a version string by loading a class named Version through reflection, calling
 * its getVersion and getBuildDate methods and joining the two results with a dot. The class is
 * looked up in this class's own package unless setVersionClassPackage supplied another one. The
 * result is kept in a static field, so reflection runs at most until one call succeeds. The main
 * method prints the value.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.lang.reflect.Method;

/**
  * Implementation version info for warranty analysis release.
  */
public class ImplementationVersion
{
  /**
   * Any failure, including the QueuingException raised by a failed lookup, is printed with its
   * stack trace instead of ending the program with an error.
   */
  public static void main( String args[] )
  {
    try
    {
      System.out.println( "Implementation Version: " +
                          ImplementationVersion.getImplementationVersion() );
    }
    catch (Exception e)
    {
      System.out.println( "Failed to retrieve version" );
      e.printStackTrace();
    }
  }

    /**
     * Package of the Version class, which is loaded by reflection
     */
    static private String versionClassPackage = null;
    static private String versionClass = null;
    /**
     * The path is stored in a static field, so it affects every caller, and it only takes effect
     * before the first successful getImplementationVersion call, because later calls return the
     * cached value.
     */
    public void setVersionClassPackage(String path) {
	ImplementationVersion.versionClassPackage = path;
    }

  public static String getImplementationVersion() throws QueuingException
  {
    // Once a value is cached, later calls skip the reflection entirely.
    if (_versionNumber == null)
    {
        // For example, a package of "a.b" gives the class name "a.b.Version".
        if (ImplementationVersion.versionClassPackage == null)
            ImplementationVersion.versionClass = ImplementationVersion.class.getPackage().getName() + ".Version";
        else
            ImplementationVersion.versionClass = ImplementationVersion.versionClassPackage + ".Version";
        
        String versionStr = null;
        String buildDateStr = null;
        try {
            Class clazz = Class.forName(versionClass);
            //check if it exists
            if (clazz == null) {
                throw new ClassNotFoundException("Failed to find Version class: " + versionClass);
            }
            //access the Version class reflectively in order to get version numbers.
            Object version = clazz.newInstance();
            
            // Both methods must be public and take no arguments; a result that is not a String
            // fails the cast and is reported as a QueuingException.
            Method getVersion = clazz.getMethod("getVersion");
            Method getBuildDate = clazz.getMethod("getBuildDate");
            
            versionStr = (String)getVersion.invoke(version);
            buildDateStr = (String)getBuildDate.invoke(version);
            
        } catch (Exception e) {
            // A missing class, constructor or method is reported here, and the cache stays empty,
            // so the next call tries again.
            throw new QueuingException("Failed to access internal Version class functionality", e);
        }
        
        // For example, "1.2" and "345" give "1.2.345"; a null from either getter shows up as the
        // text "null".
        String _fullVersionNumber = versionStr + "." + buildDateStr;
        if (_fullVersionNumber == null)
          _versionNumber = com.ralnoro.analytics.mfg.queueapi.client.RB.getStringResource( "Version.notAvailable.txt" );
        else
          _versionNumber = _fullVersionNumber;
    }
    return _versionNumber;
  }


  private static String _versionNumber = null;

}
