package com.ralnoro.analytics.cmp.resources;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

/** An anchor class that allows easy access to the correct resource location in the
 * com.ralnoro.analytics.cmp.resources package.
 */
public class ResourceLocatorAnchor 
{

  /**
   * Static, so all instances share one cache. The constructor creates it only while it is still
   * null.
   */
  static HashMap _cache;
/**
 * Create a ResourceLocator anchor used to get resources relative to this
 * resource package relative to this class.
 */
  public ResourceLocatorAnchor()
  {
    if ( _cache == null )
    {
      _cache = new HashMap();
    }
  }

  /**
   * Get an image from the cache.
   * @param path relative to this resource location of the image to be retrieved.
   * @return an ImageIcon containing the requested icon.
   */
  public javax.swing.ImageIcon getImage(String path)
  {
    return getImage(path,false);
  }

  /**
   * Get an image from the cache.
   * @param path relative to this resource location of the image to be retrieved.
   * @param isDisabled if true the image will be greyed out.
   * @return an ImageIcon containing the requested icon.
   */
  public javax.swing.ImageIcon getImage(String path, boolean isDisabled)
  {
    // The key joins the path and the flag, e.g. "warn.gif" with true gives "warn.giftrue", so
    // normal and greyed images are cached apart.
    Object item = _cache.get(path+isDisabled);
    if ( item == null )
    {
      if ( isDisabled )
      {
        // getClass() resolves a relative path against the runtime class's package. A leading "/"
        // starts at the classpath root.
        item = new ImageIcon(GrayFilter.createDisabledImage(
            new ImageIcon(getClass().getResource(path)).getImage()));
      }
      else
      {
        item = new ImageIcon( getClass().getResource(path) );
      }
      _cache.put(path+isDisabled, item);
    }
    return (javax.swing.ImageIcon)item;
  }

  /**
   * Get the named resource blob as InputStream.
   * @param name relative to this resource location of the file to be read
   * @return an InputStream for for the resource.
   */
  public InputStream getInputStream(String name)
  {
    return getClass().getResourceAsStream(name);
  }

  /**
   * Get the named resource as a file.
   * @param name relative to this resource location of the file to be read
   * @return an File for the named resource.
   */
  public File getFile(String name)
  {
    URL resrc = getClass().getResource(name);
    // A file: URL is converted through its URI so escaped characters are decoded. Otherwise
    // URL.getFile returns only the URL's path part, so the File names a real file only when the
    // resource is not inside a jar.
    try
    {
      return new File(resrc.toURI());
    }
    catch (Exception e)
    {
      return new File(resrc.getFile());
    }
  }

  /**
   * Get the named resource as a URL.
   * @param name relative to this resource location of the file to be read
   * @return an URL for the named resource.
   */
  public URL getURL(String name)
  {
    URL resrc = getClass().getResource(name);
    return resrc;
  }
}
