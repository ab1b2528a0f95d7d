package com.ralnoro.analytics.forecasting.client.api;

/**
 * The naming members shared by every named forecasting object: its system
 * name and its note. {@link NamingConvention} adds the SAS name and the user
 * name.
 */
public interface SimpleNamingConvention
{
   /**
    * The system name of the object.
    */
   String getSystemName();

   /**
    * Sets the system name of the object.
    */
   void setSystemName(String name);

   /**
    * The note attached to the object.
    */
   String getNote();

   /**
    * Sets the note attached to the object.
    */
   void setNote(String noteText);
}
