package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import java.util.ResourceBundle;

/**
 * Provides static access to text that is read from the marketing integration resource bundle.
 */
public class MarketingIntegrationResources
{
   /**
    * The name of the resource file that contains all of the text strings.
    */
   public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationResources";


   /**
    * Loaded once, with the default locale, when the class is initialised. A missing bundle makes
    * getBundle throw, which fails class initialisation, and every later use of this class fails as
    * well.
    */
   private static final ResourceHelper _helper = new ResourceHelper( BUNDLE_NAME );



   /**
    * Get the resource bundle being used to load resource text.
    *
    * @return the resource bundle being used to load resource text
    */
   public static ResourceBundle getResourceBundle()
   {
        return _helper.getResourceBundle();
    }



    /**
    * Gets a string resource from the resource bundle. If no value exists for the given key, then the key itself is
    * returned.
    *
    * @param key
    *           the key of the resource to load (the key will be the same as the value in the
    *           case that the resource cannot be loaded)
    *
    * @return a localized value for the given key or the key itself if no such key exists
    */
   public static String getResource( String key )
   {
      // keyExists scans every key, so each lookup is linear in bundle size. A missing key returns
      // the key text instead of throwing. A null key matches nothing and yields "null key value".
      if ( keyExists( key ) )
      {
         return _helper.getResource( key );
      }
      else
      {
         return getKeyValue( key );
      }
   }



   /**
    * Gets a string resource from the resource bundle, which may take parameters to format the resource string with. If
    * no value exists for the given key, then the key itself is returned.
    *
    * @param key the key of the resource to load (the key will be the same as the value in the
    *    case that the resource cannot be loaded)
    * @param string a String parameter to use when formatting the resource
    *
    * @return a localized value for the given key or the key itself if any errors are encountered, or
    *    <code>null</code> for a <code>null</code> key
    */
   public static String getResource( String key, String string )
   {
      String text = null;

      // A null key gives null here, unlike the single-argument overload, which gives "null key
      // value".
      if ( key != null )
      {
         if ( string != null )
         {
            // Wrapped as a one-element array so it fills placeholder {0}.
            Object[] args = { string };

            text = getResource( key, args );
         }
         else
         {
            text = getResource( key );
         }
      }

      return text;
   }



   /**
    * Gets a string resource from the resource bundle, which may take parameters to format the resource string with. If
    * no value exists for the given key or formatting fails, then the key itself is returned.
    *
    * @param key
    *           the key of the resource to load (the key will be the same as the value in the
    *           case that the resource cannot be loaded)
    * @param args
    *           the parameters used to format the message appropriately
    *
    * @return a localized value for the given key or the key itself if any errors are encountered
    */
   public static String getResource( String key, Object[] args )
   {
      // Missing keys and formatting errors both land in the catch. Either way the result is built
      // from the key and the arguments, and no exception is thrown. A null argument adds no text.
      try
      {
         return _helper.getResource( key, args );
      }
      catch( Exception e )
      {
         // if there was an error in formatting the string then concatenate all parameters onto the string
         final StringBuffer buf = new StringBuffer( getKeyValue( key ) );

         boolean isFirst = true;

         if ( args != null )
         {
            for( Object arg : args )
            {
               if ( isFirst )
               {
                  buf.append( ", " );
               }
               else
               {
                  buf.append( ", " );
               }

               if ( arg != null )
               {
                  buf.append( arg );
               }

               isFirst = false;
            }
         }

         return buf.toString();
      }
   }



   /**
    * Determines whether a key exists within the bundle.
    *
    * @param key
    *           the key to check for
    *
    * @return <code>true</code> if the key exists in the bundle, <code>false</code> otherwise
    */
   public static boolean keyExists( String key )
   {
      return _helper.keyExists( key );
   }



   /**
    * Gets a key value. If the key is <code>null</code>, then this method returns the literal text
    * <code>null key value</code>, otherwise the key itself.
    *
    * @param key
    *           the key to get the value for
    *
    * @return the given key, or the literal text <code>null key value</code> if the key is <code>null</code>
    */
   private static String getKeyValue( String key )
   {
      // Fallback text so callers always get a non-null string to display.
      if ( key != null )
      {
         return key;
      }
      else
      {
         return "null key value";
      }
   }
}
