/*
 * Exports the PDF attachments of the campaigns under one business-context path into a local
 * directory tree. parseArgs fills the option fields and builds the thread pool, so it must run
 * first; execute then logs in, fetches the campaign hierarchy through the polling helper
 * getValueSync, and flattens it with processHierarchy. Each kept campaign becomes one pool task
 * that borrows its own execution context, filters its attachments and writes them, while the main
 * thread sleeps until a shared task counter drops to zero. Atomic counters hold the totals,
 * printDot serializes console output, and one semaphore serializes directory and existing-file
 * checks.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.cm.client.CampaignConciseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerProxy;
import com.ralnoro.analytics.crm.ma.client.FolderTreeVO;
import com.ralnoro.analytics.crm.ma.client.MAConfigProxy;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.AsyncProxyEventPayloadVO;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ExecutionContextManager;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.util.CodeUtil;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.svcs.attachments.client.Attachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 
 * Search CM for campaigns having documentation, and download them
 * all to a local directory.  The usual way to authenticate when running
 * this code is to pass the -userid and -password parameters.
 *
 */
public class ExportCampaignDocuments implements MAUtility {

	/**
	 * Campaign types passed to the hierarchy query; only these types are fetched.
	 */
	private String[] campTypes = { "selectionCampaign" };
	/**
	 * Created lazily by getHelper and used to look up message and help text resources.
	 */
	private UtilResources _helper = null;
	private String userid = null;
    private String password = null;
    /**
     * Default authentication domain, used for the bootstrap, the context manager and the connect
     * call unless -domain overrides it.
     */
    private String domain = "DefaultAuth";
    private String bcName;
    /**
     * Prefix that the slash-separated path built by processHierarchy must start with, such as
     * "/FolderA" or "/FolderA/Camp[12]", for a campaign to be exported.
     */
    private String bcLocation;
    /**
     * Local root directory; every target directory and file must resolve canonically inside it.
     */
    private String outputLocation;
    private boolean verbose = false;
    /**
     * When true, campaigns whose concise record reports no attachments are still queried.
     */
    private boolean forceScan = false;
    /**
     * When true, every file goes directly into outputLocation with no folder hierarchy.
     */
    private boolean flat = false;
    /**
     * False means a dry run: checks and counters still run, but no directories are created and no
     * files are deleted or written.
     */
    private boolean doExport = true;

    /**
     * Created in createInitialContext; hands out contexts to worker tasks and is disposed at the
     * end of execute.
     */
    private ExecutionContextManager executionContextManager = null;
    /**
     * Fixed pool sized by -numthreads (default 5); receives one task per campaign to scan.
     */
    private Executor executor = null;

    enum Args {
    	USERACTION, USERID, PASSWORD, DOMAIN, NUMTHREADS,
    	BCNAME, BCLOCATION, OUTPUT, VERBOSE, DRYRUN, FORCE, HELP, FLAT;
    }

    /**
     * Outcome of one attachment: OK adds to processed, EXISTS to already-existing, FAILURE to
     * failed.
     */
    enum DocState {
    	OK, FAILURE, EXISTS;
    }

    /**
     * Together with dotCount, keeps progress dots and messages from different worker threads from
     * interleaving on the console.
     */
    private final Semaphore dotLock = new Semaphore(1);
    private final AtomicInteger dotCount = new AtomicInteger(0);

    /**
     * A null message prints one progress dot; the call that brings the count to 40 first prints a
     * newline and resets the count to zero, so lines wrap. A non-null message closes any line of
     * pending dots and then prints on its own line.
     */
    private void printDot(String message) {
    	dotLock.acquireUninterruptibly();
    	try {
    		if (null == message) {
    			if (dotCount.incrementAndGet() >= 40) {
	    			System.out.println();
	    			dotCount.set(0);
	    		}
	    		System.out.print(".");
	    		System.out.flush();
    		} else {
    			// A newline is added only when dots are pending, so messages never end up appended
    			// to a dot line.
    			if (dotCount.get() > 0)
    				System.out.println();
    			System.out.println(message);
    			dotCount.set(0);
    		}
    	} finally {
    		dotLock.release();
    	}
    }

    @Override
	public int execute(String[] args)
	{
    	// Runs outside the try, so an exception from parsing, such as a non-numeric -numthreads,
    	// leaves execute rather than producing 1.
    	parseArgs(args);

		StopWatch sw = new StopWatch();
		sw.start();
		try {

			// Also creates executionContextManager, which the inner finally disposes.
			ExecutionContext context = createInitialContext();
			System.out.println("Timing - login - " + sw.splitAndCreateString());
			try {

		    	CIJavaSession cijs = context.getCIJavaSession();
	    		// Switching before the query makes the hierarchy come from the business context
	    		// named by -bcname.
	    		context.switchBusinessContextByName(bcName);

	    		CampaignManagerProxy cmpi = cijs.getRemoteInterface(CampaignManagerProxy.class);
	    		// LocaleHolder is set per thread; each worker task sets it again for its own pool
	    		// thread.
	    		LocaleHolder.set(Locale.getDefault());
	    		// The proxy call returns only a token; getValueSync polls for the actual result, a
	    		// list mixing folders and campaigns.
	    		List<?> hierarchy = (List<?>) getValueSync(context, cmpi.getCampaignsConciseHierarchy(campTypes, false));
	    		System.out.println("Timing - fetched campaign hierarchy VO in - " + sw.splitAndCreateString());
	    		List<CampaignConciseVO> campaignConcise = new LinkedList<CampaignConciseVO>();
	    		processHierarchy(new StringBuilder(), hierarchy, campaignConcise);
		    	if (verbose)
	    			System.out.println("Timing - time to log " + campaignConcise.size() + " fetched campaigns - " + sw.splitAndCreateString());
		    	else
	    			System.out.println("Time spent processing hierarchy into " + campaignConcise.size() + " campaigns - " + sw.splitAndCreateString());

	    		// The initial context goes back to the manager before any task is submitted, so
	    		// workers can borrow it.
	    		executionContextManager.returnExecutionContext(context);
	    		context = null;

	    		final UtilityLog utilLog = new UtilityLog();

	    		// Incremented by the main thread before each submit and decremented in each task's
	    		// finally, so the wait loop ends only after every submitted task has finished,
	    		// failed or not.
	    		final AtomicLong countRunningTasks = new AtomicLong(0);
	    		final AtomicLong countAttachments = new AtomicLong(0);
	    		final AtomicLong existingAttachments = new AtomicLong(0);
	    		final AtomicLong processedAttachments = new AtomicLong(0);
	    		final AtomicLong failedAttachments = new AtomicLong(0);

	    		// Shared by all tasks; campaigns in the same folder share directories, so
	    		// existence checks, mkdirs and deletes run one task at a time.
	    		final Semaphore mkdirSemaphore = new Semaphore(1);

	    		for (final CampaignConciseVO ccvo : campaignConcise) {
	    			// A campaign flagged as having no attachments is skipped with a progress dot
	    			// unless -force is set.
	    			if (!ccvo.attachments && !forceScan) {
	    				printDot(null);
	    				continue;
	    			}
	    			Runnable r = new Runnable() { public void run() {
	    				ExecutionContext context = null;
	    				try {
	    					LocaleHolder.set(Locale.getDefault());
	    					// Each task borrows its own context and session, so at most numThreads
	    					// sessions are in use at once.
	    					context = executionContextManager.getExecutionContext(false, utilLog);
	    					context.ensureBootstrappedThisThread();
	    					CIJavaSession localSession = context.getCIJavaSession();

	    					SID sid = new SID(localSession.getSASSessionID());
	    					// A null result from getAttachments is treated as an empty list.
	    					List<Attachment> attachments = CollectionUtil.nonNullList(
	    							context.getConfigMgr().getAttachments(sid, 170000L, ccvo.id, true));

				    		// With no attachments the task returns early; the finally still
				    		// returns the context and decrements the counter.
				    		if (0 == attachments.size()) {
				    			if (verbose)
				    				printDot("Campaign \"" + ccvo.name + "\" has 0 attachments.");
				    			else
				    				printDot(null);
				    			return;
				    		}

				    		printDot("Campaign \"" + ccvo.name + "\" has " + attachments.size() + " attachments.");
				    		StringBuilder sb = new StringBuilder();
				    		// An explicit iterator allows iter.remove, so after this loop the list
				    		// holds only application/pdf attachments that have contents.
				    		Iterator<Attachment> iter = attachments.iterator();
				    		while (iter.hasNext()) {
				    			Attachment a = iter.next();
				    			sb.append(ccvo.name).append(": Summary of attachment named ").append(a.getName()).append(" Content-Type[").append(a.getDocType()).append("]");
				    			boolean remove = false;
				    			// Both checks run, so one summary line can report both a missing
				    			// body and a wrong type.
				    			if (null == a.getContentItem() || null == a.getContentItem().getContents()) {
				    				sb.append(" ERROR[NO CONTENT]");
				    				remove = true;
				    			}
				    			if (!"application/pdf".equals(a.getDocType())) {
				    				sb.append(" [NOT THE TARGET CONTENT TYPE]");
				    				remove = true;
				    			}
				    			if (remove) {
				    				iter.remove();
				    				sb.append(" (SKIPPED)");
				    			}
				    			if (verbose)
				    				printDot(sb.toString());
				    			sb.setLength(0);
				    		}

				    		// Counts only the PDFs kept by the filter above.
				    		countAttachments.addAndGet(attachments.size());
				    		printDot("Campaign \"" + ccvo.name + "\" has " + attachments.size() + " PDF attachments.");

				    		for (Attachment a : attachments) {
				    			String localPathName = makeLocalPathName(ccvo);
				    			DocState state = DocState.OK;
				    			if (null == a.getContentItem() || null == a.getContentItem().getContents()) {
				    				printDot("Cannot write attachment " + a + " because of null contents.");
				    				state = DocState.FAILURE;
				    			}
				    			String fullName = makeFullFileName(localPathName, a);
				    			// Stays null in the FAILURE case; the code below dereferences it
				    			// only while state is OK.
				    			File targetDocument = (state == DocState.OK) ? (new File(fullName)) : null;
				    			// Both the directory and the file must resolve inside
				    			// outputLocation. For example, with output "/out" and attachment
				    			// name "../x.pdf", the file resolves under "/" rather than
				    			// "/out/", so it fails and nothing is written.
				    			if (DocState.OK == state
				    					&& !(isWithinOutputLocation(new File(localPathName)) && isWithinOutputLocation(targetDocument))) {
				    				printDot("Cannot write " + fullName + " because it is outside of the output location.");
				    				state = DocState.FAILURE;
				    			}
				    			if (DocState.OK == state) {
				    				mkdirSemaphore.acquireUninterruptibly();
				    				try {
					    				File targetDir = new File(localPathName);
					    				// An existing non-directory fails; in a dry run a missing
					    				// directory is not created, so the file-exists check below
					    				// is false.
					    				if (targetDir.exists()) {
					    					if (!targetDir.isDirectory()) {
							    				state = DocState.FAILURE;
							    				printDot("Cannot write " + fullName + " because the directory exists, but is not a directory.");
					    					}
					    				} else if (doExport) {
					    					if (!targetDir.mkdirs()) {
							    				state = DocState.FAILURE;
							    				printDot("Cannot write " + fullName + " because I could not create the parent directories.");
					    					}
					    				}
				    					// A file of equal byte length counts as already exported
				    					// without comparing contents. With a different length it
				    					// is deleted and rewritten; in a dry run it is left alone
				    					// and the state stays OK.
				    					if ((DocState.OK == state) && targetDocument.exists()) {
				    						if (targetDocument.isFile()) {
				    							long length = a.getContentItem().getContents().length;
				    							long diskLength = targetDocument.length();
				    							if (targetDocument.length() == length) {
				    								printDot("Not writing " + fullName + " because it already exists and is the correct length.");
				    								state = DocState.EXISTS;
				    							} else if (doExport && !targetDocument.delete()) {
				    								printDot("Cannot write " + fullName + " because the existing file cannot be removed.");
						    						state = DocState.FAILURE;
				    							} else {
				    								printDot("Will try to write " + fullName + " because the on disk file length (" + diskLength + ") is different from the content length(" + length + ").");
				    							}
				    						} else {
				    							printDot("Cannot write " + fullName + " because it already exists and is not a file.");
				    							state = DocState.FAILURE;
				    						}
				    					}
				    				} finally {
				    					mkdirSemaphore.release();
				    				}
				    			}
				    			// Writing happens after the semaphore is released, so different
				    			// files are written in parallel.
				    			switch (state) {
				    			case OK:
				    				if (doExport) {
					    				printDot("Writing " + fullName);
					    				// Creates or truncates the file; the stream is closed even
					    				// if the write throws, and an IOException reaches the
					    				// task's catch.
					    				FileOutputStream fos = new FileOutputStream(targetDocument);
					    				try {
					    					fos.write(a.getContentItem().getContents());
					    				} finally {
					    					fos.close();
					    				}
				    				} else {
					    				// A dry run still counts the attachment as processed.
					    				printDot("DRYRUN: not actually writing " + fullName);
				    				}
				    				processedAttachments.incrementAndGet();
				    				break;
				    			case EXISTS:
				    				existingAttachments.incrementAndGet();
				    				break;
				    			case FAILURE:
				    				failedAttachments.incrementAndGet();
				    				break;
				    			}
				    		}
	    				} catch (Throwable t) {
	    					// Any throwable ends this campaign's task and adds exactly one
	    					// failure, however many of its attachments were left unwritten.
	    					failedAttachments.incrementAndGet();
	    					t.printStackTrace();
	    					return;
	    				} finally {
	    					// Nested finally: the counter is decremented even if returning the
	    					// context throws, otherwise the wait loop would never end.
	    					try {
	    						if (null != context)
	    							executionContextManager.returnExecutionContext(context);
	    					} finally {
	    						countRunningTasks.decrementAndGet();
	    					}
	    				}
	    			} };
	    			// Incremented before submission so the wait loop cannot see zero before a
	    			// queued task has started.
	    			countRunningTasks.incrementAndGet();
	    			executor.execute(r);
	    		}

	    		// Polls every 100 ms until all submitted tasks have decremented the counter.
	    		while (countRunningTasks.get() > 0) {
    				Thread.sleep(100);
	    		}

	    		System.out.println("");
	    		System.out.println("Total number of PDF attachments: " + countAttachments.get() + ", counted in " + sw.splitAndCreateString());
	    		System.out.println("Successful: " + processedAttachments.get() + ", Already existed: " + existingAttachments.get() +
	    				", Failed: " + failedAttachments.get());

			} finally {
				// Runs only after the wait loop has finished, or on an exception, so no worker
				// still holds a context.
				if (null != executionContextManager)
					executionContextManager.disposeContexts();
			}
			return 0;
		} catch (Exception e) {
			System.out.println("Exception:");
			e.printStackTrace();
		}
		return 1;
	}

    /**
     * Always ends with "/" so makeFullFileName can append the file name directly. Example: output
     * "/out", bcName "Sales", folder pathName "A\B" gives "/out/sales/A/B/"; with -flat or no
     * folder it gives "/out/".
     */
    private String makeLocalPathName(CampaignConciseVO ccvo) {
    	if (null == ccvo.folder || flat)
    		return (outputLocation + "/");
    	return (outputLocation + "/" + bcName.toLowerCase() + "/" + ccvo.folder.pathName.replace("\\", "/") + "/");
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before comparison;
     * getCanonicalPath may throw IOException, which ends the calling task.
     */
    private boolean isWithinOutputLocation(File f) throws IOException {
    	String base = new File(outputLocation).getCanonicalPath();
    	String path = f.getCanonicalPath();
    	if (path.equals(base))
    		return true;
    	// Appending a separator keeps a sibling such as "/out2" from counting as inside "/out"; a
    	// base that already ends with a separator, such as a filesystem root, is used as is.
    	String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    	return path.startsWith(prefix);
    }

    /**
     * Without a creation time, the attachment name is used unchanged. Otherwise the text after the
     * last dot is dropped and "_", the timestamp and ".pdf" are appended, so "plan.v2.pdf" becomes
     * "plan.v2_" plus the timestamp plus ".pdf", and a name without a dot keeps its full text.
     */
    private String makeFullFileName(String localPath, Attachment a) {
    	StringBuilder sb = new StringBuilder(localPath);
    	if (null == a.getCreatedOn()) {
    		sb.append(a.getName());
    	} else {
    		// A new formatter is built on each call; SimpleDateFormat instances are not
    		// thread-safe, and this runs on several worker threads.
    		String date = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss").format(a.getCreatedOn());
    		String name = a.getName();
    		int idx = name.lastIndexOf('.');
    		if (idx >= 0)
    			name = name.substring(0, idx);
    		sb.append(name).append('_').append(date).append(".pdf");
    	}
    	return sb.toString();
    }

    /**
     * Walks the tree depth-first, sharing one builder for the path. Each level appends '/',
     * remembers that length and truncates back to it after every element, so siblings never
     * accumulate. Example: folder "A" containing campaign "C" with id 7 yields "/A/C[7]". Elements
     * that are neither folders nor campaigns are ignored. It returns the number of campaigns kept.
     */
    private long processHierarchy(StringBuilder curPath, List<?> objects, List<CampaignConciseVO> outputList) {
    	long count = 0;
    	curPath.append('/');
    	int resetLen = curPath.length();
    	objects = CollectionUtil.nonNullList(objects);
    	for (Object o : objects) {
    		if (o instanceof FolderTreeVO) {

    			FolderTreeVO ftvo = CodeUtil.coerce(o);
    			curPath.append(ftvo.name);
    			// The recursive call appends its own '/', so "/A" becomes "/A/" before the
    			// children's names.
    			count += processHierarchy(curPath, ftvo.children, outputList);

    		} else if (o instanceof CampaignConciseVO) {

    			CampaignConciseVO ccvo = CodeUtil.coerce(o);
    			curPath.append(ccvo.name).append('[').append(ccvo.id).append(']');

    			if (curPath.toString().startsWith(bcLocation)) {

    				outputList.add(ccvo);
    				count++;
    				if (verbose) {
    					// The verbose suffix goes onto the shared builder but is removed by the
    					// truncation at the end of the iteration.
    					curPath.append(", has attachments: ").append(ccvo.attachments);
    					System.out.println("   " + curPath.toString());
    				}
    			} else if (verbose) {
    				curPath.append(", skipping because it does not start with " + bcLocation);
    				System.out.println("   " + curPath.toString());
    			}
    		}
    		curPath.setLength(resetLen);
    	}
    	return count;
    }

    /**
     * The bootstrap is installed statically before the context manager is built. The returned
     * context is connected and bootstrapped on the calling thread, and any failure is logged and
     * rethrown.
     */
    protected ExecutionContext createInitialContext() throws Exception
    {
        try {
        	Utilities.logMessage(getHelper().getResource("Utilities.Connection.inprogress.txt"));
        	CIServiceFactoryBootstrap bootstrap = CIServiceFactoryBootstrap.bootstrap(userid, password, domain);
        	
        	ExecutionContext.setCIServiceFactoryBootstrap(bootstrap);
        	
        	executionContextManager = new ExecutionContextManager(200, 5, userid, password, domain, true);
        	ExecutionContext ctxt = executionContextManager.getExecutionContext(false, new UtilityLog());
        	ctxt.connect(userid, password, domain, 5);
        	ctxt.ensureBootstrappedThisThread();
        	
            Utilities.logMessage(getHelper().getResource("Utilities.Connection.ok.txt"));         
            return ctxt;
        } catch (Exception e) {
        	Utilities.logError(getHelper().getResource("Utilities.Connection.failed.txt"));
        	throw e;
        } 
    }

    /**
     * Parse and validate and store parameters of interest.
     * 
     * @param args standard java args
     */
    public void parseArgs(String[] args) {

        GetOpt opts = new GetOpt("Export Campaign Documentation PDFs", true);
        opts.buildOption(Args.USERACTION).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
        
        opts.buildOption(Args.BCLOCATION).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("A Path within the Business Context.  Can be a campaign or folder.");
        opts.buildOption(Args.BCNAME).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.help.bcname.txt"));
        opts.buildOption(Args.DOMAIN).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.help.metadomain.txt"));
        opts.buildOption(Args.DRYRUN).setHelp("Toggle dry run (default: " + !doExport + ")");
        opts.buildOption(Args.FORCE).setHelp("Toggle force pull of attachments (default: " + forceScan + ")");
        opts.buildOption(Args.HELP).setHelp("Print this usage documentation.");
        opts.buildOption(Args.OUTPUT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("A folder on the local filesystem.");
        opts.buildOption(Args.NUMTHREADS).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("Number of campaigns to process at a time (represents a number of sessions to use)");
        opts.buildOption(Args.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.help.password.txt"));
        opts.buildOption(Args.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.help.userid.txt"));
        opts.buildOption(Args.FLAT).setHelp("Do not construct the output folder hierarchy.");
        opts.buildOption(Args.VERBOSE).setHelp("Toggle more information.");

        opts.parseArgsExitOnFail(args);

        boolean dumpHelp = false;

        int numThreads = 5;
        while (opts.hasMoreOptions()) {
            GetOpt.EnumArgument arg = CodeUtil.coerce(opts.getNextOption());
            Args e = arg.getCastEnumeration();
        	switch (e) {
        	case USERID: 
            	userid = arg.getParameter();
	            break;
        	case PASSWORD: 
            	password = arg.getParameter();
	            break;
	        case BCLOCATION:
            	bcLocation = arg.getParameter();
	        	break;
	        case BCNAME:
	        	bcName = arg.getParameter();
	        	break;
	        case DOMAIN:
	            domain = arg.getParameter();
	            break;
	        case NUMTHREADS: 
            	numThreads = Integer.parseInt(arg.getParameter());
	        	break;
	        case OUTPUT:
            	outputLocation = arg.getParameter();
	        	break;
	        case VERBOSE:
	        	verbose = !verbose;
	        	break;
	        case DRYRUN:
	        	doExport = !doExport;
	        	break;
	        case FORCE:
	        	forceScan = !forceScan;
	        	break;
	        case FLAT:
	        	flat = !flat;
	        	break;
	        case HELP:
                dumpHelp = true;
                break;
	        default: 
	        	break;
        	}
        }
        // The pool is created before validation, so it exists even when the checks below exit the
        // JVM.
        executor = Executors.newFixedThreadPool(numThreads);

        int errors = 0;
        
        if (null == userid || null == password) {
        	System.out.println("You must pass -userid and -password.");
        	errors ++;
        }
        
        if (null == bcName) {
        	System.out.println("You must pass -bcname.");
        	errors ++;
        }
        
        if (null == bcLocation) {
        	System.out.println("You must pass -bclocation.");
        	errors ++;
        }
        
        if (null == outputLocation) {
        	System.out.println("You must pass -output.");
        	errors ++;
        } else {
        	File targetDir = new File(outputLocation);
        	// A missing output directory passes; directories are created later, per file, by
        	// mkdirs.
        	if (targetDir.exists() && !targetDir.isDirectory()) {
        		System.out.println("outputLocation(" + outputLocation + ") must exist and be a directory.");
        		errors ++;
        	}
        }

        if (errors > 0) {
            opts.printHelp(null);
            System.exit(1);
        }
        else if (dumpHelp) {
            opts.printHelp(null);
            System.exit(0);
        }
    }

    /**
     * Creates the resource holder on first use and reuses it afterwards.
     */
    private UtilResources getHelper()
    {
        if (null == _helper)
        {
            _helper = new UtilResources();
        }
        return _helper;
    }

    /**
     * Run the campaign manager async task and block till it's done.
     * @param context ExecutionContext
     * @param proxyToken AsyncProxyTokenVO
     * @return T result
     * @throws CIException on error
     * @throws InterruptedException on error
     */
    @SuppressWarnings("unchecked")
	private static <T> T getValueSync(ExecutionContext context, AsyncProxyTokenVO proxyToken)
    		throws CIException, InterruptedException
    {
        // The result is cast unchecked to T; execute treats it as a List.
        MAConfigProxy cnf = context.getCIJavaSession().getRemoteInterface(MAConfigProxy.class);

        // Polls about once a second for up to 60 tries. If no payload arrives in that time, a
        // CIException is thrown. A payload that reports a problem becomes a CIException.
        for (int i=0; i<60; i++ )
        {
            AsyncProxyEventPayloadVO payload = cnf.getAsyncPayload(proxyToken.id);
            if( null == payload )
            {
                Thread.sleep(1000);     // wait for task response.
            }
            else
            {                           // process payload.
                if( null != payload.problem )
                    throw new CIException(payload.problem.toString());
                else return (T)payload.result;
            }
        }
        throw new CIException("Timed out waiting for the asynchronous result.");
    }
}
