package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 *  Resource bundle to store strings.
 */

public final class RB extends RBBase {

   //--------------------------------------------------------------------------
   //  Static Initialization
   //--------------------------------------------------------------------------

   /**
    *  Reference to <code>RB</code> object which actually
    *  handles the resource bundle lookups
    */
   private static RB rb;



   //--------------------------------------------------------------------------
   //  Static Methods
   //--------------------------------------------------------------------------

   /****************************************************************************
    *  Initialization of static variables.  Must appear before
    *  static methods at least.
    ***************************************************************************/
   static
   {
      // The one shared instance is created when the class loads, so every static getter can use it
      // without any caller constructing an RB.
      rb = new RB();
   }


   /****************************************************************************
    *  Creates the lookup object backed by the "Resources" bundle.
    ***************************************************************************/
   public RB()
   {
      // All lookups resolve against the bundle with the base name "Resources".
      super("Resources");
   } //RB


   /****************************************************************************
    *  Gets a message from the resource bundle.
    *  The key will be the concatenation of the <code>classKey</code> and
    *  <code>subKey</code>.
    *
    *  @param     classKey    prefix for resource key
    *  @param     subKey      suffix for resource key
    *  @return    string
    ***************************************************************************/
   public static String getStringResource(
      final String    classKey,
      final String    subKey
   )
   {
      // The two parts are joined with no separator. For example, "Foo." and "title" look up
      // "Foo.title", so any separator must be part of one of the arguments.
      return rb._getStringResource(classKey + subKey);
   } //getStringResource


   /****************************************************************************
    *  Gets a message from the resource bundle using a specific locale.
    *  The key will be the concatenation of the <code>classKey</code> and
    *  <code>subKey</code>.
    *
    *  @param     classKey    prefix for resource key
    *  @param     subKey      suffix for resource key
    *  @param     locale
    *  @return    string
    ***************************************************************************/
   public static String getStringResource(
      final String    classKey,
      final String    subKey,
      final Locale    locale
   )
   {
      // The key is joined the same way as in the two-argument form. Only the locale used for the
      // lookup differs.
      return rb._getStringResource(classKey + subKey, locale);
   } //getStringResource


   /****************************************************************************
    *  Gets a message from the resource bundle.
    *  @param     key      string
    *  @return    string
    ***************************************************************************/
   public static String getStringResource(
      final String    key
   )
   {
      // The key is used exactly as given.
      return rb._getStringResource(key);
   } //getStringResource


   /****************************************************************************
    *  Gets a message from the resource bundle using a specific locale.
    *
    *  @param     key      string
    *  @param     locale
    *  @return    string
    ***************************************************************************/
   public static String getStringResource(
      final String    key,
      final Locale    locale
   )
   {
      return rb._getStringResource(key, locale);
   } //getStringResource


   /****************************************************************************
    *  Gets the resource bundle.
    ***************************************************************************/
   public static ResourceBundle getResources()
   {
      // This always returns the bundle of the shared static instance. Instances made through the
      // public constructor are never used by these static methods.
      return rb._getResources();
   } //getResources

} //class RB
