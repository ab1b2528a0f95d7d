package com.ralnoro.analytics.forecasting.swing.common;

import com.ralnoro.swing.util.SASJavaHelp;

import java.util.Locale;

import javax.help.HelpBroker;
import javax.help.HelpSet;

import org.apache.log4j.Logger;

/**
 * This class manages the setup of the online help for the Forecast Server Admin Client.
 */
public class ForecastServerAdminClientHelp
{
   private static Logger logger =
            Logger.getLogger(ForecastServerAdminClientHelp.class);
   private static HelpBroker hb = null;
   private static HelpSet hs = null;
   private static SASJavaHelp jh;
   private static ClassLoader cl;

   /**
    * Returns the HelpBroker object used to invoke a Help Viewer from within this client.
    */
   public static HelpBroker getHelpBroker()
   {
      // Help is set up lazily on first call. If the help set is not found, hb stays null, so setup
      // is retried on every call and null is returned.
      if ( hb == null )
      {
         cl = ForecastServerAdminClientHelp.class.getClassLoader();
         Locale defaultLocale = Locale.getDefault();
         jh = new SASJavaHelp("fsac", defaultLocale);
         jh.setDefaultClassLoader(cl);
         hs = jh.getHelpSet("fsac");
         if ( hs != null )
            hb = hs.createHelpBroker();
      }
      return hb;
   }

   /**
    * Returns the HelpSet that is used by the application. 
    */
   public static HelpSet getHelpSet()
   {
      // Null until getHelpBroker has run, and stays null if the help set could not be loaded.
      return hs;
   }

}
