package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.ejb.HistogramMergeMetadataStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.NominalMetadataStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.SummaryCountMetadataStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.UnivariateMergeMetadataStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.UpdateMetadataStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.QueryPropMap;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.services.AsyncCommunicationServiceFactory;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Base class defining common methods and behavior for metadata generators.
 */
public abstract class MetadataBaseGenerator
    implements DataPatternVarConsumer
{
    /**
     * List to store the variables that this generator accepts.
     */
    private final List<DataPatternVar> acceptedItems = new ArrayList<>();

    /**
     * This generator instance's global context.
     */
    private final GenerationContext context;

    /* String constants */
    /** String constant marker for an entry in a Map that lacks a key. */
    protected static final String KEY_SINGLE_ITEM = "";

    /**
     * Array of strings representing function specifiers for non-date variables.<br>
     * Default Value: {"Whole"}
     */
    protected static final String[] NON_DATE_FUNCS = {"Whole"};

    /**
     * Array of string representing function specifiers for date variables.<br>
     * Default Value: {"Whole", "Day", "Month", "Year"}
     */
    protected static final String[] DATE_FUNCS = {"Whole", "Day", "Month", "Year"};

    /* Communication */
    /**
     * The key associated with this instance in the CI Communication layer.
     */
    final AsyncKey commKey;

    /**
     * A service proxy to report errors and progress to.
     */
    final AsyncCommunicationService asyncCommService;

    /**
     * Helper class used to manage and retrieve strings from resource files.
     */
    final MetaResources helper = new MetaResources();

    /**
     * String representing unknown entries for fail-safe reports.
     */
    final String UNKNOWN = helper.getResource("Unknown.txt");


    /* Global Context Constants */
    // TODO: Move to more appropriate area.

    /**
     * Global context value for {@link com.ralnoro.analytics.crm.custdata.ejb.NominalMetadataStoredProcessData}
     */
    public static final String KEY_NOMINAL_STP = "Nominal Stored Process";


    /**
     * Global context value for cached SummaryUnivariate results.
     */
    public static final String KEY_SUMMARY_UNIVARIATE = "Summary Univariate Stored Process";

    /**
     * Global context value for {@link com.ralnoro.analytics.crm.custdata.ejb.UnivariateMergeMetadataStoredProcessData}.
     */
    public static final String KEY_UNIVARIATE_STP = "Univariate Stored Process";

    /**
     * Global context value for {@link com.ralnoro.analytics.crm.custdata.ejb.HistogramMergeMetadataStoredProcessData}.
     */
    public static final String KEY_HISTOGRAM_STP = "Histogram Merge Stored Process";

    /**
     * Global context value for {@link com.ralnoro.analytics.crm.custdata.ejb.UpdateMetadataStoredProcessData}.
     */
    public static final String KEY_UPDATE_STP = "Metadata Update STP";

    /**
     * Global context value for {@link com.ralnoro.analytics.crm.custdata.ejb.SummaryCountMetadataStoredProcessData}.
     */
    public static final String KEY_SUMMARY_COUNT_STP = "Summary Count Stored Process";


    /**
     * The type of metadata execution currently being sent to CI.
     * This value depends on the type of metadata generator used.
     * <br>VALUE: A SQL histogram or other detailed range analysis.
     * <br>COUNT: A SQL-based counter analysis.
     * <br>UNIVARIATE: A SAS-based summary univariate analysis.
     * <br>HISTOGRAM: A SAS-based histogram analysis.
     */
    protected enum ExecType {VALUE, COUNT, UNIVARIATE, HISTOGRAM}


    /**
     * Default constructor.
     * @param context the GenerationContext for the current operation.
     */
    protected MetadataBaseGenerator(GenerationContext context)
    {
        super();
        this.context = context;
        // Must come after context is assigned, because the init reads the shared user objects
        // through getContext(). The update STP is stored in the context, so every generator
        // sharing one GenerationContext reuses the first one created.
        initUpdateMetadataStoredProcessData();
        commKey = context.getCommunicationKey();
        // Without a communication key no service is looked up. setExecutionContext then stores
        // nothing, so every notify call is skipped.
        if (null == commKey) {
            asyncCommService = null;
        }
        else {
            //Get the communication service..
            asyncCommService = new AsyncCommunicationServiceFactory(WebAppContext.getContext(), true).getServiceInstance();
        }

    }

    /**
     * Builds a new factory and service instance on each call instead of reusing the
     * asyncCommService field. Both notify methods report through this.
     */
    private AsyncCommunicationService getCommService()
    {
        // load the communication service 
        AsyncCommunicationServiceFactory  factory = new AsyncCommunicationServiceFactory(WebAppContext.getContext(), true);
        AsyncCommunicationService rv = factory.getServiceInstance();
        return rv;
    }

    /**
     * {@inheritDoc}
     *
     * <br>
     * This implementation will not accept the item if:
     * <ul>
     * <li>The reference data pattern variable is null.</li>
     * <li>The reference data pattern variable's metadata setting is 'None'.</li>
     * <li>The reference data pattern variable has no VarInfoDO.</li>
     * <li>The reference data pattern variables VarInfoDO is set to "no metadata".</li>
     * </ul>
     * <br>If the shared filter has been set and it rejects the item it will not be accepted.
     */
    public boolean acceptDataItem(DataPatternVar ref)
    {
        if (null == ref) {
            return false;
        }

        // Case-insensitive. A null metadata setting does not match here and passes this check.
        if ("None".equalsIgnoreCase(ref.getMetadata()) ) {
            return false;
        }

        if ((null == ref.getVarInfoDO()) || ref.getVarInfoDO().isNoMetadata()) {
            return false;
        }

        // The shared filter is consulted only after the item's own checks pass, so it never sees
        // null, 'None' or no-metadata items.
        if (null != getContext().getSharedFilter()) {
            if (!getContext().getSharedFilter().acceptDataItem(ref)) {
                return false;
            }
        }

        // There is no duplicate check: accepting the same variable twice lists it twice.
        acceptedItems.add(ref);
        return true;
    }

    /**
     * By default, generateTasks does nothing.  It is up to subclasses to override the behavior.
     * @param taskSequence Information about the current generation sequence.
     * @throws ApplicationException for any generation failures.
     */
    public void generateTasks(@NonNull TaskSequence taskSequence) throws ApplicationException
    {
        // <No Default Behavior>
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasAnyItems()
    {
        return !acceptedItems.isEmpty();
    }

    /**
     * Obtains the global context used by this generation to describe the current operation.
     * @return the global context used by this generation to describe the current operation.
     */
    public GenerationContext getContext()
    {
        return context;
    }

    /**
     * Obtains an List of all accepted Data Items.  If no
     * items have been accepted the list will be empty.
     * @return An List of all accepted Data Items.
     */
    @NonNull 
    public List<DataPatternVar> getAcceptedItems()
    {
        // Returns the live list, not a copy. Changes made by a caller also change hasAnyItems and
        // later batches.
        return acceptedItems;
    }

    /**
     * Creates a Log object to use for logging purposes.
     * This object can be used to log debug/error messages.
     * @param sid the SID associated with the current data set generation
     * @return A Log object.
     */
    protected Log getLog(SID sid)
    {
        return LoggingService.getInstance().getLog(sid, this.getClass().getName());
    }

    /**
     * Initializes the nominal STP data structure.
     */
    public void initNominalStoredProcessData()
    {
        // Create-once per context: the STP is kept as a user object, so every generator on the
        // same GenerationContext gets the instance created first.
        if (null == getNominalStoredProcessData()) {
            GenerationContext gc = getContext();
            NominalMetadataStoredProcessData stp = 
                new NominalMetadataStoredProcessData(gc.getSID(), 
                                                     gc.mametaLibname(),
                                                     gc.inputLibname(),
                                                     gc.inputLibref());
            gc.putUserObject(KEY_NOMINAL_STP, stp);
        }
    }

    /**
     * Returns the nominal STP data structure.
     *
     * @return the STP data structure
     */
    public NominalMetadataStoredProcessData getNominalStoredProcessData()
    {
        // Null until initNominalStoredProcessData has run for this context.
        return (NominalMetadataStoredProcessData) getContext().getUserObject(KEY_NOMINAL_STP);
    }

    /**
     * Initializes the summary count metadata STP.
     */
    public void initSummaryCountStoredProcessData()
    {
        // Same create-once rule as the nominal STP, under KEY_SUMMARY_COUNT_STP.
        if (null == getSummaryCountStoredProcessData()) {
            GenerationContext gc = getContext();
            SummaryCountMetadataStoredProcessData stp = 
                new SummaryCountMetadataStoredProcessData(gc.getSID(), 
                                                          "SummaryCount",
                                                          gc.mametaLibname(),
                                                          gc.inputLibname(),
                                                          gc.inputLibref());
            gc.putUserObject(KEY_SUMMARY_COUNT_STP, stp);
        }
    }

    /**
     * Return the SummaryCount STP to generate counts metadata.
     *
     * @return the SummaryCount STP to generate counts metadata
     */
    public SummaryCountMetadataStoredProcessData getSummaryCountStoredProcessData()
    {
        return (SummaryCountMetadataStoredProcessData) getContext().getUserObject(KEY_SUMMARY_COUNT_STP);
    }

    /**
     * Initialize the UnivariateMetadata STP used to do a single univariate
     * merge.
     */
    public void initUnivariateMergeStoredProcessData()
    {
        // Same create-once rule, under KEY_UNIVARIATE_STP.
        if (null == getUnivariateMergeMetadataStoredProcessData()) {
            GenerationContext gc = getContext();
            UnivariateMergeMetadataStoredProcessData stp = 
                new UnivariateMergeMetadataStoredProcessData(gc.getSID(), 
                                                             "UnivariateMerge",
                                                             gc.mametaLibname(),
                                                             gc.inputLibname(),
                                                             gc.inputLibref());
            gc.putUserObject(KEY_UNIVARIATE_STP, stp);
        }
    }

    /**
     * Return the UnivariateMetadata STP to perform a single univariate merge.
     *
     * @return the UnivariateMetadata STP to perform a single univariate merge
     */
    public UnivariateMergeMetadataStoredProcessData getUnivariateMergeMetadataStoredProcessData()
    {
        return (UnivariateMergeMetadataStoredProcessData) getContext().getUserObject(KEY_UNIVARIATE_STP);
    }

    /**
     * Initialize the histogram STP used to do a single histogram merge.
     */
    public void initHistogramMergeStoredProcessData()
    {
        // Same create-once rule, under KEY_HISTOGRAM_STP.
        if (null == getHistogramMergeMetadataStoredProcessData()) {
            GenerationContext gc = getContext();
            HistogramMergeMetadataStoredProcessData stp =
                new HistogramMergeMetadataStoredProcessData(gc.getSID(), 
                                                            "HistogramMerge",
                                                            gc.mametaLibname(),
                                                            gc.inputLibname(),
                                                            gc.inputLibref());
            gc.putUserObject(KEY_HISTOGRAM_STP, stp);
        }
    }

    /**
     * Return the HistogramMetadata STP to generate Interval metadata.
     *
     * @return the histogram merge STP to perform a single histogram merge
     */
    public HistogramMergeMetadataStoredProcessData getHistogramMergeMetadataStoredProcessData()
    {
        return (HistogramMergeMetadataStoredProcessData) getContext().getUserObject(KEY_HISTOGRAM_STP);
    }

    /**
     * Initialize the update Metadata STP used to write table metadata from a new data structure.
     */
    public void initUpdateMetadataStoredProcessData()
    {
        if (null == getUpdateMetadataStoredProcessData()) {
            GenerationContext gc = getContext();
            // The mode is fixed when the STP is first created. A later replace setting does not
            // change an STP already in the context.
            UpdateMetadataStoredProcessData stp =
                new UpdateMetadataStoredProcessData(gc.getSID(), 
                                                    (gc.getConfiguration().isReplace()) ? GenerationConfiguration.Mode.Replace: GenerationConfiguration.Mode.Update,
                                                    "UpdateMetadata", gc.mametaLibname(), gc.inputLibname(), gc.inputLibref());
            gc.putUserObject(KEY_UPDATE_STP, stp);
        }
    }

    /**
     * Return the UpdateMetadata STP used to write table metadata.
     *
     * @return the update metadata STP
     */
    public UpdateMetadataStoredProcessData getUpdateMetadataStoredProcessData()
    {
        return (UpdateMetadataStoredProcessData) getContext().getUserObject(KEY_UPDATE_STP);
    }

    /**
     * Obtains the detected MAMeta table name (and override) for the current context.
     * @param subjectId the subject id that has the metadata table prefix.
     * @param suffix the suffix to add to the table name.
     * @return the metadata table name (without libref).
     */
    protected String getMetadataTable(String subjectId, String suffix)
    {
        return getMetadataTable(subjectId, suffix, false);
    }

    /**
     * Obtains the detected MAMeta table name for the current context with forced SubjectDO overriding if necessary.
     * @param subjectId the subject id that has the metadata table prefix or null to use the default subject.
     * If an override destination table is set and not ignored then this parameter is unused.
     * @param suffix the suffix to add to the table name.
     * @param ignoreOverrideTable true to ignore any overridden destination table (frequently used to force creation of an input table).
     * @return the metadata table name (without libref).
     */
    protected String getMetadataTable(String subjectId, String suffix, boolean ignoreOverrideTable)
    {
        // Are we forcing an alternate input table?
        if ( !ignoreOverrideTable && null != getContext().getConfiguration().getOverrideDestinationTable() ) {
            // The override is returned as-is, with no subject prefix, suffix or '2' differentiator
            // added.
            return getContext().getConfiguration().getOverrideDestinationTable();
        }

        // Figure out what subject we are looking at
        SubjectDO sdo = null;
        // Labelled block so that a match leaves the loop at once. If no subject matches, sdo stays
        // null, which yields an empty prefix.
        searchSubjectID:
        if (null != subjectId) {
            // If a subjectID has been passed find and return the prefix of the subject.
            for (SubjectDO curSubject : MAUtil.nonNullList(getContext().getMAInfoMap().getSubjects())) {
                if (null == subjectId) {
                    // No subjects may be used in this case.  Use the first one.
                    sdo = curSubject;
                    break searchSubjectID;
                }

                // The first subject with an equal id wins, even when its prefix is null.
                if (subjectId.equals(curSubject.getId())) {
                    // Subject matches.  Use it, even if it has no table name.
                    sdo = curSubject;
                    break searchSubjectID;
                }
            }
        } else {
            // If the subjectID has be not passed (null) return the default prefix.
            sdo = getContext().getMAInfoMap().getDefaultSubject();
        }

        // TODO: Consider configurability potential for the table suffix.
        String differentiator = (getContext().getMAInfoMap().isCreateMetadataTable2()) ? "2" : "";

        // TODO: Consider how/where we want the metadata table prefix.  Should it be a context-level item?
        String prefix = (null == sdo || null == sdo.getMetadataTablePrefix()) ? "" : sdo.getMetadataTablePrefix();
        // Example: prefix "MA_", suffix "Counts" and the table-2 flag set give "MA_Counts2". An
        // unmatched subject gives "Counts2".
        return prefix + suffix + differentiator;
    }

    /**
     * Obtains an MAQuery object with the specified node name.
     * @param sid The SID for this operation.
     * @param name The name of the node.
     * @return A new MAQuery object with the specified node name.
     * @throws ApplicationException for any exceptions.
     */
    protected MAQueryInterface newMAQuery(SID sid, String name)
        throws ApplicationException
    {
        MAQueryInterface maQuery = new MAQuery(sid);
        // A random UUID name keeps every query distinct. The caller's name goes only into the
        // node_name property.
        maQuery.setName((new UUID()).getUUID());
        QueryPropMap qp = new QueryPropMap();
        qp.put("node_name", name);
        maQuery.setProperties(qp);
        return maQuery;
    }

    /**
     * Finds an upper bound for the specified lower bound that
     * ensures that the upper bound has the same summary/non-summary setting.
     * This is a convenience function to streamline into-batch operations.
     * @param targetList The list to check.
     * @param lowerBound The index to start at.
     * @param max How many items past the lower bound to check for similar status,
     * or zero or less for unlimited.
     * @return The upper bound, exclusive.
     */
    protected int getIteratorUpperBound(List<DataPatternVar> targetList, int lowerBound, int max)
    {
        targetList = MAUtil.nonNullList(targetList);

        // An empty or null list, or a start at or past the end, yields the empty range
        // [lowerBound, lowerBound).
        if (lowerBound >= targetList.size()) {
            return lowerBound;
        }

        // Zero or a negative max means everything from lowerBound to the end of the list.
        if (max <= 0) {
            max = targetList.size() - lowerBound;
        }

        int upperBound = lowerBound + max;

        if (upperBound >= targetList.size()) {
            upperBound = targetList.size();
        }

        // Only the first and last elements of the range are compared. Entries in between are not
        // checked.
        boolean lowSummary = targetList.get(lowerBound).isSummaryUnivariate();

        // Example: flags T,T,F,F from 0 with max 0. The bound starts at 4 and index 3 differs, so
        // the walk starts at index 2, since index 3 is already known to differ. Index 2 differs,
        // index 1 matches, and the result is 2, giving the range [0,2).
        if (lowSummary != targetList.get(upperBound - 1).isSummaryUnivariate()) {
            // The lower boundary is not the same as the upper boundary; walk back to the last match.
            upperBound -= 2;

            // Stops at lowerBound at the latest, since that element always matches lowSummary.
            for (; lowSummary != targetList.get(upperBound).isSummaryUnivariate(); upperBound--) {
                // <No body, not needed>
            }

            upperBound++;
        }

        return upperBound;
    }

    /**
     * Tests if the metadata generation is being forced to use a specific
     * type of generation.
     * @param var The variable to test.
     * @param m The method to test for.  If the method is set to be forced this
     * method will return true.
     * @return true if the method is forced, false otherwise.
     */
    protected boolean isForcedMethod(DataPatternVar var, @NonNull VarConst.Method m)
    {
        if (null == var) {
            return false;
        }

        // Identity comparison on the enum. This is true only when the ForceMetaGenType option
        // holds exactly m.
        return m == var.getCustomOption("ForceMetaGenType");
    }

    /**
     * Tests if the specified variable should be generated in
     * Counts metadata.
     * @param ref The variable to evaluate.
     * @return true if the metadata type of the variable is Counts or not set.
     */
    protected boolean isCountsMetadata(DataPatternVar ref)
    {
        if (null == ref) {
            return false;
        }

        // A variable with no metadata setting counts as Counts. The match is case-insensitive.
        if (null != ref.getMetadata()) {
            if (!"Counts".equalsIgnoreCase(ref.getMetadata())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Convenience function to start a running timer,
     * which can be used to measure relative performance between executions.
     * @return A StopWatch instance, which is already running.
     */
    protected StopWatch startRunning()
    {
        StopWatch sw = new StopWatch();
        sw.start();
        return sw;
    }

    /*
     *
     * BEGIN REPORTING AND ERROR MANAGEMENT (used to talk back to calling script)
     *
     */

    /**
     * Sets a context to associate with this operation (such as for errors,
     * time elapsed, and completion warnings).  Removed by {@link #cleanupContext()}.
     * @param execType The execution type being performed.
     * @param method The execution method.
     * @param subjectID The subject (or null if none) with the table.
     * @param dpVar The variable being processed.
     * @see #cleanupContext()
     */
    protected void setExecutionContext(
        ExecType execType, VarConst.Method method, String subjectID, DataPatternVar dpVar)
    {
        // The single variable is wrapped in a one-element set, with no date method.
        setExecutionContext(execType, method, subjectID, Collections.singleton(dpVar), null);
    }

    /**
     * Sets a context to associate with this operation (such as for errors,
     * time elapsed, and completion warnings).  Removed by {@link #cleanupContext()}.
     * @param execType The execution type being performed.
     * @param method The execution method.
     * @param subjectID The subject (or null if none) with the table.
     * @param dpVars The variables being processed.
     * @param dateMethod The method passed to CI (e.g. 'Month' or 'Year')
     */
    protected void setExecutionContext(
        ExecType execType, VarConst.Method method, String subjectID,
        Collection<DataPatternVar> dpVars, String dateMethod)
    {
        // No-op without a communication channel. The notify methods then find no context and send
        // nothing.
        if ((null == commKey) || (null == asyncCommService)) {
            return;
        }

        // Replaces any context already set on this thread. The timer starts here, so the elapsed
        // time runs from this call until notify.
        messageContext.set(new RunningContext(execType, subjectID, method, dpVars, dateMethod));
    }

    /**
     * Send an exception message to the CI Communication layer.
     * Assumes that the current operation has had an execution context set on it.
     * @param t the Throwable to report.
     */
    protected void notifyExecutionFailed(Throwable t)
    {
        // The context is per thread and shared by all generators on that thread, so a context left
        // by an earlier operation would be reported here. Callers pair each set with
        // cleanupContext.
        if ( (null == messageContext.get()) || (null == commKey) ) {
            return;
        }

        RunningContext rc = messageContext.get();

        // The resource key is built from the enum name, for example COUNT gives
        // COUNT_FAILED.fmt.txt. Renaming an ExecType constant needs matching resources.
        String message = helper.getResource(rc.getExecType() + "_FAILED.fmt.txt", rc.toArgs());
        getLog(context.getSID()).error(message, t);

        CIException e = new CIException(message, t);
        // Reported through a fresh instance from getCommService, not through the asyncCommService
        // field.
        getCommService().throwException(commKey, e);
    }

    /**
     * Send a message to the CI Communication layer saying the current execution
     * has completed normally.
     */
    protected void notifyExecutionComplete()
    {
        // We can't send messages if we don't know what the thread is working on.
        if ( (null == messageContext.get() ) || (null == commKey) ) {
            return;
        }

        RunningContext rc = messageContext.get();
        // The success message key is the bare enum name, for example UNIVARIATE.fmt.txt.
        String message = helper.getResource(rc.getExecType() + ".fmt.txt", rc.toArgs());
        getLog(context.getSID()).debug(message);
        getCommService().sendMessage(commKey, message);
    }

    /**
     * Clears the current context.
     */
    protected void cleanupContext()
    {
        // Run this after every operation. The ThreadLocal is static and otherwise keeps its value
        // on reused threads.
        messageContext.remove();
    }

    /**
     * Default behavior of all other exception handlers.  Assumes {@link #setExecutionContext(ExecType, VarConst.Method, String, DataPatternVar)}
     * has been called.
     *
     * @param t the exception that occurred.
     * @throws ApplicationException           for any exceptions encountered.
     */
    protected void handleExecutionException(Throwable t)
        throws ApplicationException
    {
        // Logged here unconditionally. notifyExecutionFailed logs again with the formatted message
        // when a context is set.
        getLog(context.getSID()).error(t);
        notifyExecutionFailed(t);

        // Rethrow identical types to preserve behavior.
        if (t instanceof RuntimeException){
            // RuntimeExceptions pass through unchanged, so callers see the original type.
            throw (RuntimeException)t;
        }

        if (t instanceof ApplicationException){
            throw (ApplicationException)t;
        }

        // Any other Throwable, checked exceptions and Errors alike, is wrapped in an
        // ApplicationException.
        throw new ApplicationException(t);
    }


    /* Start/end codes setup message format */

    /**
     * Thread Local to store information about the operation currently running on
     * any given thread.  This instance is shared by all thread local users.
     */
    private static final ThreadLocal<RunningContext> messageContext = new ThreadLocal<RunningContext>();

    /**
     * Container for thread-local information during operations.
     */
    private class RunningContext
    {
        /**
         * Stopwatch used to determine time taken.
         */
        final StopWatch timer = new StopWatch();

        /**
         * The execution type of this operation.
         */
        final ExecType execType;


        /**
         * The list of the data pattern variables being processed.
         */
        final List<DataPatternVar> dpVars;

        /**
         * The method used to generate the metadata
         */
        final VarConst.Method method;

        /**
         * The name of the subject being processed.
         */
        final String subjectName;

        /**
         * The translated type of date processing used (e.g. day, month, etc.).
         * Null for non-date processing or if no date type was given.
         */
        final String dateType;

        /**
         * Simple constructor to set the timer's start time.
         */
        RunningContext(ExecType execType, String subjectID, VarConst.Method method, Collection<DataPatternVar> dpVars, String dateType)
        {
            // The timer starts at construction, which is when setExecutionContext is called.
            timer.start();
            this.execType = execType;
            this.method = method;
            // Subject mapping: null gives UNKNOWN, an empty id gives "", a matching id gives the
            // name plus a trailing space, and no match leaves UNKNOWN.
            String transSubject = UNKNOWN;
            if (null != subjectID) {
                if (subjectID.isEmpty()) {
                    // The subject is unused, set it to an empty string.
                    transSubject = "";
                }
                else {
                    // There is no break, so if several subjects share the id, the last one's name
                    // is used.
                    for (SubjectDO subject : getContext().getMAInfoMap().getSubjects()) {
                        if (subjectID.equals(subject.getId())) {
                            // The trailing space lets toArgs append the date type directly.
                            transSubject = subject.getName() + " ";
                        }
                    }
                }
            }
            subjectName = transSubject;
            // Copied so that later changes to the caller's collection do not alter the message.
            // Null becomes an empty list.
            this.dpVars = (null == dpVars) ? new ArrayList<DataPatternVar>(0) : new ArrayList<DataPatternVar>(dpVars);
            String transDateType = null;
            if (null != dateType) {
                // Empty, None and Whole mean no date breakdown and leave dateType null. Any
                // unrecognised value is shown as UNKNOWN.
                if (("".equals(dateType)) || ("None".equalsIgnoreCase(dateType)) || ("Whole".equalsIgnoreCase(dateType))) {
                    // For all of the "empty" values leave the transformation null.
                }
                else if ("Day".equalsIgnoreCase(dateType)) {
                    transDateType = FlowResources.getResource("IntervalLineItem.dateType.day.txt");
                }
                else if ("Month".equalsIgnoreCase(dateType)) {
                    transDateType = FlowResources.getResource("IntervalLineItem.dateType.month.txt");
                }
                else if ("Year".equalsIgnoreCase(dateType)) {
                    transDateType = FlowResources.getResource("IntervalLineItem.dateType.year.txt");
                }
                else {
                    transDateType = UNKNOWN;
                }
            }
            this.dateType = transDateType;
        }

        /** See {@link #execType}. */
        public String getExecType() { return execType.name(); }

        public String getDpVarFullName()
        {
            String transPath = UNKNOWN;

            StringBuilder builder = new StringBuilder(256 * dpVars.size());
            for (DataPatternVar dpVar : dpVars) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                // Example: two variables give "path1 (id1), path2 (id2)". With no variables,
                // UNKNOWN is returned.
                builder.append(dpVar.getFullPathName()).append(" (").append(dpVar.getId()).append(')');
            }
            if (builder.length() > 0) {
                transPath = builder.toString();
            }

            return transPath;
        }

        public String getTimeElapsed() { return timer.toString(); }
        public String getSubjectName() { return subjectName; }
        public String getDateType() { return dateType; }

        public String getMethod()
        {
            // Only Method.SQL reports the SQL label. Every other method, null included, reports
            // the summary label.
            return (VarConst.Method.SQL == method ) ?
                    helper.getResource("SQLType.txt") :
                    helper.getResource("SummaryType.txt") ;
        }

        /** Returns the arguments used with an MDFormat to construct this message. */
        public Object[] toArgs() {
            String subject = getSubjectName();
            if (null != getDateType()) {
                // Example: subject "Retail " plus date type "Month " gives "Retail Month ".
                subject += getDateType() + " ";
            }
            // Position is fixed by the message resources: 0 is the variables, 1 the subject with
            // the date type, 2 the method, 3 the elapsed time.
            return new Object[] { getDpVarFullName(), subject, getMethod(), getTimeElapsed() };
        }
    } // CLASS - RunningContext

    /*
     *
     * END REPORTING AND ERROR MANAGEMENT (used to talk back to calling script)
     *
     */

}
// CLASS - MetadataBaseGenerator
