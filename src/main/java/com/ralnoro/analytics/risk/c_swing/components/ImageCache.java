package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.swing.visuals.CompoundIcon;
import com.ralnoro.visuals.Resources;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/*
 * This class is responsible for providing a place to get icons from
 */
public class ImageCache {

  public static final String RBKEY = "ImageCache.";

  private static final String MDKEY = "ImageCache.";

  /**
   * Declared before the static block so the instance exists when the block calls
   * loadIconObjTypeMappings on it.
   */
  static private final ImageCache singleton = new ImageCache();

  static private final String BASE_PATH;

  static {
    // Load the mappings for quick access
    singleton.loadIconObjTypeMappings();

    // Load the base path
    String path = null;
    try {
      path = MetaData.getProperty(MDKEY + "basePath");
      // A missing property is handled like a lookup failure: a dialog is shown and the application
      // exits with status 1.
      if (path == null) {
        throw new RiskException();
      }
    }
    catch (RiskException de) {
      UIUtilities.showMessageDialog(
        null,
        "ImageCache: Could not find base image path");
      System.exit(1);
    }
    finally {
      // Assigned in finally so the compiler sees the final field set on every path; when the path
      // is missing the process has already ended.
      BASE_PATH = path;
    }
  }

  /**
   * Get an icon for the given image name
   */
  static final public ImageIcon getIcon(String name) {
    // The SAS icon library is tried first at 16 pixels; only when it yields null or throws is the
    // file under BASE_PATH used.
    ImageIcon icon = singleton.getSASIconInternal(name);
    return icon == null 
      ? singleton.getIconInternal(name)
      : icon;
  }

  /**
   * Get an image for the given file name
   */
  static final public Image getImage(String name) {
    ImageIcon icon = getIcon(name);
    return icon != null ? icon.getImage() : null;
  }

  static public Icon getNewObjectIcon(String objectType) {

    if (objectType == null)
      return null;

    // Use a compound icon
    Icon[] icons = new Icon[2];
    icons[0] = getIcon("New_overlay.gif");
    icons[1] = getObjectTypeIcon(objectType);
    CompoundIcon iconCompound = new CompoundIcon(icons);
    // The negative gap makes the overlay and the object icon overlap.
    iconCompound.setIconGap(-15);
    iconCompound.setReverseOrder(true);
    return iconCompound;
  }

  static public Icon getObjectTypeIcon(String objectType) {

    String iconkey = singleton.getObjectTypeIconPropertyKey(objectType);
    if (iconkey == null)
      return null;

    Icon icon = null;
    try {
      // The mapping yields a MetaData key, not a file name; any failure resolving it returns null.
      icon = getIcon(MetaData.getProperty(iconkey));
    }
    catch (Exception e) {
    }
    return icon;
  }

  // Names of the images loaded so far
  private static final String[] getImageNames() {
    return singleton.getImageNamesInternal();
  }

  ////////////////////////////////////////////////////////////////
  // The Internal implementation
  ////////////////////////////////////////////////////////////////

  private Map cache = new HashMap();
  private Properties _objTypeToImageKey;

  // Singleton
  private ImageCache() {
  } //singleton

  // SAS icon flavor
  private ImageIcon getSASIconInternal(String name) {
    return getSASIconInternal(name, 16);
  }

  private ImageIcon getSASIconInternal(String name, int size) {
    try {
      return Resources.getImageIcon(name, size);
    }
    catch (Exception e) {
      return null;
    }
  }

  // Sun icon flavor
  private ImageIcon getIconInternal(String name) {
    ImageIcon icon = (ImageIcon) cache.get(name);

    // Need to create the icon from file
    if (icon == null) {
      icon = loadIconInternal(name);
      if (icon == null)
        return null;
      else
        cache.put(name, icon);
    }

    return icon;
  }

  /*
   * This will only be called the first time an icon is loaded
   */
  private ImageIcon loadIconInternal(String name) {

    // E.g. base path "images" and name "New_overlay.gif" give "images/New_overlay.gif", resolved
    // relative to this class's package unless the base path starts with "/".
    String fullPath = BASE_PATH + '/' + name;
    URL iconURL = getClass().getResource(fullPath);
    if (iconURL == null) {
      return null;
    }
    else
      return new ImageIcon(iconURL, name);
  }

  private void loadIconObjTypeMappings() {

    // Return if already loaded
    if (_objTypeToImageKey != null)
      return;

    _objTypeToImageKey = new Properties();

    // Load the properties
    InputStream in = null;
    try {
      in = ImageCache.class.getResourceAsStream("imageObjTypeMap.config");
      _objTypeToImageKey.load(in);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      if (in != null) {
        try {
          in.close();
        }
        catch (IOException e) {
        }
      }
    }
  }

  /**
   * @param objectType
   *          the object type
   * @return The icon property name for the Object type from the
   *         imageObjTypeMap.config properties file
   */
  public String getObjectTypeIconPropertyKey(String objectType) {
    String iconkey = null;
    try {
      iconkey = _objTypeToImageKey.getProperty(objectType);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // If no icon was found, then use the default icon
    if (iconkey == null) {
      try {
        iconkey = _objTypeToImageKey.getProperty("DEFAULT");
      }
      catch (Exception e1) {
      }
    }
    return iconkey;
  }

  private String[] getImageNamesInternal() {
    // The array is a snapshot: later additions to the cache do not change it.
    return (String[]) cache.keySet().toArray(new String[cache.size()]);
  }

}
