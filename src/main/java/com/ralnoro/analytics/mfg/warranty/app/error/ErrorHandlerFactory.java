/*
 * Finds the exception that best describes a failure, picks a handler by its type, and passes that
 * exception on. Remote failures arrive as a ServerException, and the factory digs into its detail.
 * For other exceptions, the root cause replaces the thrown exception only when the cause carries
 * an error code. Each call creates a fresh handler.
 */
package com.ralnoro.analytics.mfg.warranty.app.error;

import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterReferencedException;

import java.rmi.ServerException;

/**
 * Uses the exception to obtain the appropriate ErrorHandler.
 */
public class ErrorHandlerFactory {

    public static void handleException(Exception e) {
        // If this was a remote call that failed then e will be a ServerException.  
        // Otherwise it should be the exception that was thrown.  
        
        if(e instanceof ServerException) {
            // The detail is unwrapped, and a WarrantyException root cause replaces e even without
            // an error code. Any other remote cause leaves the ServerException, which falls
            // through to the default handler.
            Throwable rootCause = QueueClientUtil.getRootCause(((ServerException)e).detail);   
            if (rootCause instanceof WarrantyException){
                e = (WarrantyException)rootCause;
            }
        } else {
            Throwable rootCause = QueueClientUtil.getRootCause(e);  
            if (rootCause instanceof WarrantyException){
                WarrantyException we = (WarrantyException)rootCause;
                // Replacing e only when the cause has a code ensures the handler reads a non-null
                // code.
                if (e != we && we.getErrorCode() != null){
                    e = we;
                } 
            } else if (rootCause instanceof QueuingException){
                QueuingException qe = (QueuingException)rootCause;
                if (e != qe && qe.getErrorCode() != null){
                    e = qe;
                } 
            }
        }
        
        ErrorHandler handler;
        if(e instanceof WarrantyException) {
            // This nested check sends the data-filter subtype to its own handler, while other
            // warranty exceptions use the general one.
            if (e instanceof DataFilterReferencedException) {
                handler = new DataFilterReferencedErrorHandler();
            } else {
                handler = new WarrantyErrorHandler(); 
            }
        } else if(e instanceof QueuingException) {
            handler = new QueuingErrorHandler();
        } else {
            handler = new DefaultErrorHandler();  // generic handler
        }
        handler.handleException(e);
    }

}
