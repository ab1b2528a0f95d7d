package com.ralnoro.analytics.ets.tsx.remote.impl;

import com.ralnoro.analytics.ets.tsx.midtier.MidtierContext;
import com.ralnoro.analytics.ets.tsx.midtier.MidtierRequestContext;
import com.ralnoro.analytics.ets.tsx.midtier.MidtierSessionContext;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ConfigurableOptions;
import com.ralnoro.analytics.ets.tsx.midtier.transport.UserContext;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ValidationReport;
import com.ralnoro.analytics.ets.tsx.remote.client.MidtierServiceInterface;

import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Implementation of routines used for communication between a remote client and the TSX midtier pertaining to the
 * maintenance of client/midtier and server/midtier sessions.  This implementation extends support beyond what
 * might typically be classified as "core" TSX services.  For example, one method allows a report to be placed
 * into the midtier's validation reports, where it might later be retrieved by name. 
 * @see MidtierServiceInterface
 * @see AbstractRemoteServiceImpl
 */
public class MidtierServiceImpl extends AbstractRemoteServiceImpl implements MidtierServiceInterface {

   /**
    * Initializes an instance in the context of the specified midtier.
    * @param midtier - the midtier context in which this object is running
    */   
   public MidtierServiceImpl(MidtierContext midtier) { super(midtier); }

   @Override
   public String newSession(String desc, UserContext userCtx) {
      final MidtierRequestContext request = createRequestContext(false);
      try {
         // wait until the midtier has finished initializing
         while (!MidtierContext.midtier.initialized) Thread.yield();
         final MidtierSessionContext session = MidtierContext.midtier.newMidtierSession(request,
            SecurityContextHolder.getContext(),
            desc, userCtx);
         return session.key;
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         releaseRequestContext(request);
      }
   }

   @Override
   public void closeSession(String key) {
      final MidtierRequestContext request = createRequestContext(false, key);
      try {
         request.session.close(request, false);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         releaseRequestContext(request);
      }
   } 

   @Override
   public UserContext getUserContext(String key) {
      final MidtierRequestContext request = createRequestContext(false, key);
      try {
         return request.session.user;
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         releaseRequestContext(request);
      }
   }
   
   @Override
   public ConfigurableOptions getConfiguration(String key) {
      final MidtierRequestContext request = createRequestContext(false, key);
      try {
         return request.session.midtier.options;
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         releaseRequestContext(request);
      }
   }
   
   @Override
   public ValidationReport getValidationReport(String key, String name) {
      final MidtierRequestContext request = createRequestContext(false, key);
      try {
         return request.session.midtier.validationReports.get(name);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         releaseRequestContext(request);
      }
   }
   
   @Override
   public void postValidationReport(String key, String name, ValidationReport report) {
      final MidtierRequestContext request = createRequestContext(false, key);
      try {
         request.session.midtier.validationReports.put(name, report);
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         releaseRequestContext(request);
      }
   }
   
   @Override
   public void setPooledServersEnabled(String key, boolean enabled) {
      final MidtierRequestContext request = createRequestContext(false, key);
      try {
         request.session.pooledServersEnabled = enabled;
      } catch (Throwable t) {
         throw processException(t); 
      } finally {
         releaseRequestContext(request);
      }
   }
}
