package com.ralnoro.analytics.eminer.visuals.rulesbuilder;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

class RB
{
	private static final ResourceBundle RB;

  static
  {
     // Loaded once at class initialization, using the client locale current at that moment.
     RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.rulesbuilder.PropertyBundle", Main.clientLocale);
  }

  public static String getString(String key)
  {
    return RB.getString(key);
  }

}
