package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;

/**
 * The IMALoginService interface defines Login service operations to handle Marketing Automation
 * logins and logouts.
 */
public interface IMALoginService {

   /**
    * Returns a MAUser instance for the user who calls login.
    * 
    * @return a MAUser instance for the user who calls login.
    * @throws ApplicationException
    */
   public MAUser login() throws ApplicationException, RemoteException;
   
   /**
    * Returns a MAUser instance for the user specified by the provided key.
    * 
    * @param key - a handle referencing the MA user
    * @return a MAUser instance for the user specified by the provided key.
    * @throws ApplicationException
    */
   public MAUser login(String key) throws ApplicationException, RemoteException;
   
   /**
    * Logs out and releases the session for the specified key.
    * 
    * @param key - a handle referencing the MA user
    * @throws ApplicationException
    */
   public void logout(String key) throws ApplicationException, RemoteException;

}
