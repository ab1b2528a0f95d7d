package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import com.ralnoro.swing.util.SASJavaHelp;

import java.util.Locale;

import javax.help.HelpBroker;
import javax.help.HelpSet;

import org.apache.log4j.Logger;

/**
 * Class that provides a HelpBroker that can be used to display JavaHelp
 * from any classes of the plugin.
 * 
 */
public class ForecastSMCHelp
{
  private static Logger logger = Logger.getLogger(ForecastSMCHelp.class);
  private static HelpBroker hb = null;
  private static HelpSet hs = null;
  private static SASJavaHelp jh;
  private static ClassLoader cl;

  /**
   * Return a Helpbroker suitable for viewing help documents from the plugin's help set.
   * @return a Helpbroker suitable for viewing help documents from the plugin's help set
   */
  public static HelpBroker getHelpBroker()
  {
    // The broker is created lazily on the first call. If the help set is not found, hb stays null
    // and the lookup is repeated on the next call.
    if (hb == null)
    {
      cl = ForecastSMCHelp.class.getClassLoader();
      Locale defaultLocale = Locale.getDefault();

      //find helpset in the plugin jar using jh API (takes care of localization when searching
      //for helpset
      jh = new SASJavaHelp("fssmcpi", defaultLocale);
      // Uses this class's loader, so the help set is searched where the plugin classes were
      // loaded.
      jh.setDefaultClassLoader(cl);
      // get helpset
      hs = jh.getHelpSet("fssmcpi");

      // create the broker for the help set
      if (hs != null)
        hb = hs.createHelpBroker();
    }
    return hb;
  }

  /**
   * Return the help set used by the plugin
   * @return the help set
   */
  public static HelpSet getHelpSet()
  {
    // This is null until getHelpBroker has run, or when the help set was not found.
    return hs;
  }
}
