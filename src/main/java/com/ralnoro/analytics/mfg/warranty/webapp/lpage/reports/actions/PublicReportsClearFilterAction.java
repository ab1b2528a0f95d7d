/*
 * Clears the public reports table filter by rebuilding the displayed model from the unfiltered
 * table kept in the session. The filter action writes its result under the same display key, so
 * this action undoes it.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.ReportsSortableTableModelAdapter;
import com.ralnoro.swing.models.SortableTableModelAdapter;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.table.TableModel;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PublicReportsClearFilterAction extends Action {

	public PublicReportsClearFilterAction() {
		super();
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		HttpSession session = request.getSession();

		// PublicReportsOriginalTableModel is the unfiltered table that
		// PublicReportsApplyFilterAction also starts each filter from; it is only read here, so it
		// stays available for later filters.
		TableModel originalModel = (TableModel) session
				.getAttribute("PublicReportsOriginalTableModel");

		SortableTableModelAdapter newSortableTabel;

		Locale locale = (Locale) request.getAttribute("user.locale");
		newSortableTabel = new ReportsSortableTableModelAdapter(originalModel,
				locale);

		// Overwriting public_reports_table_model replaces any filtered model with a fresh sortable
		// adapter over the full table.
		session.setAttribute("public_reports_table_model",
				newSortableTabel);
		return mapping.findForward("STANDARD_DISPLAY");

	}

}
