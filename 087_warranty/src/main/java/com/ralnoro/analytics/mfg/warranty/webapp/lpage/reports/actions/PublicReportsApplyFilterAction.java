/*
 * Handles a filter request on the public reports table. It reads the search text and the match
 * mode from request parameters and builds a DefaultTableFilter over the table model kept in the
 * session under "public_reports_table_model". It then writes the filtered model back under the
 * same key and forwards to STANDARD_DISPLAY. Because the result replaces the session entry, a
 * later filter runs against the rows left by the earlier one, not against the model first stored
 * there.
 */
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

public class PublicReportsApplyFilterAction extends Action
{
    @Override
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
        // Filtering has to finish before the model is stored, because setNewModel overwrites the
        // very session entry that applyFilter reads from.
        TableModel filteredTableModel = getFilteredTableModel(request);
        setNewModel(request,
                    filteredTableModel);

        return mapping.findForward("STANDARD_DISPLAY");
    }

    private TableModel getFilteredTableModel(HttpServletRequest request)
    {
        /*
         * Retrieve the Search Text
         */
        String searchText = request.getParameter("publicReportsFilterSearchTextName");
        // A missing search text parameter reaches the filter as null, because nothing here checks
        // it.
        String searchCriteriaText = request.getParameter("publicReportsFilterSearchCriteriaName");
        // Only the value StartsWith, in any letter case, gives true: "startswith" gives true,
        // while "Contains" or "" give false and pick the filter's other match mode.
        boolean isStartsWith = getStartsWithValue(searchCriteriaText);

        /*
         * Apply the new filter
         */
        TableModel filteredTableModel = applyFilter(request,
                                                    searchText,
                                                    isStartsWith);

        return filteredTableModel;
    }

    /**
     * @param searchCriteriaText
     * @return
     */
    private boolean getStartsWithValue(String searchCriteriaText)
    {
        boolean startsWith = false;
        // The criteria parameter must be present, since equalsIgnoreCase is called on the value
        // itself rather than on the constant.
        if (searchCriteriaText.equalsIgnoreCase("StartsWith"))
        {
            startsWith = true;
        }
        return startsWith;
    }

    private TableModel applyFilter(HttpServletRequest request,
                                   String searchText,
                                   boolean isStartsWith)
    {
        // get the user's Locale from the request
        Locale locale = (Locale) request.getAttribute("user.locale");

        // Get the Public Report Filter Columns
        int[] searchColumnIds = getFilterColumns();

        // Get the current Table Model from the session
        TableModel originalModel = (TableModel) request.getSession()
                                                       .getAttribute("public_reports_table_model");

        // Apply the filter to the model
        TableFilterInterface publicReportTableFilter = new DefaultTableFilter(originalModel,
                                                                              searchColumnIds,
                                                                              locale);

        // The filter works on the model read from the session, and its result is what setNewModel
        // stores in place of that model.
        TableModel filteredTableModel = publicReportTableFilter.applyFilter(isStartsWith,
                                                                            searchText);

        return filteredTableModel;
    }

    private int[] getFilterColumns()
    {
        // These indices are handed to DefaultTableFilter as the columns to search; indices 0 and 7
        // are not in the list and so are not passed to the filter.
        int[] colIds = new int[]
        { 1, 2, 3, 4, 5, 6, 8, 9, 10, 11 };
        return colIds;

    }

    /**
     * Set the new table Model
     * 
     * @param request
     * @param filteredTableModel
     */
    private void setNewModel(HttpServletRequest request,
                             TableModel filteredTableModel)
    {
        // The key matches the one applyFilter reads, so the filtered model becomes the model that
        // the next filter request starts from.
        HttpSession session = request.getSession();
        session.setAttribute("public_reports_table_model",
                             filteredTableModel);
    }
}
