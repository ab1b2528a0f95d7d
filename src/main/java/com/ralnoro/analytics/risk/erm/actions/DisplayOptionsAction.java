/*
 * Shows and saves dataset display options; DispatchAction picks showForm or saveDisplayOptions
 * from the request. Both return the displayOptsForm forward, or viewIndex if that forward is not
 * defined. Saving writes the row-number flag and the rows and columns per page both into the
 * credit risk session and into a freshly recreated user_prefs table.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.util.RbUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * An action class for setting the display options (row numbers, rows and
 * columns per page) used when displaying datasets
 */
public class DisplayOptionsAction extends DispatchAction{
  /** Logging */
  static Logger log = Logger.getLogger(DisplayOptionsAction.class);
    /**
     * Forwards to the display options form.
     */
    public ActionForward showForm(ActionMapping mapping, 
                               ActionForm form, 
                               HttpServletRequest request, 
                               HttpServletResponse response) 
                            throws Exception {
    log.debug("< showForm()");
    
    // viewIndex is only a fallback for when the mapping defines no displayOptsForm forward.
    ActionForward forwardSuper = mapping.findForward("viewIndex");
    ActionForward forward = null;
    forward = mapping.findForward("displayOptsForm");
    if (forward == null) {
        log.debug("forward is null, using default instead.");
        forward = forwardSuper;
    }
    log.debug("> showForm()");
    return forward;      
  }

    /**
     * Stores the submitted display options in session and in the user_prefs table.
     */
    public ActionForward saveDisplayOptions(
	    ActionMapping mapping, 
	    ActionForm form, 
	    HttpServletRequest request, 
	    HttpServletResponse response) 
    	throws Exception {

    log.debug("< saveDisplayOptions()");
    
    // Same forward choice as showForm, so a save returns to the form.
    ActionForward forwardSuper = mapping.findForward("viewIndex");
    ActionForward forward = null;
    forward = mapping.findForward("displayOptsForm");
    if (forward == null) {
        log.debug("forward is null, using default instead.");
        forward = forwardSuper;
    }
    
    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    Statement stateRO = null;
    try {
	String tableName = "user_prefs";
	log.debug("table name = " + tableName); 
	Connection conn = crSession.getConnection();
	stateRO = conn.createStatement();
	// start with a new record, user may have removed options.
	try {
	    // Dropping and recreating the table replaces every stored preference, so after a full
	    // success it holds exactly the three rows written below.
	    stateRO.executeUpdate("drop table " + tableName);
	} catch (SQLException e) {
	    // A failed drop, for example when the table does not exist yet on the first save, is only
	    // logged, so the table is still created.
	    log.debug("table " + tableName + " not dropped: " + e.getMessage());
	}
	stateRO.executeUpdate("Create table " + tableName + " (_NAME_ VARCHAR(256), _VAL_ VARCHAR(256))");
	    
	// An unchecked box sends no parameter, giving false; a checked one sends on. The same test
	// writes the text true or false into _VAL_.
	crSession.put("datasetShowRowNums", new Boolean("on".equals(request.getParameter("datasetShowRowNums"))));
	stateRO.executeUpdate(
	    "Insert Into " + tableName + " (_NAME_, _VAL_) Values " 
		+ "('" + "datasetShowRowNums" + "', '" + "on".equals(request.getParameter("datasetShowRowNums")) + "')");
	
	// A missing or non-numeric value makes new Integer throw NumberFormatException; the outer
	// catch logs it and skips the later steps and the commit, while session values set earlier
	// stay. Example: 25 becomes Integer 25 in session and '25' in the table.
	crSession.put("datasetRowsPerPage", new Integer(request.getParameter("datasetRowsPerPage")));
	stateRO.executeUpdate(
	    "Insert Into " + tableName + " (_NAME_, _VAL_) Values " 
		+ "('" + "datasetRowsPerPage" + "', '" + request.getParameter("datasetRowsPerPage") + "')");
	crSession.put("datasetColsPerPage", new Integer(request.getParameter("datasetColsPerPage")));
	stateRO.executeUpdate(
	    "Insert Into " + tableName + " (_NAME_, _VAL_) Values " 
		+ "('" + "datasetColsPerPage" + "', '" + request.getParameter("datasetColsPerPage") + "')");	
	// Reached only when every statement above succeeded.
	conn.commit();
    } catch(Exception e) {
	// Errors are logged at debug level only and the form forward is still returned, so this method
	// shows the user no failure.
	log.debug(RbUtil.getString(crSession.getRB(), "errors.user.prefs.fmt", e));
    } finally {
	// Only the statement is closed; the connection came from the credit risk session and is left
	// open.
	if (stateRO != null) {
	    try {
		stateRO.close();
	    } catch (SQLException e) {
		log.debug("statement not closed: " + e.getMessage());
	    }
	}
    }
    log.debug("> saveDisplayOptions()");
    return forward;      
  }
}
