/*
 * Holds archive metadata as string key/value pairs. newInstance fills a manifest from a
 * properties-format stream, and the paired getters and setters read and write the six keys named
 * by the constants. Because the class is a Properties, other Properties operations such as store
 * work on the same table.
 */
package com.ralnoro.analytics.forecasting;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ArchiveManifest extends Properties 
{
   public ArchiveManifest ()
   {
      super ();
   }
   
   /**
    * Reads through Properties.load, so the stream must be in properties text format. Load does not
    * close it, so the caller still owns the stream, and a read failure propagates as IOException.
    */
   public static ArchiveManifest newInstance (InputStream stream) 
      throws IOException 
   {
      ArchiveManifest manifest = new ArchiveManifest ();
      manifest.load (stream);
      return manifest;
   }
   
   public static final String KEY_CREATED_BY = "Created-By";
   public static final String KEY_VERSION = "Implementation-Version";
   public static final String KEY_PROJECT = "Project-Name";
   public static final String KEY_LOCATION = "Project-Location";
   public static final String KEY_DESCRIPTION = "Archive-Description";
   public static final String KEY_APPLICATION_VERSION = "Application-Version";
   
   /**
    * Each getter returns null when its key was not present in the loaded or set table.
    */
   public String getDescription () 
   {
      return getProperty (KEY_DESCRIPTION);
   }
   
   public String getProjectName ()
   {
      return getProperty (KEY_PROJECT);
   }
   
   public String getCreator ()
   {
      return getProperty (KEY_CREATED_BY);
   }
   
   public String getArchiveVersion ()
   {
      return getProperty (KEY_VERSION);
   }
   
   public String getLocation ()
   {
      return getProperty (KEY_LOCATION);
   }
   
   public String getApplicationVersion ()
   {
      return getProperty (KEY_APPLICATION_VERSION);
   }
   
   /**
    * Each setter stores through Properties.setProperty, whose backing Hashtable rejects a null
    * value with NullPointerException.
    */
   public void setDescription (String value)
   {
      setProperty (KEY_DESCRIPTION, value);
   }
   
   public void setProjectName (String value)
   {
      setProperty (KEY_PROJECT, value);
   }
   
   public void setCreator (String value)
   {
      setProperty (KEY_CREATED_BY, value);
   }
   
   public void setArchiveVersion (String value)
   {
      setProperty (KEY_VERSION, value);
   }
   
   public void setLocation (String value)
   {
      setProperty (KEY_LOCATION, value);
   }
   
   public void setApplicationVersion (String value)
   {
      setProperty (KEY_APPLICATION_VERSION, value);
   }
}
