package com.ralnoro.analytics.forecasting.client.api;

/**
 * This interface should be implemented by an member that would like to
 * collaborate with the forecast server framework in ensuring unique keys
 * are generated.
 */

public interface NamingConvention extends SimpleNamingConvention
{
  
   
   /**
    * Provide the SAS name associated with this object.
    */
   SASName getSASName();
   
   /**
    * Sets the unique System Model Name (SMN) associated with this object.
    * @param name The SMN.
    */
   void setSASName(SASName name);
   
   
   /**
    * The user name associated with the creation of the object.
    */ 
   String getUserName();
   
   /**
    * Sets the user name associated with creating the object, which getUserName later returns.
    */
   void setUserName(String name);

}
