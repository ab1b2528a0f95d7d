/*
 * Supplies the data behind the PDF version of an emerging-issue graph, overriding the
 * loadEmergingIssues hook so the inherited flow run by execute loads through the PDF variant. The
 * loader takes an AnalysisResult parked in the session for this run group, alert and
 * graphCreatorRequestHashCode request parameter, or fetches a fresh one. It then turns that result
 * into an AnalysisDataList and publishes it with setServletContext. It also publishes an
 * EIAlertRowInfo for the selected row, built from the header, alert count and table model that
 * LoadFilterCriteriaAction and others leave in the session.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIHeaderInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.common.model.AnalysisDataList;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.EIAlertRowInfo;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.table.TableModel;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoadEIPDFAction extends DisplayEIGraphAction
{

    
    
	 @Override
	 public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
                HttpServletResponse response) throws Exception {

        return super.execute(mapping, actionForm, request, response);
        
    }
	 
	 @Override
	 protected void loadEmergingIssues(EIWorkspaceProxy eiWorkspaceProxy, HttpServletRequest request,
	            String categoryId, ID runGroupId, Object alertKey) throws Exception {
	        // Routes the inherited loading step to the PDF variant; the parameters pass through
	        // unchanged.
	        loadEmergingIssuesForPDFDisplay(eiWorkspaceProxy, request, categoryId, runGroupId, alertKey);

    }
    protected void loadEmergingIssuesForPDFDisplay(EIWorkspaceProxy eiWorkspaceProxy, HttpServletRequest request,
            String categoryId, ID runGroupId, Object alertKey) throws Exception
    {

        HttpSession session = request.getSession();

        EIType eiCategoryType = getCategory(getInt(categoryId, -1), request);

        String graphCreatorRequestHashCode = request.getParameter("graphCreatorRequestHashCode");
        // Example: run group R1, alert key A7 and hash 123 give "session.ei.object.R1A7123"; a
        // missing hash parameter appends the literal "null".
        String objectKey = "session.ei.object." + runGroupId + alertKey + graphCreatorRequestHashCode;

        AnalysisResult analysisResult = (AnalysisResult) session.getAttribute(objectKey);
        // A parked result is used once: it is removed on pickup, so a repeat request with the same
        // key recomputes from the workspace proxy.
        if (analysisResult == null)
        {
            analysisResult = getAnalysisResult(eiWorkspaceProxy, runGroupId, eiCategoryType, alertKey);
        }
        else
        {
            // Remove the analysis object from the session once it has been picked up.
            session.removeAttribute(objectKey);
        }

        Locale locale = getLocale(request);
        AnalysisDataList results = populateAnalysisDataList(request, analysisResult, locale);
        
        //store the analysis data under a key built from the selected row, category and request
        int rowNumber = WebUtil.getSelectedRowNumber(request);
        String optionalKey = getOptionalKey(request);
        // Example: row 3, category "5", an empty optional key and hash 123 give
        // "pdf.key.for.ei35123"; whatever reads the PDF data must build the identical key.
        String keyPrefix = getPDFKeyforEI() + rowNumber + categoryId + optionalKey + graphCreatorRequestHashCode;
		setServletContext(request, keyPrefix, results);
        
        //load the alert details
        loadAlertDetails(request, categoryId);
    }
    
    private void loadAlertDetails(HttpServletRequest request, String categoryId)
    {
    	//set alert details parameters for pdf display
    	int eiCategoryId = getInt(categoryId, -1);
        // Reads the locale from the "user.locale" request attribute rather than through
        // getLocale(request) as the loader does.
        Locale locale = (Locale) request.getAttribute("user.locale");
        EIType type;
        String categoryName;
        String runGrouplabel;
        type = getCategory(eiCategoryId, request);
        // When the category cannot be resolved, no row info is published at all.
        if (type != null)
        {
            categoryName = type.toString(locale);
            runGrouplabel = (String) request.getAttribute("selectRunGroupLabel");

            HttpSession session = request.getSession();
            EIHeaderInformation header = (EIHeaderInformation) session.getAttribute("ei_processing_group");
            Date runDate = null;
            String status = null;
            // The header is null when LoadFilterCriteriaAction found no run group descriptor,
            // leaving the run date and status null in the row info.
            if (header != null)
            {
                runDate = header.getRunDate();
                status = header.getStatus();
            }

            // Compares by ordinal value rather than by equals.
            boolean isThreshold = (type.getOrdinalValue() == EIType.THRESHOLD.getOrdinalValue());

            Integer noOfAlerts = (Integer) session.getAttribute("no_of_run_group_alerts");

            EIAlertRowInfo row = new EIAlertRowInfo(categoryName, isThreshold,
                    runGrouplabel, runDate, status, noOfAlerts);

            int selectedRow = WebUtil.getSelectedRowNumber(request);
            TableModel model = (TableModel) session.getAttribute("ei_table_model");
            row.addColumnInfoForRow(model, selectedRow, 2);
            String graphCreatorRequestHashCode = request.getParameter("graphCreatorRequestHashCode");
            // Including the hash keeps row info from separate graph requests under distinct keys.
            String keySuffix = "ei.alert.row.info" + graphCreatorRequestHashCode;

			setServletContext(request, keySuffix, row);
        }
    }
    private String getPDFKeyforEI(){
    	return "pdf.key.for.ei";
    }
}
