/*
 * Serves the instrument type maintenance page as a Struts action. The base action runs first, and
 * its forward is returned at once for a release request. A request carrying renderMaintenance goes
 * straight to the maintenance forward. Otherwise the table action provider writes its command
 * output to the response. An updatable instrument type bean, a read-only language code list and a
 * table model are kept in the credit risk session and reused across requests. The table query is
 * re-run unless the request is navigation. release later removes the bean and the code list and
 * closes the table model.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.CreditRiskTableModel;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.analytics.risk.erm.databeans.InstrumentType;
import com.ralnoro.storage.jdbc.JDBCToComboBoxModelAdapter;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class InstrumentTypeAction extends BaseCreditRiskAction implements SessionKeys {

	static Logger log = Logger.getLogger(InstrumentTypeAction.class);

	/**
	 * The query that fills the table model; it is set again before each refresh, not only when the
	 * model is built.
	 */
	private String it_query = "select * from bisref.instrument_type";

	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response )
		throws Exception {
		
		// The base forward is both the value returned on release and the fallback when no
		// viewInstrumentType forward is mapped.
		ActionForward forwardSuper = super.execute(mapping, form, request, response);
		
		if(isRelease(request)) return forwardSuper;
		
		// Any value of renderMaintenance, even an empty one, returns here before any session
		// object is created.
		if(request.getParameter("renderMaintenance") != null) return mapping.findForward("maintenance");

		ActionForward forward = null;
		forward = mapping.findForward("viewInstrumentType");
		if (forward == null) {
			log.debug("forward is null, using default instead.");
			forward = forwardSuper;
		}
		log.debug("forward is " + forward);

		//get a session
		HttpSession session = request.getSession();
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);

		//get an instance of JDBCConnection via the CreditRiskSession
		Connection sas_JDBCConnection = crSession.getConnection();

		//Get an instance of the ActionProvider
		HttpActionProvider tableActionProvider = getTableActionProvider(request);
		// Pointing the controller URL at this action's own path makes the provider's generated
		// links come back through this execute method.
		tableActionProvider.setControllerURL(request.getContextPath() + "/instrumentType.do");
		
		// The provider writes to the response writer before the forward is followed, so its output
		// goes out ahead of the view.
		tableActionProvider.executeCommand(request, response, response.getWriter());

		
		InstrumentType instType = null;

		instType = (InstrumentType)crSession.get("instrumentTypeDataBean");
		// The bean is built once per credit risk session with updatable concurrency and the
		// request locale of that first call; later requests reuse it, and submit gets the cached
		// bean every time.
		if (instType == null) {
			instType = new InstrumentType();
			instType.setResultSetConcurrency(ResultSet.CONCUR_UPDATABLE);
			instType.setDataSource(sas_JDBCConnection);
			instType.setLocale(request.getLocale());
			crSession.put("instrumentTypeDataBean", instType);
		}
		submit(request, instType);
		
		// JDBC to combo box adapter
		JDBCToComboBoxModelAdapter langCdAdapter = (JDBCToComboBoxModelAdapter)crSession.get("lang_codes");
		// The language code list is loaded once, untrimmed and read-only, and stored under
		// lang_codes, the key that release removes.
		if (langCdAdapter==null){
			langCdAdapter = new JDBCToComboBoxModelAdapter(sas_JDBCConnection, "select language_cd from bisref.language");
			langCdAdapter.setTrimUsed(false);
			langCdAdapter.setReadOnly(true);
			crSession.put("lang_codes", langCdAdapter);
		}

		CreditRiskTableModel it_adapter = null;

		it_adapter = (CreditRiskTableModel)session.getAttribute("instrumentTypeTableModel");
		if (it_adapter == null) {   
			it_adapter  = new CreditRiskTableModel(sas_JDBCConnection,it_query);
			crSession.put("instrumentTypeTableModel", it_adapter);
		}

		// A navigation request keeps the rows already loaded; any other request resets the query
		// and reloads the rows.
		if(!isNavigation(request)){
			it_adapter.setQueryStatement(it_query);
			it_adapter.refresh();
		}
		// Drops the mapping's form attribute from its scope; any scope other than "request" is
		// treated as the HTTP session.
		if (mapping.getAttribute() != null) {
		    if ("request".equals(mapping.getScope())) 
			request.removeAttribute(mapping.getAttribute());
		    else
			session.removeAttribute(mapping.getAttribute());
		}
		return forward;
	}
	
	/**
	 * The five property names bound to the form; a new array is built on each call.
	 */
	protected String[] getDataBeanPropertiesInForm() {
		  String[] props = new String[] {
		    "instrument_type_cd",
		    "language_cd",
		    "formattedValid_from_dttm",
		    "formattedValid_to_dttm",
		    "instrument_type_desc"};
		    return props;
	}
	
	/**
	 * Removes the bean and the language list from the credit risk session, then closes the table
	 * model found in the HTTP session if one is there.
	 */
	protected void release(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		if ( log.isDebugEnabled() ){
			log.debug("release called: " + this.getClass().getName());
		}
		HttpSession session = request.getSession();
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);

		InstrumentType instType = (InstrumentType) crSession.get("instrumentTypeDataBean");
		crSession.remove("instrumentTypeDataBean", instType);

		
		JDBCToComboBoxModelAdapter langCdAdapter = (JDBCToComboBoxModelAdapter)crSession.get("lang_codes");
		crSession.remove("lang_codes", langCdAdapter);

		JDBCToTableModelAdapter it_adapter = null;
		it_adapter = (JDBCToTableModelAdapter) session.getAttribute("instrumentTypeTableModel");

		if(it_adapter != null){
			log.debug("closing instrument type data");    		
			it_adapter.close();
		}
	}

}
