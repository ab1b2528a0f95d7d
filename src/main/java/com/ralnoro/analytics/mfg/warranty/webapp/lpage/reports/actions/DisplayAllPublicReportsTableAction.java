package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class displays all the available public reports in the table
 */
public class DisplayAllPublicReportsTableAction extends Action 
{
	/**
   	* Executed the action.
   	*
   	* @param ActionMapping // struts file.
   	* @param ActionForm
   	* @param HttpServletRequest request.
   	* @param HttpServletResponse response.
   	*
   	* @exception exception
   	*
   	* @return ActionForward
   	*/
   	@Override
   	public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
                                    HttpServletResponse response) throws Exception 
   	{
   		// Loads nothing and only forwards, so what the page shows must already be stored by
   		// earlier actions.
   		return mapping.findForward("STANDARD_DISPLAY");
   	}
}
