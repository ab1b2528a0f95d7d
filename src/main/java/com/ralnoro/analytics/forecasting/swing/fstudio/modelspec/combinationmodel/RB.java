/*
 * A static, package-level entry point to the "resources" bundle through a single shared RB
 * instance. Two-part keys are joined with no separator, so "RankWeightDialog" and ".title.txt"
 * look up "RankWeightDialog.title.txt".
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
   /**
    * Created once when the class loads, and used by every static method, so callers never
    * construct RB themselves.
    */
   private static RB rb = new RB();
   
   public RB()
   {
      super("resources");
   }
   
   public static String getStringResource( String classKey, String subKey )
   {
      return rb._getStringResource( classKey + subKey );
   }
   
   public static String getStringResource( String classKey, String subKey, Locale locale )
   {
      return rb._getStringResource( classKey+subKey, locale );
   }
   
   public static String getStringResource( String key ) {
      return rb._getStringResource( key );
   }
   
   public static String getStringResource( String key, Locale locale ) {
      return rb._getStringResource( key, locale );
   }
   
   public static ResourceBundle getResources()
   {
      return rb._getResources();
   }
   
}
