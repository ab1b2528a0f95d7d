/*
 * Looks up a table view stored in the HTTP session under an id chosen by subclasses, and hands the
 * request to that table's action provider, which writes its output straight to the response
 * writer. Success returns the STANDARD_DISPLAY forward. A missing table, a missing provider or any
 * exception from the provider is stored as request attribute "standardException" and routed to
 * STANDARD_ERROR.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.servlet.tbeans.tableview.html.TableViewComposite;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DefaultControllerAction extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		TableViewComposite table = (TableViewComposite) request.getSession().getAttribute(getTableViewCompositeId(request));
		HttpActionProvider actionProvider = null;
		// This is set before getWriter is called because the writer's charset is fixed when the
		// writer is obtained.
		response.setContentType("text/html; charset=UTF-8");
		try {
			if (table == null) {
				String message = WebUtil.getStringResource("DefaultControllerAction.invalid.tableview.request.txt", request);
				throw new Exception(message);
			}

			actionProvider = table.getActionProvider();
			if (actionProvider == null) {
				String message = WebUtil.getStringResource("DefaultControllerAction.invalid.actionprovider.request.txt", request);
				throw new Exception(message);
			}

			actionProvider.executeCommand(request, response, response.getWriter());
			return mapping.findForward("STANDARD_DISPLAY");
		}catch (Exception e) {
			request.setAttribute("standardException", e);
        	return mapping.findForward("STANDARD_ERROR");
		}
	}
    
    protected String getTableViewCompositeId(HttpServletRequest request) {return getTableViewCompositeId();}
    
    /**
     * Both lookups end in this null, so a subclass must override one of them to name the session
     * attribute that holds the table.
     */
    protected String getTableViewCompositeId() { return null; }
}
