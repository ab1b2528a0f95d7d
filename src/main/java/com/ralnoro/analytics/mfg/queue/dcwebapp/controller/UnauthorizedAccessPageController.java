/*
 * Supplies only the title key for the unauthorized access page; initializeModel adds nothing, so
 * this controller places no page data in the model.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * For if user didn't have permission to login with
 * 
 */
public class UnauthorizedAccessPageController extends BaseNavigationController {

    @Override
    protected String getViewTitleKey() {
        return "jobStat.unauthorized.title.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request)
            throws QueuingException {
    }

}
