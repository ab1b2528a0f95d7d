/*
 * Builds the SQL query that lists documents for the text filter viewer. It uses the data set name,
 * an optional where clause and optional sort settings inherited from TMXMLData. setSQL writes the
 * result to m_query. It adds an order by clause only when the sort variable is among the variables
 * saved for the Documents viewer, which getDocumentViewvariables reads from the node's client
 * settings table.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.tminer.visuals.TMXMLData;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;

import java.sql.ResultSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class DocumentTextFilterXMLData extends TMXMLData {
    private static Logger logger = Logger.getLogger(DocumentTextFilterXMLData.class);

    public DocumentTextFilterXMLData(final Node node, final int type)
            throws Exception {
        super(node, type);
    }

    protected void setSQL() {
        // Include where clause if it is not blank
        logger.debug("\n\nWhere is: " + m_where + "\n\n");
        if (m_where != null && !m_where.equals("")) {
            m_query = "Select * from " + m_datasetName + " where " + m_where + " ";
            logger.debug("\n\nQuery is: " + "\n\n" + m_query + "\n\n");
        } else {
            m_query = "Select * from " + m_datasetName + " ";
            logger.debug("\n\nQuery is: " + "\n\n" + m_query + "\n\n");
        }

        logger.debug("\n\nOrder by is: " + m_orderby + "\n\n");
        /*
         * Include order by clause if it is not blank and the sort variable
         * is one of the document viewer variables
         */
        boolean isSortVarInViewVar = false;
        String[] docViewVariables = null;

        // read the list of variables selected in the Document viewer tab; if
        // they cannot be read, the order by clause is left out
        String orderby = m_orderby;
        // If the view variables cannot be read, getDocumentViewvariables returns null and the loop
        // throws. A null m_orderby also throws. In both cases the catch leaves the flag false, so
        // the query is not sorted.
        try {
            docViewVariables = getDocumentViewvariables();
            for (int i = 0; i < docViewVariables.length; i++) {
                if (m_orderby.equalsIgnoreCase(docViewVariables[i])) {
                    isSortVarInViewVar = true;
                    break;

                }
            }
        } catch (Exception e) {
            isSortVarInViewVar = false;
        }
        // The direction is appended only to a non-blank sort variable; otherwise orderby stays
        // equal to m_orderby.
        if (m_orderby != null && !m_orderby.equals("") && getStringOrderDirection() != null) {
            orderby = m_orderby + " " + getStringOrderDirection();

        }
        // Example: data set ws.docs, where "n > 5", sort "Title", direction "desc" and view
        // variables "title author" give "Select * from ws.docs where n > 5  order by Title desc".
        // If Title were not a view variable, no order by would be added.
        if (orderby != null && !orderby.equals("")&& isSortVarInViewVar) {
            m_query = m_query + " order by " + orderby;
            logger.debug("\n\nQuery is: " + "\n\n" + m_query + "\n\n");
        } else {
            logger.debug("\n\nQuery is: " + "\n\n" + m_query + "\n\n");
        }

        // The finished query, including any order by, goes through getWrappedString with the width
        // 80 before it is stored.
        m_query = TextMiningUtility.getWrappedString(m_query, 80);
        logger.debug("Query in setSQL is = " + m_query);
    }

    // get the document viewer tab variables from the node's client settings table
    private String[] getDocumentViewvariables() throws Exception {

        // The table name joins the workspace id and the current node, for example
        // W1.N2_TM_CLIENT_SETTINGS.
        String clientSettingsTable = WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_TM_CLIENT_SETTINGS";
        ResultSet rs = null;
        String[] variables = null;
        try {
            String query = "select value from " + clientSettingsTable + " where viewer='DOCUMENTS' and key='viewvariables'";
            rs = WorkspaceAction.getWorkspace().submitSQLQuery(query);
            // Each row's value is split on single spaces. When several rows match, the last one
            // wins; when none match, the result stays null.
            while (rs.next()) {
                String key = rs.getString(1);
                variables = key.split(" ");
            }
        } catch (Exception e) {
            variables = null;
        } finally {
            try {
                rs.close();
            } catch (Exception ex) {
            }
        }
        return variables;
    }

}
