/*
 * Passes the LogFile request parameter to the log file view as the model attribute
 * modattrLogFileName, and wraps any failure in a PAMException.
 */
package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class LogFileController extends BaseNavigationController
{

    @Override
    protected String getViewTitleKey() 
    {
        return "commandLogView.logFile.title.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws PAMException
    {
        try{
            // The parameter is stored as given; when it is absent the model entry is null.
            String filePath = request.getParameter("LogFile");
            model.put("modattrLogFileName", filePath);
        }
        catch(Exception e){
            throw new PAMException("Failed to initialize the model for " + this.getClass().getName(),e);
        }
    }

}
