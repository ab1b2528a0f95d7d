package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.auxdataio.AuxdataioResources;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * Utility class for retrieving values from the Auxdataio.Properties file
 * The file is loaded only once. If the properties file is not found,
 * the exception is swallowed and the supplied default is used as
 * the value of any retrieved property.
 */
public class PropertyGetter
{
   // Class constants
   private static final String          DEFAULT_PROPERTIES_FILE = "Auxdataio.properties";

   // Static private members
   private static volatile Properties pFile        = null;
   private static boolean propertiesFileFound       = false;
   
   public PropertyGetter()
   {
       super();
   }
   
   /**
    * @param propName
    * @param defaultValue
    * @return String The value of the property (or the default value if none exists)
    */
   public static String getProperty(String propName, String defaultValue)
   {
      String property = defaultValue;

      // Load the properties file if needed
      if (pFile == null)
      {
         // Loaded at most once per class. A missing file is not retried, so defaults apply until
         // the class is reloaded.
         loadPropertiesFile();
      }
      
      // When the file was missing or unreadable, pFile exists but is empty, and the default is
      // returned.
      if (propertiesFileFound)
      {
         property = pFile.getProperty(propName, defaultValue);
      }
      return property;
   }

   /**
    * Retrieves a boolean value of a custom property in the Auxdataio
    * properties file. The file is only loaded once. A default boolean
    * value should be passed in. If the property either does not
    * exist or is not recognized correctly, the default value is used.
    * Recognizable values are "true" or "false" (case-insensitive).
    * @param propName The name of the property as it is found in the 
    * Auxdataio.prperties file
    * @param defaultValue The value to use if the property is not found
    * in the properties file or the value can not be boolean equated.
    * @return True or False
    */
   public static boolean getProperty(String propName, boolean defaultValue)
   {
      boolean returnValue = defaultValue;
      // An absent property reads as "", which matches neither word and keeps the default. Only the
      // value opposite the default is checked, so "yes" also keeps the default.
      String propertyString = getProperty(propName, "").trim().toLowerCase();
      
      if (defaultValue)
      {
         if (propertyString.equals("false"))
         {
            returnValue = false;
         }
      }
      else
      {
         if (propertyString.equals("true"))
         {
            returnValue = true;
         }         
      }
      return returnValue;      
   }

   private static synchronized void loadPropertiesFile()
   {
      // Ensure the properties file is only loaded once
      if (pFile == null)
      {
         // Published in the finally block, so a failed load still counts as the one attempt.
         Properties loaded = new Properties();
         FileInputStream in = null;

         // Get the properties
         try
         {
            // Path is relative to the working directory.
            in = new FileInputStream(DEFAULT_PROPERTIES_FILE);
            loaded.load(in);
            propertiesFileFound = true;
         }
         catch (FileNotFoundException exc)
         {
               propertiesFileFound = false;
         }
         catch (IOException exc)
         {
            String msg = AuxdataioResources.getResource(
               "PropertyGetter.fileIOExceptionPropertiesFile.fmt", 
               new Object[] {DEFAULT_PROPERTIES_FILE},
               "An IO Exception occurred reading the properties file "
               + "<"+DEFAULT_PROPERTIES_FILE+">"
            );
   
            // There is no instance Log in this static context, so null is passed.
            Log.printStackTrace((Log)null, exc, msg);
            propertiesFileFound = false;
         }
         finally
         {
            if (in != null)
            {
               try
               {
                  in.close();
               }
               catch (IOException exc)
               {
               }
            }
            pFile = loaded;
         }
      }
   }
}
