/*
 * Command-line tool that signs in to a server, picks a business context by name, finds a campaign
 * by its folder path, and saves numbered copies of it into that folder in parallel. execute parses
 * the arguments and bootstraps the session. It uses one pooled execution context to look up the
 * campaign id, then returns that context before it queues one CampaignCopy task per copy. Each
 * task borrows its own context, writes its log into a per-thread StringBuilder, and adds itself to
 * executionResults when it ends. The main thread drains that queue and prints each task's log.
 * Remote calls that hand back tokens are resolved by polling in getValueSync.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.cm.client.CampaignConciseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignDetailsVO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerProxy;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.ma.client.FolderTreeVO;
import com.ralnoro.analytics.crm.ma.client.MAConfigProxy;
import com.ralnoro.analytics.crm.task.client.AsyncProxyEventPayloadVO;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ExecutionContextManager;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.ThreadLocalUserContextProvider;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextProxy;
import com.ralnoro.ci.services.common.bctx.BusinessContextVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.util.SasPasswordString;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This utility will connect to the OMA server and duplicate the provided
 * campaign
 */
public class DuplicateCampaign implements MAUtility {//TODO: i18n this whole class with logMessages

	enum Args {
		USERID, PASSWORD, BCNAME, CAMPNAME, NUMCOPIES, THREADS, USERACTION
	};

	/**
	 * These defaults apply when the option is absent. parseArgs also puts them into the help text
	 * before it parses, so the help shows 140 and 4.
	 */
	private volatile int numCopies = 140;
	private volatile int numThreads = 4;
	private volatile String bcName;
	/**
	 * Holds the id found for bcName on the first setBusinessContext call; null means the lookup
	 * still has to run.
	 */
	private volatile String bcId = null;

	private volatile String userid;
	private volatile String password;

	private volatile String campName;
	private volatile String campPath;

	/** the CI domain used for bootstrapping */
	private volatile String domain = "DefaultAuth";

	private CIServiceFactoryBootstrap bootstrap = null;

	private UtilityExecutor executorService;

	private ExecutionContextManager contextManager;

	/**
	 * Each CampaignCopy adds itself here from its finally block, whether it succeeded or failed;
	 * only the main thread in execute takes items off.
	 */
	private final BlockingQueue<CampaignCopy> executionResults = new LinkedBlockingQueue<CampaignCopy>();

	/**
	 * Parses the command line arguments
	 * 
	 * @param args
	 * @throws Exception
	 */

	protected void parseArgs(String[] args) throws Exception {
		GetOpt opts = new GetOpt("TODO: i18n duplicate a campaign N times", false);

		opts.buildOption(Args.USERACTION)
				.takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
		opts.buildOption(Args.USERID)
				.takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp(getHelper().getResource("Utilities.help.userid.txt"));
		opts.buildOption(Args.PASSWORD)
				.takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp(getHelper().getResource("Utilities.help.password.txt"));
		opts.buildOption(Args.BCNAME)
				.takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp(getHelper().getResource("Utilities.help.bcname.txt"));
		opts.buildOption(Args.CAMPNAME)
				.takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp("i18n: Campaign Name (full path in BC)");
		opts.buildOption(Args.NUMCOPIES)
				.takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp("I18n: number of copies (" + numCopies + ")");
		opts.buildOption(Args.THREADS)
				.takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL)
				.setHelp("i18n: Number of concurrent (" + numThreads + ")");

		opts.parseArgsExitOnFail(args);

		while (opts.hasMoreOptions()) {
			GetOpt.EnumArgument arg = (GetOpt.EnumArgument) opts
					.getNextOption();
			// USERACTION is accepted by the parser but has no case in this switch, so its value
			// has no effect.
			DuplicateCampaign.Args a = (DuplicateCampaign.Args) arg.getCastEnumeration();
			switch (a) {
			case BCNAME:
				this.bcName = arg.getParameter();
				break;
			case CAMPNAME:
				String fullPath = arg.getParameter();
				// '+' counts as a path separator, just like '/'. Example: "Sales+Q1/Promo" gives
				// campPath "Sales/Q1" and campName "Promo"; a bare "Promo" gives campPath "" and
				// campName "Promo".
				fullPath = fullPath.replaceAll("\\+", "/");
				int lastIdx = fullPath.lastIndexOf('/');
				if (lastIdx < 0) {
					campPath = "";
					campName = fullPath;
				} else {
					campPath = fullPath.substring(0, lastIdx);
					campName = fullPath.substring(lastIdx + 1);
				}
				break;
			case NUMCOPIES:
				// A non-numeric value makes Integer.parseInt throw NumberFormatException, which
				// propagates out of parseArgs to the catch in execute.
				numCopies = Integer.parseInt(arg.getParameter());
				break;
			case THREADS:
				numThreads = Integer.parseInt(arg.getParameter());
				break;
			case PASSWORD:
				// Only the encoded form is kept, and that form is what gets passed to bootstrap
				// and to the context manager.
				this.password = SasPasswordString.encode(arg
						.getParameter());
				break;
			case USERID:
				this.userid = arg.getParameter();
				break;
			}
		}
	}

	private volatile UtilResources _helper;

	/**
	 * Lazy creation with no locking; two threads arriving together could each build an instance.
	 */
	private UtilResources getHelper() {
		if (null == _helper)
			_helper = new UtilResources();
		return _helper;
	}

	@Override
	public int execute(String[] args) {
		try {
			parseArgs(args);

			UniqueClientTypeHolder.set(UniqueJavaClientID.MA_INT_UTILS);

			CIServiceFactoryBootstrap bootstrap = CIServiceFactoryBootstrap
					.bootstrap(userid, password, domain);
			ExecutionContext.setCIServiceFactoryBootstrap(bootstrap);
			executorService = buildUtilityExecutor();
			contextManager = buildExecutionContextManager();
			// This context is used only on the main thread for the campaign lookup. It is handed
			// back at the returnExecutionContext call below, before any copy task starts.
			ExecutionContext executionContext = contextManager
					.getExecutionContext(true, getLogger());
			executionContext.connect();
			executionContext.ensureBootstrappedThisThread();
			executionContext.activateJavaClientID();

			setBusinessContext(executionContext);

			MAConfigProxy configProxy = executionContext.getCIJavaSession()
					.getRemoteInterface(MAConfigProxy.class);
			CampaignManagerProxy cmp = executionContext.getCIJavaSession()
					.getRemoteInterface(CampaignManagerProxy.class);

			List<Object> list = this
					.<List<Object>> getValueSync(executionContext, cmp
							.getCampaignsConciseHierarchy(
									new String[] { "selectionCampaign" }, false));

			// The hierarchy returned by the token is searched folder by folder; a null id ends the
			// run without queuing any copies.
			String campaignId = findCampaignId(list);
			if (null != campaignId) {
				Utilities.logMessage("Found " + campPath + "/" + campName
						+ ".  It has ID: " + campaignId + "");
			} else {
				Utilities.logError("Cannot find campaign " + campPath + "/"
						+ campName);
				return 0;
			}

			contextManager.returnExecutionContext(executionContext);

			// DecimalFormat "000" pads to at least three digits, so copy 7 is named "007 Promo"
			// and copy 1000 is named "1000 Promo".
			for (int i = 1; i <= numCopies; i++) {
				NumberFormat nf = new DecimalFormat("000");
				String targetName = nf.format(i) + " " + campName;
				executorService.execute(new CampaignCopy(campaignId, targetName));
			}

			// Sleeps 100 ms per pass and then drains every result available. The loop ends only
			// once the executor reports done and nothing is left queued, so logs appear in
			// completion order, not copy-number order.
			while (!executorService.isDone() || !executionResults.isEmpty()) {
				Thread.sleep(100);
				CampaignCopy received = null;
				do  {
					received = executionResults.poll();
					if (null != received)
						Utilities.logMessage(received.log.get());
				} while (null != received);
			}
		} catch (Exception t) {
			// Argument errors, bootstrap failures and lookup failures all end up here; the method
			// still returns 0.
			Utilities.logException(t);
		} finally {
			// Runs on the not-found early return too, so the lookup context is disposed even
			// though it was never returned.
			if (null != contextManager)
				contextManager.disposeContexts();
		}
		return 0;
	}

	@SuppressWarnings("unchecked")
	final String findCampaignId(List<Object> hierarchy) {
		String[] parts = campPath.isEmpty() ? new String[0] : campPath.split("/");
		for (int i = 0; i < parts.length; i++) {
			String p = parts[i];
			List<Object> origHierarchy = hierarchy;
			for (Object o: hierarchy) {
				if (!(o instanceof FolderTreeVO))
					continue; // this is a campaign
				FolderTreeVO vo = (FolderTreeVO) o;
				if (vo.name.equals(p)) {
					Utilities.logMessage("Found " + vo.name);
					hierarchy = (List<Object>) vo.children;
					break;
				}
			}
			// hierarchy is reassigned only when a folder matches, so an unchanged reference means
			// this segment was not found.
			if (origHierarchy == hierarchy) {
				Utilities.logMessage("Did not find " + p);
				return null;
			}
		}
		// every folder of the path was found; look for the campaign in the last one
		for (Object child : hierarchy) {
			if (child instanceof CampaignConciseVO) {
				CampaignConciseVO concise = (CampaignConciseVO) child;
				if (concise.name.equalsIgnoreCase(this.campName))
					return concise.id;
			}
		}
		return null;
	}

	/**
	 * numThreads is passed as both of the first two arguments, and the work queue has no capacity
	 * bound, so every copy can be queued up front.
	 */
	UtilityExecutor buildUtilityExecutor() {
		BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
		return new UtilityExecutor(
					numThreads,
					numThreads,
					0, TimeUnit.SECONDS,
					workQueue
				);
	}

	/**
	 * Uses the same credentials and domain as the bootstrap in execute.
	 */
	ExecutionContextManager buildExecutionContextManager() {
		return new ExecutionContextManager(100, 5, userid, password, domain, true);
	}

	/**
	 * Each thread gets its own UtilityLog writing into its own _logBuffer, so output from
	 * concurrent tasks is never mixed.
	 */
	public UtilityLog getLogger() {
		return _logger.get();
	}

	/**
	 * A pool thread keeps this buffer across the tasks it runs, which is why CampaignCopy.run
	 * empties it first.
	 */
	private final ThreadLocal<StringBuilder> _logBuffer = new ThreadLocal<StringBuilder>() {
		protected StringBuilder initialValue() {
			return new StringBuilder();
		};
	};

	private ThreadLocal<UtilityLog> _logger = new ThreadLocal<UtilityLog>() {
		@Override
		protected UtilityLog initialValue() {
			return new UtilityLog(new StringBuilderOutputStream(_logBuffer.get()));
		}
	};

	public static class StringBuilderOutputStream extends OutputStream {
		final StringBuilder builder;
		private final CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
		        .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
		/**
		 * Holds up to 8 bytes of a multi-byte sequence that is not yet complete.
		 */
		private final ByteBuffer pendingBytes = ByteBuffer.allocate(8);
		private final CharBuffer decodedChars = CharBuffer.allocate(8);

		public StringBuilderOutputStream(StringBuilder builder) {
			this.builder = builder;
		}

		public void write(int b) throws IOException {
			// Bytes are decoded with the default charset, which the log handler writes in; an
			// incomplete sequence is held until its remaining bytes arrive.
			pendingBytes.put((byte) b);
			// flip exposes the pending bytes for reading. Decoding with endOfInput false leaves an
			// incomplete sequence unread, and compact moves it to the front for the next write.
			// Example: the first byte of a two-byte character yields no chars; the second write
			// yields one.
			pendingBytes.flip();
			decoder.decode(pendingBytes, decodedChars, false);
			pendingBytes.compact();
			decodedChars.flip();
			this.builder.append(decodedChars);
			decodedChars.clear();
		}

		public String toString() {
			return builder.toString();
		}
	};

	/**
	 * Always true, so every task logs its thread name and context hash.
	 */
	private boolean isDebug() {
		return true;
	}
	
	private class CampaignCopy implements Runnable {
		private final String sourceCampaignId;
		private final String targetCampaignName;
		/**
		 * The main thread reads this only after taking the task from executionResults, and the
		 * value is set just before the task is added.
		 */
		private final AtomicReference<String> log = new AtomicReference<String>();

		public CampaignCopy(String sourceCampaignId, String targetCampaignName) {
			this.sourceCampaignId = sourceCampaignId;
			this.targetCampaignName = targetCampaignName;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			com.ralnoro.analytics.crm.util.StopWatch watch = new com.ralnoro.analytics.crm.util.StopWatch();
			watch.start();
			// Clears whatever an earlier task left in this pool thread's buffer, so the log covers
			// only this copy.
			_logBuffer.get().setLength(0);
			
			ExecutionContext context = null;
			try {
				ServiceContext.clear();
				context = contextManager.getExecutionContext(true, getLogger());
				if (isDebug()) {
					// -1 marks a missing context in the debug line.
					int hashCode = null == context?-1:context.hashCode();
		        	getLogger().logMessage("   DEBUG: on thread [" + Thread.currentThread().getName() + "] with Context: "
		        		+ Integer.toHexString(hashCode).toUpperCase());
				}
				if (context != null) {
					context.setBusinessFactoryParentContext();
					UserContextInterface ucit = context.getDirectUserContext();
					ThreadLocalUserContextProvider.setUserContext(ucit);
				}
				CIJavaSession cijs = context.getCIJavaSession();
				context.ensureBootstrappedThisThread();
				setBusinessContext(context);

				BusinessContextProxy bcp = cijs.getRemoteInterface(BusinessContextProxy.class);
				BusinessContextVO bcvo = bcp.getCurrentBusinessContext();
				// Strips the trailing "(Folder)" from the root URL and appends the campaign's
				// folder path. Example: "R/Root(Folder)" with campPath "Sales/Q1" becomes
				// "R/Root/Sales/Q1(Folder)".
				String folderURL = bcvo.getRootDataFolderUrl().replaceAll(
						"\\(Folder\\)$", "")
						+ "/" + campPath + "(Folder)";

				getLogger().logMessage(
						"Trying to copy " + sourceCampaignId + " to "
								+ targetCampaignName + " at " + folderURL);
				CampaignManagerProxy cmp = cijs
						.getRemoteInterface(CampaignManagerProxy.class);
				try {
					// load the campaign, if it isn't already loaded
					getValueSync(context,
							cmp.loadCampaign(sourceCampaignId, true));
					CampaignProxy cp = cijs
							.getRemoteInterface(CampaignProxy.class);
					CampaignDetailsVO rv = getValueSync(context, cp
							.saveAs(sourceCampaignId, targetCampaignName,
									folderURL, false));

					// getValueSync returns null after 60 empty polls, or when the payload result
					// itself is null.
					if (null != rv) {
						// Closes the new copy; the source is closed in the finally below.
						cp.closeCampaign(rv.id);
						getLogger().logMessage("Success!");
					} else
						getLogger().logError("Copy was not confirmed before the wait ended");
				} finally {
					// Errors are swallowed here so that an exception thrown while closing cannot
					// replace one already propagating from the copy attempt.
					try {
						CampaignProxy cp = cijs
								.getRemoteInterface(CampaignProxy.class);
						cp.closeCampaign(sourceCampaignId);
					} catch (Throwable t) {
						// nothing we can do
					}
				}
			} catch (Exception e) {
				getLogger().logError("Uncaught Exception:");
				getLogger().logException(e);
			} finally {
				// Returning the context lets the next task on any thread reuse it.
				if (null != contextManager && null != context)
					contextManager.returnExecutionContext(context);

				// strip trailing line breaks from the buffered log
				StringBuilder b = _logBuffer.get();
				// Trailing CR and LF characters are trimmed so the message handed to logMessage
				// ends at its last visible character.
				while (b.length() > 0) {
					char c = b.charAt(b.length() - 1);
					if (c == '\r' || c == '\n' )
						b.setLength(b.length() - 1);
					else
						break;
				}
				log.set(b.toString());
				// Runs in finally, so every task reports back exactly once and the main loop can
				// account for it.
				executionResults.add(this);
			}
		}
	};

	@SuppressWarnings("unchecked")
	private void setBusinessContext(ExecutionContext context) {
		BusinessContextProxy bcp = context.getCIJavaSession().getRemoteInterface(BusinessContextProxy.class);
		if (null == bcId) { // first time through
			List<BusinessContextConciseVO> concises = bcp.getAllConcise();
			for (BusinessContextConciseVO bcc : concises)
				if (bcName.equals(bcc.getName()))
					bcId = bcc.getId();

		}
		bcp.setCurrentBusinessContext(bcId);
	}

	/**
	 * Polls getAsyncPayload once per second, up to 60 times (about a minute). A null payload means
	 * the result is not ready yet. A problem is rethrown as CIException; otherwise the result is
	 * cast unchecked, so a wrong type only fails where the caller uses it. Returns null when every
	 * poll came back empty.
	 */
	private static <T> T getValueSync(ExecutionContext context,
			AsyncProxyTokenVO proxyToken) throws CIException,
			InterruptedException {
		final MAConfigProxy cnf = context
				.getCIJavaSession()
				.getRemoteInterface(MAConfigProxy.class);
		int i = 0;
		while (i < 60) {
			AsyncProxyEventPayloadVO payload = cnf
					.getAsyncPayload(proxyToken.id);

			if (null == payload) {
				i++;
				Thread.sleep(1000);
				continue;
			} else if (null != payload.problem)
				throw new CIException(payload.problem.toString());
			else
				return (T) payload.result;
		}
		return null;

	}
}
