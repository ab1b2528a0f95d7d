package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Factory to get an implementation of FieldInfoGroupInterface. 
 */
public class FieldInfoGroupFactory extends BusinessInterfaceFactory
{
   /**
    * One shared instance for the whole JVM, created on first request.
    */
   private static FieldInfoGroupFactory _singleton = null;

   /**
    * This is the default constructor for the singleton factory.
    */
   private FieldInfoGroupFactory()
   {
      super();
      
   }

   /**
    * This is a accessor method to get a referenece to factory instance
    * 
    * @return FieldInfoGroupFactory A reference to the FieldInfoGroupFactory instance
    */
   public static synchronized FieldInfoGroupFactory getInstance()
   {
      // getInstance is synchronized, so concurrent first calls still create only one instance.
      if (FieldInfoGroupFactory._singleton == null)
      {
         FieldInfoGroupFactory._singleton = new FieldInfoGroupFactory();
      }      
      
      return FieldInfoGroupFactory._singleton;
   }
   
   /**
    * This method gets the business interface without any additional
    * parameters.
    * 
    * 
    * @return FieldInfoGroupInterface 
    * @throws RemoteException 
    * @throws ApplicationException 
    */
   @Override
   public synchronized FieldInfoGroupInterface getBusinessInterfaceImpl(MAUser user)
   throws ApplicationException, RemoteException
   {     
      // Same lookup as the two-argument form, with no extra parameters.
      return this.getBusinessInterfaceImpl(user, null);
   }
   
   /**
    * This method sets the FieldInfoGroupFactory Name & initializes the call -
    * getBusinessInterfaceImpl(user, ht).
    * 
    * @param user  MAUser
    * @param ht  HashTable
    * @return FieldInfoGroupInterface
    * @throws ApplicationException
    * @throws RemoteException
    */
   @Override
   public synchronized FieldInfoGroupInterface getBusinessInterfaceImpl(MAUser user,  Hashtable ht)
   throws ApplicationException, RemoteException
   { 
      // The factory name is a field on the shared parent. Setting it and making the call inside
      // this synchronized method keeps the name and the lookup together for this instance.
      super._factoryName = "FieldInfoGroupFactory";
      return (FieldInfoGroupInterface)super.getBusinessInterfaceImpl(user, ht);
   }
}
