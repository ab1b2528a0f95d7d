package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Used to retrieve localized resources (UI text) for code to get
 * generated from.
 */
public final class RB extends RBBase {

   /**
    * Single shared instance that backs all the static accessors.
    */
   private static RB rb = new RB();

   /**
    * Constructor.
    */
   public RB() {
      // Base name of the resource bundle that keys are looked up in.
      super("Resources");
   }

   /**
    * The following accessors use classKey and subKey to access variants of the
    * property. These are mainly for use with enumerations where the key can be
    * prefixed with the class name to find a variation on the resource bundle
    * key list.
    */
   
   public static String getStringResource(String classKey, String subKey) {
      // Key parts are joined with no separator: "Foo" and "bar" look up "Foobar".
      return rb._getStringResource(classKey + subKey);
   }
   
   public static String getStringResource(String classKey, String subKey, Locale locale) {
      // Same lookup as above, but for the given locale instead of the default.
      return rb._getStringResource(classKey + subKey, locale);
   }
   
   public static String getStringResource(String key){
      return rb._getStringResource(key);      
   }

   public static String getStringResource(String key, Locale locale){
      return rb._getStringResource(key, locale);      
   }

   public static ResourceBundle getResources(){
      return rb._getResources();
   }
}
