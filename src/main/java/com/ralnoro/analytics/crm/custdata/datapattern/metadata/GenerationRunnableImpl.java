/*
 * Runs one metadata-generation pass for an information map under a given SID. run loads the map
 * through an uncached pool, builds a generation map, creates a temporary library, and offers each
 * eligible data item to generators made by MetadataGenerationFactory. Those generators add tasks
 * to a TaskSequence, and buildStoredProcesses then adds stored-process tasks whose order is set by
 * task-name dependencies, before the sequence runs inline or through the task manager. Problems
 * collect in a volatile report that the configuration's post-processor receives, either at the end
 * of run or from handleUncaughtThrowable, whichever reaches its flag check first. The inner
 * Context lets generators and buildStoredProcesses share data through string-keyed user objects.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarConstUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.ExtendedAttributeParser;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPool;
import com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.datapattern.NestedExtendedAttributes;
import com.ralnoro.analytics.crm.custdata.datapattern.TaskDPVarProvider;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.locks.MetadataLockManager;
import com.ralnoro.analytics.crm.custdata.ejb.HistogramMergeMetadataStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.NominalMetadataStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.SummaryUnivariateMetadataStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.UnivariateMergeMetadataStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.UpdateMetadataStoredProcessData;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.SecurityRunnable;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskExecutionRule;
import com.ralnoro.analytics.crm.task.ejb.TaskExecutionStrategyInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskListAllCompleteAnyStatusStrategy;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.task.ejb.TaskSequenceOverride;
import com.ralnoro.analytics.crm.task.ejb.TaskSequencePostProcessor;
import com.ralnoro.analytics.crm.util.CIStringHelper;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.services.AsyncCommunicationServiceFactory;
import com.ralnoro.iquery.metadata.business.InformationMap;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Acts as a delegate for generation
 */
public class GenerationRunnableImpl implements SecurityRunnable {
    /**
     * One shared instance serves every run because it holds no state and reads the environment's
     * limit on each call.
     */
    private static final SequenceParameterOverride sequenceParameterOverride = new SequenceParameterOverride();

    private final String informationMapURL;
    private final String overrideMAMeta;
    private final GenerationConfiguration configuration;
    private final GenerationFilter filter;
    private final boolean inline;
    /**
     * Passed to MetadataLockManager.releaseMetadataLock in run's outermost finally, so the
     * metadata locks tied to it are released whether generation succeeds, throws or stops with
     * nothing to generate.
     */
    private final Object lock;
    /**
     * May be null; when set, timing messages are also pushed through the async communication
     * service under this key.
     */
    private final AsyncKey communicationKey;
    private final MetaResources helper = new MetaResources();

    /**
     * Set to true just before the configuration post-processor is called, so the end of run and
     * handleUncaughtThrowable do not both invoke it; volatile because the two paths may run on
     * different threads.
     */
    private volatile boolean ranPostProcessor = false;
    /**
     * Stays null until the first problem is added, and is handed to the post-processor as it
     * stands, so a run without problems passes null.
     */
    private volatile ProblemReport problems;

    /** Creates a runnable without a shared filter that runs through the task manager */
    GenerationRunnableImpl(GenerationConfiguration configuration, String informationMapURL, String overrideMAMeta,
            Object lock, AsyncKey commKey) {
        this.informationMapURL = informationMapURL;
        this.overrideMAMeta = overrideMAMeta;
        this.configuration = configuration;
        // With no shared filter and inline false, this constructor always sends the task sequence
        // through TaskManagerHelper.executeSync.
        this.filter = null;
        this.inline = false;
        this.lock = lock;
        this.communicationKey = commKey;
    }

    /**
     * Creates a runnable with the given shared filter; when inline is set the task sequence is executed directly instead of
     * through the task manager
     */
    GenerationRunnableImpl(GenerationConfiguration configuration, String informationMapURL, String overrideMAMeta,
            GenerationFilter filter, boolean inline, Object lock, AsyncKey commKey) {
        this.informationMapURL = informationMapURL;
        this.overrideMAMeta = overrideMAMeta;
        this.configuration = configuration;
        this.filter = filter;
        this.inline = inline;
        this.lock = lock;
        this.communicationKey = commKey;
    }

    /**
     * @see com.ralnoro.analytics.crm.security.SecurityRunnable#run(com.ralnoro.analytics.crm.security.client.SID)
     */
    @Override
    public void run(final SID sid) {
        // This outer try exists only to guarantee the lock release; all work and error handling
        // live in the nested try below.
        try {
            final StopWatch sw = new StopWatch();
            sw.start();
            final Log log = getLog(sid);
            final String tmplibref = "MetaTMP";
            // The same dirname is passed again to manageTemporaryLibref in the finally block so
            // that cleanup targets the directory this run created.
            final String dirname = UUID.next();
            // Stays null until the temporary library is created; the finally block uses this to
            // skip cleanup when setup failed earlier.
            String libname = null;
            InformationMapPoolInterface pool = null;
            try {
                // Figure out which data items we are interested in
                pool = InformationMapPool.withoutCache(sid, informationMapURL);
                // The raw map is needed only to build the generation map;
                // MetadataSpecificAttributeParser is passed in to handle the metadata-specific
                // extended attributes of data items during that build.
                InformationMap infoMap = pool.acquireInformationMap(this, false);
                final GenerationInformationMap generationMap = DataPatternManager.getInstance().getGenerationInformationMap(
                        sid, infoMap, informationMapURL, new MetadataSpecificAttributeParser());
                pool.releaseInformationMap(this, infoMap); // don't need this anymore
                // Literally do all of the generation work in a temporary library
                libname = IQueryUtil.manageTemporaryLibref(sid, tmplibref, dirname, true, pool);
                // The argument order matters: libname, the name returned for the created library,
                // becomes inputLibname, and tmplibref ("MetaTMP") becomes inputLibref. The MA meta
                // libname comes from overrideMAMeta when it is non-null and from the generation
                // map otherwise.
                final GenerationContext context = new Context(sid, configuration, pool,
                        null == overrideMAMeta ? generationMap.getMAMetaLibname() : overrideMAMeta, libname, tmplibref,
                        generationMap, generationMap.getFilteredItems(sid), filter, communicationKey);

                if (log.isDebugEnabled()) {
                    log.debug("Time getting information map: " + sw.splitAndCreateString());
                }

                // Create generators for each type of item
                List<MetadataBaseGenerator> generators = MetadataGenerationFactory.createGenerators(context);

                // Separate data items into groups for each generator
                List<DataPatternVar> dataPatterns = MAUtil.nonNullList(generationMap.getVarList());
                // Items whose metadata setting is "None", that have no var info, or whose var info
                // is marked no-metadata are skipped. Every other item goes to every generator, and
                // each generator decides for itself whether to keep it.
                for (DataPatternVar var : dataPatterns) {
                    if (!"None".equals(var.getMetadata()) && null != var.getVarInfoDO() && !var.getVarInfoDO().isNoMetadata()) {
                        for (MetadataBaseGenerator gen : generators) {
                            gen.acceptDataItem(var);
                        }
                    }
                }

                // Sanity check, don't continue if nothing is going to be generated
                boolean hasOne = false;
                // Stops at the first generator that holds any item; one is enough to go on.
                for (MetadataBaseGenerator gen : generators) {
                    if (gen.hasAnyItems()) {
                        hasOne = true;
                        break;
                    }
                }

                if (log.isDebugEnabled()) {
                    log.debug("Time filtering data items: " + sw.splitAndCreateString());
                }

                // With nothing to generate, no task sequence is built. The finally blocks still
                // remove the temporary library, may clear the cache, and call the post-processor
                // with whatever problems exist.
                if (!hasOne) {
                    log.debug("No items selected.  Halting.");
                } else {
                    // A no-event sequence: all generator and stored-process tasks are added to
                    // this one sequence.
                    TaskSequence tasks = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
                    // Copied from the session attributes onto the sequence; the value is null when
                    // the session has no such attribute.
                    String bcID = (String) BaseProxyImpl.getSessionAttributes().get("metaGenBCID");
                    tasks.addProperty("metaGenBCID", bcID);

                    // Collects each task's problem into the sequence's report, which is merged
                    // into problems after execution.
                    tasks.setPostProcessor(new GenerationTaskSequencePostProcessor());

                    // Generate tasks for each type of item
                    for (MetadataBaseGenerator gen : generators) {
                        // buildStoredProcesses reads stored-process data back from the context's
                        // user objects, so it must run only after every generator has added its
                        // tasks.
                        gen.generateTasks(tasks);
                    }

                    if (log.isDebugEnabled()) {
                        log.debug("Time generating queries: " + sw.splitAndCreateString());
                    }

                    // Generate all of the required stored processes
                    buildStoredProcesses(tasks, context);

                    if (log.isDebugEnabled()) {
                        log.debug("Time Building stored processes: " + sw.splitAndCreateString());
                    }

                    // Set up the task sequence for run time
                    tasks.putUserObject(MAQuery.KEY_INMAP_CONTEXT_PROVIDER, new TaskDPVarProvider(sid, pool, null));

                    // Set the maximum concurrency for the task sequence
                    int staticMaxConcurrent = 0 < configuration.getMaxConcurrent() ? configuration.getMaxConcurrent()
                            : context.getMAInfoMap().getMaximumConcurrentMetagenProcesses();
                    // A positive configured value wins, and otherwise the information map's limit
                    // is used. For example, a config of 0 and a map limit of 4 give a static limit
                    // of 4. If both are 0 or less, the shared override reads the environment
                    // setting on each call.
                    if (staticMaxConcurrent > 0) {
                        tasks.putUserObject("TS_KEY_MAXCONCURRENT", new StaticSequenceParameterOverride(
                                staticMaxConcurrent));
                    } else {
                        tasks.putUserObject("TS_KEY_MAXCONCURRENT", sequenceParameterOverride);
                    }

                    // Fix up additional dependencies between all the generation tasks
                    tasks.calculateAdditionalDependencies();

                    if (log.isDebugEnabled()) {
                        log.debug("Time setting up: " + sw.splitAndCreateString());
                    }

                    // Sorting happens only after all generator tasks, stored-process tasks and
                    // extra dependencies are in place.
                    tasks.sort();
                    try {
                        FlowUtility.logTaskSequence(tasks, null, getLog(sid));

                        // inline can only be true through the second constructor; in that case the
                        // sequence's own execute is called instead of handing it to the task
                        // manager.
                        if (inline) {
                            tasks.execute();
                        } else {
                            TaskManagerHelper.executeSync(sid, tasks);
                        }
                    } finally {
                        if (log.isDebugEnabled()) {
                            log.debug("Time to run task sequence: " + sw.splitAndCreateString());
                        }
                        // Done in finally so that problems from a sequence that threw are still
                        // kept; the exception itself then reaches the catch below and adds one
                        // more problem.
                        problems = ProblemReport.addAll(tasks.getProblemReport(), problems);
                    }
                }
            } catch (Exception e) {
                // Handle any uncaught exceptions
                try {
                    // Exceptions are recorded in problems instead of being rethrown, so callers
                    // see them through the post-processor's report.
                    log.error("Exception:", e);
                    // Builds an MAProblem that carries only the exception and merges it into the
                    // running report.
                    problems = ProblemReport.addProblem(new MAProblem(null, null, null, null, e), problems);
                } catch (Exception ae) {
                    // If recording the problem itself fails, both exceptions are logged so neither
                    // is lost.
                    getLog(sid).error("Problem adding problem to ProblemReport: ", ae);
                    getLog(sid).error("Original exception: ", e);
                }
            } finally {
                try {
                    // Always clean up our temporary library
                    if (null != libname) {
                        // Passing false removes the temporary library; pool is non-null here
                        // because libname is only set after the pool was obtained.
                        IQueryUtil.manageTemporaryLibref(sid, tmplibref, dirname, false, pool);
                    }
                } catch (ApplicationException e) {
                    // A cleanup failure is logged as a warning only and is never added to
                    // problems.
                    log.warn("Exception cleaning up dir " + dirname + " (not being reported to user): ", e);
                } finally {
                    try {
                        // The total-time message is built and sent only when debug is on, so the
                        // communication key receives no total otherwise.
                        if (log.isDebugEnabled()) {
                            sw.stop();
                            String message = helper.getResource("Total.txt", new Object[] { sw.toString() });
                            log.debug(message);
                            if (null != communicationKey) {
                                getCommService().sendMessage(communicationKey, message);
                            }
                        }
                    } finally {
                        try {
                            // Runs before the post-processor block below, so a cache-clearing
                            // failure is already in problems when the post-processor sees them.
                            if (configuration.isClearCache()) {
                                try {
                                    DataPatternManager.getInstance().clearCache(sid, informationMapURL);
                                } catch (Exception e) {
                                    // Report exceptions on clearing cache as errors
                                    try {
                                        // Builds an MAProblem that carries only the exception and
                                        // merges it into the running report.
                                        problems = ProblemReport
                                                .addProblem(new MAProblem(null, null, null, null, e), problems);
                                    } catch (Exception ae) {
                                        // If recording the problem itself fails, both exceptions
                                        // are logged so neither is lost.
                                        getLog(sid).error("Problem adding problem to ProblemReport: ", ae);
                                        getLog(sid).error("Original exception: ", e);
                                    }
                                }
                            }
                        } finally {
                            // The last step of run, so problems here include those from the
                            // sequence, from caught exceptions and from cache clearing. The flag
                            // is set before the call so handleUncaughtThrowable will not repeat
                            // it.
                            if (!ranPostProcessor && null != configuration && null != configuration.getPostProcessor()) {
                                ranPostProcessor = true;
                                configuration.getPostProcessor().executionComplete(problems);
                            }
                        }
                    }
                }
            }
        } finally {
            // This should release all metadata locks we have
            MetadataLockManager.releaseMetadataLock(lock);
        }
    }

    /**
     * Based on the given {@link GenerationContext generation context} create and add all stored processes necessary for metadata
     * generation
     *
     * @param ts the current task sequence
     * @param context the generation context
     * @throws ApplicationException if there is a problem creating the stored processes
     */
    private void buildStoredProcesses(TaskSequence ts, GenerationContext context) throws ApplicationException {
        // In all cases, wait for this group of tasks to complete before continuing
        List<String> dependentTasks = new ArrayList<String>();
        // A TreeSet of uppercased names removes duplicates regardless of case, so "cust" and
        // "CUST" yield one target, and names come out in sorted order.
        Set<String> outputTables = new TreeSet<String>();

        // Setup the nominal stored process
        NominalMetadataStoredProcessData nominalSTP = (NominalMetadataStoredProcessData) context
                .getUserObject("Nominal Stored Process");
        // inputLibref is "MetaTMP" as set up in run, so the prefix is "MetaTMP." and table X is
        // addressed as MetaTMP.X.
        String inputLibref = context.inputLibref() + ".";

        // Used by both the nominal and the histogram loggers; the joined output table names fill
        // its first argument.
        final String TEMPDATA_KEY = "TemporaryData.fmt.txt";

        // Each stored process is optional; a missing user object means no generator put that step
        // in the context.
        if (null != nominalSTP) {
            StoredProcessLogger logger = new StoredProcessLogger(ts.getSID(), TEMPDATA_KEY, StringUtils.join(nominalSTP
                    .getOutputTableNames(), ", "));

            // Only the nominal and histogram names are added here; the summary and univariate
            // merge steps do not join this list, so the update step does not wait on them through
            // it.
            dependentTasks.add(nominalSTP.getName()); // Alter the names in this list once new tasks are added!

            // The task names returned here are the ones this query waits for, and the nominal
            // data's own list is cleared by the call.
            buildSingleStoredProcess(ts, nominalSTP, nominalSTP.getName(), nominalSTP.getAndClearTasksToWaitFor(), logger);

            // Uppercased so they match the keys the update step later receives.
            for (String name : nominalSTP.getUniqueOutputTables()) {
                outputTables.add(name.toUpperCase());
            }
        }

        // Setup the summary univariate stored process
        SummaryUnivariateMetadataStoredProcessData summaryUnivariateSTP = (SummaryUnivariateMetadataStoredProcessData) context
                .getUserObject("Summary Univariate Stored Process");
        // Not added to dependentTasks, unlike the nominal and histogram steps.
        if (null != summaryUnivariateSTP) {
            StoredProcessLogger logger = new StoredProcessLogger(ts.getSID(), "SummaryUnivariate.fmt.txt", "");

            buildSingleStoredProcess(ts, summaryUnivariateSTP, summaryUnivariateSTP.getName(), summaryUnivariateSTP
                    .getAndClearTasksToWaitFor(), logger);
        }

        // Setup then univariate merge and read back stored process
        UnivariateMergeMetadataStoredProcessData univariateMetadataSTP = (UnivariateMergeMetadataStoredProcessData) context
                .getUserObject("Univariate Stored Process");
        // Not added to dependentTasks, unlike the nominal and histogram steps.
        if (null != univariateMetadataSTP) {
            StoredProcessLogger logger = new StoredProcessLogger(ts.getSID(), "ReadUnivariate.fmt.txt", "");

            buildSingleStoredProcess(ts, univariateMetadataSTP, univariateMetadataSTP.getName(), univariateMetadataSTP
                    .getAndClearTasksToWaitFor(), logger);
        }

        // Setup the histogram merge stored process
        HistogramMergeMetadataStoredProcessData histogramMergeSTP = (HistogramMergeMetadataStoredProcessData) context
                .getUserObject("Histogram Merge Stored Process");
        if (null != histogramMergeSTP) {
            // Uses the same message key as the nominal step, with this step's output tables as its
            // first argument.
            StoredProcessLogger logger = new StoredProcessLogger(ts.getSID(), TEMPDATA_KEY, StringUtils.join(histogramMergeSTP
                    .getOutputTableNames(), ", "));

            // Joins the nominal name so the update step waits on both.
            dependentTasks.add(histogramMergeSTP.getName()); // Alter the names in this list once new tasks are added!

            buildSingleStoredProcess(ts, histogramMergeSTP, histogramMergeSTP.getName(), histogramMergeSTP
                    .getAndClearTasksToWaitFor(), logger);

            // Uppercased so they match the keys the update step later receives.
            for (String name : histogramMergeSTP.getUniqueOutputTables()) {
                outputTables.add(name.toUpperCase());
            }
        }

        // Metadata update stored process
        UpdateMetadataStoredProcessData updateSTP = (UpdateMetadataStoredProcessData) context
                .getUserObject("Metadata Update STP");
        // The update step runs last; its own waited-for tasks are added after the nominal and
        // histogram names.
        if (null != updateSTP) {
            dependentTasks.addAll(updateSTP.getAndClearTasksToWaitFor());

            // The metadata update stored process needs to know all of the different target libnames
            // to ensure correct metadata replacement.

            // Add all of our input tables
            for (String name : outputTables) {
                // Example: an output table "cust_a" was stored as "CUST_A", so here it is
                // registered as target "MetaTMP.CUST_A" under the name "CUST_A".
                updateSTP.addTargetTable(inputLibref + name, name);
            }

            String messageKey = null;
            // Replace mode logs with the copy message; any other mode logs with the update
            // message.
            if (updateSTP.getMode() == GenerationConfiguration.Mode.Replace) {
                messageKey = "Copy.fmt.txt";
            } else {
                messageKey = "Update.fmt.txt";
            }
            // Passwords in the meta libname are masked before it goes into the log text.
            StoredProcessLogger logger = new StoredProcessLogger(ts.getSID(), messageKey, CIStringHelper.hidePasswords(updateSTP
                    .getMetaLibname()));

            // The last call on dependentTasks, which now holds the nominal and histogram names
            // plus the update step's own waited-for tasks.
            buildSingleStoredProcess(ts, updateSTP, updateSTP.getName(), dependentTasks, logger);
        }
    }

    /**
     * Builds a single stored process based on the provided stored process data and commits it to the given task sequence
     */
    private void buildSingleStoredProcess(TaskSequence ts, StoredProcessData spd, String name, List<String> dependentTasks,
            @NonNull StoredProcessLogger logger) throws ApplicationException {
        // The real stored process comes from the data-pattern manager bean; the logger below only
        // wraps it.
        StoredProcessInterface spi = WebAppContext.getDataPatternManagerBean().createStoredProcess(ts.getSID(), spd);
        // Must come before the query runs, because every StoredProcessLogger method forwards to
        // this delegate.
        logger.setStoredProcess(spi);
        MAQueryInterface maQuery = new MAQuery(ts.getSID());
        maQuery.setName(name);

        // The query runs the logger rather than the stored process directly, so each run's elapsed
        // time is logged and, when a key is set, sent.
        maQuery.setInterface(logger);
        maQuery.setCountStar(false);

        // No state update rules
        // No notifications
        // Do not attach

        // Setup our execution rule, because we know the names of all dependent tasks we can set the order now
        TaskExecutionStrategyInterface strategy = new TaskListAllCompleteAnyStatusStrategy(dependentTasks);
        // Dependencies are given by task name, so the names in dependentTasks must match the names
        // the earlier tasks were added under.
        TaskExecutionRule executionRule = new TaskExecutionRule(strategy);
        maQuery.setExeRule(executionRule);

        // The query joins the same sequence as the generator tasks and is ordered among them by
        // its execution rule.
        ts.add(maQuery);
    }

    /**
     * Gets the log for this object based on the given SID
     *
     * @param sid The SID context to the log
     * @return A log for this object
     */
    protected Log getLog(SID sid) {
        // Named after the runtime class, so a subclass logs under its own name.
        return LoggingService.getInstance().getLog(sid, this.getClass().getName());
    }

    /**
     * Basic implementation of {@link GenerationContext generation context} which takes all of the datapoints required in its
     * constructor
     */
    private class Context implements GenerationContext {
        private final SID sid;
        private final InformationMapPoolInterface pool;
        /**
         * Either the override given to the runnable or the generation map's value, as chosen in
         * run.
         */
        private final String mametaLibname;
        private final String inputLibref;
        private final String inputLibname;
        private final GenerationInformationMap maMap;
        private final List<DataPatternVar> filteredItems;
        private final GenerationFilter filter;
        /**
         * ConcurrentHashMap rejects null keys and values, so putUserObject with a null store
         * throws NullPointerException.
         */
        private final Map<String, Object> userObjects = new ConcurrentHashMap<String, Object>();
        private final GenerationConfiguration configuration;
        private final AsyncKey communicationKey;

        Context(SID sid, GenerationConfiguration configuration, InformationMapPoolInterface pool, String mametaLibname,
                String inputLibname, String inputLibref, GenerationInformationMap maMap, List<DataPatternVar> filteredItems,
                GenerationFilter filter, AsyncKey communicationKey) {
            this.sid = sid;
            this.pool = pool;
            this.mametaLibname = mametaLibname;
            this.inputLibname = inputLibname;
            this.inputLibref = inputLibref;
            this.maMap = maMap;
            // Wrapped read-only, so generators cannot change the shared item list through this
            // context.
            this.filteredItems = Collections.unmodifiableList(MAUtil.nonNullList(filteredItems));
            this.filter = filter;
            this.configuration = configuration;
            this.communicationKey = communicationKey;
        }

        /**
         * @see com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationContext#getSharedFilter()
         */
        @Override
        public GenerationFilter getSharedFilter() {
            return filter;
        }

        /**
         * @see com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationContext#getInformationMapPool()
         */
        @Override
        public InformationMapPoolInterface getInformationMapPool() {
            return pool;
        }

        /**
         * @see com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationContext#mametaLibname()
         */
        @Override
        public String mametaLibname() {
            return mametaLibname;
        }

        /**
         * @see com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationContext#getMAInfoMap()
         */
        @Override
        public GenerationInformationMap getMAInfoMap() {
            return maMap;
        }

        /**
         * @see com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationContext#filteredDataItems()
         */
        @Override
        public List<DataPatternVar> filteredDataItems() {
            return filteredItems;
        }

        /**
         * @see com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationContext#getSID()
         */
        @Override
        public SID getSID() {
            return sid;
        }

        /**
         * @see com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationContext#putUserObject(java.lang.String,
         *      java.lang.Object)
         */
        @Override
        public void putUserObject(String key, Object store) {
            // A later put with the same key replaces the earlier object.
            userObjects.put(key, store);
        }

        /**
         * @see com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationContext#getUserObject(java.lang.String)
         */
        @Override
        public Object getUserObject(String key) {
            // Returns null for a key never put, which buildStoredProcesses treats as that step
            // being absent.
            return userObjects.get(key);
        }

        /**
         * @see com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationContext#inputLibname()
         */
        @Override
        public String inputLibname() {
            return inputLibname;
        }

        /**
         * @see com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationContext#inputLibref()
         */
        @Override
        public String inputLibref() {
            return inputLibref;
        }

        /**
         * @see com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationContext#getConfiguration()
         */
        @Override
        public GenerationConfiguration getConfiguration() {
            return configuration;
        }

        /**
         * @see com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationContext#getCommunicationKey()
         */
        @Override
        public AsyncKey getCommunicationKey() {
            return communicationKey;
        }
    }

    /**
     * Implementation of a max concurrency parameter override that has a static value
     */
    private static class StaticSequenceParameterOverride implements TaskSequenceOverride {
        /**
         * Fixed when the sequence is set up in run; always positive there, since only a positive
         * limit creates this class.
         */
        private final int maxConcurrent;

        StaticSequenceParameterOverride(int maxConcurrent) {
            this.maxConcurrent = maxConcurrent;
        }

        @Override
        public int getMaxConcurrent() {
            return maxConcurrent;
        }
    }

    /** Implementation of a max concurrency parameter override that reads the environment configuration */
    private static class SequenceParameterOverride implements TaskSequenceOverride {
        /**
         * @see com.ralnoro.analytics.crm.task.ejb.TaskSequenceOverride#getMaxConcurrent()
         */
        @Override
        public int getMaxConcurrent() {
            // Queried on every call rather than stored, so each read reflects the environment data
            // at that moment.
            return WebAppContext.getEnvironmentBean().getCachedEnvironmentData().getMaxConcurrentMetagenProcesses();
        }
    }

    /**
     * @see com.ralnoro.analytics.crm.security.SecurityRunnable#handleUncaughtThrowable(java.lang.Throwable)
     */
    @Override
    public void handleUncaughtThrowable(Throwable t) {
        // Runs the post-processor with the problems collected so far if run has not already done
        // so; the throwable itself is not added to that report.
        if (!ranPostProcessor && null != configuration && null != configuration.getPostProcessor()) {
            ranPostProcessor = true;
            configuration.getPostProcessor().executionComplete(problems);
        }
    }

    private AsyncCommunicationService getCommService() {
        // A new factory and service instance is made on each call.
        return new AsyncCommunicationServiceFactory(WebAppContext.getContext(), true)
                .getServiceInstance();
    }

    private class GenerationTaskSequencePostProcessor extends TaskSequencePostProcessor {
        private static final long serialVersionUID = 1L;

        @Override
        protected void doProcess(TaskSequence taskSequence) throws ApplicationException {
            if (null == taskSequence) {
                return;
            }

            // Each task with a non-null problem adds one MAProblem wrapping it to the sequence;
            // tasks without a problem add nothing.
            for (Task t : (Iterable<Task>) taskSequence) {
                if (null == t.getProblem()) {
                    // Skip
                } else {
                    taskSequence.addProblem(new MAProblem(null, null, null, null, t.getProblem()));
                }
            }
        }
    }

    /**
     * Metadata specific extended attribute parser to figure out the extended attributes required for Metadata generation
     */
    private class MetadataSpecificAttributeParser implements ExtendedAttributeParser {
        @Override
        public boolean handleDataItemAttribute(DataPatternVar dpVar, String name, String value) {
            // Names are matched without case; returning true tells the caller the attribute was
            // handled.
            if ("MetadataFilter".equalsIgnoreCase(name)) {
                dpVar.setCustomOption("MetadataFilter", value);
                return true;
            } else if ("UnivariateMethod".equalsIgnoreCase(name)) {
                // The raw text is converted to a univariate method before it is stored.
                dpVar.setCustomOption("UnivariateMethod", VarConstUtil.univariateMethod(value));
                return true;
            } else if ("ForceMetaGenType".equalsIgnoreCase(name)) {
                // Set the generation technique for this data item unless it resolves to disabled
                VarConst.Method m = VarConstUtil.generationMethod(value, VarConst.Method.Disabled);
                // A value that resolves to Disabled falls through to return false, so the
                // attribute is reported as unhandled and no option is set.
                if (VarConst.Method.Disabled != m) {
                    dpVar.setCustomOption("ForceMetaGenType", m);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void doneParsing(DataPatternVar dpVar, NestedExtendedAttributes parentAttributes) {
            // Without parent attributes nothing is changed, even when the configuration sets a
            // univariate method.
            if (null != parentAttributes) {
                // A univariate method from the configuration wins; otherwise fall back to the parent's
                // method when the data item did not set one itself
                if (VarConst.UnivariateMethod.NotSet != configuration.getUnivariateMethod()) {
                    // The configuration's method replaces any value the data item set itself.
                    dpVar.setCustomOption("UnivariateMethod", configuration.getUnivariateMethod());
                } else if (null == dpVar.getCustomOption("UnivariateMethod")) {
                    // Only applied when the item has no univariate method of its own.
                    dpVar.setCustomOption("UnivariateMethod", parentAttributes.getUnivariateMethod());
                }
            }
        }
    }

    /**
     * This class wraps a call to a StoredProcess and logs the time it takes to run the process to the log
     */
    private class StoredProcessLogger implements StoredProcessInterface {
        private static final long serialVersionUID = 1L;
        /**
         * Null until setStoredProcess is called; each method below forwards to it.
         */
        private StoredProcessInterface delegate = null;
        private final String messageKey;
        private final String transArg0;
        private final SID sid;

        StoredProcessLogger(SID sid, String messageKey, String transArg0) {
            this.messageKey = messageKey;
            this.transArg0 = transArg0;
            this.sid = sid;
        }

        public void setStoredProcess(StoredProcessInterface delegate) {
            this.delegate = delegate;
        }

        @Override
        public Object getData() {
            return delegate.getData();
        }

        @Override
        public void setData(Object data) {
            delegate.setData(data);
        }

        @Override
        public boolean isSasLog() {
            return delegate.isSasLog();
        }

        @Override
        public void setIsSasLog(boolean isSasLog) {
            delegate.setIsSasLog(isSasLog);
        }

        @Override
        public boolean isSynchronous() {
            return delegate.isSynchronous();
        }

        @Override
        public void setIsSynchronous(boolean isSynchronous) {
            delegate.setIsSynchronous(isSynchronous);
        }

        @Override
        public void execute() throws ApplicationException {
            // Timing covers only the delegate's execute call.
            StopWatch sw = new StopWatch();
            sw.start();
            try {
                delegate.execute();
            } finally {
                // In finally, so the message is logged and sent even when the stored process
                // throws; transArg0 fills the message's first argument and the elapsed time the
                // second.
                Object[] args = { transArg0, sw.toString() };
                String message = helper.getResource(messageKey, args);
                getLog(sid).debug(message);
                // The same message also goes to the async channel when the runnable has a
                // communication key.
                if (null != communicationKey) {
                    getCommService().sendMessage(communicationKey, message);
                }
            }
        }

        @Override
        public void setIWorkspace(Object workspace) {
            delegate.setIWorkspace(workspace);
        }
    }
}
