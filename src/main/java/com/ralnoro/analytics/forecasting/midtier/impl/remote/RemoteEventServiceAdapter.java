/*
 * Forwards event-related remote calls to midtier.services.event: dataset creation, event lookup
 * and removal, required settings, duplicate and repository names, defaults and the custom holiday
 * list. Each method creates a request context from the session key, delegates inside try, throws
 * whatever processException returns for any Throwable, and releases the context in finally.
 * Service results are returned unchanged, and no method here reads or writes session fields
 * directly.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.impl.events.Holiday;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteEventServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.List;
import java.util.Map;

/**
 * Remote service adapter for event service methods
 */
public class RemoteEventServiceAdapter extends RemoteServiceAdapter implements RemoteEventServiceInterface
   {
   private static final long serialVersionUID = 1;
   
   
   /**
    * Passes the midtier context to RemoteServiceAdapter, whose midtier field supplies
    * services.event to every method below.
    */
   public RemoteEventServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper
      {
      super(midtier);
      }

   
   /**
    * Takes only the session key; the service decides from the request context which datasets to
    * create.
    */
   @Override
   public void createDatasets(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      // The context is created outside the try, so a failure here skips both processException and
      // the release in finally.
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.event.createDatasets(request);
         }
      catch (Throwable t)
         {
         // Errors and runtime exceptions are converted too, because the catch takes Throwable.
         throw processException(t);
         }
		finally
	      {
   		// Runs after a return or a throw, so the context is always released once it has been
   		// created.
   		releaseRequestContext(request);
   		}
		}


   /**
    * customKeywords is passed through as given, so a null or empty array reaches the service
    * unchanged.
    */
   @Override
   public ForecastingEvent getEvent(String sessionkey, String eventName, String[] customKeywords) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.event.getEvent(request, eventName, customKeywords);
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


   /**
    * Returns the service's int for the given names unchanged; the adapter does no filtering of
    * eventNames.
    */
   @Override
   public int removeEvents(String sessionkey, String[] eventNames) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.event.removeEvents(request, eventNames);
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


   /**
    * No names are passed; the service determines from the request context which events to remove.
    */
   @Override
   public void removeAllEvents(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.event.removeAllEvents(request);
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


   /**
    * Forwards the event name and the EventRequired value and returns the service's boolean as is.
    */
   @Override
   public boolean saveEventRequired(String sessionkey, String eventName, EventRequired required) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.event.saveEventRequired(request, eventName, required);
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


   /**
    * libname and memname are forwarded together, and the array the service returns reaches the
    * caller unchanged.
    */
   @Override
   public String[] getDuplicateEventNames(String sessionkey, String libname, String memname) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.event.getDuplicateEventNames(request, libname, memname);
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


   /**
    * Returns the service's map from each EventRequired value to an array of event names, with no
    * copy made here.
    */
   @Override
   public Map<EventRequired, String[]> getEventsByRequired(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.event.getEventsByRequired(request);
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


   /**
    * Forwards the library name and the requested access level together to the service.
    */
   @Override
   public String[] getEventRepositoryNames(String sessionkey, String sasLibraryName, AccessLevel level) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.event.getEventRepositoryNames(request, sasLibraryName, level);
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


   @Override
   public boolean useDefaults(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.event.useDefaults(request);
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


   /**
    * Returns the service's list of Holiday objects as is.
    */
   @Override
   public List<Holiday> getCustomHolidayList(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.event.getCustomHolidayList(request);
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
