// Stand-in for the platform's version information (com.ralnoro.framework.commons.util.VersionInfo): the versions that
// the manifest of a class's package gives, and the date of the file the class was loaded from.
package com.ralnoro.framework.commons.util;

import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class VersionInfo
{
  private final Class<?> versionClass;

  private VersionInfo(Class<?> versionClass)
  {
    this.versionClass = versionClass;
  }

  /** The version information of the named class. */
  public static VersionInfo getVersionInfo(String className) throws ClassNotFoundException
  {
    return new VersionInfo(Class.forName(className));
  }

  /** The specification version of the class's package, or null when its manifest names none. */
  public String getBuildVersion()
  {
    Package p = versionClass.getPackage();
    return p == null ? null : p.getSpecificationVersion();
  }

  /** The implementation version of the class's package, or null when its manifest names none. */
  public String getImplementationVersion()
  {
    Package p = versionClass.getPackage();
    return p == null ? null : p.getImplementationVersion();
  }

  /** The date of the file that holds the class, in the locale's long form; null when it cannot be read. */
  public String getBuildDateString(Locale locale)
  {
    URL url = versionClass.getResource(versionClass.getSimpleName() + ".class");
    if (url == null)
      return null;
    try
    {
      URLConnection connection = url.openConnection();
      long modified = connection.getLastModified();
      return modified <= 0 ? null : DateFormat.getDateInstance(DateFormat.LONG, locale).format(new Date(modified));
    }
    catch (java.io.IOException e)
    {
      return null;
    }
  }
}
