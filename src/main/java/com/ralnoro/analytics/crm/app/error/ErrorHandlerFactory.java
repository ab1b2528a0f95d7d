/*
 * Routes each reported exception to a handler chosen by its type, and one shared instance keeps
 * the ignore-all switch in effect everywhere. A connection failure found through
 * ApplicationException wrappers gets a connection message and a request to exit the application.
 * Other exceptions go to the user, security, coding, infrastructure or default handler, checked in
 * that order. Any exception thrown while handling is printed rather than rethrown.
 */
package com.ralnoro.analytics.crm.app.error;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.MainFrame;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;

import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.RemoteConnectFailureException;

public class ErrorHandlerFactory  {
    private static ErrorHandlerFactory _singleton = null;

    private boolean _ignoreAllErrors = false;

    private ErrorHandlerFactory() {
    }

    /*
     * Singleton, so that the _ignoreAllErrors setting is shared.
     */
    public synchronized static ErrorHandlerFactory getInstance() {
        // Lazy creation inside a synchronized static method, so concurrent first calls still
        // create just one instance.
        if (_singleton == null) {
            _singleton = new ErrorHandlerFactory();
        }
        return _singleton;
    }


    /**
     * While set to true, handleException drops every exception without logging or showing
     * anything, until it is set back to false.
     */
    public void setIgnoreAllErrors(boolean ignore) {
        _ignoreAllErrors = ignore;
    }

    /**
    * Central processing class for handling and reporting the specified exception.
    */
    public void handleException(Exception e) {
        // if the _ignoreAllErrors is true ignore all errors reported
        if (_ignoreAllErrors) {
            return;
        }

        try {
            ErrorHandler handler;

            if (isConnectError(e)) {
                String msg = AppResources.getResource("ErrorHandler.connect.message.txt");
                handler = new SpecialCaseHandler(msg);
                handler.handleException(e);
                ((MainFrame) MAApp.getInstance().getAppHost()).exit( false );
            } else if (e instanceof UserException) {
                handler = new UserErrorHandler();
            } else if (e instanceof com.ralnoro.analytics.crm.error.client.SecurityException)  {
                // The check above uses the application's own SecurityException, written out in
                // full so it is not confused with java.lang.SecurityException.
                handler = new SecurityErrorHandler();
            } else if (e instanceof CodingException) {
                handler = new CodingErrorHandler();
            } else if (e instanceof InfrastructureException) {
                handler = new InfrastructureErrorHandler();
            } else {
                handler = new DefaultErrorHandler();
            }
            handler.handleException(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * Returns true if a client remote connection failure is found in the cause chain.
     */
    public static boolean isConnectError(Exception e) {
        boolean rval = false;
        // walk the cause chain through enclosing ApplicationExceptions
        Throwable cause = e;
        // Example: an ApplicationException whose cause is a RemoteAccessException returns true,
        // but a RuntimeException wrapping one returns false, because the walk stops at the first
        // link that is not an ApplicationException.
        while (cause != null) {
            if (cause instanceof RemoteConnectFailureException || cause instanceof RemoteAccessException) {
                rval = true;
                break;
            } else if (!(cause instanceof ApplicationException)) {
                break;
            } else {
                cause = cause.getCause();
            }
        }
        return rval;
    }

}
