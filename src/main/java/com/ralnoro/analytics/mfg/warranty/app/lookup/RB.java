package com.ralnoro.analytics.mfg.warranty.app.lookup;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * RB contains the methods to lookup the resource texts. The methods
 * are static and easily accessible.
 */
public final class RB extends RBBase
{
   /*--------------------------*
   |   Static Constants        |
   *---------------------------*/
   private static RB            rb;

   /**
    * Passes the base name of the resource bundle that RBBase loads for every lookup.
    */
   public RB()
   {
      super("Resources");
   }

   static
   {
      // The single shared instance that all the static methods delegate to. It is created when the
      // class is first loaded.
      rb = new RB();
   }

   /*--------------------------*
   |   Static Methods          |
   *---------------------------*/

   /** returns a string resource of the class, followed by the
       string value.
   @param className name of the class to which resource belongs
   @param stringValue name of the string for which text is desired
   @return text for the specified resource in the default locale */
   public static String getStringResource(String className,
                                          String stringValue)
   {
      // The key is the plain concatenation of the two arguments, with no separator added. For
      // example, "Currency." and "title.txt" give "Currency.title.txt", so className must carry
      // its own trailing dot.
      return rb._getStringResource(className+stringValue);
   }

   /** returns a string resource of the class, followed by the
       string value.
   @param className name of the class to which resource belongs
   @param stringValue name of the string for which text is desired
   @param locale desired locale
   @return text for the specified resource in the specified locale */
   public static String getStringResource(String className,
                                          String stringValue,
                                          Locale locale)
   {
      return rb._getStringResource(className+stringValue,
                                   locale);
   }

   /** returns a string resource for the given key.
   @param str key of the resource
   @return text for the specified resource in the default locale */
   public static String getStringResource(String str)
   {
      return rb._getStringResource(str);
   }

   /** returns a string resource for the given key.
   @param str key of the resource
   @param locale desired locale
   @return text for the specified resource in the specified locale */
   public static String getStringResource(String str, Locale locale)
   {
      return rb._getStringResource(str, locale);
   }

   /**
    * Returns the first resource bundle found.
    */
   public static ResourceBundle getResources()
   {
      return rb._getResources();
   }
}
