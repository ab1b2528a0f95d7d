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
import com.ralnoro.analytics.crm.custdata.ejb.HistogramMergeMetadataStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.NominalMetadataStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.SummaryUnivariateMetadataStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.UnivariateMergeMetadataStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.UpdateMetadataStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.SecurityRunnable;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskExecutionRule;
import com.ralnoro.analytics.crm.task.ejb.TaskExecutionStrategyInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskListAllCompleteAnyStatusStrategy;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.task.ejb.TaskSequenceOverride;
import com.ralnoro.analytics.crm.task.ejb.TaskSequencePostProcessor;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A SecurityRunnable used to generate metadata.
 * 
 * @see InformationMapPoolInterface
 */
public class GenerationRunnableImpl implements SecurityRunnable
{
    /**
     * Holds no state, so one instance is shared by all runs.
     */
    private final static SequenceParameterOverride sequenceParameterOverride = new SequenceParameterOverride();
    
    private final String informationMapURL;
    private final String overrideMAMeta;
    private final GenerationConfiguration configuration;
    private final GenerationFilter filter;
    private final boolean inline;
    private final Object lock;
    /**
     * Shared by run and handleUncaughtThrowable so that the configured post processor is called at
     * most once per instance through either path.
     */
    private volatile boolean ranPostProcessor = false;
    /**
     * Collects problems from the task sequence and from cache clearing. It stays null when nothing
     * was reported, and that null is what the post processor receives.
     */
    private volatile ProblemReport problems;

    /**
     * Constructor
     * 
     * @param configuration The configuration that tells whether and how to generate metadata.
     * @param informationMapURL The metadata object specification for the information map to generate the metadata for.
     * @param overrideMAMeta If non-null, overrides the configuration (as captured in the information map) with the
     *   specified metadata library name information.
     * @param lock An object to use for thread synchronization.
     */
    GenerationRunnableImpl(GenerationConfiguration configuration, String informationMapURL, String overrideMAMeta, Object lock)
    {
        this.informationMapURL = informationMapURL;
        this.overrideMAMeta = overrideMAMeta;
        this.configuration = configuration;
        this.filter = null;
        this.inline = false;
        this.lock = lock;
    }
    
    /**
     * Constructor
     * 
     * @param configuration The configuration that tells whether and how to generate metadata.
     * @param informationMapURL The metadata object specification for the information map to generate the metadata for.
     * @param overrideMAMeta If non-null, overrides the configuration (as captured in the information map) with the
     *   specified metadata library name information.
     * @param filter A filter that controls which Data Items within the information map are used for metadata
     *   generation.
     * @param inline If <code>false</code> the task sequence is executed through the task manager.  If
     *   <code>true</code> the task sequence is executed directly in the current thread.
     * @param lock An object to use for thread synchronization.
     */
    GenerationRunnableImpl(GenerationConfiguration configuration, String informationMapURL, String overrideMAMeta, GenerationFilter filter, boolean inline, Object lock)
    {
        this.informationMapURL = informationMapURL;
        this.overrideMAMeta = overrideMAMeta;
        this.configuration = configuration;
        this.filter = filter;
        this.inline = inline;
        this.lock = lock;
    }
    
    /**
     * Generate all metadata according to the configuration provided in the constructor.
     */
    @Override
    public void run(SID sid)
    {
        StopWatch sw = new StopWatch();
        sw.start();
        
        Log log = getLog(sid);
        
        String mametaLibref = "MetaTMP";
        // A fresh UUID gives each run its own directory, even though every run uses the same
        // libref name.
        String libdir = new UUID().getUUID();
        
        String inputLibname = null;
        InformationMapPoolInterface pool = null;
        
        try
        {
            pool = InformationMapPool.withoutCache(sid, informationMapURL);
            
            // The information map is held only long enough to build the generation map. It is
            // released before any tasks are created.
            InformationMap infoMap = pool.acquireInformationMap(this, false);
            GenerationInformationMap generationMap = DataPatternManager.getInstance().getGenerationInformationMap(sid, infoMap, informationMapURL, new MetadataSpecificAttributeParser());
            pool.releaseInformationMap(this, infoMap);

            inputLibname = IQueryUtil.manageTemporaryLibref(sid, mametaLibref, libdir, true, pool);
            
            // Argument order matches Context(sid, configuration, pool, mametaLibname,
            // inputLibname, inputLibref, ...). As a result the context's inputLibref is "MetaTMP".
            // A null overrideMAMeta falls back to the information map's library name.
            GenerationContext context = new Context(sid, configuration, pool, null == overrideMAMeta ? generationMap.getMAMetaLibname() : overrideMAMeta, inputLibname, mametaLibref, generationMap, generationMap.getFilteredItems(sid), filter);
            if (log.isDebugEnabled())
            {
                log.debug("Time getting information map: " +sw.splitAndCreateString());
            }
            List<MetadataBaseGenerator> generators = MetadataGenerationFactory.createGenerators(context);
            
            // A null variable list becomes empty, so no generator receives items and the run halts
            // below.
            List<DataPatternVar> dataPatterns = MAUtil.nonNullList(generationMap.getVarList());
            for (DataPatternVar var : dataPatterns)
            {
                // Skip variables without metadata
                if ( ("None".equals(var.getMetadata())) || 
                     (null == var.getVarInfoDO() ) ||
                     (var.getVarInfoDO().isNoMetadata()) )
                {
                    continue;
                }
                
                for (MetadataBaseGenerator gen : generators)
                {
                    // acceptDataItem enables each generator to filter the set of math items to embrace those that
                    // require distinct handling.
                    if (gen.acceptDataItem(var))
                    {
                    }
                }
            }
            boolean hasOne = false;
            for (MetadataBaseGenerator gen : generators)
            {
                if (gen.hasAnyItems())
                {
                    hasOne = true;
                    break;
                }
            }
            if (log.isDebugEnabled())
            {
                log.debug("Time filtering data items: " +sw.splitAndCreateString());
            }
            
            // Returning here still runs the finally blocks, so the libref is removed, the cache
            // may be cleared and the post processor runs, possibly with null problems.
            if (!hasOne)
            {
                log.debug("No items selected.  Halting.");
                return;
            }
            
            TaskSequence tasks = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
            // The post processor copies each task's problem into the sequence report, which is
            // merged into problems afterwards.
            tasks.setPostProcessor(new GenerationTaskSequencePostProcessor());
            
            for (MetadataBaseGenerator gen : generators)
            {
                gen.generateTasks(tasks);
            }
            if (log.isDebugEnabled())
            {
                log.debug("Time generating queries: " +sw.splitAndCreateString());
            }
            
            // This must follow generateTasks, because it reads stored process data from the
            // context's user objects by fixed keys.
            buildStoredProcesses(tasks, context);
            if (log.isDebugEnabled())
            {
                log.debug("Time Building stored processes: " +sw.splitAndCreateString());
            }
            
            tasks.putUserObject(MAQuery.KEY_INMAP_CONTEXT_PROVIDER, new TaskDPVarProvider(sid, pool, null));
            
            // The configured maximum wins, then the information map's; otherwise the system default is used
            int staticMaxConcurrent = (0 < configuration.getMaxConcurrent()) ? configuration.getMaxConcurrent() : context.getMAInfoMap().getMaximumConcurrentMetagenProcesses();
            if (0 < staticMaxConcurrent)
            {
                tasks.putUserObject("TS_KEY_MAXCONCURRENT", new StaticSequenceParameterOverride(staticMaxConcurrent));
            }
            else
            {
                // The shared override reads the system property each time it is asked, so a
                // changed property applies to later queries.
                tasks.putUserObject("TS_KEY_MAXCONCURRENT", sequenceParameterOverride);
            }
            
            tasks.calculateAdditionalDependencies();
            if (log.isDebugEnabled())
            {
                log.debug("Time setting up: " +sw.splitAndCreateString());
            }
            
            tasks.sort();
            try
            {
                FlowUtility.logTaskSequence(tasks, null, getLog(sid));
                
                if (inline)
                {
                    tasks.execute();
                }
                else
                {
                    TaskManagerHelper.executeSync(sid, tasks);
                }
            }
            finally
            {
                if (log.isDebugEnabled())
                {
                    log.debug("Time to run task sequence: " +sw.splitAndCreateString());
                }
                // Merged in a finally so that problems from tasks that did run are kept even when
                // execution throws.
                problems = ProblemReport.addAll(tasks.getProblemReport(), problems);
            }
        }
        catch (Exception e)
        {
            // Exceptions here are logged and added to problems, so the post processor is told
            // about them. The finally blocks below still run.
            log.error("Exception:",e);
            try
            {
                problems = ProblemReport.addProblem(new MAProblem(null, null, null, null, e), problems);
            }
            catch (Exception ae)
            {
                log.error("Problem adding problem to ProblemReport: ", ae);
            }
        }
        finally
        {
            // Each cleanup step sits in its own finally, so a failure in one still lets the later
            // steps run. The order is libref removal, timing log, cache clearing, then the post
            // processor.
            try
            {
                // A non-null inputLibname means the temporary libref was created, so removal is
                // attempted only then. The false argument undoes the true used at creation.
                if (null != inputLibname)
                {
                    IQueryUtil.manageTemporaryLibref(sid, mametaLibref, libdir, false, pool);
                }
            }
            catch (ApplicationException e)
            {
                // A cleanup failure is only logged and does not reach problems or the post
                // processor.
                log.warn("Exception cleaning up dir " +libdir+ " (not being reported to user): ", e);
            }
            finally
            {
                try
                {
                    if (log.isDebugEnabled())
                    {
                        sw.stop();
                        log.debug("Total time to run Metadata: " +sw.toString());
                    }
                }
                finally
                {
                    try
                    {
                        if (configuration.isClearCache())
                        {
                            try
                            {
                                DataPatternManager.getInstance().clearCache(sid, informationMapURL);
                            }
                            catch (Exception e)
                            {
                                try
                                {
                                    // A cache-clearing failure is added to problems, like
                                    // failures in the main block, so the post processor receives
                                    // it.
                                    problems = ProblemReport.addProblem(new MAProblem(null, null, null, null, e), problems);
                                }
                                catch (Exception ae)
                                {
                                    getLog(sid).error("Problem adding problem to ProblemReport: ", ae);
                                    getLog(sid).error("Original exception: ", e);
                                }
                            }
                        }
                    }
                    finally
                    {
                        // This runs last, after cleanup and cache clearing, so the post processor
                        // sees every problem gathered so far. The flag is set before the call, so
                        // an exception thrown from executionComplete cannot lead
                        // handleUncaughtThrowable to call it a second time.
                        if (      (!ranPostProcessor)
                                        && (null != configuration)
                                        && (null != configuration.getPostProcessor()))
                        {
                            ranPostProcessor = true;
                            configuration.getPostProcessor().executionComplete(problems);
                        }
                    }
                    
                }
            }
        }
    }

    /**
     * Assemble stored process tasks specific to a metadata generation job.
     * 
     * @param ts The task sequence, which will be modified by adding specific kinds of tasks to it.
     * @param context Metadata generation context information.
     * 
     * @throws ApplicationException Problems building stored processes
     */
    private void buildStoredProcesses(TaskSequence ts, GenerationContext context) throws ApplicationException
    {
        // Names of tasks the update stored process must wait for. Only the nominal and histogram
        // merge tasks, plus the update's own waits, are added. The summary univariate and
        // univariate merge tasks are not added.
        List<String> dependentTasks = new ArrayList<String>();
        // Upper-casing before insertion into a TreeSet drops names that differ only in case and
        // sorts the rest. Example: "Tab1" and "TAB1" become the single entry "TAB1".
        Set<String> outputTables = new TreeSet<String>();
        
        NominalMetadataStoredProcessData nominalSTP =
            (NominalMetadataStoredProcessData) context.getUserObject("Nominal Stored Process");
        // With the libref "MetaTMP", table "TAB1" is targeted as "MetaTMP.TAB1" and keyed as
        // "TAB1".
        String inputLibref = context.inputLibref() + ".";
        
        if (null != nominalSTP)
        {
            dependentTasks.add(nominalSTP.getName());
            // getAndClearTasksToWaitFor empties the stored list, so it is read exactly once per
            // stored process.
            buildSingleStoredProcess(ts, nominalSTP, nominalSTP.getName(), nominalSTP.getAndClearTasksToWaitFor());
            for(String name : nominalSTP.getUniqueOutputTables())
            {
                outputTables.add(name.toUpperCase());
            }
        }
        
        SummaryUnivariateMetadataStoredProcessData summaryUnivariateSTP =
            (SummaryUnivariateMetadataStoredProcessData) context.getUserObject("Summary Univariate Stored Process");
        
        if (null != summaryUnivariateSTP)
        {
            buildSingleStoredProcess(ts, summaryUnivariateSTP, summaryUnivariateSTP.getName(), summaryUnivariateSTP.getAndClearTasksToWaitFor());
        }
        
        UnivariateMergeMetadataStoredProcessData univariateMetadataSTP =
            (UnivariateMergeMetadataStoredProcessData) context.getUserObject("Univariate Stored Process");
        
        if (null != univariateMetadataSTP)
        {
            buildSingleStoredProcess(ts, univariateMetadataSTP, univariateMetadataSTP.getName(), univariateMetadataSTP.getAndClearTasksToWaitFor());
        }
        
        HistogramMergeMetadataStoredProcessData histogramMergeSTP =
            (HistogramMergeMetadataStoredProcessData) context.getUserObject("Histogram Merge Stored Process");
        
        if (null != histogramMergeSTP)
        {
            dependentTasks.add(histogramMergeSTP.getName());
            buildSingleStoredProcess(ts, histogramMergeSTP, histogramMergeSTP.getName(), histogramMergeSTP.getAndClearTasksToWaitFor());
            for(String name : histogramMergeSTP.getUniqueOutputTables())
            {
                outputTables.add(name.toUpperCase());
            }
        }
        
        /*
         * The Update Metadata STP targets all generated metadata tables, so it depends on the nominal and histogram
         * generation STPs.  The aggregation of their output tables gives the list of target tables.
         */
        UpdateMetadataStoredProcessData updateSTP =
                (UpdateMetadataStoredProcessData) context.getUserObject("Metadata Update STP");
        
        // This is built last because its target tables and prerequisites come from the stored
        // processes built above. Without nominal or histogram data it gets no target tables.
        if (null != updateSTP)
        {
            // The update's own waits are appended to the names already collected, so all of them
            // become its prerequisites.
            dependentTasks.addAll(updateSTP.getAndClearTasksToWaitFor());
            for(String name : outputTables)
            {
                updateSTP.addTargetTable(inputLibref + name, name);
            }
            buildSingleStoredProcess(ts, updateSTP, updateSTP.getName(), dependentTasks);
        }
    }

    /**
     * Connect a Stored Process with a task, add that task to the task sequence, and add appropriate task prerequisites.
     * 
     * @param ts The task sequence, to which the task will be added
     * @param spd Metadata regarding the Stored Process
     * @param name The name of the task
     * @param dependentTasks The prerequisites for this task.
     * 
     * @throws ApplicationException Problems building Stored Process
     */
    private void buildSingleStoredProcess(TaskSequence ts, StoredProcessData spd, String name, List<String> dependentTasks) throws ApplicationException
    {
        StoredProcessInterface spi = DataPatternManager.getInstance().createStoredProcess(ts.getSID(), spd);
        MAQueryInterface maQuery = new MAQuery(ts.getSID());
        maQuery.setName(name);
        maQuery.setInterface(spi);
        maQuery.setCountStar(false);
        // Prerequisites are matched by task name, so each name here must be the name given to that
        // task through setName.
        TaskExecutionStrategyInterface strategy = new TaskListAllCompleteAnyStatusStrategy(dependentTasks);
        TaskExecutionRule executionRule = new TaskExecutionRule(strategy);
        maQuery.setExeRule(executionRule);
        ts.add(maQuery);
    }
    
    /**
     * A convenience method for getting <code>Log</code> instances.
     * 
     * @param sid A not-null <code>SID</code> associated with the thread that needs the <code>Log</code> instance.
     *   
     * @return A not-null <code>Log</code> instance.
     */
    protected Log getLog(SID sid)
    {
        return LoggingService.getInstance().getLog(sid, this.getClass().getName());
    }
    
    /**
     * Context information for metadata generation.
     */
    private class Context implements GenerationContext
    {
        private final SID sid;
        private final InformationMapPoolInterface pool;
        private final String mametaLibname;
        private final String inputLibref;
        private final String inputLibname;
        private final GenerationInformationMap maMap;
        private final List<DataPatternVar> filteredItems;
        private final GenerationFilter filter;
        /**
         * ConcurrentHashMap rejects null keys and values, so putUserObject with a null value
         * throws.
         */
        private final Map<String, Object> userObjects = new ConcurrentHashMap<String, Object>();
        private final GenerationConfiguration configuration;
        
        Context(SID sid, GenerationConfiguration configuration, InformationMapPoolInterface pool, 
                String mametaLibname, String inputLibname, String inputLibref, GenerationInformationMap maMap,
                List<DataPatternVar> filteredItems, GenerationFilter filter)
        {
            this.sid = sid;
            this.pool = pool;
            this.mametaLibname = mametaLibname;
            this.inputLibname = inputLibname;
            this.inputLibref = inputLibref;
            this.maMap = maMap;
            // The stored list is never null and cannot be changed through filteredDataItems.
            this.filteredItems = Collections.<DataPatternVar>unmodifiableList(MAUtil.nonNullList(filteredItems));
            this.filter = filter;
            this.configuration = configuration;
        }

        @Override
        public GenerationFilter getSharedFilter()
        {
            return filter;
        }

        @Override
        public InformationMapPoolInterface getInformationMapPool()
        {
            return pool;
        }

        @Override
        public String mametaLibname()
        {
            return mametaLibname;
        }

        @Override
        public GenerationInformationMap getMAInfoMap()
        {
            return maMap;
        }

        @Override
        public List<DataPatternVar> filteredDataItems()
        {
            return filteredItems;
        }

        @Override
        public SID getSID()
        {
            return sid;
        }

        @Override
        public void putUserObject(String key, Object store)
        {
            userObjects.put(key, store);
        }

        @Override
        public Object getUserObject(String key)
        {
            return userObjects.get(key);
        }

        @Override
        public String inputLibname()
        {
            return inputLibname;
        }

        @Override
        public String inputLibref()
        {
            return inputLibref;
        }

        @Override
        public GenerationConfiguration getConfiguration()
        {
            return configuration;
        }

    }

    /**
     * Override for maximum number of Stored Processes to run concurrently.
     */
    private static class StaticSequenceParameterOverride implements TaskSequenceOverride
    {
        final private int maxConcurrent;

        StaticSequenceParameterOverride(int maxConcurrent)
        {
            super();
            this.maxConcurrent = maxConcurrent;
        }
        
        @Override
        public int getMaxConcurrent()
        {
            return maxConcurrent;
        }

    }

    private static class SequenceParameterOverride implements TaskSequenceOverride
    {
        @Override
        public int getMaxConcurrent() {
            return getDefaultMaxConcurrent();
        }
    }
    
    /**
     * Get default value for maximum number of concurrent Stored Processes.
     * 
     * @return The maximum number of Stored Processes to run concurrently
     */
    private static int getDefaultMaxConcurrent()
    {
        // Integer.getInteger returns 5 when the property is unset or is not a valid integer.
        return Integer.getInteger("sas.ci.metagen.procs.default", 5);
    }
    
    /**
     *  Runs the configured post processor with the problems collected so far, if it has not already run.
     */
    @Override
    public void handleUncaughtThrowable(Throwable t)
    {
        if (      (!ranPostProcessor)
                && (null != configuration)
                && (null != configuration.getPostProcessor()))
        {
            ranPostProcessor = true;
            configuration.getPostProcessor().executionComplete(problems);
        }
    }

    private class GenerationTaskSequencePostProcessor extends TaskSequencePostProcessor
    {
        private static final long serialVersionUID = 1L;

        @Override
        protected void doProcess(TaskSequence taskSequence) throws ApplicationException
        {
            if (null == taskSequence)
            {
                return;
            }
            
            // Every task carrying a problem adds one wrapped problem to the sequence. Tasks
            // without a problem add nothing.
            for(Task t : (Iterable<Task>) taskSequence)
            {
                if (null != t.getProblem())
                {
                    taskSequence.addProblem(new MAProblem(null, null, null, null, t.getProblem()));
                }
            }
        }
    }

    private class MetadataSpecificAttributeParser implements ExtendedAttributeParser
    {
        @Override
        public boolean handleDataItemAttribute(DataPatternVar dpVar, String name, String value)
        {
            // Attribute names match case-insensitively but are stored under a fixed key, so
            // "metadatafilter" and "MetadataFilter" set the same option.
            if ("MetadataFilter".equalsIgnoreCase(name))
            {
                dpVar.setCustomOption("MetadataFilter", value);
                return true;
            }
            else if ("UnivariateMethod".equalsIgnoreCase(name))
            {
                // The raw text is converted before it is stored, so the option holds the converted
                // method, not the string.
                dpVar.setCustomOption("UnivariateMethod", VarConstUtil.univariateMethod(value));
                return true;
            }
            return false;
        }

        @Override
        public void doneParsing(DataPatternVar dpVar, NestedExtendedAttributes parentAttributes)
        {
            // Defaults apply only to items that have parent attributes. A configured method other
            // than NotSet replaces even the item's own attribute. Otherwise the parent's method
            // fills the option only when the item set none.
            if (null != parentAttributes)
            {
                if (VarConst.UnivariateMethod.NotSet != configuration.getUnivariateMethod())
                {
                    dpVar.setCustomOption("UnivariateMethod", configuration.getUnivariateMethod());
                }
                else
                {
                    if (null == dpVar.getCustomOption("UnivariateMethod"))
                    {
                        dpVar.setCustomOption("UnivariateMethod", parentAttributes.getUnivariateMethod());
                    }
                }
            }
        }
        
    }
}
