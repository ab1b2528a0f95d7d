package com.ralnoro.analytics.crm.flow.client;

import java.io.Serializable;

/**
 * An output table of a node of a flow: the table's name, its subject and the node's id.
 */
public class MATableStats implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _tableName;
	private String _subjectID;
	private String _nodeID;

	public MATableStats(String tableName, String subjectID, String nodeID) {
		_tableName = tableName;
		_subjectID = subjectID;
		_nodeID = nodeID;
	}

	public String getTableName() { return _tableName; }

	public String getSubjectID() { return _subjectID; }

	public String getNodeID() { return _nodeID; }
}
