/*
 * Gives static access to the "Resources" string bundle through one shared RB instance. The
 * two-part overloads join prefix and suffix before the lookup, so ("menus.", "open.txt") asks for
 * "menus.open.txt".
 */
package com.ralnoro.apps.session.visuals.dms;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Helper class for string resources.
 */
public final class RB
extends RBBase
{
  /**
   * Ctor
   */
  public RB()
  {
    super("Resources");
  }


  public static String getStringResource(String s, String i)
  {
    return rb._getStringResource(s + i);
  }

  public static String getStringResource(String s, String i, Locale l)
  {
    return rb._getStringResource(s + i, l);
  }

  public static String getStringResource(String s)
  {
    return rb._getStringResource(s);
  }

  public static String getStringResource(String s, Locale l)
  {
    return rb._getStringResource(s, l);
  }

  public static ResourceBundle getResources()
  {
    return rb._getResources();
  }

  /**
   * This is created when the class loads, before any static lookup can run.
   */
  private static RB rb = new RB();
}
