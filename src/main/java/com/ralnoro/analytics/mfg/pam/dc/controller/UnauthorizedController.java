package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Reuses the error title key. Its model hook adds nothing.
 */
public class UnauthorizedController extends BaseNavigationController{

    @Override
    protected String getViewTitleKey() 
    {
        return "dcError.title.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws PAMException
    {
         // if there is anything to add to the model, do it in this block
    }

}
