/*
 * Forwards remote reads and writes of text and binary content to midtier.services.file. Every
 * method builds a request context from the session key, calls the service inside try, throws
 * whatever processException returns for any Throwable, and releases the context in finally. The
 * text pair takes an extra encoding argument alongside the path and resource type, which the
 * binary pair does not.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteFileServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;

/**
 * Remote service adapter for file service methods
 */
public class RemoteFileServiceAdapter extends RemoteServiceAdapter implements RemoteFileServiceInterface
   {
   private static final long serialVersionUID = 1;
   
   
   /**
    * Passes the midtier context to RemoteServiceAdapter; the inherited midtier field supplies
    * services.file below.
    */
   public RemoteFileServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper
      {
      super(midtier);
      }

   
   /**
    * Path, resource type and encoding go to the service unchanged, and its String is returned as
    * is.
    */
   @Override
   public String getTextContents(String sessionkey, String path, MVAFileResourceType type, String encoding) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.file.getTextContents(request, path, type, encoding);
         }
      catch (Throwable t)
         {
         // Any Throwable is replaced by the result of processException, so failures from the file
         // service all pass through the same conversion.
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Writes the text through the service using the given encoding; nothing is returned.
    */
   @Override
   public void putTextContents(String sessionkey, String path, MVAFileResourceType type, String contents, String encoding) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.file.putTextContents(request, path, type, contents, encoding);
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
    * Binary read with no encoding argument; the service's byte array is returned without a copy
    * here.
    */
   @Override
   public byte[] getBinaryContents(String sessionkey, String path, MVAFileResourceType type) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.file.getBinaryContents(request, path, type);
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
    * The caller's byte array is handed to the service as is, with no copy or length check in this
    * adapter.
    */
   @Override
   public void putBinaryContents(String sessionkey, String path, MVAFileResourceType type, byte[] contents) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.file.putBinaryContents(request, path, type, contents);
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
