package com.ralnoro.analytics.mfg.warranty.webapp.lpage.launch.actions;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseLaunchAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.JNLPUtil;

import java.rmi.RemoteException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This  <code>Action</code> implementation controls creating the reports jnlp
 * to launch the application with the selected public report.
 * 
 */
public class LaunchRCPReportAction extends BaseLaunchAction {

	private static final String NO_DRILL_DOWN_PRIVILEGE = "NO_DRILL_DOWN_PRIVILEGE";

	public LaunchRCPReportAction() {

	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		UserManager userManager = (UserManager) request.getSession()
				.getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
		
		//check if the report is a valid public link
		
		String reportId = getReportId(request);
		if(!isValidReport(userManager,reportId)){
			request.setAttribute("isValidReport", "false");
			String forwardName = getForwardNameOnSuccess();
            return mapping.findForward(forwardName);
		}
		
		request.setAttribute("isValidReport", "true");
		// Launch the dialog
		return super.execute(mapping, form, request, response);
	}

	/**
	 * Adds the selected report id to the <code>List</code> of system
	 * parameters for creation of the reports jnlp file.
	 * 
	 * @param paramValues
	 *            List of parameters to be added to the system list of
	 *            parameters.
	 * @param request
	 *            Used for retrieving parameters passed into the jsp.
	 * 
	 */
	@Override
	protected void addSystemProperties(List paramValues,
			HttpServletRequest request) {

		StringBuffer buffer = new StringBuffer();

		String selectedReportId = request.getParameter("selectedReportId");

		buffer.append(JNLPUtil.createPropertyTag(
				"wrtyanl.selected.publicReports.id", selectedReportId));
		buffer.append("\n");
		buffer
				.append(JNLPUtil.createPropertyTag("wrtyanl.drilldown.launch",
						Boolean.toString(true)));
		buffer.append("\n");

		// Add User credentials
		addUserCredentials(buffer, request);

		paramValues.add(buffer.toString());
	}

	/**
	 * Returns the forward name to be returned if the user does not have the
	 * required privilege.
	 * 
	 * @return String The forward name
	 */
	@Override
	protected String getForwardNameOnNoPrivilege() {
		return NO_DRILL_DOWN_PRIVILEGE;
	}

	/**
	 * Retrieves the drilldown application key. This key is used
	 * to get the launch application associated with the action.
	 * 
	 * @return String the key to the application
	 */
	@Override
	protected String getLaunchAppKey() {
		return "launchPublicReportJnlpFileContents";
	}

	/**
	 * Does the user have drill down privileges?
	 * 
	 * @param warrantyAnalysisApplication
	 *            The WarrantyAnalysisApplication
	 * 
	 * @return True if the user has drill down privileges; false otherwise.
	 */
	@Override
	protected boolean hasPrivilege(
			WarrantyAnalysisApplication warrantyAnalysisApplication) {
		return hasDrillDownPrivilege(warrantyAnalysisApplication);
	}
	
	protected boolean isValidReport(UserManager userManager,String reportId){
		WarrantyAnalysisApplication warrantyAnalysisApplication = userManager
		.getWarrantyAnalysisAplication();
		Report report = null;

		try {
			ReportWorkspaceProxy reportWorkspace = warrantyAnalysisApplication
					.getReportWorkspace();

			report = reportWorkspace.getReport(new ID(reportId));
		} catch (WarrantyException e1) {
			e1.printStackTrace();
			return true;
		}
		if(report == null){
			return false;
		}
		return true;
	}

	/**
	 * Retrieves the reportId selected
	 * 
	 * @param request
	 *            Http Request
	 * 
	 * @return String the Id of the selected report
	 */
	protected String getReportId(HttpServletRequest request) {
		String reportId = request.getParameter("selectedReportId");
		return reportId;
	}

}
