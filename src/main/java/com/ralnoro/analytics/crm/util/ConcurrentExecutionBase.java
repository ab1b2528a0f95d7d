/*
 * Runs a job over the business contexts assigned to the session user and over each one's campaigns
 * and flows, either in order on one context or by handing messages to a pool of handler threads.
 * execute drives the run: parse arguments, create the initial context, list the business contexts,
 * dispatch, wait, call processingComplete, then disconnect every session. Two bounded queues link
 * the dispatcher and the threads: _pendingEvents carries work messages, and _availableContexts
 * returns cloned contexts for reuse once a message finishes. _activeMessages counts messages
 * created but not yet finished, and waitForThreads polls it. Subclasses supply
 * createInitialContext and processingComplete and override executeOnFlow for the per-flow work.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.util.client.MAUtility;
import com.ralnoro.analytics.crm.util.client.UtilResources;
import com.ralnoro.analytics.crm.util.client.Utilities;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ConcurrentExecutionBase implements MAUtility {

	/**
	 * CONCURRENT_BYCAMPAIGN walks the business contexts in order and queues one message per
	 * campaign or flow; CONCURRENT_BYBC queues one message per business context, whose items then
	 * run in order on that message's context.
	 */
	public enum ExecutionModel {
		CONCURRENT_BYCAMPAIGN, CONCURRENT_BYBC
	};

	/**
	 * Bit flags tested against _debugVerbosity with a bitwise AND; ALL_VERBOSITY sets all sixteen
	 * low bits, so it matches both flags.
	 */
	public static class DebugVerbosity {
		public static final long ALL_VERBOSITY          = 0xFFFF;
		public static final long VERBOSE_THREADING      = 0x0001;
		public static final long CAMP_PROGRESS_REPORT   = 0x0002;
	}

	public class ExecuteMessage implements ExecutionMessage {
		public ExecutionContext ctxt;

		public BusinessContextDO bcdo;

		public CIConciseInfoDO ldo;

		/**
		 * Counting at construction, before the message is queued, means waitForThreads already
		 * sees it; any path that drops a message without running it must decrement the counter
		 * itself, as executeOn's catch does.
		 */
		ExecuteMessage() {
			int active_msgs = _activeMessages.incrementAndGet();
			if (isDebugEnabled(DebugVerbosity.VERBOSE_THREADING))
				logInfo("+M{"+active_msgs+"}");
		}

		/**
		 * A business context takes precedence over an item if both are set; false is returned only
		 * when neither is set, and a caught exception is logged and still yields true.
		 */
		public boolean execute() {
			try {
				if (null == ctxt)
					throw new IllegalStateException("null == ctxt");
				if (null != bcdo) {
					executeOn(ctxt, bcdo);
					return true;
				}
				if (null != ldo) {
					loadAndExecuteOn(ctxt, ldo);
					return true;
				}
				return false;
			} catch (Exception e) {
				logException(e);
			} finally {
				// Whatever the outcome, the message is uncounted, its context's processed count
				// goes up and the context is handed back to the pool.
				int active_msgs = _activeMessages.decrementAndGet();
				int processed_msgs = ctxt.incrementProcessedEvents();
				if (isDebugEnabled(DebugVerbosity.VERBOSE_THREADING)) {
					final StringBuilder sb = new StringBuilder(1024);
					if (null != ctxt.getSID())
						sb.append(ctxt.getSID().asString());
					sb.append("-M{").append(active_msgs)
					.append("}, ").append(processed_msgs)
					.append('/').append(_reconnectAfterNumberOfExecutions);
					logInfo(sb.toString());
				}
				// Replace a heavily used context with a fresh clone to limit memory growth
				if (processed_msgs >= _reconnectAfterNumberOfExecutions) {
					if (isDebugEnabled(DebugVerbosity.VERBOSE_THREADING)) {
						final StringBuilder sb = new StringBuilder(1024);
						if (null != ctxt.getSID())
							sb.append(ctxt.getSID().asString());
						sb.append("-Reinitializing context to avoid OOM");
						logInfo(sb.toString());
					}
					// The swap in _allContexts holds the outer instance lock, the same one
					// getConcurrentContext holds when adding clones, so logoutAllSessions later
					// disconnects the fresh clone rather than the replaced context. With the
					// default of 100, the hundredth message run on a context triggers this. If
					// cloning fails, the old context is kept and returned to the pool.
					try {
						ExecutionContext oCtxt = ctxt;
						ctxt = ctxt.cloneContext(false);
						synchronized (ConcurrentExecutionBase.this) {
							_allContexts.remove(oCtxt);
							_allContexts.add(ctxt);
						}
						oCtxt.disconnect();
					} catch (Exception logMe) {
						logError("Unable to clone context: ", logMe);
					}
				}
				_availableContexts.offer(ctxt);
			}
			return true;
		}
	}

	/**
	 * Exit code of execute: -1 if the run fails, -2 if processingComplete fails; each is set only
	 * while the code is still 0, so an earlier code is kept.
	 */
	protected int _returnValue = 0;

	protected int _concurrencyLevel = 0;

	/**
	 * Number of clones made by getConcurrentContext; read and changed only under the instance
	 * lock.
	 */
	protected int _currentNumberOfContexts = 0;

	protected int _reconnectAfterNumberOfExecutions = 100;

	protected long _debugVerbosity = 0L;

	protected ConcurrentExecutionBase.ExecutionModel _executeBy = ConcurrentExecutionBase.ExecutionModel.CONCURRENT_BYCAMPAIGN;

	protected ArrayBlockingQueue<ExecutionContext> _availableContexts = null;

	protected ArrayBlockingQueue<ExecutionMessage> _pendingEvents = null;

	protected MessageHandlerThread[] _threads = null;

	/**
	 * Every live context, the initial one included; logoutAllSessions disconnects each at the end.
	 */
	protected List<ExecutionContext> _allContexts = new ArrayList<ExecutionContext>();

	protected AtomicInteger _activeMessages = new AtomicInteger();

	private UtilResources _helper = null;
	private Object _logSyncObject = new Object();

	protected void setConcurrencyLevel(int level) {
		_concurrencyLevel = level;
	}

	/**
	 * Values below 1, such as the default 0, give one thread.
	 */
	protected int getConcurrencyLevel() {
		return _concurrencyLevel < 1 ? 1 : _concurrencyLevel;
	}

	/**
	 * Null turns on every flag; otherwise the text is parsed as a decimal bitmask, so "3" enables
	 * both VERBOSE_THREADING and CAMP_PROGRESS_REPORT, and text that is not a number throws
	 * NumberFormatException.
	 */
	protected void setDebugVerbosity(String verbosity) {
		if (null == verbosity) {
			_debugVerbosity = ConcurrentExecutionBase.DebugVerbosity.ALL_VERBOSITY;
		} else {
			_debugVerbosity = Long.parseLong(verbosity);
		}
	}

	protected boolean isDebugEnabled(long whichLevel) {
		return 0 != (_debugVerbosity & whichLevel);
	}

	public int execute(String[] args) {
		try {
			parseArgs(args);
			ExecutionContext initialContext = createInitialContext();
			// Registered so it is disconnected with the clones at the end.
			_allContexts.add(initialContext);
			List<BusinessContextDO> bcs = getBusinessContexts(initialContext);
			executeOnBCs(initialContext, bcs);
			waitForThreads();
		} catch (Exception e) {
			logException(e);
			if (0 == _returnValue)
				_returnValue = -1;
		} finally {
			try {
				processingComplete();
			} catch (Exception e) {
				logException(e);
				if (0 == _returnValue)
					_returnValue = -2;
			} finally {
				// Sits in a nested finally so sessions are disconnected even when
				// processingComplete throws.
				logoutAllSessions();
			}
		}
		return _returnValue;
	}

	@SuppressWarnings("unused")
	protected void parseArgs(String[] args) throws Exception {
		return; 
	}

	protected void logInfo(String msg) {
		// All log methods share one lock so lines from handler threads do not interleave; the
		// two-argument logError keeps message and stack trace together.
		synchronized(_logSyncObject) {
			Utilities.logMessage(msg);
		}
	}

	protected void logInfo(int indentation, String msg) {
		synchronized(_logSyncObject) {
			Utilities.logMessage(indentation, msg);
		}
	}

	protected void logError(String msg) {
		synchronized(_logSyncObject) {
			Utilities.logError(msg);
		}
	}

	protected void logError(String msg, Exception e) {
		synchronized(_logSyncObject) {
			Utilities.logError(msg);
			Utilities.logException(e);
		}
	}

	protected void logException(Exception e) {
		synchronized(_logSyncObject) {
			Utilities.logException(e);
		}
	}

	protected void executeOnBCs(ExecutionContext ctxt, List<BusinessContextDO> bcs) throws Exception {
		// Threads start in both models; in the by-campaign model the business contexts are walked
		// here on the initial context and messages are queued from executeOn.
		initializeConcurrentThreads();
		if (ExecutionModel.CONCURRENT_BYBC == _executeBy) {
			for (BusinessContextDO bcdo : bcs) {
				ExecuteMessage m = new ExecuteMessage();
				m.ctxt = getConcurrentContext(ctxt);
				m.bcdo = bcdo;
				offerMessage(m);
			}
		} else {
			for (BusinessContextDO bcdo : bcs) {
				executeOn(ctxt, bcdo);
			}
		}
	}

	protected void offerMessage(ExecutionMessage m) throws Exception {
		boolean debug = isDebugEnabled(DebugVerbosity.VERBOSE_THREADING);
		if (debug) logInfo("OM: entering loop to pend message...");
		boolean submitted = false;
		// Retries in ten-second waits; each failed wait checks thread liveness, so a dead handler
		// ends the process instead of leaving this loop blocked on a full queue.
		do {
			submitted = _pendingEvents.offer(m, 10, TimeUnit.SECONDS);
			if (!submitted)
				terminateIfThreadsStopped();
		} while (!submitted);
		if (debug) logInfo("OM: message queued");
	}

	protected abstract ExecutionContext createInitialContext() throws Exception;

	protected abstract void processingComplete() throws Exception;

	/**
	 * Reuses an idle context first, else clones the source while the clone count is at most the
	 * concurrency level, else waits for one to be returned. With level 2, clones are made at
	 * counts 0, 1 and 2, giving at most three, which matches the capacity of _availableContexts.
	 */
	protected ExecutionContext getConcurrentContext(ExecutionContext sourceContext) throws Exception {
		ExecutionContext c = _availableContexts.poll();
		boolean debug = isDebugEnabled(DebugVerbosity.VERBOSE_THREADING);
		if (null == c) {
			synchronized (this) {
				if (_currentNumberOfContexts <= getConcurrencyLevel()) {
					++_currentNumberOfContexts;
					if (debug) logInfo("GCC: clone sourceContext - " + _currentNumberOfContexts);
					c = sourceContext.cloneContext(false);
					_allContexts.add(c);
					return c;
				}
			}
			if (debug) logInfo("GCC: Looping to wait for a context...");
			do {
				// One-second polls let a dead handler thread be noticed while waiting.
				c = _availableContexts.poll(1, TimeUnit.SECONDS);  
				terminateIfThreadsStopped();
			} while (null == c);
			if (debug) logInfo("GCC: Received a context");
			return c;
		}
		if (debug) logInfo("GCC: Found context early, returning.");
		return c;
	}

	protected List<BusinessContextDO> getBusinessContexts(ExecutionContext ctxt) throws Exception {
		logInfo(getHelper().getResource("Utilities.DeleteBCs.retrieving.txt"));
		// Only the business contexts assigned to the session's user are returned.
		return ctxt.getSecMgr().getAssignedBusinessContexts(ctxt.getSID());
	}

	/**
	 * The business context is ignored here, so every business context gets the same listing unless
	 * a subclass overrides this.
	 */
	protected List<CIConciseInfoDO> getCampsAndFlows(ExecutionContext ctxt, @SuppressWarnings("unused") BusinessContextDO bcdo) throws Exception {
		return getCampsAndFlows(ctxt);
	}

	protected List<CIConciseInfoDO> getCampsAndFlows(ExecutionContext ctxt) throws Exception {
		// Campaigns come first, then flows, both listed from a root folder with an empty filter; a
		// null result counts as empty.
		List<CIConciseInfoDO> campsAndFlows = ctxt.getCampMgr().getCampaignsConciseInfo(ctxt.getSID(), new FolderDO(""), "");
		if (null == campsAndFlows) campsAndFlows = new ArrayList<CIConciseInfoDO>(0);
		List<CIConciseInfoDO> flowsOnly = ctxt.getFlowMgr().getFlowsConciseInfo(ctxt.getSID(), new FolderDO(""), "");
		if (null != flowsOnly) campsAndFlows.addAll(flowsOnly);
		return campsAndFlows;
	}

	protected void executeOn(ExecutionContext ctxt, BusinessContextDO bcdo) throws Exception {
		logInfo(getHelper().getResource("Utilities.common.processingBC.fmt.txt", bcdo.getName()));
		try {
			// The switch comes before the listing, so the listing is taken while the context is
			// set to this business context.
			setBusinessContext(ctxt, bcdo);
			List<CIConciseInfoDO> campsAndFlows = getCampsAndFlows(ctxt, bcdo);
			if (null == campsAndFlows) campsAndFlows = new ArrayList<CIConciseInfoDO>(0);

			int numObjects = campsAndFlows.size();
			if (0 == numObjects) {
				logInfo(1, getHelper().getResource("Utilities.common.noCamps.txt"));
			} else {
				// Width of the progress counter: with 120 items the format is "%3d/120", so item 7
				// prints "  7/120 ".
				int campFmtLen = Integer.toString(numObjects).length();
				final String format = "%" + campFmtLen + "d/" + numObjects;
				StringBuilder output = new StringBuilder(campFmtLen);
				Formatter fmt = new Formatter(output);
				for (int i = 0; i < numObjects; ++i) {
					fmt.format(format, i + 1);
					fmt.flush();
					output.append(' ');
					if (isDebugEnabled(DebugVerbosity.CAMP_PROGRESS_REPORT))
						logInfo(output.toString());
					if (ExecutionModel.CONCURRENT_BYCAMPAIGN == _executeBy) {
						ExecuteMessage m = new ExecuteMessage();
						// The message was counted when built, so on failure the count is undone
						// and any acquired context returned before rethrowing; the outer catch
						// logs it and the remaining items of this business context are skipped.
						try {
							m.ctxt = getConcurrentContext(ctxt);
							m.ldo = campsAndFlows.get(i);
							// A pooled context may last have served another business context, so
							// it is switched before queueing.
							setBusinessContext(m.ctxt, bcdo);
							offerMessage(m);
						} catch (Exception e) {
							_activeMessages.decrementAndGet();
							if (null != m.ctxt)
								_availableContexts.offer(m.ctxt);
							throw e;
						}
					} else {
						CIConciseInfoDO ldo = campsAndFlows.get(i);
						loadAndExecuteOn(ctxt, ldo);
					}
					output.setLength(0);
				}
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Dispatches on the runtime type; an object that is neither a campaign nor a flow is skipped
	 * without a log line. Load or run errors are logged with the object's path and swallowed, and
	 * the loaded object is closed in finally, with close errors only logged.
	 */
	protected void loadAndExecuteOn(ExecutionContext ctxt, BaseDO bdo) throws Exception {
		StringBuilder message = new StringBuilder(256);
		if (bdo instanceof CIConciseInfoDO) {
			CIConciseInfoDO ldo = (CIConciseInfoDO) bdo;
			message.append(ldo.getName()).append(" (").append(ldo.getId()).append(')');
		}
		if (bdo instanceof CampaignConciseInfoDO) {
			CampaignConciseInfoDO campdo = (CampaignConciseInfoDO) bdo;
			logInfo(1, getHelper().getResource("Utilities.common.processingCamp.fmt.txt", message.toString()));
			CampaignInterface ci = null;
			try {
				ci = ctxt.getCampMgr().loadCampaign(ctxt.getSID(), campdo.getId(), campdo.getFolderDO(), true);  
				executeOnCamp(ctxt, campdo, ci);
			} catch (Exception e) {
				StringBuilder builder = new StringBuilder(1024);
				builder.append("Problem loading Campaign ");
				ConcurrentExecutionBase.appendPathTo(builder, ctxt, campdo.getFolderDO(), campdo.getName());
				logError(builder.toString(), e);
			} finally {
				if (null != ci) {
					try {
						ci.closeCampaign();
					} catch (Exception e) {
						logException(e);
					}
				}
			}
		} else if (bdo instanceof FlowConciseInfoDO) {
			FlowConciseInfoDO flowdo = (FlowConciseInfoDO) bdo;
			logInfo(1, getHelper().getResource("Utilities.common.processingDiag.fmt.txt", message.toString()));
			FlowInterface fi = null;
			try {
				fi = ctxt.getFlowMgr().loadFlow(ctxt.getSID(), flowdo.getId(), flowdo.getFolderDO(), true);  
				executeOnDiagram(ctxt, flowdo, fi);
			} catch (Exception e) {
				StringBuilder builder = new StringBuilder(1024);
				builder.append("Problem loading Diagram ");
				ConcurrentExecutionBase.appendPathTo(builder, ctxt, flowdo.getFolderDO(), flowdo.getName());
				logError(builder.toString(), e);
			} finally {
				if (null != fi) {
					try {
						fi.closeFlow();
					} catch (Exception e) {
						logException(e);
					}
				}
			}
		}
	}

	/**
	 * Builds "BC:path/name": for business context "Sales", folder path "\Marketing\Q1" and name
	 * "Promo", backslashes become "/Marketing/Q1", the last slash at index 10 is before the final
	 * index 12 so "/" is added, giving "Sales:/Marketing/Q1/Promo".
	 */
	public static void appendPathTo(StringBuilder builder, ExecutionContext ctxt, FolderDO fdo, String objectName) {
		if (null != ctxt.getUser() && null != ctxt.getUser().getBusinessContext())
			builder.append(ctxt.getUser().getBusinessContext().getName()).append(':');
		else
			builder.append("UNKNOWN BC:");
		if (null != fdo) {
			String path = fdo.getFullPathName();
			if (null != path) {
				path = path.replace("\\", "/");
				if (path.lastIndexOf('/') < (path.length() -1))
					path += "/";
			}
			builder.append(path);
		}
		builder.append(objectName);
	}

	protected void executeOnCamp(ExecutionContext ctxt, CampaignConciseInfoDO campdo, CampaignInterface ci) throws Exception {
		// A campaign is reduced to its flow, so campaigns and standalone flows both reach
		// executeOnFlow.
		executeOnFlow(ctxt, ci.getFlow(), campdo);
	}

	protected void executeOnDiagram(ExecutionContext ctxt, FlowConciseInfoDO fdo, FlowInterface fi) throws Exception {
		executeOnFlow(ctxt, fi, fdo);
	}

	@SuppressWarnings("unused")
	protected void executeOnFlow(ExecutionContext ctxt, FlowInterface fi, CIConciseInfoDO ldo) throws Exception {
		return; 
	}

	private UtilResources getHelper() {
		if (null == _helper) {
			_helper = new UtilResources();
		}
		return _helper;
	}

	protected synchronized void initializeConcurrentThreads() {
		// The pool holds one more context than there are threads, matching the most clones
		// getConcurrentContext makes; the message queue holds one message per thread, so
		// offerMessage waits once that many are pending.
		_availableContexts = new ArrayBlockingQueue<ExecutionContext>(getConcurrencyLevel() + 1);
		_pendingEvents = new ArrayBlockingQueue<ExecutionMessage>(getConcurrencyLevel());
		_threads = new MessageHandlerThread[getConcurrencyLevel()];
		for (int i = 0; i < _threads.length; ++i) {
			String identifier = "T" + Integer.toString(i);
			// Threads are named T0, T1 and so on, and all share the one message queue.
			_threads[i] = new MessageHandlerThread(identifier, _pendingEvents);
			_threads[i].start();
		}
	}

	protected void stopRunningThreads() {
		if (null == _threads) return;
		for (MessageHandlerThread thread : _threads) {
			// Each thread is signalled and then joined before the next is signalled.
			thread.terminate();
			try {
				// Waits until the thread has ended. An interrupt skips to
				// the next thread.
				thread.join();
			} catch (InterruptedException ie) {
			}
		}
	}

	/**
	 * Switches only when the user has no business context or its name differs, so repeated calls
	 * with the same business context cost nothing; the overload below applies the same rule to the
	 * concise type.
	 */
	protected void setBusinessContext(ExecutionContext ctxt, BusinessContextDO bcdo) throws Exception {
		if ((null == ctxt.getUser().getBusinessContext()) ||
				(!bcdo.getName().equals(ctxt.getUser().getBusinessContext().getName())))
			ctxt.switchBusinessContextByName(bcdo.getName());
	}

	protected void setBusinessContext(ExecutionContext ctxt, BusinessContextConciseInfoDO bcdo) throws Exception {
		if ((null == ctxt.getUser().getBusinessContext()) ||
				(!bcdo.getName().equals(ctxt.getUser().getBusinessContext().getName())))
			ctxt.switchBusinessContextByName(bcdo.getName());
	}

	/**
	 * Any dead handler thread counts as fatal: the rest are stopped, sessions disconnected and the
	 * JVM exits with -3, so execute's finally blocks and processingComplete do not run.
	 */
	protected void terminateIfThreadsStopped() {
		boolean term = false;
		for (Thread t : _threads) {
			if (!t.isAlive()) {
				term = true;
				break;
			}
		}
		if (term) {
			stopRunningThreads();
			logoutAllSessions();
			System.exit(-3);
		}
	}

	/**
	 * Polls once a second until every created message has finished; interrupts are ignored.
	 */
	protected void waitForThreads() {
		if (isDebugEnabled(DebugVerbosity.VERBOSE_THREADING))
			logInfo("WFT: Waiting for Threads to finish processing before continuing...");
		while (_activeMessages.get() > 0) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
			}
			terminateIfThreadsStopped();
		}
	}

	protected void logoutAllSessions() {
		// Each disconnect is tried separately so one failure does not leave the other sessions
		// open.
		for (ExecutionContext ctxt : _allContexts) {
			try {
				ctxt.disconnect();
			} catch (Exception e) {
				logException(e);
			}
		}
	}

	/**
	 * Registers -userid, -password and -debug with negative ids and help text looked up by
	 * resource key; -debug differs from the other two in the fourth argument.
	 */
	public static GetOpt buildDefaultOptions(ResourceHelper helper, String description, boolean allowFloatingArguments) {
		GetOpt rv = new GetOpt(description, allowFloatingArguments);
		rv.addOption(-1, "-userid", true, true, helper.getResource("Utilities.help.userid.txt"));
		rv.addOption(-2, "-password", true, true, helper.getResource("Utilities.help.password.txt"));
		rv.addOption(-3, "-debug", true, false, helper.getResource("Utilities.help.debug.txt"));
		return rv;
	}
}
