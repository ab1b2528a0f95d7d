/*
 * Handles logout by bypassing the inherited request handling and sending the browser back to the
 * application root; the title and model hooks are left empty.
 */
package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogoutController extends BaseNavigationController
{

    @Override
    protected String getViewTitleKey() 
    {
        return "";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws PAMException
    {
    	// empty implementation
    }
    
    
    /**
     * The relative redirect:./ view name points back to the application root, and nothing is put
     * into the model.
     */
    @Override
	protected String handleRequestCommon(Map<String, Object> model, HttpServletRequest request, HttpServletResponse response) 
	{
    	// skip the common request handling and always redirect to the application root
		return "redirect:./";
	}

}
