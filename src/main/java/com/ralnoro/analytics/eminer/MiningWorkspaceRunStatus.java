package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.NodeIds;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunStatus;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * The run status of a diagram: its status (one of MiningWorkspace's status codes), the status of
 * the last run, the nodes running, updating, reporting and cancelled, the node that failed and why,
 * and how many seconds ago the run last gave a sign of life.
 * <p>
 * Made from a map: STATUS and LASTSTATUS (a status name such as RUNNING or RUN_PENDING, or its
 * code; any other text, such as NONE, is AVAILABLE), RUNNING, UPDATING, REPORTING and CANCELLED
 * (node ids: a String[], a collection or a comma-separated text), FAILEDNODE and FAILUREMESSAGE.
 */
public class MiningWorkspaceRunStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String[] NONE = new String[0];

	private final int status;
	private final String statusText;
	private final String lastStatusText;
	private final String[] runningNodes;
	private final String[] updatingNodes;
	private final String[] reportingNodes;
	private final String[] cancelledNodes;
	private final String failedNode;
	private final String failureMessage;
	private final int lastAlive;

	public MiningWorkspaceRunStatus(Map map, int lastAlive) {
		statusText = text(map.get("STATUS"));
		lastStatusText = text(map.get("LASTSTATUS"));
		status = code(statusText);
		runningNodes = nodes(map.get("RUNNING"));
		updatingNodes = nodes(map.get("UPDATING"));
		reportingNodes = nodes(map.get("REPORTING"));
		cancelledNodes = nodes(map.get("CANCELLED"));
		failedNode = text(map.get("FAILEDNODE"));
		failureMessage = text(map.get("FAILUREMESSAGE"));
		this.lastAlive = lastAlive;
	}

	/**
	 * The status the mid tier gives for a diagram.
	 */
	public MiningWorkspaceRunStatus(RunStatus rs) {
		statusText = rs.getRunStatus();
		lastStatusText = rs.getLastRunStatus();
		status = code(statusText);
		if (rs.getRunStatusNodes() != null) {
			runningNodes = ids(rs.getRunStatusNodes().getRunning());
			cancelledNodes = ids(rs.getRunStatusNodes().getCancelled());
		} else {
			runningNodes = NONE;
			cancelledNodes = NONE;
		}
		updatingNodes = NONE;
		reportingNodes = NONE;
		failedNode = rs.getFailedNode();
		failureMessage = rs.getFailedError();
		int alive = 0;
		try {
			if (rs.getLastAlive() != null) alive = Integer.parseInt(rs.getLastAlive().trim());
		} catch (NumberFormatException e) {
			alive = 0;
		}
		lastAlive = alive;
	}

	/**
	 * @return the status code (MiningWorkspace.AVAILABLE, RUNNING, RUN_PENDING ...)
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @return the status of the last run, as the server names it
	 */
	public String getLastStatus() {
		return lastStatusText;
	}

	public String[] getRunningNodes() {
		return runningNodes.clone();
	}

	public String[] getUpdatingNodes() {
		return updatingNodes.clone();
	}

	public String[] getReportingNodes() {
		return reportingNodes.clone();
	}

	public String[] getCancelledNodes() {
		return cancelledNodes.clone();
	}

	public String getFailedNode() {
		return failedNode;
	}

	public String getFailureMessage() {
		return failureMessage;
	}

	/**
	 * @return the seconds since the run last gave a sign of life
	 */
	public int getLastAlive() {
		return lastAlive;
	}

	public String toString() {
		return statusText != null ? statusText : "";
	}

	private static int code(String s) {
		if (s == null) return MiningWorkspace.AVAILABLE;
		String t = s.trim().toUpperCase();
		if (t.equals("OPEN")) return MiningWorkspace.OPEN;
		if (t.equals("RUNNING")) return MiningWorkspace.RUNNING;
		if (t.equals("SERVER_RUNNING")) return MiningWorkspace.SERVER_RUNNING;
		if (t.equals("RUN_PENDING")) return MiningWorkspace.RUN_PENDING;
		if (t.equals("RUN_CANCEL_PENDING")) return MiningWorkspace.RUN_CANCEL_PENDING;
		if (t.equals("REPORTING")) return MiningWorkspace.REPORTING;
		if (t.equals("SERVER_LOCK")) return MiningWorkspace.SERVER_LOCK;
		if (t.equals("LOCKED")) return MiningWorkspace.LOCKED;
		try {
			return Integer.parseInt(t);
		} catch (NumberFormatException e) {
			return MiningWorkspace.AVAILABLE;
		}
	}

	private static String text(Object o) {
		return o != null ? o.toString() : null;
	}

	private static String[] nodes(Object o) {
		if (o == null) return NONE;
		if (o instanceof String[]) return ((String[]) o).clone();
		if (o instanceof Collection) {
			Collection<?> c = (Collection<?>) o;
			String[] s = new String[c.size()];
			int i = 0;
			for (Object x : c) s[i++] = String.valueOf(x);
			return s;
		}
		String t = o.toString().trim();
		if (t.length() == 0) return NONE;
		String[] s = t.split("\\s*,\\s*");
		return s;
	}

	private static String[] ids(NodeIds ids) {
		if (ids == null || ids.getNode() == null) return NONE;
		return ids.getNode().toArray(new String[ids.getNode().size()]);
	}
}
