/*
 * Drives the language maintenance page as a Struts action. The base action runs first, and its
 * forward is returned directly for a release request. Otherwise the language action provider
 * writes its command output to the response. The action then reuses or creates an HTTP session
 * JDBC connection, an updatable language bean and a read-only table model. It moves the bean to a
 * requested row and re-runs the table query on every request. release closes the bean's statement
 * and the table model and removes the bean from the session.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.CreditRiskTableModel;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.analytics.risk.erm.databeans.Language;
import com.ralnoro.storage.jdbc.JDBCConnection;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;

import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LanguageAction extends BaseCreditRiskAction implements SessionKeys {

	static Logger log = Logger.getLogger(LanguageAction.class);

	/**
	 * Loaded into the table model, which is re-run each request.
	 */
	private String it_query = "select * from bisref.language";

	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response )
		throws Exception {
		// The base forward is returned on release and used when no languageMaint forward is
		// mapped.
		ActionForward forwardSuper = super.execute(mapping, form, request, response);
		if(isRelease(request)) return forwardSuper;

		ActionForward forward = null;
		forward = mapping.findForward("languageMaint");
		if (forward == null) {
			log.debug("forward is null, using default instead.");
			forward = forwardSuper;
		}
		log.debug("forward is " + forward);

		//get a session
		HttpSession session = request.getSession();

		//Get an instance of the ActionProvider
		HttpActionProvider actionProvider = null;
		// The provider output is printed straight to the response writer before the view is
		// forwarded to.
		actionProvider = getLanguageActionProvider(request);

		//get the Action Provider command 
		//print the results directly to the out stream
		actionProvider.executeCommand(request, response, response.getWriter());

		//get an instance of JDBCConnection
		JDBCConnection sas_JDBCConnection = null;
		// The connection is cached in the HTTP session under sas_JDBCConnection and shared by
		// later requests.
		if( session != null ){
			sas_JDBCConnection = (JDBCConnection)session.getAttribute("sas_JDBCConnection");
		}
		if (sas_JDBCConnection == null) {
			sas_JDBCConnection = new JDBCConnection();
			sas_JDBCConnection.setDriverName("com.ralnoro.rio.MVADriver");
			sas_JDBCConnection.setDatabaseURL("jdbc:sasiom://localhost:5310");
			// The libname statement runs once, when the connection is created, so the bisref
			// prefix used in the queries refers to /local/BISREF.
			String setupLib = "libname bisref '/local/BISREF'";
			Statement libStatement = sas_JDBCConnection.createStatement();
			libStatement.execute(setupLib);
			libStatement.close();
			session.setAttribute("sas_JDBCConnection", sas_JDBCConnection);
		}


		Language dataBean = null;

		dataBean = (Language)session.getAttribute("languageDataBean");
		// Created once per HTTP session with updatable concurrency and bound to the shared
		// connection.
		if (dataBean == null) {
			dataBean = new Language();
			dataBean.setResultSetConcurrency(ResultSet.CONCUR_UPDATABLE);

			dataBean.setDataSource(sas_JDBCConnection);
			session.setAttribute("languageDataBean", dataBean);
		}

		// The bean moves to row + 1, so row=0 moves to position 1; a non-numeric row makes
		// Integer.parseInt throw NumberFormatException.
		if (request.getParameter("row") != null) {
			int row =  Integer.parseInt(request.getParameter("row"));
			dataBean.move(row +1);
		} 

		JDBCToTableModelAdapter it_adapter = null;

		it_adapter = (JDBCToTableModelAdapter)session.getAttribute("languageTableModel");
		// Built once as a read-only CreditRiskTableModel and stored under languageTableModel, the
		// key release reads.
		if (it_adapter == null) {   
			it_adapter  = new CreditRiskTableModel(sas_JDBCConnection, it_query);
			it_adapter.setReadOnly(true);
			session.setAttribute("languageTableModel", it_adapter);
		}
		// Unlike a navigation check, this resets the query and reloads the rows on every request.
		it_adapter.setQueryStatement(it_query);
		it_adapter.refresh();

		// Removes the mapping's form attribute, using the HTTP session for any scope other than
		// "request".
		if (mapping.getAttribute() != null) {
			if ("request".equals(mapping.getScope())) 
				request.removeAttribute(mapping.getAttribute());
			else
				session.removeAttribute(mapping.getAttribute());
		}
		return forward;
	}

	/**
	 * Frees the bean's statement and the table model; the shared connection stays in the session.
	 */
	protected void release(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		if ( log.isDebugEnabled() ){
			log.debug("release called: " + this.getClass().getName());
		}

		HttpSession session = request.getSession();
		Language dataBean = null;

		dataBean = (Language)session.getAttribute("languageDataBean");

		if(dataBean != null){
			log.debug("closing language databean");    		
			//close the underlying statement
			Statement stmt = dataBean.getStatement();
			// Only a non-null statement is closed before the bean is removed from the session.
			if (stmt != null) {
				stmt.close();
			}
			session.removeAttribute("languageDataBean");    	
		}

		JDBCToTableModelAdapter it_adapter = null;
		it_adapter = (JDBCToTableModelAdapter) session.getAttribute("languageTableModel");

		// The table model is closed but left in the session under languageTableModel.
		if(it_adapter != null){
			log.debug("closing language data");    		
			it_adapter.close();
		}
	}

}
