/*
 * Struts exception handler that logs a failure, plus its cause under a localized heading, and
 * never returns a forward: each exception is rethrown as a ServletException, wrapping it unless it
 * already is one.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.Config;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;

public class StrutsExceptionHandler extends ExceptionHandler 
{
    private static Logger log = Logger.getLogger(StrutsExceptionHandler.class);

    // This method is declared by the superclass.
    public ActionForward execute(Exception aExc, ExceptionConfig ae,
        ActionMapping mapping, ActionForm formInstance, 
        HttpServletRequest request, 
        HttpServletResponse response)
            throws ServletException 
        {
            log.error(aExc, aExc);
            // Skips a cause that is the exception itself; e.g. a ServletException caused by an
            // IOException logs both and rethrows the original ServletException.
            if (aExc.getCause() != null &&
                    aExc.getCause() != aExc) // Avoid infinite recursive loop
            {
                Throwable nestedThr = aExc.getCause();
                if (nestedThr != null)
                {
                    log.error(Config.getRB(request.getLocale()).getString("NestedExceptionInfo.txt"));
                    log.error(nestedThr, nestedThr);
                }
            }
            if (aExc instanceof ServletException)
            {
                throw (ServletException) aExc;
            }
            throw new ServletException(aExc);
        }
}
