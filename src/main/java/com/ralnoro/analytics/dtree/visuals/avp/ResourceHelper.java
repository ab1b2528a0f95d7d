package com.ralnoro.analytics.dtree.visuals.avp;

import com.ralnoro.analytics.dtree.i18n.ERR;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

public final class ResourceHelper {

  // Cache of loaded images.
  protected static final Map images = new HashMap();

  /**
   * We create and store this so the Icon doesn't need the name of the image everytime we need the added value of a createImage
   * 
   * @param imageName String
   * @return ImageIcon will be null if it cannot be created
   */
  public static final ImageIcon getImageIcon(String imageName, ClassLoader loader) {

    ImageIcon image = (ImageIcon) images.get(imageName);

    if (image != null) {
      return image;
    }

    URL imageURL = getURL(imageName, loader);
    if (imageURL != null) {
      image = new ImageIcon(imageURL);
      // Only found images are cached. A missing image is looked up again on every call and prints
      // a message each time.
      images.put(imageName, image);
      return image;
    }
    else {
      System.err.println(com.ralnoro.analytics.dtree.RB.getSTRING("ResourceHelper-imageNotFound.txt") + imageName);
      return null;
    }
  }

  /**
   * The GrayFilter.createDisabledImage method doesn't always produce the desired result. Images made transparent in their original
   * version may end up with a nontransparent grey background.
   * 
   * @return ImageIcon
   */
  public static final ImageIcon getDisabledIcon(String imageName, ClassLoader loader) {
    // The base icon comes from the cache, but the grey version is created anew on each call. A
    // missing image gives null.
    ImageIcon image = ResourceHelper.getImageIcon(imageName, loader);
    if (image != null) {
      image = new ImageIcon(GrayFilter.createDisabledImage(image.getImage()));
    }
    return image;
  }

  /**
   * @param url URL
   * @return File
   */
  public static final File getFile(URL url) {

    File file = null;

    try {

      // Uses only the path part of the URL. Percent escapes in it are decoded; a literal '+' is kept.
      file = new File(URLDecoder.decode(url.getFile().replace("+", "%2B"), "UTF-8"));

    }
    catch (UnsupportedEncodingException e) {

      file = new File(url.getFile());

    }
    catch (RuntimeException e) {

      String msg = ERR.UNABLE_TO_LOCATE + BaseTXT.quoteString(url.toString());
      ExceptionListenerInterface eListener = new ExceptionListener();
      eListener.exceptionThrown(msg, e);

    }

    return file;
  }

  /**
   * @param fileName String
   * @return URL
   */
  public static final URL getURL(String fileName, ClassLoader loader) {
    URL url = null;
    // loader must not be null. The method returns null when the resource is not found.
    url = loader.getResource(fileName);

    if (url == null) {
      System.err.println(com.ralnoro.analytics.dtree.RB.getSTRING("ResourceHelper-urlNull.txt") + fileName);
    }

    return url;
  }

}
