/*
 * Runs one launcher command on an executor thread inside its own LauncherContext, so the messages
 * it posts reach the session's queue. Cookies and request attributes are captured from the
 * caller's thread at construction and restored on the worker thread before the command runs.
 */
package com.ralnoro.analytics.crm.ma.launcher.wrapper;

import com.ralnoro.analytics.crm.ma.launcher.MALauncher;
import com.ralnoro.analytics.crm.ma.launcher.client.LaunchMessage;
import com.ralnoro.analytics.crm.ma.launcher.client.ReturnCode;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.remoting.CookieCutter;
import com.ralnoro.ci.services.common.util.HttpRequestUtil;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

/**
 * This is the client tier's wrapper around the MALauncher. It creates it's own private context in which to execute the
 * MALauncher.wrappedMain - so that the caller's context is undisturbed.
 *
 * @see MALauncher
 */
@SuppressWarnings({ "checkstyle:javadocmethod" })
class WrappedLaunchCommand implements Runnable {

	private final BlockingQueue<LaunchMessage> messageQueue;
	private final int sessionId;
	private final String[] args;
	private final Map<String, String> systemProperties;
	private final Serializable cookieStore;
	private final Serializable requestAttributes;

	public WrappedLaunchCommand(int sessionId, BlockingQueue<LaunchMessage> messageQueue, String[] args,
			Map<String, String> systemProperties) {
		this.args = args;
		this.sessionId = sessionId;
		this.messageQueue = messageQueue;
		this.systemProperties = systemProperties;
		// Captured here because the constructor runs on the requesting thread, while run executes
		// later on the executor's thread.
		cookieStore = CookieCutter.store();
		requestAttributes = HttpRequestUtil.storeRequestAttributes();
	}

	@SuppressWarnings("PMD.CyclomaticComplexity")
	@Override
	public void run() {
		try {
			LauncherContext.begin();
			LauncherContext.setSessionID(sessionId);
			LauncherContext.setMessageQueue(messageQueue);
			LauncherContext.setProperties(systemProperties);
			CookieCutter.initFromStore(cookieStore);
			HttpRequestUtil.setRequestAttributes(requestAttributes);
			try {
				int rc = MALauncher.wrappedMain(args);
				LauncherContext.sendComplete(rc);
			} catch (Throwable t) {
				// Any failure still posts a completion with a fixed error code, so a polling
				// client always sees the command end.
				LauncherContext.sendComplete(ReturnCode.AMBIGUOUS_AGUMENTS.intValue());
			}
		} finally {
			try {
				// Runs before LauncherContext.end and can block for about a minute while the
				// client drains the queue; a failure here is swallowed so the contexts are still
				// cleared.
				WebAppContext.getLauncher().sessionTerminated(sessionId);
			} catch (Throwable t) {
				// ignored so the remaining clean-up still runs
			}
			LauncherContext.end();
			CookieCutter.clear();
			HttpRequestUtil.clearRequestAttributes();
		}
	}
}
