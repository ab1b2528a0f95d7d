/*
 * Runs launcher commands asynchronously and lets clients poll their output. main takes a
 * non-negative session ID from the sequence, registers a new message queue under it, hands a
 * WrappedLaunchCommand to the asynchronous executor and returns at once. The command writes
 * messages to that queue, and getStatus reads them on the cluster node that holds the map.
 * sessionTerminated removes the queue once it drains or a minute passes.
 */
package com.ralnoro.analytics.crm.ma.launcher.wrapper;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.launcher.client.LaunchMessage;
import com.ralnoro.analytics.crm.ma.launcher.client.LaunchReturn;
import com.ralnoro.analytics.crm.ma.launcher.wrapper.client.CommandInitiated;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.Sequence;
import com.ralnoro.ci.services.common.util.ClusterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * This is the guts of the client tier's launcher service. Service does nothing more than track concurrently running command
 * executions in a map of message queues and spawn a thread to perform the work requested.
 *
 * @see com.ralnoro.analytics.crm.ma.launcher.MALauncher
 * @see WrappedLaunchCommand
 */
public class LauncherImpl implements CoreLauncher {
	private final Sequence s = new Sequence();
	private final Map<Integer, BlockingQueue<LaunchMessage>> messages = new ConcurrentHashMap<>();

	@Override
	public void initRoutingCookie() {

	}

	@Override
	@SuppressWarnings("PMD.NullAssignment")
	public LaunchReturn main(String[] args, Map<String, String> systemProperties) {
		int sessionId = s.getNextNumberBounded(Integer.MAX_VALUE);
		// prevent negatives being returned

		BlockingQueue<LaunchMessage> messageQueue;
		messageQueue = new LinkedBlockingQueue<>();

		// The queue is registered before the command starts, so getStatus can find it even if the
		// client polls before anything is posted.
		messages.put(sessionId, messageQueue);
		WrappedLaunchCommand wlc = new WrappedLaunchCommand(sessionId, messageQueue, args, systemProperties);
		WebAppContext.getAsynchronousExecutor().execute(wlc);

		return new CommandInitiated(sessionId);
	}

	@Override
	public List<LaunchMessage> getStatus(LaunchReturn sessionIdentifier, int timeoutSecs) throws InterruptedException {
		// Queues live only in this node's memory, so a status request routed to another node is
		// rejected instead of being reported as an unknown session.
		if (!ClusterUtil.getClusterID().equals(sessionIdentifier.getClusterID())) {
			throw new IllegalStateException("Wrong cluster node: expected " + sessionIdentifier.getClusterID()
					+ ", but communicating with " + ClusterUtil.getClusterID());
		}
		BlockingQueue<LaunchMessage> queue;
		queue = messages.get(sessionIdentifier.getSessionId());
		if (null == queue) {
			throw new IllegalStateException("No such launcher session registered: " + sessionIdentifier);
		}
		List<LaunchMessage> rv = new ArrayList<>();
		// A zero timeout returns whatever is queued, possibly an empty list. A negative timeout
		// waits with no limit for the first message. A positive timeout waits up to that many
		// seconds, so with 5 and nothing posted the result is empty after 5 seconds.
		if (0 == timeoutSecs) {
			queue.drainTo(rv);// non-blocking
		} else {
			LaunchMessage lm = 0 > timeoutSecs ? queue.take() : queue.poll(timeoutSecs, TimeUnit.SECONDS);
			if (null != lm) {
				rv.add(lm);
				queue.drainTo(rv);// non-blocking - should be *quicker* now
			}
		}

		return rv;
	}

	@Override
	public void sessionTerminated(int sessionId) throws InterruptedException {
		BlockingQueue<LaunchMessage> queue;
		queue = messages.get(sessionId);
		if (null != queue) {
			// wait for *up-to* 1 minute for messages to be drained
			for (int i = 0; i < 60 && !queue.isEmpty(); i++) {
				Thread.sleep(1000);
			}
			if (!queue.isEmpty()) {
				LoggingService ls = LoggingService.getInstance();
				Log l = ls.getLog(LauncherImpl.class);
				l.warn("Launcher Session " + sessionId + " did not drain the queue within 60 seconds.  Removing the status queue.");
			}
			// After removal, getStatus for this session throws IllegalStateException.
			messages.remove(sessionId);
		}
	}

}
