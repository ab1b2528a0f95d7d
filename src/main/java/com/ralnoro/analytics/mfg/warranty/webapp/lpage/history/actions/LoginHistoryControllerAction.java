package com.ralnoro.analytics.mfg.warranty.webapp.lpage.history.actions;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.DefaultControllerAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** This  <code>Action</code> implementation controls the User Login History
 *  activity for the user.
 *  
 */
public class LoginHistoryControllerAction extends DefaultControllerAction {

	/** Constructs the <code>Action</code> class to control the User Login History
	 *  for the user.
	 */
	public LoginHistoryControllerAction() {}
	
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
    	
        return super.execute(mapping, actionForm, request, response);
    }
    
    /** Retrieves the composite id for the table view.
     *  
     *  @return String the composite id of the table view
     */
     @Override
     protected String getTableViewCompositeId() {
    	 return "LoginHistoryTableViewComp";
     }
}
