package com.ralnoro.analytics.app.mds;

import com.ralnoro.analytics.avp.util.BaseRB;

import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

/**
 * This class should be used to create instance of resource bundles.
 * All properties and icons of the MDS is contained in here.
 *
 * To retrieve GUI resources from the ResourceBundle, you should
 * use the static method getString or getIcon.
 * String tmp = RB.getString("test");
 *
 */

public class RB
  extends BaseRB
{
  private static RB instance = null;
  public RB(String appPackage)
  {
    super(appPackage);
  }

  /**
   * Created on the first call and shared by all later static lookups.
   */
  public static final RB getInstance()
  {
    if (instance == null)
    {
      // The prefix keeps its trailing dot.
      instance = new RB("com.ralnoro.analytics.app.mds.");
    }

    return instance;
  }

  /**
   * Returns the message stored under the given resource key.
   * @param rbKey The resource key.
   * @return The message for the key.
   */
  public static String getString(String rbKey)
  {
    return getInstance().getMessage(rbKey);
  }

  public static ImageIcon getIcon(String rbKey)
  {
    return getInstance().getImageIcon(rbKey);
  }

  public static ImageIcon getIconByName(String name)
  {
    return getInstance().getImageIconByName(name);
  }

  public static URL getURL(String name)
  {
    return getInstance().getUrl(name);
  }

  public static URL getImageByUrl(String rbKey)
  {
    return getInstance().getImageUrl(rbKey);
  }

  public static File getFILE(String fileName)
  {
    return getInstance().getFile(fileName);
  }

  public static ClassLoader getCLASSLOADER()
  {
    return getInstance().getClassLoader();
  }

  /**
   * Creates a buttons' mnemonic.
   *
   */
  public static void setMnemonicText(AbstractButton component)
  {
    // Uses the button's current text, so set the text before calling this.
    getInstance().setMnemonicText(component.getText(), component);
  }

  public static void setMnemonicText(AbstractAction component)
  {
    // The NAME value must be a String; an action without a name passes null.
    getInstance().setMnemonicText((String) component.getValue(AbstractAction.NAME), component);
  }

}
