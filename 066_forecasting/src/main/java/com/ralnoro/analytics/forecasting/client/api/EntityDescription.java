/*
 * Serializable bean that stores an entity's name, description, content path, version, and metadata
 * creation and update dates, each set and read through plain accessors. Two shared static helpers
 * work only on the name: NAME_XFORM maps a description to its name, and NAME_COMPARATOR orders
 * descriptions by name without regard to case. The date getters return the stored Date objects,
 * while the AsString variants turn them into text through ConversionUtility.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.Mapper;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

/**
 * JavaBean for Entity description
 */
public class EntityDescription implements Serializable {
   private static final long serialVersionUID = 1L;

   /**
    * Reads the private name field directly, so the result is whatever setName last stored, or null
    * if it was never set.
    */
   public static final Mapper<EntityDescription, String> NAME_XFORM =
      new Mapper<EntityDescription,String>() {
         public String map(EntityDescription input) {
            return(input.name);
         }
      };

   /**
    * Comparator capable of case-insensitively comparing descriptors by name.
    */
   public static final Comparator<EntityDescription> NAME_COMPARATOR = new Comparator<EntityDescription>() {
      // The names must be non-null, since compareToIgnoreCase throws NullPointerException on a
      // null receiver or argument; for example, "alpha" and "ALPHA" compare as 0, and "beta" sorts
      // after "Alpha".
      public int compare(EntityDescription o1, EntityDescription o2) {
          return(o1.getName().compareToIgnoreCase(o2.getName()));
      }
   };
   
   
   private String name;
   private String description;
   private String contentPath;
   private String version;
   private Date metaDataCreated;
   private Date metaDataUpdated;
   
   /**
    * Constructor
    */
   public EntityDescription() {}
   
   
   public String getName() {
      return(name);
   }

   public void setName(String string) {
      name = string;
   }

   public Date getMetaDataCreated() {
      return(metaDataCreated);
   }

   /**
    * The text is the toString of the SQL timestamp that ConversionUtility builds from the stored
    * creation date.
    */
   public String getMetaDataCreatedAsString() {
      return(ConversionUtility.toSqlTimestamp(metaDataCreated).toString());
   }

   public void setMetaDataCreated(Date d) {
      metaDataCreated = d;
   }

   public Date getMetaDataUpdated() {
      return(metaDataUpdated);
   }

   public String getMetaDataUpdatedAsString() {
      return(ConversionUtility.toSqlTimestamp(metaDataUpdated).toString());
   }

   public void setMetaDataUpdated(Date d) {
      metaDataUpdated = d;
   }

   public String getVersion() {
      return version;
   }

   public void setVersion(String version) {
      this.version = version;
   }
   
   public String getContentPath() {
      return(contentPath);
   }
   
   public void setContentPath(String path) {
      contentPath = path;
   }
   
   public String getDescription() {
      return(description);
   }
   
   public void setDescription(String string) {
      description = string;
   }

}
