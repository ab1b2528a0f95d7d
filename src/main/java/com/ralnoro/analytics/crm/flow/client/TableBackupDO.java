package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A backup of one table (from) to another (to) that link nodes of a flow use, with the IDs of
 * those nodes. A backup that another backup of the same table replaces is marked redundant and
 * leaves the flow's list when the list is next cleaned.
 */
public class TableBackupDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _fromTable;

    private String _toTable;

    private List<String> _nodeIds = new ArrayList<String>();

    private Date _backupDate = new Date();

    private boolean _redundant;

    public TableBackupDO(String fromTable, String toTable, String nodeId) {
        _fromTable = fromTable;
        _toTable = toTable;
        addNodeId(nodeId);
    }

    public String getFromTable() {
        return _fromTable;
    }

    public String getToTable() {
        return _toTable;
    }

    public List<String> getNodeIds() {
        return _nodeIds;
    }

    public void setNodeIds(List<String> nodeIds) {
        _nodeIds = nodeIds;
    }

    /** Adds the node ID once; null is ignored. */
    public void addNodeId(String nodeId) {
        if (nodeId == null) {
            return;
        }
        if (_nodeIds == null) {
            _nodeIds = new ArrayList<String>();
        }
        if (!_nodeIds.contains(nodeId)) {
            _nodeIds.add(nodeId);
        }
    }

    public void removeNodeId(String nodeId) {
        if (_nodeIds != null) {
            _nodeIds.remove(nodeId);
        }
    }

    public boolean isUsedByNodeId(String nodeId) {
        return _nodeIds != null && nodeId != null && _nodeIds.contains(nodeId);
    }

    public boolean isUsedByAnyNode() {
        return _nodeIds != null && !_nodeIds.isEmpty();
    }

    /** No node uses a redundant backup any more. */
    public void markRedundant() {
        _redundant = true;
        if (_nodeIds != null) {
            _nodeIds.clear();
        }
    }

    public boolean isRedundant() {
        return _redundant;
    }

    /** True when the backup was made at or after the given time (or no time is given). */
    public boolean isUptoDate(Date validTime) {
        return validTime == null || !_backupDate.before(validTime);
    }

    public String toString() {
        return "TableBackupDO[" + _fromTable + " -> " + _toTable + ", nodes " + _nodeIds + "]";
    }
}
