/*
 * Exposes the midtier's own description to remote callers through a single method. The method
 * opens a request context without a session key, reads the description held by the static
 * MidtierContext.midtier reference, and releases the context in a finally block whether the read
 * succeeds or throws.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.MidtierDescription;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteDiscoveryServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

/**
 * Remote service adapter for discovery service methods
 */
public class RemoteDiscoveryServiceAdapter extends RemoteServiceAdapter implements RemoteDiscoveryServiceInterface
   {
   private static final long serialVersionUID = 1;
   
   
   public RemoteDiscoveryServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper
      {
      super(midtier);
      }

   
   @Override
   public MidtierDescription getMidtierDescription() throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq);
      try
         {
         // Reads the static MidtierContext.midtier rather than the midtier field passed to the
         // constructor.
         return MidtierContext.midtier.description;
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }
   }
