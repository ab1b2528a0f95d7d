package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Factory to get an implementation of FieldInfoTagInterface. 
 */
public class FieldInfoTagFactory extends BusinessInterfaceFactory
{
   /**
    * One shared instance for the whole JVM, created on first request.
    */
   private static FieldInfoTagFactory _singleton = null;

   /**
    * This is the default constructor for the singleton factory.
    */
   private FieldInfoTagFactory()
   {
      super();
      
   }

   /**
    * This is a accessor method to get a referenece to factory instance
    * 
    * @return FieldInfoTagFactory A reference to the FieldInfoTagFactory instance
    */
   public static synchronized FieldInfoTagFactory getInstance()
   {
      // getInstance is synchronized, so concurrent first calls still create only one instance.
      if (FieldInfoTagFactory._singleton == null)
      {
         FieldInfoTagFactory._singleton = new FieldInfoTagFactory();
      }      
      
      return FieldInfoTagFactory._singleton;
   }
   
   /**
    * This method gets the business interface without any additional
    * parameters.
    * 
    * 
    * @return FieldInfoTagInterface 
    * @throws RemoteException 
    * @throws ApplicationException 
    */
   @Override
   public synchronized FieldInfoTagInterface getBusinessInterfaceImpl(MAUser user)
   	throws ApplicationException, RemoteException
   {     
      // Same lookup as the two-argument form, with no extra parameters.
      return this.getBusinessInterfaceImpl(user, null);
   }
   
   /**
    * This method sets the FieldInfoTagFactory Name & initializes the call -
    * getBusinessInterfaceImpl(user, ht).
    * 
    * @param user  MAUser
    * @param ht  HashTable
    * @return FieldInfoTagInterface
    * @throws ApplicationException
    * @throws RemoteException
    */
   @Override
   public synchronized FieldInfoTagInterface getBusinessInterfaceImpl(MAUser user,  Hashtable ht)
   	throws ApplicationException, RemoteException
   { 
      
      // The factory name is a field on the shared parent. Setting it and making the call inside
      // this synchronized method keeps the name and the lookup together for this instance.
      super._factoryName = "FieldInfoTagFactory";
      return (FieldInfoTagInterface)super.getBusinessInterfaceImpl(user, ht);
   }
}
