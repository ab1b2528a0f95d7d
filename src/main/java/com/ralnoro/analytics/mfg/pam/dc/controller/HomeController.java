package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Home view under home.title.txt. Its model hook adds nothing.
 */
public class HomeController extends BaseNavigationController
{

    @Override
    protected String getViewTitleKey() 
    {
        return "home.title.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws PAMException
    {
         // if there is anything to add to the model, do it in this block
    }

}
