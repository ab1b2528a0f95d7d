package com.ralnoro.analytics.forecasting;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public class EnvironmentDescription implements Serializable 
{
   /**
    * The name of this environment.
    */
   private String name;
   
   /**
    * The description of this environment.
    */
   private String description;
   
   /**
    * The date the metadata for this environment was created.
    */
   private Date metaDataCreated;
   
   /**
    * The date the metadata for this environment was last updated.
    */
   private Date metaDataUpdated;
   
   /**
    * The host for this environment.
    */
   private String hostName;
   
   /**
    * The reports root for this environment.
    */
   private String reportsRoot;
   
   /**
    * The content path for this environment.
    */
   private String contentPath;
   
   /**
    * The forecasting version associated with this environment.
    */
   private String version;
   
   public String getDescription () 
   {
      return description;
   }
   
   public void setDescription (String string) 
   {
      description = string;
   }
   
   public String getName () 
   {
      return name;
   }
   
   public void setName (String string) 
   {
      name = string;
   }
   
   public String getContentPath () 
   {
      return contentPath;
   }
   
   public void setContentPath (String path) 
   {
      contentPath = path;
   }
   
   public String getReportsRoot () 
   {
      return reportsRoot;
   }
   
   public void setReportsRoot (String root) 
   {
      reportsRoot = root;
   }
   
   public Date getMetaDataCreated () 
   {
      return metaDataCreated;
   }
   
   public String getMetaDataCreatedAsString ()
   {
      return toString (metaDataCreated);
   }
   
   public void setMetaDataCreated (Date d) 
   {
      metaDataCreated = d;
   }
   
   public Date getMetaDataUpdated () 
   {
      return metaDataUpdated;
   }
   
   public String getMetaDataUpdatedAsString ()
   {
      return toString (metaDataUpdated);
   }
   
   public void setMetaDataUpdated (Date d) 
   {
      metaDataUpdated = d;
   }
   
   private static String toString (Date d) 
   {
      String s = null;
      if (d != null) {
         s = new Timestamp(d.getTime()).toString();
      }
      return s;
   }
   
   /**
    * @return Returns the hostName.
    */
   public String getHostName ()
   {
      return hostName;
   }
   
   /**
    * @param hostName The hostName to set.
    */
   public void setHostName (String hostName)
   {
      this.hostName = hostName;
   }
   
   /**
    * @return Returns the version.
    */
   public String getVersion ()
   {
      return version;
   }
   
   /**
    * @param version The version to set.
    */
   public void setVersion (String version)
   {
      this.version = version;
   }
}
