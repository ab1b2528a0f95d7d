/*
 * Static front end to one shared RBBase instance built with the name "resources". The two-part
 * lookups join class key and sub key into one key, and the locale overloads pass the locale
 * through.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reports;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
   /**
    * Created when the class loads; every static method goes through this instance.
    */
   private static RB rb = new RB();

   public RB( )
   {
      super( "resources" );
   }

   public static String getStringResource( String classKey, String subKey )
   {
      // The keys are joined with no separator, so ("Foo.", "title") looks up "Foo.title".
      return rb._getStringResource( classKey + subKey );
   }
   public static String getStringResource( String classKey, String subKey, Locale locale )
   {
      return rb._getStringResource( classKey + subKey, locale );
   }

   public static String getStringResource( String key )
   {
      return rb._getStringResource( key );
   }
   public static String getStringResource( String key, Locale locale )
   {
      return rb._getStringResource( key, locale );
   }

   public static ResourceBundle getResources( )
   {
      return rb._getResources( );
   }

}
