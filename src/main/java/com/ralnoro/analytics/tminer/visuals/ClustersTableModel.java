/*
 * Cluster table model that registers for server data change notifications and refreshes once
 * constructed. It persists its filter clause and sort column and direction as node properties.
 * checkModelType accepts types 4 and 9 besides its own type 3.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import org.apache.log4j.Logger;

public class ClustersTableModel extends JModel {
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

    public ClustersTableModel(TMXMLData data) throws Exception {
        super(data);

        // Registers before refresh so later server data changes also reach this model.
        TMViewManager.addServerDataChangedListener(this);

        logger.debug("\n\nCreating DocumentsTableModel...\n\n");

        m_filterListName = "clusterList";
        m_findSimilarListName = "clusterId";
        // Matches modelType 3 in ClustersTMSASJTable.
        MODEL_TYPE = 3;
        refresh();
    }

    protected String getModelSortingName() {
        return "CLUSTER";
    }

    public String getWhereClause() throws Exception {

        return TextMiningUtility.getStringProperty("clustersClause", true);
    }

    public void setWhereClause(String clause) throws Exception {

        MiningWorkspace ws = WorkspaceAction.getWorkspace();
        String nodeid = NodeAction.node;
        // The clause is written directly into the current node's properties in the workspace, not
        // through TextMiningUtility.
        ws.getNodeProperties(nodeid).put("clustersClause", clause);

    }

    public void setSortedColumnId(String c) throws Exception {

        super.setSortedColumnId(c);
        TextMiningUtility.putProperty("clustersSortColumn", c);

    }

    public void setSortOrder(int dir) throws Exception {

        super.setSortOrder(dir);

        // Only -1 stores "DESC"; any other direction, 0 included, stores "ASC".
        if (dir == -1) {
            TextMiningUtility.putProperty("clustersSortDirection", "DESC");
        } else {
            TextMiningUtility.putProperty("clustersSortDirection", "ASC");
        }

    }

    public boolean checkModelType(int type) {


        // Types 4 and 9 are accepted besides this model's own type.
        if (type == 4) {
            return (true);
        }

        if (type == 9) {
            return (true);
        }

        if (type ==
            MODEL_TYPE) {
            return (true);
        }

        return (false);
    }


}
