/*
 * Shows the error page by copying the Throwable stored in the session under
 * modelattrErrorThrowable into the model under the same key.
 */
package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ErrorController extends BaseNavigationController{

    @Override
    protected String getViewTitleKey() 
    {
        return "dcError.title.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws PAMException
    {
        // re-populate model with the error stored in the session
		Throwable pageError = (Throwable) request.getSession().getAttribute("modelattrErrorThrowable");
        // If no error was stored in the session, null is put into the model.
        model.put("modelattrErrorThrowable", pageError);
    }
}
