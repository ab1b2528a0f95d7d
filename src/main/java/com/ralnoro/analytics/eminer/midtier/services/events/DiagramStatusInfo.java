package com.ralnoro.analytics.eminer.midtier.services.events;

import java.util.List;

/**
 * A diagram's run status as one status message of the server's topic gives it: the run's key,
 * its status and the one before, the last event, and the nodes running, completed, failed and
 * cancelled (null where the message lists none).
 */
public class DiagramStatusInfo {

	public String runKey;
	public String lastStatus;
	public String status;
	public DiagramStatusEvent statusEvent;
	public List<String> runningNodes;
	public List<String> completedNodes;
	public List<String> failedNodes;
	public List<String> cancelledNodes;
}
