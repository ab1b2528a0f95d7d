/*
 * Loads the run groups for the selected emerging-issues category and forwards to STANDARD_DISPLAY.
 * The standard four-argument execute calls the five-argument form with throwError false, so a
 * missing category just displays without loading. It catches every exception, stores it as
 * standardException and forwards to STANDARD_ERROR. The details action passes true to make a
 * missing category an error.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.Log;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Based on the category selected it displays the list of 
 * run groups associated with the category 
 */
public class DisplayEmergingIssuesListAction extends BaseEIAction {
	
	/**
	 * When a category is selected, it is parsed with -1 as the default, and run-group details are
	 * loaded through the workspace proxy with the selected run group id as given. Without a
	 * category, the method either throws a localized exception or just displays, depending on
	 * throwError.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response,boolean throwError) throws Exception {
		
		String selectedCategoryId = getSelectedCategoryId(request);
		
		Log logger = Log.getInstance(getClass().getName());
		logger.debug("selected Category ["+selectedCategoryId+"]");
		
		String selectedRunGroupId = getSelectedRunGroupId(request);
		logger.debug("selected Run Group ["+selectedRunGroupId+"]");

		if(selectedCategoryId != null) {
			
			EIWorkspaceProxy eiWorkspaceProxy = getEIWorkspaceProxy(request);
			
			int categoryId = getInt(selectedCategoryId,-1);
			
			loadEIRunGroupDetails(eiWorkspaceProxy,request,categoryId, selectedRunGroupId);
		} else if (throwError){
			throw new Exception(
					WebUtil.getStringResource("EmergingIssuesList.exception.noCategoryOrRunGroup.txt", request));
		}

		return mapping.findForward("STANDARD_DISPLAY");
	}
	
	/**
	 * Clears any filter on the table before use, so the run-group list is shown unfiltered. A null
	 * filter leaves the proxy untouched.
	 */
	@Override
	protected void performOperationOnTableProxy(HttpServletRequest request,
			TableProxy tableProxy) throws WarrantyException, RemoteException {
		
		TableFilter filter = tableProxy.getFilter();
		
		if(filter != null) {
			tableProxy.clearFilter();
		}
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		try {
			return this.execute(mapping, actionForm, request, response,false);
		} catch (Exception e) {
			setRequest(request, "standardException", e);
			return mapping.findForward("STANDARD_ERROR");
		}
	} 

}
