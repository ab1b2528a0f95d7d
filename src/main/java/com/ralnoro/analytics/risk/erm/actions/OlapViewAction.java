/*
 * Struts action that prepares the OLAP view page for one dataset. It picks the graph or table
 * forward from olapResultFormat, makes sure the session holds a DrillableSummary for
 * libname.dataset, and stores a base-date message for the page. The summary is cached in the
 * CreditRiskSession under its class name, the same key OlapResultAction reads, so a view followed
 * by result requests on the same dataset runs the query once.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.ClassificationVariable;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.DrillableSummary;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.analytics.risk.erm.VariableDef;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OlapViewAction extends BaseCreditRiskAction implements SessionKeys  {

	static Logger log = Logger.getLogger(OlapViewAction.class);

	// The dataset name is concatenated into SQL, so only plain library.member names are accepted
	private static final Pattern DATASET_NAME = Pattern.compile("\\w+\\.\\w+");

    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
    	
		ActionForward forwardSuper = super.execute(mapping, form, request, response);
		if( isRelease(request) ){
			return forwardSuper;
		}

        ActionForward forward = null;
        // graphSelected goes to olapViewGraph; any other or missing value goes to olapView, and
        // the base action's forward is used when the chosen name isn't mapped.
        String olapResultFormat = request.getParameter("olapResultFormat");
        if( "graphSelected".equals(olapResultFormat) ){
            // Go to graph page for results
            forward = mapping.findForward("olapViewGraph");
        }else{
            // Default
        	forward = mapping.findForward("olapView");
        }
        
		if( forward==null ){
			log.debug("forward is null, using default instead.");
			forward = forwardSuper;
		}
        
        request.getSession();
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		
		// Create drillable Measure object
		String libname = request.getParameter("libname");
		String dataset = request.getParameter("dataset");
		String dsName = libname + "." + dataset;
		
		DrillableSummary drillSumm = (DrillableSummary) crSession.get(DrillableSummary.class.getName());
		// Here the cached summary is replaced whenever its name differs from dsName, even when
		// libname or dataset is missing and dsName therefore contains the text null.
		if( drillSumm==null || !drillSumm.getName().equals(dsName) ){
			if( !DATASET_NAME.matcher(dsName).matches() ){
				throw new IllegalArgumentException("Invalid dataset name: " + dsName);
			}
			Connection conn = crSession.getConnection();
			PreparedStatement ps = conn.prepareStatement("select * from " + dsName);
			ResultSet rs = null;
			try {
				rs = ps.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				Map classifVarMap = ClassificationVariable.getClassificationVariables(conn,rsmd,
					libname, dataset);
				drillSumm = DrillableSummary.create(dsName,rs,classifVarMap,request.getLocale());
				crSession.put(DrillableSummary.class.getName(),drillSumm);
	
				// map of all analysis vars, classification vars, labels and formats is now in drillSumm
			} finally {
				if( rs!=null ){
					rs.close();
				}
				ps.close();
			}
		}
		
		String baseDateMessage=null;
		
		// The base date comes from the analysis variable SituationDate: zero distinct values give
		// the NO_DATE text, several give MULTIPLE_DATES, and exactly one is formatted for the
		// request locale; the variable's label and ": " are then prefixed, e.g. label Date and one
		// value give "Date: " followed by that value.
		VariableDef baseDateVariableDef = drillSumm.getAnalysisVariableNamed("SituationDate");
		if (baseDateVariableDef !=null){
			Set distinct = drillSumm.getDistinctValuesFor(baseDateVariableDef);
			
			if (distinct.size()  == 0){
				baseDateMessage=crSession.getRB().getString(ResourceKeysActions.NO_DATE);
			} else if (distinct.size() >1){
				baseDateMessage=crSession.getRB().getString(ResourceKeysActions.MULTIPLE_DATES);
			} else{
				baseDateMessage = baseDateVariableDef.format(distinct.toArray()[0],request.getLocale());
			}
			baseDateMessage=baseDateVariableDef.getLabel() +": "+baseDateMessage;
		}else{
			// Without that variable an empty string is stored, so the page always finds
			// baseDateMessage.
			baseDateMessage="";
		}
		
		crSession.put("baseDateMessage",baseDateMessage);
		
        return forward;
    }    

	/**
	 * Release handling here logs the class name at debug level when that level is enabled.
	 */
	protected void release( ActionMapping map, ActionForm form, HttpServletRequest request,
			HttpServletResponse response ) throws Exception {
		if( log.isDebugEnabled() ){
			log.debug("release called: " + this.getClass().getName());
		}
	}
}
