/*
 * Provides the shared machinery that metadata generators extend: it picks which data pattern
 * variables to keep, holds the stored-process data objects in the shared GenerationContext, builds
 * metadata table names and queries, and reports progress. A generator is first offered candidates
 * through acceptDataItem, then generateTasks (overridden by subclasses) turns the accepted items
 * into tasks in a TaskSequence. The stored-process data objects are created only when absent and
 * kept as user objects in the context, so generators built on one context share the same
 * instances. Progress follows a per-thread sequence: setExecutionContext records what is running,
 * notifyExecutionComplete or handleExecutionException sends a formatted message through the
 * asynchronous communication service, and cleanupContext clears the thread state. Nothing is
 * reported when the context has no communication key.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.datapattern.QueryContext;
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
 * This is base metadata generator.  All types of metadata generators extend this class. This class
 * contains the base methods for metadata generation such as acceptDataItem and accessors to
 * the static context. If you create a new type of metadata generator, you should extend this
 * class and write a generateTasks() method. 
 */
public abstract class MetadataBaseGenerator implements DataPatternVarConsumer {

    /**
     * Items that passed acceptDataItem, in the order offered; duplicates are not checked, so an
     * item offered twice is kept twice.
     */
    private final List<DataPatternVar> acceptedItems = new ArrayList<>();
    private final GenerationContext context;
    
    // Used by summary methods: The key has a single key (which is an empty string)
    protected static final String KEY_SINGLE_ITEM = ""; // If there are no break items in the group, this key will be used for everything in the group
    
    /**
     * "Whole" is the date method that RunningContext treats as no date qualifier, so non-date
     * items only ever carry that one.
     */
    protected static final String[] NON_DATE_FUNCS = new String[] { "Whole" };
    /**
     * Day, Month and Year are the date methods that RunningContext translates into readable
     * interval names for progress messages.
     */
    protected static final String[] DATE_FUNCS     = new String[] { "Whole", "Day", "Month", "Year" };
    
	// For progress (asynchrous) execution
    final AsyncKey commKey;
    
    // Required to communicate
    final AsyncCommunicationService asyncCommService;
    
    /**
     * Must stay declared before UNKNOWN, because field initializers run in order and UNKNOWN reads
     * its text through helper.
     */
    final MetaResources helper = new MetaResources();
    /**
     * Fallback text used in progress messages when a subject, date type or variable list can't be
     * resolved.
     */
    final String UNKNOWN = helper.getResource("Unknown.txt");

    /**
     * Looks up a new service instance on each call; the notify methods use this lookup rather than
     * the asyncCommService field.
     */
    private AsyncCommunicationService getCommService(){
        // Looks the service up through the current web application context, with force set on the factory
        AsyncCommunicationServiceFactory factory = new AsyncCommunicationServiceFactory(WebAppContext.getContext(), true);
        AsyncCommunicationService rv = (AsyncCommunicationService)factory.getServiceInstance();
        return rv;
    }
    
    protected MetadataBaseGenerator(GenerationContext context){
        this.context = context;
        
        // Every generator makes sure the shared update stored-process data exists, so whichever
        // generator is built first creates it for the whole context.
        initUpdateMetadataStoredProcessData();

        commKey = context.getCommunicationKey();
        
        // Without a communication key there is nowhere to send progress, so the service stays null
        // and setExecutionContext records nothing.
        if(null == commKey){
            asyncCommService = null;
        } else{
            AsyncCommunicationServiceFactory factory = new AsyncCommunicationServiceFactory(WebAppContext.getContext(), true);
            asyncCommService = (AsyncCommunicationService)factory.getServiceInstance();
        }
    }

    @Override
    public boolean acceptDataItem(DataPatternVar ref) {
        if(null == ref){
            return false;
        }
        
        if("None".equalsIgnoreCase(ref.getMetadata())){
            return false;
        }

        if (null == ref.getVarInfoDO() || ref.getVarInfoDO().isNoMetadata()){
            return false;
        }
        
        // A null shared filter means no extra filtering, so the item is accepted on the earlier
        // checks alone.
        if(null != getContext().getSharedFilter() && !getContext().getSharedFilter().acceptDataItem(ref)){
            return false;
        }
        
        acceptedItems.add(ref);
        return true;
    }
    
    /**
     * This is the main point of entry for a metadata generator. When this method is called,
     * the generator is responsible for generating SQL tasks, SubmitCodeTasks, SubmitCodeEODTasks, 
     * or any other StoredProcessTask. These tasks will be put in to the sequence externally
     * by this call. Generation type implementations must override this method.
     * @throws ApplicationException 
     */
    public void generateTasks(@NonNull TaskSequence taskSequence) throws ApplicationException {
    }
    
    public boolean hasAnyItems(){
        return !acceptedItems.isEmpty();
    }

    public GenerationContext getContext(){
        return context;
    }
    
    @NonNull
    public List<DataPatternVar> getAcceptedItems(){
        return acceptedItems;
    }
    
    protected Log getLog(SID sid){
        // The logger is named after the runtime subclass, so each generator type logs under its
        // own name.
        return LoggingService.getInstance().getLog(sid, getClass().getName());
    }
    
    /**
     * Keys under which the stored process data objects are kept in the generation context.
     */
    
    public static final String KEY_NOMINAL_STP            = "Nominal Stored Process";
    public static final String KEY_SUMMARY_UNIVARIATE     = "Summary Univariate Stored Process";
    public static final String KEY_UNIVARIATE_STP         = "Univariate Stored Process";
    public static final String KEY_HISTOGRAM_STP          = "Histogram Merge Stored Process";
    public static final String KEY_UPDATE_STP             = "Metadata Update STP";
    public static final String KEY_SUMMARY_COUNT_STP      = "Summary Count Stored Process";
    
    /**
     * Creates the nominal stored-process data only when the context doesn't already hold one, so
     * repeated calls from several generators keep the first instance.
     */
    public void initNominalStoredProcessData(){
        // Nominal
        if(null == getNominalStoredProcessData()){
            GenerationContext gc = getContext();
            NominalMetadataStoredProcessData stp = new NominalMetadataStoredProcessData(
                    gc.getSID(), gc.mametaLibname(), gc.inputLibname(), gc.inputLibref());
            gc.putUserObject(KEY_NOMINAL_STP, stp);
        }
    }
    
    public NominalMetadataStoredProcessData getNominalStoredProcessData(){
        return (NominalMetadataStoredProcessData)getContext().getUserObject(KEY_NOMINAL_STP);
    }
    
    /**
     * Same create-if-absent rule as the nominal data, stored under KEY_SUMMARY_COUNT_STP.
     */
    public void initSummaryCountStoredProcessData(){
        // Summary count
        if(null == getSummaryCountStoredProcessData()){
            GenerationContext gc = getContext();
            SummaryCountMetadataStoredProcessData stp = new SummaryCountMetadataStoredProcessData(
                    gc.getSID(), "SummaryCount", gc.mametaLibname(), gc.inputLibname(), gc.inputLibref());
            gc.putUserObject(KEY_SUMMARY_COUNT_STP, stp);
        }
    }
    
    public SummaryCountMetadataStoredProcessData getSummaryCountStoredProcessData(){
        return (SummaryCountMetadataStoredProcessData)getContext().getUserObject(KEY_SUMMARY_COUNT_STP);
    }
    
    /**
     * Same create-if-absent rule, stored under KEY_UNIVARIATE_STP.
     */
    public void initUnivariateMergeStoredProcessData(){
        if(null == getUnivariateMergeMetadataStoredProcessData()){
            GenerationContext gc = getContext();
            UnivariateMergeMetadataStoredProcessData stp = new UnivariateMergeMetadataStoredProcessData(
                    gc.getSID(), "UnivariateMerge", gc.mametaLibname(), gc.inputLibname(), gc.inputLibref());
            gc.putUserObject(KEY_UNIVARIATE_STP, stp);
        }
    }
    
    public UnivariateMergeMetadataStoredProcessData getUnivariateMergeMetadataStoredProcessData(){
        return (UnivariateMergeMetadataStoredProcessData)getContext().getUserObject(KEY_UNIVARIATE_STP);
    }

    /**
     * Same create-if-absent rule, stored under KEY_HISTOGRAM_STP.
     */
    public void initHistogramMergeStoredProcessData(){
        // Histogram
        if(null == getHistogramMergeMetadataStoredProcessData()){
            GenerationContext gc = getContext();
            HistogramMergeMetadataStoredProcessData stp = new HistogramMergeMetadataStoredProcessData(
                    gc.getSID(), "HistogramMerge", gc.mametaLibname(), gc.inputLibname(), gc.inputLibref());
            gc.putUserObject(KEY_HISTOGRAM_STP, stp);
        }
    }
    
    public HistogramMergeMetadataStoredProcessData getHistogramMergeMetadataStoredProcessData(){
        return (HistogramMergeMetadataStoredProcessData)getContext().getUserObject(KEY_HISTOGRAM_STP);
    }

    /**
     * The mode is fixed when the object is first created: Replace if the configuration says
     * replace, otherwise Update.
     */
    public void initUpdateMetadataStoredProcessData(){
        if(null == getUpdateMetadataStoredProcessData()){
            GenerationContext gc = getContext();
            UpdateMetadataStoredProcessData stp = new UpdateMetadataStoredProcessData(
                    gc.getSID(), gc.getConfiguration().isReplace() ? GenerationConfiguration.Mode.Replace : GenerationConfiguration.Mode.Update, "UpdateMetadata", gc.mametaLibname(), gc.inputLibname(), gc.inputLibref());
            gc.putUserObject(KEY_UPDATE_STP, stp);
        }
    }
    
    public UpdateMetadataStoredProcessData getUpdateMetadataStoredProcessData(){
        return (UpdateMetadataStoredProcessData)getContext().getUserObject(KEY_UPDATE_STP);
    }

    /**
     * Returns the name of the metadata table to use for a given subject ID and table suffix.
     */
    protected String getMetadataTable(String subjectId, String suffix){
        return getMetadataTable(subjectId, suffix, false);
    }
    
    /**
     * Unless ignoreOverrideTable is set, a configured override destination table wins outright;
     * otherwise the name is the subject's prefix, then the suffix, then "2" when the information
     * map asks for the second metadata table.
     */
    protected String getMetadataTable(String subjectId, String suffix, boolean ignoreOverrideTable){
        
        if(!ignoreOverrideTable && null != getContext().getConfiguration().getOverrideDestinationTable()){
            return getContext().getConfiguration().getOverrideDestinationTable();
        }

        SubjectDO sdo = null;
        // A given subject ID is matched against the map's subjects by ID; a null ID uses the map's
        // default subject instead.
        if(null != subjectId){
            for(SubjectDO curSubject:MAUtil.nonNullList(getContext().getMAInfoMap().getSubjects())){
                if(null == subjectId){
                    sdo = curSubject;
                    break;
                }
                if(subjectId.equals(curSubject.getId())){
                    sdo = curSubject;
                    break;
                }
            }
        }
        else{
            sdo = getContext().getMAInfoMap().getDefaultSubject();
        }

        String differentiator = (getContext().getMAInfoMap().isCreateMetadataTable2() ? "2" : "");
        // If no matching subject is found or it has no prefix, the prefix is empty; for example
        // prefix "P_", suffix "META" and the second-table flag give "P_META2".
        String prefix = (null == sdo || null == sdo.getMetadataTablePrefix()) ? "" : sdo.getMetadataTablePrefix(); // If we found a subject, use it's metadata table prefix.
        
        return prefix + suffix + differentiator;
    }

    /**
     * Each query gets a fresh UUID name, and the caller's name is stored under the "node_name"
     * property.
     */
    protected MAQueryInterface newMAQuery(SID sid, String name) throws ApplicationException {
        MAQueryInterface maQuery = new MAQuery(sid);
        
        maQuery.setName(new UUID().getUUID());
        
        QueryPropMap qp = new QueryPropMap();
        qp.put("node_name", name);
        maQuery.setProperties(qp);
        
        // Make sure QueryContext has the right generation map before the query executes
        maQuery.setPreExecutionRunnable(new MetadataGenerationContextSetter(getContext()));
        
        return maQuery;
    }
    
    /**
     * This trims the size of the targetList to the upper bound that is (still) greater than offset,
     * (still) less than maxEntries, and is partitioned at either the summary/method-specific boundary.
     */
    protected int getIteratorUpperBound(List<DataPatternVar> targetList, int lowerBound, int max){
        targetList = MAUtil.nonNullList(targetList);
        
        // When lowerBound is already at or past the end, returning it unchanged yields an empty
        // batch.
        if(lowerBound >= targetList.size()){
            return lowerBound;
        }
        
        if(max <= 0){
            max = (targetList.size() - lowerBound);
        }
        
        int upperBound = lowerBound+max;
        if(upperBound >= targetList.size()){
            upperBound = targetList.size();
        }
        
        // Example: flags S,S,S,N,N with lowerBound 0 and max 5 give upperBound 5; item 4 differs,
        // so the scan starts at index 3 (differs), moves to 2 (matches), then adds one, returning
        // 3, the three summary items.
        boolean lowSummary = targetList.get(lowerBound).isSummaryUnivariate();
        if(lowSummary != targetList.get(upperBound-1).isSummaryUnivariate()){
            upperBound-=2;
            while(lowSummary != targetList.get(upperBound).isSummaryUnivariate()){
                upperBound--;
            }
            upperBound++;
        }
        
        // This is equivalent of: list.subList(offset, upperBound); 
        return upperBound;
    }

    /**
     * Static and per-thread: generators on the same thread share one slot, so setExecutionContext,
     * the notify calls and cleanupContext must run on the thread doing the work.
     */
    private static final ThreadLocal<RunningContext> messageContext = new ThreadLocal<>();
    
    /**
     * Compares by identity with the "ForceMetaGenType" custom option, which works because enum
     * constants are single instances; a null variable is never forced.
     */
    protected boolean isForcedMethod(DataPatternVar var, @NonNull VarConst.Method m){
        if(null == var){
            return false;
        }
        return (m == var.getCustomOption("ForceMetaGenType"));
    }

    /**
     * Items with no metadata setting count as counts metadata; otherwise only "Counts"
     * (case-insensitive) does.
     */
    protected boolean isCountsMetadata(DataPatternVar ref) {
        if(null == ref){
            return false;
        }
        
        if(null != ref.getMetadata()){
            if(!"Counts".equalsIgnoreCase(ref.getMetadata())){
                return false;
            }
        }
        
        return true;
    }

    /**
     * Each constant's name forms the resource key for progress messages, for example COUNT uses
     * "COUNT.fmt.txt" and "COUNT_FAILED.fmt.txt".
     */
    protected enum ExecType{
        VALUE,
        COUNT,
        UNIVARIATE,
        HISTOGRAM,
    }
    
    /**
     * Snapshot of one running step, built when it starts, whose timer starts on construction and
     * whose fields turn into readable message arguments.
     */
    private class RunningContext{
        final StopWatch timer = new StopWatch();
        final ExecType execType;
        
        final List<DataPatternVar> dpVars;
        final VarConst.Method method;
        final String subjectName;
        final String dateType;
        
        RunningContext(ExecType execType, String subjectID, VarConst.Method method, Collection<DataPatternVar> dpVars, String dateType){
            timer.start();
            
            this.execType = execType;
            this.method = method;

            String transSubject = UNKNOWN;
            if(null != subjectID){ // If subject is null, UNKNOWN is used
                if(subjectID.isEmpty()){ // If subject is "", it is a single key variable (not partioned by subject) and, thus, no subject is displayed to the user
                    transSubject = "";
                } else{
                    // The loop doesn't stop at the first match, so if several subjects share an ID
                    // the last one's name is used; with no match the text stays UNKNOWN.
                    for(SubjectDO subject:getContext().getMAInfoMap().getSubjects()){
                        if(subjectID.equals(subject.getId())){
                            // The trailing space separates the subject name from any date type
                            // appended in toArgs.
                            transSubject = subject.getName()+" ";
                        }
                    }
                }
            }
            subjectName = transSubject;
            
            // Copies the given collection so later changes by the caller don't alter the message;
            // null becomes an empty list.
            this.dpVars = (null == dpVars ? new ArrayList<DataPatternVar>(0) : new ArrayList<>(dpVars));
            
            String transDateType = null;
            if(null != dateType){ // Not set
                if(""     .equals(dateType) ||
                   "None" .equalsIgnoreCase(dateType) ||
                   "Whole".equalsIgnoreCase(dateType)){
                    transDateType = null; // The full item name already indicates this should be the "whole" interval type
                } else{
                    // We attempt to translate the proc summary date time interval to something readable here:
                    if("Day".equalsIgnoreCase(dateType)){
                        transDateType = FlowResources.getResource("IntervalLineItem.dateType.day.txt");
                    } else if("Month".equalsIgnoreCase(dateType)){
                        transDateType = FlowResources.getResource("IntervalLineItem.dateType.month.txt");
                    } else if("Year".equalsIgnoreCase(dateType)){
                        transDateType = FlowResources.getResource("IntervalLineItem.dateType.year.txt");
                    } else{
                        transDateType = UNKNOWN; // dateType is set, but not a value we understand
                    }
                } 
            }
            this.dateType = transDateType;
        }
        
        public String getExecType(){
            return execType.name();
        }
        
        public String getDpVarFullName(){
            // Generate same (best guess) description of variables in the queue
            String transPath = UNKNOWN;
            
            // Builds "path (id), path (id)" for all queued variables, with room reserved for 256
            // characters each; an empty list gives UNKNOWN.
            StringBuilder builder = new StringBuilder(256 * dpVars.size());
            for(DataPatternVar dpVar:dpVars){
                if(builder.length() > 0){
                    builder.append(", ");
                }
                builder.append(dpVar.getFullPathName()).append(" (").append(dpVar.getId()).append(')');
            }
            if(builder.length() > 0){
                transPath = builder.toString();
            }
            
            return transPath;
        }

        public String getTimeElapsed(){
            return timer.toString();
        }

        public String getSubjectName(){
            return subjectName;
        }
        
        public String getDateType(){
            return dateType;
        }

        public String getMethod(){
            // Only the SQL method gets the SQL label; every other method, including null, is shown
            // with the summary label.
            return ((VarConst.Method.SQL == method) ? helper.getResource("SQLType.txt") : helper.getResource("SummaryType.txt"));
        }
        
        /**
         * Arguments in order: variable names, subject text, method label, elapsed time; a date
         * type is appended to the subject, for example "Name " plus the month text plus a space.
         */
        public Object[] toArgs(){
            String subject = getSubjectName();
            if(null != getDateType()){
                subject += getDateType()+" ";
            }
            
            return new Object[] { getDpVarFullName(), subject, getMethod(), getTimeElapsed()};
        }
    }
    
    /**
     * Returns a started StopWatch separate from any RunningContext timer, for callers that time
     * their own work.
     */
    protected StopWatch startRunning(){
        StopWatch sw = new StopWatch();
        sw.start();
        return sw;
    }
    
    /**
     * Single-variable form with no date method.
     */
    protected void setExecutionContext(ExecType execType, VarConst.Method method, String subjectID, DataPatternVar dpVar){
        setExecutionContext(execType, method, subjectID, Collections.singleton(dpVar), null);
    }
    
    protected void setExecutionContext(ExecType execType, VarConst.Method method, String subjectID, Collection<DataPatternVar> dpVars, String dateMethod){
        
        // Requires both a key and a service; otherwise the thread keeps whatever context it had,
        // possibly none, and the notify calls skip sending when none is set.
        if(null != commKey && null != asyncCommService){
            messageContext.set(new RunningContext(execType, subjectID, method, dpVars, dateMethod));
        }
    }
            
    protected void notifyExecutionFailed(Throwable t){
        if(null != messageContext.get() && null != commKey){
            RunningContext rc = messageContext.get();
            
            // The message key is the exec type name plus "_FAILED.fmt.txt", filled with toArgs,
            // then logged with the cause and sent as a CIException on the key.
            String message = helper.getResource(rc.getExecType()+"_FAILED.fmt.txt", rc.toArgs());
            getLog(context.getSID()).error(message, t);
            CIException e = new CIException(message, t);
            getCommService().throwException(commKey, e);
        }
    }

    protected void notifyExecutionComplete(){
        if(null != messageContext.get() && null != commKey){
            RunningContext rc = messageContext.get();
            
            // Completion is logged at debug level and sent as a plain message on the communication
            // key.
            String message = helper.getResource(rc.getExecType()+".fmt.txt", rc.toArgs());
            getLog(context.getSID()).debug(message);
            getCommService().sendMessage(commKey, message);
        }
    }
    
    /**
     * Clears this thread's context so a later step on the same thread can't report with stale
     * details.
     */
    protected void cleanupContext(){
        messageContext.remove();
    }
    
    /**
     * Always throws: runtime exceptions and ApplicationExceptions are rethrown unchanged after
     * logging and failure notification, and anything else, including Errors, is wrapped in an
     * ApplicationException.
     */
    protected void handleExecutionException(Throwable t) throws ApplicationException{
        getLog(context.getSID()).error(t); // Always log the exception here

        notifyExecutionFailed(t);
        
        if(t instanceof RuntimeException){
            throw (RuntimeException)t;
        } else if(t instanceof ApplicationException){
            throw (ApplicationException)t;
        } else{
            throw new ApplicationException(t);
        }
    }
    
    /**
     * Holds the generation context so the query's pre-execution hook can install its information
     * map.
     */
    private static class MetadataGenerationContextSetter implements AERunnable{
        
        private final GenerationContext context;
        
        public MetadataGenerationContextSetter(GenerationContext context){
            this.context = context;
        }
        
        @Override
        public void run() throws ApplicationException {
            QueryContext.setGenerationMap(context.getMAInfoMap());
        }
    }
}
