package com.ralnoro.apps.session.util;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
   <p>RB is a convenient wrapper class for a ResourceBundle.</p> 

**/
public final class RB extends RBBase {

   /**
    * This single instance, bound to the bundle named "Resources", serves every static method.
    */
   private static RB rb = new RB();
   

   public RB() {
      super("Resources");
   }
   
   
   /**
   <p>Returns a String resource based on a given key and prefix.</p>
   
   @param prefix A given prefix.
   @param key A given key.
   
   @return A String resource.
   **/
   public static String getStringResource(String prefix, String key) {
     // The prefix and key are joined without a separator, e.g. "Foo." and "bar" give "Foo.bar".
     return rb._getStringResource(prefix + key);
   }
   
   
   /**
   <p>Returns a String resource based on a given key, Locale, and prefix.</p>
   
   @param prefix A given prefix.
   @param key A given key.
   @param locale A given Locale.
     
   @return A String resource.
   **/
   public static String getStringResource(String prefix, String key, Locale locale) {
     return rb._getStringResource(prefix + key, locale);
   }
   
   
   /**
   <p>Returns a String resource based on a given key.</p>
     
   @param key A given key.
     
   @return A String resource.
   **/
   public static String getStringResource(String key) {
     return rb._getStringResource(key);
   }


   /**
   <p>Returns a String resource based on a given key and Locale.</p>
     
   @param key A given key.
   @param locale A given Locale.
     
   @return A String resource.
   **/
   public static String getStringResource(String key, Locale locale) {
     return rb._getStringResource(key, locale);
   }
   

   /**
   <p>Returns the ResourceBundle.</p>
   
   @return the ResourceBundle.
   **/
   public static ResourceBundle getResources() {
     return rb._getResources();
   }

}
