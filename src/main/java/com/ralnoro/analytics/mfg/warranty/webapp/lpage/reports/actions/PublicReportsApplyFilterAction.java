package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.DefaultTableFilter;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.TableFilterInterface;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.table.TableModel;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class that filters the public reports table held in the session by
 * the search text and criteria of the request, and stores the filtered model
 * in the session for display.
 * 
 */
public class PublicReportsApplyFilterAction extends Action {
	/**
	 * Entry point of the filter request. This method calls various other sub
	 * methods to get the filtered model needed for the display of the filtered
	 * data in the list.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		TableModel filteredTableModel = getFilteredTableModel(request);

		setNewModel(request, filteredTableModel);

		return mapping.findForward("STANDARD_DISPLAY");
	}

	/**
	 * Reads the filter search text along with the filter search criterion from
	 * the request. The criterion is translated into a boolean to be used by the
	 * filter.
	 * 
	 * @param request
	 * @return the filteredTableModel to be passed to subsequent parts of the
	 *         system
	 */
	private TableModel getFilteredTableModel(HttpServletRequest request) {
		String searchText = request
				.getParameter("publicReportsFilterSearchTextName");
		String searchCriteriaText = request
				.getParameter("publicReportsFilterSearchCriteriaName");
		// Only "StartsWith", in any letter case, selects a starts-with search. Any other value,
		// including null, gives false.
		boolean isStartsWith = getStartsWithValue(searchCriteriaText);
		TableModel filteredTableModel = applyFilter(request, searchText,
				isStartsWith);
		return filteredTableModel;
	}

	/**
	 * Checks whether the search criteria value asks for a 'starts with'
	 * search.
	 * 
	 * @param searchCriteriaText
	 * @return startsWith value from the search criteria value.
	 */
	private boolean getStartsWithValue(String searchCriteriaText) {
		boolean startsWith = false;
		// Calling equalsIgnoreCase on the constant keeps a null criterion from throwing.
		if ("StartsWith".equalsIgnoreCase(searchCriteriaText)) {
			startsWith = true;
		}
		return startsWith;
	}

	/**
	 * Filters the public reports table model of the session with a
	 * DefaultTableFilter on the searchable columns.
	 * 
	 * @param request
	 * @param searchText
	 * @param isStartsWith
	 * @return filteredTableModel,that will be used to be set into a session
	 *         variable.
	 */
	private TableModel applyFilter(HttpServletRequest request,
			String searchText, boolean isStartsWith) {
		// The locale is read from a request attribute, not from the session, so it is null unless
		// set earlier in this request.
		Locale locale = (Locale) request.getAttribute("user.locale");
		int[] searchColumnIds = getFilterColumns();

		// Every filter starts from the unfiltered table kept under
		// PublicReportsOriginalTableModel, falling back to the displayed model if it is absent.
		TableModel originalModel = (TableModel) request.getSession()
				.getAttribute("PublicReportsOriginalTableModel");
		if (originalModel == null) {
			originalModel = (TableModel) request.getSession()
					.getAttribute("public_reports_table_model");
		}

		TableFilterInterface publicReportTableFilter = new DefaultTableFilter(
				originalModel, searchColumnIds, locale);

		TableModel filteredTableModel = publicReportTableFilter.applyFilter(
				isStartsWith, searchText);
		return filteredTableModel;
	}

	/**
	 * This method is used to define the columns of the table that could be
	 * searched/filtered, as not all the columns need to be filtered.
	 * 
	 * @return searchColumnIds as an array of the columns to filter
	 */
	private int[] getFilterColumns() {
		// Columns 0, 1 and 8 are never searched.
		int[] colIds = { 2, 3, 4, 5, 6, 7, 9, 10, 11, 12 };
		return colIds;
	}

	/**
	 * Stores the filtered model into the session so that it is used for the
	 * display of the public reports table.
	 * 
	 * @param request
	 * @param filteredTableModel
	 */
	private void setNewModel(HttpServletRequest request,
			TableModel filteredTableModel) {
		HttpSession session = request.getSession();
		// Overwrites the displayed model. The original stays under
		// PublicReportsOriginalTableModel.
		session.setAttribute("public_reports_table_model",
				filteredTableModel);

	}

}
