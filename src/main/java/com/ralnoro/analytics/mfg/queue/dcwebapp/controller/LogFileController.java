package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This will generate the contents for one of the log files (jobLog or Meta Message)
 * 
 */
public class LogFileController extends BaseNavigationController {
    private String logType;

    /**
     * Set what type file we are rendering, logical file path name is identified by incoming
     * "LogFile" request parameter
     * 
     * @param logType log type to search for, either "JobLog" or "MetaLog"
     */
    public void setLogType(String logType) {
        this.logType = logType;
    }

    @Override
    protected String getViewTitleKey() {
        return "jobStat.getMetaMessages.title.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request)
            throws QueuingException {
        try {
            String filePath = null;
            String titleKey = null;

            if (logType == null) {
                throw new IllegalArgumentException(
                        "No log rendering type, must be one of JobLog or MetaLog");
            }

            if (logType.equalsIgnoreCase("JobLog")) {
                filePath = request.getParameter("LogFile");
                titleKey = "jobStat.getLogFile.title.txt";
            } else if (logType.equalsIgnoreCase("MetaLog")) {
                filePath = request.getParameter("LogFile");
                titleKey = "jobStat.getMetaMessages.title.txt";
            } else {
                throw new IllegalArgumentException(
                        "Unknown log rendering type: [" + logType + "] must be one of " + "JobLog"
                                + " or " + "MetaLog");
            }
            model.put("modattrLogFileName", filePath);
            model.put("modattrViewTitleKey", titleKey);

        } catch (Exception e) {
            throw new QueuingException(
                    "Failed to initialize the model for " + getClass().getName(), e);
        }
    }

}
