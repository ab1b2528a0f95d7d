/*
 * Runs RunProcOptionsCommand on each request and puts the absolute path of the log it reports into
 * the model as modattrLogFileName. Failures become a PAMException.
 */
package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dc.command.RunProcOptionsCommand;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class RunProcOptionsController extends BaseNavigationController
{
    @Override
    protected String getViewTitleKey() 
    {
        return "runProcOptionsView.title.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws PAMException
    {
        try{
            RunProcOptionsCommand cmd = new RunProcOptionsCommand();
            cmd.execute();
            // getLogPath is read only after execute() has finished.
            model.put("modattrLogFileName", cmd.getLogPath().getAbsolutePath());
        }
        catch(Exception e){
            throw new PAMException("Failed to initialize the model for " + this.getClass().getName(),e);
        }
    }
}
