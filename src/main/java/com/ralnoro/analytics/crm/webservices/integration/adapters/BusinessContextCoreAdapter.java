/*
 * Fetches the business-context summaries that the given credentials can see and returns them
 * sorted by name. It logs on, gets a business-context interface bound to that user from the
 * factory, reads the concise list with the user's session, logs off, and then sorts with the name
 * comparator. Remote and application failures both reach the caller as MARestException with
 * NOT_FOUND.
 */
package com.ralnoro.analytics.crm.webservices.integration.adapters;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.rest.reps.CredentialsRep;
import com.ralnoro.analytics.crm.webservices.integration.utils.ErrorFactory;
import com.ralnoro.analytics.webservices.integration.client.error.MARestException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.http.HttpStatus;

public class BusinessContextCoreAdapter extends CoreAdapter
{ 
   // -------------------------------------
   // Such a method is used to get a list of
   // all of the BCs visible to the user.
   // -------------------------------------
   public static List<BusinessContextConciseInfoDO> listBusinessContexts(CredentialsRep cred) throws MARestException
   {
      // Logon runs outside the try, so if it fails the error propagates directly and logoff is not
      // attempted.
      MAUser u = logon(cred);
      List<BusinessContextConciseInfoDO> bcl = new ArrayList<BusinessContextConciseInfoDO>();
      
      try
      {
         BusinessContextInterface bci = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(u);
         // Replaces the empty list created above; when this call throws, that empty list is never
         // returned because both catch blocks rethrow.
         bcl = bci.getAllConcise(u.getSessionId()); 
      }
      catch (java.rmi.RemoteException e)
      {
         com.ralnoro.commons.rest.util.Error err = ErrorFactory.newError(e);
         MARestException re = new MARestException(err, HttpStatus.NOT_FOUND);
         
         throw re;
      }
      catch (com.ralnoro.analytics.crm.error.client.ApplicationException e)
      {
         com.ralnoro.commons.rest.util.Error err = ErrorFactory.newError(e);
         MARestException re = new MARestException(err, HttpStatus.NOT_FOUND);
         
         throw re;
      }
      finally
      {
         // Runs on success and on both failure paths, so the session is released before any error
         // propagates.
         logoff(u);
      }
      
      Comparator<BusinessContextConciseInfoDO> c = new BusinessContextConciseInfoDOComparator();
      
      // Sorting happens after logoff and works in place on the returned list, so that list must be
      // modifiable or Collections.sort throws.
      Collections.sort(bcl, c);

      return bcl;
   }

}
