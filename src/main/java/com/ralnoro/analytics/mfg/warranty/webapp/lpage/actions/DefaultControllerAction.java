/*
 * Struts action that finds a TableViewComposite in the HTTP session under a key from
 * getTableViewCompositeId. The table's action provider then runs the requested command, writing
 * straight to the response. If the table model is sortable, the current sort state is stored in
 * the session as two parallel lists holding column indexes and sort directions. Any failure,
 * including a missing table or provider, is stored as the request attribute standardException and
 * forwards to STANDARD_ERROR; success forwards to STANDARD_DISPLAY.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.servlet.tbeans.tableview.html.TableViewComposite;
import com.ralnoro.swing.models.SortableTableModelAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *         DefaultControllerAction
 * 
 * Provides the interface between the SASWeb (Struts) and the default action
 * provider that handles table methods such as sort and next page
 */
public class DefaultControllerAction extends Action {
    /**
     * Execute
     * 
     * @return org.apache.struts.action.ActionForward
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        //
        //  The tableview composite object needs to be in the session 
        //
        TableViewComposite table = (TableViewComposite) request.getSession()
                .getAttribute(getTableViewCompositeId(request));

        HttpActionProvider actionProvider = null;
        // The content type and charset are set before the provider calls getWriter, because a
        // charset set after the writer is obtained no longer applies to it.
        response.setContentType("text/html; charset=UTF-8");

        try {
            // A missing table or provider becomes an exception with a localized message, so the
            // single catch block below handles it like any other failure.
            if (table == null) {
                String message = WebUtil.getStringResource("DefaultControllerAction.invalid.tableview.request.txt",request);
                throw new Exception(message);
            }

            actionProvider = table.getActionProvider();
            if (actionProvider == null) {
                String message = WebUtil
                        .getStringResource("DefaultControllerAction.invalid.actionprovider.request.txt",request);
                throw new Exception(message);
            }

            actionProvider.executeCommand(request, response, response.getWriter());
            
            Object tableModel = table.getModel();
            // Only SortableTableModelAdapter models update the session; for any other model, sort
            // attributes left by earlier requests stay as they were.
            if (tableModel instanceof SortableTableModelAdapter) {
                //
                //  If there are sorting parameters then add to session.
                //
                SortableTableModelAdapter sortableTableModel = (SortableTableModelAdapter) tableModel;
                int sortColumnCount = sortableTableModel.getSortedColumns().length;
                // With no sorted columns, both keys are removed together, so the session never
                // holds one list without the other.
                if (sortColumnCount == 0) {
                    //
                    //  No sorting, so remove any sort order from the session
                    //
                    request.getSession().removeAttribute("PUBLIC_REPORT_SORT_ORDER_COLUMNS");
                    request.getSession().removeAttribute("PUBLIC_REPORT_SORT_ORDER_DIRECTIONS");
                } else {
                    List<Integer> sortColumns = new ArrayList<Integer>();
                    List<Integer> sortDirections = new ArrayList<Integer>();
                    for (int i=0; i < sortColumnCount; i++) {
                        // The index stays -1 when no column name matches the sorted name
                        // case-insensitively. For example, columns [Id, Date] with sorted name
                        // date give index 1, while sorted name Cost gives -1.
                        int indexForColumn = -1;
                        int colCnt = sortableTableModel.getColumnCount();
                        for (int colIdx = 0; colIdx < colCnt; colIdx++) {
                            String colName = sortableTableModel.getColumnName(colIdx);
                            if (colName.equalsIgnoreCase(sortableTableModel.getSortedColumns()[i])) {
                                indexForColumn = colIdx;
                                break;
                            }
                        }
                        sortColumns.add(indexForColumn);
                        // Directions are read by the same position i, so getSortedDirections must
                        // have at least as many entries as getSortedColumns.
                        sortDirections.add(sortableTableModel.getSortedDirections()[i]);
                    }
                    // Entry i of each list describes the i-th sort key, in the model's sort order.
                    request.getSession().setAttribute("PUBLIC_REPORT_SORT_ORDER_COLUMNS", sortColumns);
                    request.getSession().setAttribute("PUBLIC_REPORT_SORT_ORDER_DIRECTIONS", sortDirections);
                }
            }
            
            return mapping.findForward("STANDARD_DISPLAY");
        } catch (Exception e) {
            // The caught exception is kept on the request so the error view can show it; nothing
            // is rethrown.
            request.setAttribute("standardException", e);
            return mapping.findForward("STANDARD_ERROR");
        }

    }

    /**
     * Subclasses can override this to pick the session key from the request; by default the
     * request is ignored.
     */
    protected String getTableViewCompositeId(HttpServletRequest request) {
        return getTableViewCompositeId();
    }

    /**
     * getTableViewCompositeId
     * 
     * Subclasses override to return the session key of the tableViewComposite
     * 
     * @return java.lang.String
     */
    protected String getTableViewCompositeId() {
        // The base class supplies no key, so a subclass must override this method or the
        // request-aware overload to locate its table.
        return null;
    }
}
