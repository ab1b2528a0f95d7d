package com.ralnoro.analytics.eminer.events;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.impl.MiningProjectImpl;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An event triggered when a workspace is modified.
 */

public class MiningWorkspaceEvent {
	
	static final long serialVersionUID = 8526154531129254676L;
	
	/**
	 * A MiningWorkspace was opened
	 */
	public static final int WORKSPACE_OPENED=4;
	
	/**
	 * A MiningWorkspace layout was opened
	 */
	public static final int WORKSPACE_LAYOUT_OPENED=6;

	/*
	 * A MiningWorkspace was closed
	 */
	public static final int WORKSPACE_CLOSED=8;

	/**
	 * A MiningWorkspace's run has been started
	 */
	public static final int WORKSPACE_RUN_STARTED=10;

	/**
	 * A MiningWorkspace's run has completed
	 */
	public static final int WORKSPACE_RUN_COMPLETED=11;

	/**
	 * A MiningWorkspace's run has been canceled
	 */
	public static final int WORKSPACE_RUN_CANCELLED=12;

	/**
	 * A MiningWorkspace's run has failed
	 */
	public static final int WORKSPACE_RUN_FAILED=13;

	/**
	 * A MiningWorkspace's run has abended
	 */
	public static final int WORKSPACE_RUN_ABENDED=15;

	/**
	 * A MiningWorkspace's report has been started
	 */
	public static final int WORKSPACE_REPORT_STARTED=20;

	/**
	 * A MiningWorkspace's report has been completed
	 */
	public static final int WORKSPACE_REPORT_COMPLETED=21;

	/**
	 * A MiningWorkspace's report has failed
	 */
	public static final int WORKSPACE_REPORT_FAILED=23;

	/**
	 * A MiningWorkspace's Node has been updated
	 */
	public static final int WORKSPACE_NODE_UPDATED=24;

	/**
	 * A MiningWorkspace's Node properties have changed
	 */
	public static final int WORKSPACE_NODE_PROPERTIES_CHANGED=25;

	/**
	 * A MiningWorkspace's Node has been deleted
	 */
	public static final int WORKSPACE_NODE_DELETED=26;

	/**
	 * Several of a MiningWorkspace's Nodes have been deleted
	 */
	public static final int WORKSPACE_NODES_DELETED=27;

	/**
	 * A Node's Status has changed
	 */
	public static final int WORKSPACE_NODE_RUNSTATUS_CHANGED=29;

	/**
	 * Every constructor overwrites this default.
	 */
	private int id=-1;
	private transient MiningWorkspace ws;
	private String nodeId;
	/**
	 * Stays null until getNodes is first called; no constructor fills it.
	 */
	private List<String> nodeIds;
	private String nodeStatus;
	private String gridId;
	private Exception exception;

	/**
	 * This method is for node runs.
	 * @param id The event id
	 * @param curr_ws The current workspace
	 * @param node_id The node id
	 */
	public MiningWorkspaceEvent(int id,MiningWorkspace curr_ws,String node_id) {
		// Missing status and grid id become empty strings, not null, so their getters return ""
		// for plain node-run events.
		this(id,curr_ws,node_id,"","");
	}

	/**
	 * This method is for a dummy node.
	 * @param id The event id
	 * @param curr_ws The current workspace
	 * @param node_id The node id
	 * @param nodestatus The node status
	 */
	public MiningWorkspaceEvent(int id,MiningWorkspace curr_ws,String node_id, String nodestatus) {
		this(id,curr_ws,node_id,nodestatus,"");
	}

	public MiningWorkspaceEvent(int id, MiningWorkspace curr_ws, RunningNodeInfo nodeInfo) {

		// nodeInfo must not be null; its id, status and grid id are read once here.
		this(id,curr_ws,nodeInfo.getId(),nodeInfo.getStatus(),nodeInfo.getGridId());
	}

	/**
	 * This method is for running nodes.
	 * @param id The event id
	 * @param curr_ws The current workspace
	 * @param node_id The node id
	 * @param nodestatus The node status
	 * @param gridid The grid id
	 */
	public MiningWorkspaceEvent(int id,MiningWorkspace curr_ws,String node_id, String nodestatus, String gridid) {
		this.id=id;
		this.ws=curr_ws;
		this.nodeId=node_id;
		this.nodeStatus=nodestatus;
		this.gridId = gridid;
	}

	public Exception getException(){
		return this.exception;
	}

	public void setException(Exception exception){
		this.exception = exception;
	}
	public String getGridId(){
		return this.gridId;
	}
	public String getNode() {
		return this.nodeId;
	}
	public List<String> getNodes(){
		// Created on first use so callers can add node ids to the returned list; later calls
		// return the same list.
		if(this.nodeIds==null){
			this.nodeIds=new ArrayList<String>();
		}
		return this.nodeIds;
	}
	public String getNodeStatus() {
		return this.nodeStatus;
	}
	/**
	 * proj must be a MiningProjectImpl; another type, a null, or any failure in
	 * getNewMiningResults yields an empty array instead of an exception.
	 */
	public MiningResults[] getResults(MiningProject proj) {
		try {
			return ((MiningProjectImpl)proj).getNewMiningResults();
		}
		catch(Exception e) {
			return new MiningResults[0];
		}
	}
	public MiningWorkspace getWorkspace() {
		return ws;
	}
	public int getID() {
		return id;
	}


	private String reportId;

	/**
	 * @return the id of the report (the results) that a run made, or null
	 */
	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}
}
