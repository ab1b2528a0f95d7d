package com.ralnoro.analytics.mfg.warranty.webapp.lpage.launch.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseLaunchAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.EICategoryResults;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.JNLPUtil;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AnalyzeEIInProjectAction extends BaseLaunchAction {

	private static final String		NO_DRILL_DOWN_PRIVILEGE = "NO_DRILL_DOWN_PRIVILEGE";
	
	public AnalyzeEIInProjectAction() {
		
	}
	
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
        return super.execute(mapping, form, request, response);
    }
    
    @Override
    protected void addSystemProperties(List paramValues, HttpServletRequest request) {
        StringBuffer buffer = new StringBuffer();
        
        String eiCategoryId = getCategoryId(request);
        String eiAlertId = getAlertId(request);
        String eiRunGroupId = getRunGroupId(request);
        
        buffer.append(JNLPUtil.createPropertyTag("wrtyanl.selected.ei.category.id", eiCategoryId));
        buffer.append("\n");
        buffer.append(JNLPUtil.createPropertyTag("wrtyanl.selected.ei.alert.id", eiAlertId));
        buffer.append("\n");
        buffer.append(JNLPUtil.createPropertyTag("wrtyanl.selected.ei.runGroup.id", eiRunGroupId));
        buffer.append("\n");
        buffer.append(JNLPUtil.createPropertyTag("wrtyanl.drilldown.launch", Boolean.toString(true)));
        buffer.append("\n");
        
        // Add User credentials
        addUserCredentials(buffer, request);
        
        paramValues.add(buffer.toString());
    }
    
    private String getRunGroupId(HttpServletRequest request) {
		String runGroupId = request.getParameter("selectedRunGroupId");
		String eiCategoryId = getCategoryId(request);
		
		int categoryId = getInt(eiCategoryId, -1);
		EIType eiType = EIType.getEITypeFromOrdinalValue(categoryId);
		
		EICategoryResults eiCategoryResults = null;
		if (eiType.equals(EIType.THRESHOLD)) {
			List eiCategoryResult = (List) request.getSession().getAttribute("ei_category_list");
			if (eiCategoryResult != null) {
				for (Iterator iter = eiCategoryResult.iterator(); iter.hasNext();) {
					EICategoryResults temp = (EICategoryResults) iter.next();
					if (temp.hasEIType(eiType)) {
						eiCategoryResults = temp;
						break;
					}
				}
			}
			
			if (eiCategoryResults != null) {
				runGroupId = eiCategoryResults.getFirstEIAlertOrganizerDescriptor().getId().toString();
			}
		}
		
		return runGroupId;
	}

    /** Returns the forward name to be returned if the user does not have
     *  the required privilege.
     *  
     *  @return String The forward name
     */
    @Override
    protected String getForwardNameOnNoPrivilege() {
        return NO_DRILL_DOWN_PRIVILEGE;
    }

    /** Retrieves the drilldown application key. This key
     *  is used to get the launch application associated with the action.
     *  
     * @return String the key to the application
     */
    @Override
    protected String getLaunchAppKey() {
        return "launchEIReportJnlpFileContents";
    }

    /** Does the user have drill down privileges? 
     * @param warrantyAnalysisApplication The WarrantyAnalysisApplication
     *  
     *  @return True if the user has drill down privileges; false otherwise.
     */
    @Override
    protected boolean hasPrivilege(WarrantyAnalysisApplication warrantyAnalysisApplication) {
    	return hasDrillDownPrivilege(warrantyAnalysisApplication);
    }
    
    /** Retrieves the EICategory Id. 
     * @param request Http Request
     * 
     * @return String the Id of the selected EI category
     */
    protected String getCategoryId(HttpServletRequest request) {
        String categoryId = request.getParameter("selectedEICategoryName");
        return categoryId;
    }
    
    /** Retrieves the Alert Key. 
     * @param request Http Request
     * 
     * @return String the key of the selected alert
     */
    protected String getAlertId(HttpServletRequest request) {
        String alertId = request.getParameter("selectedAlertKey");
        return alertId;
    }
    
}
