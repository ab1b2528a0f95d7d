package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Clears the filter on the alerts table and reloads the run group details.</p>
 * 
 */
public class ClearFilterAction extends BaseEIAction {
	
	/**
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response)
	throws Exception{
		try{
			// The filter is cleared through performOperationOnTableProxy during this load. Any
			// exception, including missing category or run group, goes to STANDARD_ERROR.
			loadEIOrganizationGroupDetails(request);
		} catch (Exception e) {
			request.setAttribute("standardException", e);
			return mapping.findForward("STANDARD_ERROR");
		}
		return mapping.findForward("STANDARD_DISPLAY");
	}


	/**
	 * This function can be used to perform certain operation on a 
	 * screen which has a table and requires a table proxy
	 * @param tableProxy
	 * @throws WarrantyException
	 * @throws RemoteException
	 */
	@Override
	protected void performOperationOnTableProxy(HttpServletRequest request, TableProxy tableProxy)
	throws WarrantyException, RemoteException {
		// This runs before the row count and metadata are read, so the rebuilt model reflects the
		// unfiltered table.
		tableProxy.clearFilter();
	}
}
