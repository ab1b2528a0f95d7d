package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

/**
 * Caches icons under "gif<size>/<name>", e.g. size 16, name "a.gif" gives "gif16/a.gif". Hashtable
 * takes no null values, so only found images are cached.
 */
public class ImageLoader {
  private static Map<String, Image> images = new Hashtable<String, Image>();

  /** 
   * Return an image icon of the desired size.
   */
  public static Image getIcon(String name, int size) {

    String key = "gif" + size + "/" + name;
    if (images.containsKey(key) && images.get(key) != null)
      return images.get(key);

    URL first = null;
    //Get the appropriate gif image, correpsonding to the desired size
    first = getImageURLFromSize(name, size);

    if (first != null) {
      Image image =
        Toolkit.getDefaultToolkit().getImage(first);
      //keep these images around for future use
      images.put(key, image);
      return image;
    }

    return null;
  }
  
  /**
   * getImageURLFromSize
   *
   * @param name String
   * @param size int
   * @return URL
   */
  protected static URL getImageURLFromSize(String name, int size) {
    // Search order: for size 32, images/gif/name and then images/gif32/name; for other sizes
    // images/gif<size>/name; last, that size's Unknown.gif. The result can still be null.
    boolean isPixelSize32 = size == 32;
    URL first;
    if (isPixelSize32) {
      first = getImageURLForPixelSize32(name);
    }
    else {
      first = getImageURLForPixelSizeNormal(size, name);
    }
    if (first == null && isPixelSize32) {
      first = getImageURLForPixelSizeNormal(size, name);
    }
    if (first == null) {
      first = getUnknownImageURL(size);
    }
    return first;
  }

  /**
   * @param size
   * @return URL for the "unknown icon" file that corresponds to the given size
   */
  private static URL getUnknownImageURL(int size) {
    return ImageLoader.class.getResource("images/gif" + size + "/Unknown.gif");
  }

  /**
   * @param size
   * @return URL for the file the has the given size and name
   */
  private static URL getImageURLForPixelSizeNormal(int size, String name) {
    String imagePath = "images/gif" + size + "/" + name;
    return getImageURL(imagePath);
  }

  /**
   * @return URL for pixel size of 32 by 32
   */
  private static URL getImageURLForPixelSize32(String name) {
    String imagePath = "images/gif" + "/" + name;
    return getImageURL(imagePath);
  }

  /**
   * @param imagePath
   * @return URL obtained by looking up the path specified
   */
  private static URL getImageURL(String imagePath) {
    // Looks relative to this package first, then from the classpath root.
    URL imageURL = ImageLoader.class.getResource(imagePath);
    if( imageURL == null ) {
      imageURL = ImageLoader.class.getResource("/"+imagePath);
    }
    return imageURL;
  }

  /**
   * @return returns image obtained by looking up the path specified
   * @param name String
   */
  public static Image getImage(String name)
  {
    // Resolved against Main's class and not cached, so each call loads the image again.
    Image image =  Toolkit.getDefaultToolkit().getImage(Main.class.getResource(name));
    return image;
  }

}
