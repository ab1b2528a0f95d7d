/*
 * Runs the wizard step for editing output rows. doMe loads a fixed work dataset into an editable
 * JDBC table model, stores it in the HTTP session and redirects to the editing page. doFinish and
 * doCancel both clean up the session and redirect with a message key; only doFinish then asks the
 * edit-results manager to update the fact table named by the form. The inner table model blocks
 * edits to the columns that the manager reports as uneditable for that fact table.
 */
package com.ralnoro.analytics.risk.erm.actions.editresults;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.WizardAction;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

public class EditOutVarsWizardAction
	extends WizardAction
{
	static Logger log = Logger.getLogger(EditOutVarsWizardAction.class);
	
	public static final String REPORT_DATASET = "N";
	
	public static final String EDIT_DATASET = "EDIT";
	public static final String UPDATE_DATASET = "UPDATE";
	public static final String tableModelKey = "tableEditingModel";	// map name for object edited in session

	/*
	 * Extend SAS table model so we can control which cells are editable.
	 */
	public class LimitedJDBCToTableModel
		extends JDBCToTableModelAdapter 
	{
		/**
		 * Column indexes the user may not edit; isCellEditable calls contains on this list, so it
		 * must not be null.
		 */
		List<Integer> nonEditableCols;
		
		public LimitedJDBCToTableModel(Connection c, String q, List<Integer> nonEditable) throws SQLException
		{
			super(c, q);
			nonEditableCols = nonEditable;
		}
			
		@Override
		public boolean isCellEditable(int row, int column) 
		{
			// The column index is boxed to Integer, so contains matches by value; for example, a
			// list of [0, 3] makes columns 0 and 3 read-only and every other column editable.
			return !nonEditableCols.contains(column);
		}
		
		@Override
		public void close()
		{
			try {
				// result is the adapter's open result set; if closing it fails, the error is
				// logged and the adapter's own cleanup still runs.
				result.close();
			} catch (SQLException e) {
				log.error(e);
			}
			// Close the result set before the adapter's own cleanup
			super.close();
		}
	}	


	/*
	 * Create a table model for editing and put it in the session
	 */
	private void loadTableModel(CreditRiskSession crSession, HttpSession session, String datasetName, String rptDataset)
 		throws Exception
	{
		// Only one editing model is kept in the session, so the previous one is closed before it
		// is replaced, which releases its result set.
		JDBCToTableModelAdapter previous = (JDBCToTableModelAdapter)session.getAttribute(tableModelKey);
		if (previous != null) previous.close();
		java.sql.Connection sas_JDBCConnection = crSession.getConnection();
		// The dataset name is concatenated into the SQL text under RD_WORK, so it must be a valid
		// table name there.
		String query = "select * from RD_WORK." + datasetName;

		// Retrieve columns we do not want the user to modify
		List<Integer>nonEditable = crSession.getEditResultsManager().getUneditableFactColumns(rptDataset);
		
		LimitedJDBCToTableModel model = new LimitedJDBCToTableModel(sas_JDBCConnection, query, nonEditable);
		model.setReadOnly(false); // Controls whether the input table is read-only for object
		// Stored under tableModelKey, where the next loadTableModel call finds it and closes it.
		session.setAttribute(tableModelKey, model);	
	}

	@Override
	protected ActionForward doMe(
		ActionMapping mapping, 
		ActionForm form,
		HttpServletRequest request, 
		HttpServletResponse response)
		throws Exception 
	{
		EditResultsWizardForm theForm = (EditResultsWizardForm) form;
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		// The same work dataset is always edited; only the list of uneditable columns depends on
		// the form's fact table.
		String datasetName = "proj_cc_edit";
		loadTableModel(crSession, request.getSession(), datasetName,
				theForm.getFactTable());
		crSession.put("editingDataset", datasetName); // let finish action know where to find edited data

		ActionRedirect redirect = new ActionRedirect(mapping.findForward("editOutVars"));
		// The editing page receives the edit and reset flags as request parameters on the
		// redirect.
		redirect.addParameter("edit", "true");
		redirect.addParameter("reset", "true");
        return redirect;
	}

	@Override
	protected ActionForward doFinish(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		ActionForward forward = mapping.findForward("finish");
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		
		EditResultsWizardForm theForm = (EditResultsWizardForm) form;
		// The fact table name is read from the form before the session is cleaned up.
		String factTableName = theForm.getFactTable();
		// Clean up before we update table
		EditResultsUtilities.cleanupSession(request);
		crSession.getEditResultsManager().updateFactTable(factTableName);
		
        ActionRedirect redirect = new ActionRedirect(forward);
        redirect.addParameter("optional_message_key", "edit.results.saved.txt");
        return redirect;
	}

	@Override
	protected ActionForward doPrevious(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		log.debug("< doPrev()");
		log.debug("> doPrev()");
		return super.doPrevious(mapping, form, request, response);
	}

	@Override
	protected ActionForward doCancel(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		ActionForward forward = mapping.findForward("cancel");
		log.debug("< doCancel()");
		
		// Cancel cleans up the session in the same way as finish, but leaves the fact table
		// unchanged.
		EditResultsUtilities.cleanupSession(request);
		ActionRedirect redirect = new ActionRedirect(forward);
        redirect.addParameter("optional_message_key", "edit.results.canceled.txt");
        return redirect;
	}
}
