package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.client.HistoryCutoffDO;
import com.ralnoro.analytics.crm.cm.client.ResponseTimeoutDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerCustomDetailTagInfoDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerDataItemInfoDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerIdentifierDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.custdata.storedprocess.XMLBuilder;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.rdm.RDMTestHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLLoggingStream;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.text.SASDateTimeFormat;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.lang.time.StopWatch;

/**
 * Treatment Score Code Stored process data object.
 */
public class TreatmentScoreCodeStoredProcessData extends StoredProcessData {    
    
	/** Generated serial version UID. */
	private static final long serialVersionUID = 1L;

	/** The stored process to generate treatment score code. */
    private static final String STOREDPROCESSNAME = "ma_self_learner";

    /** The name of the stream containing treatment metadata. */
    private static final String STREAMNAME = "trtmeta";
    
    /** Table column name */
    private static final String COLUMN_INDEX = "idx";
    private static final String COLUMN_LEVEL = "level";
    private static final String COLUMN_TYPE = "type";
    
    private static final String COLUMN_START = "start";
    private static final String COLUMN_END = "end";
    private static final String COLUMN_HASH = "hash";
    
    /** Level Interval */
    private static final String LEVEL_INTERVAL = "interval";
    /** Level Nominal */  	
    private static final String LEVEL_NOMINAL = "nominal";    


    
    /** List of Common Data Model library name */
    private final List<String> _cdmLibraryName = new LinkedList<String>();    
    /** List of input tables */
    private final List<String> _inputTable = new LinkedList<String>();    
    /** List of response tables */
    private final List<String> _responses = new LinkedList<String>();    
    /** List of subject variables (mapped to Interaction Builder variables) */
    private final List<IBVariableDO> _subjectVars = new LinkedList<IBVariableDO>();    
    /** the value of custom detail tags */
    private final List<SelfLearnerCustomDetailTagInfoDO> _customDetailTags = new LinkedList<SelfLearnerCustomDetailTagInfoDO>();    
    /** the value of input variables */
    private final List<SelfLearnerDataItemInfoDO> _inputVars = new LinkedList<SelfLearnerDataItemInfoDO>();    
    /** the value of self learner identifiers */
    private final List<SelfLearnerIdentifierDO> _identifiers = new LinkedList<SelfLearnerIdentifierDO>();    
    /** the list of response timeout */
    private final List<Double> _responseTimeout = new LinkedList<Double>();    
    /** the list of history cutoff */
    private final List<Double> _historyCutoff = new LinkedList<Double>();    
 
    /**
     * Element names for the tables in the metadata stream. The order in the stream follows
     * fillStream, not the order declared here.
     */
    private enum XMLTables {
        CDM_LIBRARY,
        INPUT_TABLE,
        RESPONSES,
        SUBJECT_VARS,
        CUSTOM_DETAIL_TAGS,
        INPUT_VARS,
        RESPONSE_TIMEOUT,
        HISTORY_CUTOFF,
        IDENTIFIERS,
    }

    private final ProcessDO _process;

    private SID _sid;

    private TreatmentScoreCodeResultData _resultInstance = null;

    /**
     * Constructs the data object for the treatment score code stored process.
     * The stored process name is set on this object.
     * @param sid session id.
     * @param process Process.
     */
    public TreatmentScoreCodeStoredProcessData(SID sid, final ProcessDO process) throws ApplicationException {
        super(sid);
        setName(STOREDPROCESSNAME);
         
        _process = process;
        _sid = sid;
        
        // Every step below runs inside one catch that logs and rethrows with the cause, so a
        // failure at any step stops construction and no object with partly filled lists is
        // built. For example, a missing reporting library fails the constructor.
        try {
        	addCustomDetailTagList(process.getSelfLearnerDefinition().getSelfLearnerCustomDetailTags());
        	addInputVariableList(process.getSelfLearnerDefinition().getSelfLearnerDataItems());
        	addIdentifierList(process.getSelfLearnerDefinition().getSelfLearnerIdentifiers());
        	
    		addResponseTableList(getResponses(sid, process));
    		addSubjectVarList(getSubjectVars(sid, process));
    		
    		String reportingLibName = MASessionHelper.getReportingLibRef(getSid());
    		SASLibraryInterface lib = LibraryHelper.getLib(getSid(),reportingLibName);
    		if(lib == null){
    			throw new ApplicationException("Failure getting reporting library: " + reportingLibName);
    		}
    		
    		String reportingLibRef = lib.getLibref();
    		addCDMLibraryName(reportingLibRef);  
    		
    		addResponseTimeout(process.getSelfLearnerDefinition().getResponseTimeout());
    		HistoryCutoffDO historyCutoffDO = process.getSelfLearnerDefinition().getHistoryCutoff();
    		// History cutoff is added only when it has a value. Without one, its list stays empty
    		// and only the placeholder row is written for it.
    		if(historyCutoffDO != null && historyCutoffDO.getValue() != null)
    		    addHistoryCutoff(process.getSelfLearnerDefinition().getHistoryCutoff());
    		
        } catch (Exception e) {
            getLog().error("Exception occurred initializing TreatmentScoreCodeStoredProcessData");
            throw new ApplicationException("Exception occurred initializing TreatmentScoreCodeStoredProcessData", e);
        }
    }
    
    /**
     * Gets the member.
     * @return null as there is no associated member for this stored process.
     */
    @Override
    public String getMember() {
        return null;
    }

    /**
     * Gets the available streams.
     * @return list of stream names.
     */
    @Override
    public List getAvailableStreams() {
        getLog().debug("getAvailableStreams called, returning " + STREAMNAME);
        final List<String> streams = new ArrayList<String>();
        streams.add(STREAMNAME);
        
        return streams;
    }

    /**
     * Gets the result instance for this stored process, creating it on first use.
     * @return StoredProcessResultData instance to be filled by the stored process.
     */
    @Override
    public TreatmentScoreCodeResultData getResultInstance() {
        // Created on the first call, and the same instance is returned afterwards.
        if (null == _resultInstance) {
            _resultInstance = new TreatmentScoreCodeResultData(getSid(), getName(), getProcess());
        }
        return _resultInstance;
    }

    /**
     * Gets whether the stored process has any streams.
     * @return true.
     */
    @Override
    public boolean hasStreams() {
        getLog().debug("hasStreams called, returning TRUE");
        return true;
    }
    
    /**
     * Fills the named stream.
     * @param streamName the name of the stream to fill.
     * @param stream the stream to write to.
     * @throws ProcessRunnerException
     */
    @Override
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
        
        getLog().debug("fillStream called with streamName " + streamName);
        
        // Any other stream name is ignored and nothing is written to the stream.
        if (streamName.equals(STREAMNAME)) {
            XMLLoggingStream loggingStream = null;
            try {
                loggingStream = new XMLLoggingStream(getLog(), stream);
                final XMLStreamWriter writer = createDefaultXMLStreamWriter(loggingStream);
                final XMLBuilder builder = new XMLBuilder(writer);
                // The tables are written in this order inside one TABLE element.
                builder.startTag("TABLE");
                writeCDMLibrary(builder);
                writeInputTable(builder);
                writeResponses(builder);
                writeSubjectVars(builder);
                writeCustomDetailTags(builder);
                writeInputVars(builder);
                writeIdentifiers(builder);
                writeResponseTimeout(builder);
                writeHistoryCutoff(builder);
                builder.endTag();
                // The writer is flushed and closed only on success. closeQuietly below runs on
                // every path, so the underlying stream is closed even after a failure.
                writer.flush();
                writer.close();
            } catch (Exception e) {
                // Any failure while writing is rethrown wrapped with the stored process name. This
                // includes an ApplicationException from the library statement lookup or an index
                // error from a subject variable type.
                throw new ProcessRunnerException("Error creating metadata stream for " + getName() + " stored process.", e);
            } finally {
                MAUtil.closeQuietly(loggingStream);
            }
        }
    }
    
    /**
     * Executes the stored process to generate the treatment score code.
     * @exception ApplicationException when unable to run stored process.
     */
    public void execute() throws ApplicationException {
        final StopWatch timer = new StopWatch();
        timer.start();

        final DataPatternManagerBean dpmi = WebAppContext.getDataPatternManagerBean();
        final StoredProcessInterface spi = dpmi.createStoredProcess(getSid(), this);
        final MAQueryInterface maQuery = dpmi.createMAQuery(getSid());
        maQuery.setStoredProcess(spi);

        getLog().debug("Generating treatment score model code for Common Data Model: " + _cdmLibraryName + ", input table: " + _inputTable +  
        			   ", responses: " + _responses +  ", subject vars: " + _subjectVars +
        			   ", custom detail tags: " + _customDetailTags +  ", input vars: " + _inputVars + ", identifiers: " + _identifiers +
        			   ", response timeout: " + _responseTimeout + ", history cutoff: " + _historyCutoff); 
        
        // executes the stored process.
        maQuery.execute();
        // A failed result is turned into an exception here, so the timing below is only logged
        // when the run succeeds.
        if (!getResultInstance().getResultsOK()) {
            throw FlowUtility.getStoredProcessException(getResultInstance(), getLog());
        }

        timer.stop();
        if (getLog().isDebugEnabled()) {
            getLog().debug("Time to generate treatment score mode code: " + timer.toString());
        }
    }
    
    /**
     * Writes Common Data Model library name.
     * @param builder instance of {@link XMLBuilder}.
     * @throws XMLStreamException 
     * @throws ApplicationException 
     */
    private void writeCDMLibrary(@NonNull final XMLBuilder builder) throws XMLStreamException, ApplicationException {
    	
    	// Fetched before the element opens, so a failure here leaves no tag open.
    	MAConfigInterface  maConfig = WebAppContext.getMAConfigBean();
  
    	builder.startTag(XMLTables.CDM_LIBRARY);
    	
    	// Each table starts with one row of fixed placeholder values. Every real item then closes
    	// the open row and opens the next one, and the finally closes whichever row is open last.
    	// So n items give n + 1 rows, and an empty list still gives the placeholder row alone. idx
    	// counts the real rows from 0; the placeholder row carries "123".
    	try {
    		builder.writeValue("name", "abc");
    		builder.writeValue("libstmt", "abc");
    		
        	builder.writeValue("idx", "123");
        	
        	int i = 0;
	        for (final String data : _cdmLibraryName) {
	        	
	        	try {
	        		// The statement is built from the session's reporting libref on every pass,
	        		// not from data. All rows therefore carry the same libstmt, and only name
	        		// differs between them.
	        		String libref = MASessionHelper.getReportingLibRef(getSid());
					String libRefStmt = maConfig.getLibRefStatement(getSid(), libref);
					 
		        	builder.endTag().startTag(XMLTables.CDM_LIBRARY);
		        	
		        	builder.writeValue("name", data);
		        	builder.writeValue("libstmt", libRefStmt);
		        	
		        	builder.writeValue("idx", i);
		        	i++;
				} catch (RemoteException e) {
					// Only the message is kept; the RemoteException itself is not chained as a
					// cause.
					throw new ApplicationException(e.getMessage());
				}        	
	        }
        } finally {
        	builder.endTag();
        }
    }

    /**
     * Writes input tables.
     * @param builder instance of {@link XMLBuilder}.
     * @throws XMLStreamException 
     */
    private void writeInputTable(@NonNull final XMLBuilder builder) throws XMLStreamException {
        builder.startTag(XMLTables.INPUT_TABLE);
        try
        {
        	// Same layout as the CDM library table: placeholder row first, then one row per table
        	// name.
        	builder.writeValue("name", "abc");
        	builder.writeValue("idx", "123");
        	
        	int i = 0;
	        for (final String data : _inputTable) {
	        	builder.endTag().startTag(XMLTables.INPUT_TABLE);
	        	
	        	builder.writeValue("name", data);		        	
	        	builder.writeValue("idx", i);
	        	i++;
	        }
        } finally {
            builder.endTag();
        }
    }    

    /**
     * Writes responses.
     * @param builder instance of {@link XMLBuilder}.
     * @throws XMLStreamException 
     */
    private void writeResponses(@NonNull final XMLBuilder builder) throws XMLStreamException {
        builder.startTag(XMLTables.RESPONSES);
        try
        {
        	// Same layout as the CDM library table: placeholder row first, then one row per
        	// response table.
        	builder.writeValue("name", "abc");
        	builder.writeValue("idx", "123");
        	
        	int i = 0;
	        for (final String data : _responses) {
	        	builder.endTag().startTag(XMLTables.RESPONSES);
	        	
	        	builder.writeValue("name", data);
	        	builder.writeValue("idx", i);
	        	i++;
	        }
        } finally {
            builder.endTag();
        }
    }    

    /**
     * Writes subject variables.
     * @param builder instance of {@link XMLBuilder}.
     * @throws XMLStreamException 
     */
    private void writeSubjectVars(@NonNull final XMLBuilder builder) throws XMLStreamException {
        builder.startTag(XMLTables.SUBJECT_VARS);
        try
        {
        	builder.writeValue("name", "abc");
        	builder.writeValue("type", "abc");
        	
        	builder.writeValue("idx", "123");
        	
        	int i = 0;
	        for (final IBVariableDO data : _subjectVars) {
	        	builder.endTag().startTag(XMLTables.SUBJECT_VARS);
	        	
	        	builder.writeValue("name", data.getName());
	        	// The variable's type is used as an index into FlowConst.VAR_TYPE_DESCS. A type
	        	// outside that array throws, and fillStream reports it as a
	        	// ProcessRunnerException.
	        	builder.writeValue("type", FlowConst.VAR_TYPE_DESCS[data.getType()]);
	        	
	        	builder.writeValue("idx", i);
	        	i++;
	        }
        } finally {
            builder.endTag();
        }
    }   
    
    /**
     * Writes custom detail tags.
     * @param builder instance of {@link XMLBuilder}.
     * @throws XMLStreamException 
     */
    private void writeCustomDetailTags(@NonNull final XMLBuilder builder) throws XMLStreamException {
        builder.startTag(XMLTables.CUSTOM_DETAIL_TAGS);
        try
        {
        	builder.writeValue("name", "abc");
        	builder.writeValue("level", "abc");
        	builder.writeValue("hash", "abc");
        	
        	builder.writeValue("idx", "123");
        	
        	int i = 0;
	        for (final SelfLearnerCustomDetailTagInfoDO data : _customDetailTags) {
	        	builder.endTag().startTag(XMLTables.CUSTOM_DETAIL_TAGS);
	        	
	        	builder.writeValue("name", data.getCustomDetailTagName());
	        	builder.writeValue("level", data.getLevel());
	        	// The tag name's hash code is written in base 36 with a "t_" prefix. For example,
	        	// "ab" has hash code 97 * 31 + 98 = 3105, which gives "t_2e9". Different names can
	        	// share a hash. For the one hash code Integer.MIN_VALUE, Math.abs stays negative,
	        	// so that text gets a minus sign.
	        	builder.writeValue("hash", "t_" + Long.toString(Math.abs(data.getCustomDetailTagName().hashCode()), 36));
	        	
	        	builder.writeValue("idx", i);
	        	i++;
	        }
        } finally {
            builder.endTag();
        }
    }

    /**
     * Writes input variables.
     * @param builder instance of {@link XMLBuilder}.
     * @throws Exception 
     */
    private void writeInputVars(@NonNull final XMLBuilder builder) throws Exception {
        builder.startTag(XMLTables.INPUT_VARS);
        try
        {
        	builder.writeValue("name", "abc");
        	builder.writeValue("level", "abc");
        	
        	builder.writeValue("idx", "123");
        	
        	List<String> columnNames = new ArrayList<String>();
        	int i = 0;
	        for (final SelfLearnerDataItemInfoDO data : _inputVars) {
	        	builder.endTag().startTag(XMLTables.INPUT_VARS);
	        	
	        	// The list of names already produced is passed in and grows after each call, so
	        	// each call sees every earlier name in list order. Reordering _inputVars can
	        	// therefore change the names written.
	        	String columnName = RDMDesignTimeHelper.getSASColumnName(this.getSid(), data, columnNames, this.getLog());
				columnNames.add(columnName);
				
	        	builder.writeValue("name", columnName);
	        	// Discrete items are written as nominal; all others are written as interval.
	        	builder.writeValue("level", data.getDataItem().isDiscrete() ? LEVEL_NOMINAL : LEVEL_INTERVAL);
	        	
	        	builder.writeValue("idx", i);
	        	i++;
	        }
        } finally {
            builder.endTag();
        }
    }   
  
    /**
     * Writes identifiers.
     * @param builder instance of {@link XMLBuilder}.
     * @throws Exception 
     */
    private void writeIdentifiers(@NonNull final XMLBuilder builder) throws Exception {
        builder.startTag(XMLTables.IDENTIFIERS);
        try
        {
        	builder.writeValue("name", "abc");
        	builder.writeValue("type", "abc");
      	
        	builder.writeValue("idx", "123");
        	
        	int i = 0;
	        for (final SelfLearnerIdentifierDO data : _identifiers) {
	        	builder.endTag().startTag(XMLTables.IDENTIFIERS);
	        	
	        	// The name goes through hashIdentifierName before it is written, while type is
	        	// written unchanged.
	        	builder.writeValue("name", RDMTestHelper.hashIdentifierName(data.getName()));
	        	builder.writeValue("type", data.getType());
	        	
	        	builder.writeValue("idx", i);
	        	i++;
	        }
        } finally {
            builder.endTag();
        }
    }
    
    /**
     * Writes responses' timeout using the specified XML builder.
     * @param builder the specified XML builder
     * @throws XMLStreamException 
     */
    private void writeResponseTimeout(@NonNull final XMLBuilder builder) throws XMLStreamException {
        builder.startTag(XMLTables.RESPONSE_TIMEOUT);
        try
        {
        	builder.writeValue("name", "abc");
        	builder.writeValue("level", "abc");
      	
        	builder.writeValue("idx", "123");
        	
        	int i = 0;
	        for (final double responseTimeout : _responseTimeout) {
	        	builder.endTag().startTag(XMLTables.RESPONSE_TIMEOUT);
	        	
	        	// The list holds the two values added by addResponseTimeout, start then end, and
	        	// each gets its own row. Row 0 carries only start and row 1 only end. Any further
	        	// value would get only idx.
	        	if(i == 0)
	        	   builder.writeValue(COLUMN_START, responseTimeout);
		       	if(i == 1)
			       	builder.writeValue(COLUMN_END, responseTimeout);
	        		        	
	        	builder.writeValue("idx", i);
	        	i++;
	        }
        } finally {
            builder.endTag();
        }
    }

    /**
     * Writes responses' history cutoff.
     * @param builder the specified XML builder
     * @throws XMLStreamException 
     */
    private void writeHistoryCutoff(@NonNull final XMLBuilder builder) throws XMLStreamException {
        builder.startTag(XMLTables.HISTORY_CUTOFF);
        try
        {
        	builder.writeValue("name", "abc");
        	builder.writeValue("level", "abc");
      	
        	builder.writeValue("idx", "123");
        	
        	int i = 0;
	        for (final double historyCutoff : _historyCutoff) {
	        	builder.endTag().startTag(XMLTables.HISTORY_CUTOFF);
	        	
	        	// Same two-row split as response timeout: row 0 carries start and row 1 carries
	        	// end.
	        	if(i == 0)
		        	builder.writeValue(COLUMN_START, historyCutoff);
	        	
		       	if(i == 1)
			       	builder.writeValue(COLUMN_END, historyCutoff);
	        		        	
	        	builder.writeValue("idx", i);
	        	i++;
	        }
        } finally {
            builder.endTag();
        }
    }
    
    /**
     * Add Common Data Model library name.
     * @param libraryName the specified library name
     */
    private synchronized void addCDMLibraryName(final String libraryName) {
        if (null == libraryName) {
            return;
        }
        _cdmLibraryName.add(libraryName);
    }
    
    /**
     * Add input table.
     * @param table the specified input table
     */
    public synchronized void addInputTable(final String table) {
        // Null and empty names are dropped. This public method is the only way into the input
        // table list; the constructor adds nothing to it.
        if (null == table || table.isEmpty()) {
            return;
        }
        _inputTable.add(table);
    }

    /**
     * Add response tables.
     * @param responses the specified response tables
     */
    private synchronized void addResponseTableList(final List<String> responses) {
        if (null == responses) {
            return;
        }

        for (String response : responses) {
            addResponseTable(response);
        }
    }    
     
    private synchronized void addResponseTable(final String table) {
        if (null == table || table.isEmpty()) {
            return;
        }
        _responses.add(table);
    }    
    
    /**
     * Add subject variable list.
     * @param vars the specified subject variable list
     */
    private synchronized void addSubjectVarList(final List<IBVariableDO> vars) {
        if (null == vars) {
            return;
        }

        for (IBVariableDO var : vars) {
            addSubjectVar(var);
        }
    }    
     
    private synchronized void addSubjectVar(final IBVariableDO var) {
        if (null == var) {
            return;
        }
        _subjectVars.add(var);
    }    
    
    /**
     * Add list of custom detail tags.
     * @param tags the specified tags
     */
    private synchronized void addCustomDetailTagList(final List<SelfLearnerCustomDetailTagInfoDO> tags) {
        if (null == tags) {
            return;
        }

        for (SelfLearnerCustomDetailTagInfoDO tag : tags) {
            addCustomDetailTag(tag);
        }
    }    
     
    private synchronized void addCustomDetailTag(final SelfLearnerCustomDetailTagInfoDO tag) {
        if (null == tag) {
            return;
        }
        _customDetailTags.add(tag);
    }    
    
    /**
     * Add list of input variables.
     * @param dataItems the specified data items
     */
    private synchronized void addInputVariableList(final List<SelfLearnerDataItemInfoDO> dataItems) {
        if (null == dataItems) {
            return;
        }

        for (SelfLearnerDataItemInfoDO dataItem : dataItems) {
            addInputVariable(dataItem);
        }
    }    
     
    private synchronized void addInputVariable(final SelfLearnerDataItemInfoDO dataItem) {
        if (null == dataItem) {
            return;
        }
        _inputVars.add(dataItem);
    }    
    
    /**
     * Add list of self learner identifiers.
     * @param identifiers the specified identifiers
     */
    private synchronized void addIdentifierList(final List<SelfLearnerIdentifierDO> identifiers) {
        if (null == identifiers) {
            return;
        }

        for (SelfLearnerIdentifierDO identifier : identifiers) {
            addSelfLearnerIdentifier(identifier);
        }
    }    
     
    private synchronized void addSelfLearnerIdentifier(final SelfLearnerIdentifierDO identifier) {
        if (null == identifier) {
            return;
        }
        _identifiers.add(identifier);
    }    
  
    /**
     * Adds start date and end date when response timeout is satisfied.
     * @param responseTimeout specified response timeout
     */
    private synchronized void addResponseTimeout(final ResponseTimeoutDO responseTimeout)	{
    	if (null == responseTimeout) 
            return;
    	
    	String type = responseTimeout.getType();
    	// The cast requires an Integer value; any other type throws ClassCastException, and a null
    	// value fails when it is negated below.
    	Integer value = (Integer) responseTimeout.getValue();
    	
    	// One Date is both the end and the point counted back from, so end minus start is exactly
    	// the requested span. For example, type "day" with value 7 gives start = now minus 7 days
    	// and end = now. Months follow Calendar rules, so 31 March minus one month lands on the
    	// last day of February.
    	Date today = new Date();
    	Date startDate = null;
    	// Only "hour", "day", "month" and "year" set a start. Any other type leaves startDate
    	// null, the getTime call below throws, and the constructor's catch logs and rethrows it, so
    	// nothing is added.
    	if("hour".equals(type))
    		startDate = DateUtils.addHours(today, -value);    	    	
    	else if("day".equals(type))
    		startDate = DateUtils.addDays(today, -value);
    	else if("month".equals(type))
    		startDate = DateUtils.addMonths(today, -value);
    	else if("year".equals(type))
    		startDate = DateUtils.addYears(today, -value);
     	
    	double startDateInMilliseconds = SASDateTimeFormat.javaDateToSASDateTime(startDate.getTime());    	
    	double endDateInMilliseconds = SASDateTimeFormat.javaDateToSASDateTime(today.getTime());
    	
    	// Start is always added before end, and the write methods depend on this order.
    	_responseTimeout.add(startDateInMilliseconds);
        _responseTimeout.add(endDateInMilliseconds);    	
    } 
    
    /**
     * Adds start date and end date when history cut-off is satisfied.
     * @param historyCutoff specified history cut-off
     */
    private synchronized void addHistoryCutoff(final HistoryCutoffDO historyCutoff)	{
    	if (null == historyCutoff) 
            return;
    	
    	String type = historyCutoff.getType();
    	// Same rules as addResponseTimeout: the value must be an Integer, and only the four known
    	// types produce a date.
    	Integer value = (Integer) historyCutoff.getValue();
    	
    	Date today = new Date();
    	Date cutoffDate = null;
    	if("hour".equals(type))
    		cutoffDate = DateUtils.addHours(today, -value);    	    	
    	else if("day".equals(type))
    		cutoffDate = DateUtils.addDays(today, -value);
    	else if("month".equals(type))
    		cutoffDate = DateUtils.addMonths(today, -value);
    	else if("year".equals(type))
    		cutoffDate = DateUtils.addYears(today, -value);
     	
    	double startDateInMilliseconds = SASDateTimeFormat.javaDateToSASDateTime(cutoffDate.getTime());    	
    	double endDateInMilliseconds = SASDateTimeFormat.javaDateToSASDateTime(today.getTime());
    	
    	// Start before end, as writeHistoryCutoff expects.
    	_historyCutoff.add(startDateInMilliseconds);
        _historyCutoff.add(endDateInMilliseconds);    	
    } 
    
    /**
     * Gets the process.
     * @return the process.
     */
    private ProcessDO getProcess() {
        return _process;
    }
    
    private static List<String> getResponses(final SID sid, ProcessDO process) throws ApplicationException {
    	List<String> responses = new ArrayList<String>();
    	SubjectDetailsDO subjectDetails = ContactHistoryHelper.subjectToSubjectDetails(sid, process.getSubject());
    	// Each table name is stored as libref, one separator character, then the table. Skipping
    	// the libref length plus one keeps the table part, so "MALIB.CH_TBL" with libref "MALIB"
    	// gives "CH_TBL".
    	String chTableName = subjectDetails.getContactHistoryTable().substring(subjectDetails.getContactHistoryTableLibref().length() + 1);
    	String prTableName = subjectDetails.getPresentedTreatmentsTable().substring(subjectDetails.getPresentedTreatmentsTableLibref().length() + 1);
    	String rsTableName = subjectDetails.getResponsesTable().substring(subjectDetails.getResponsesTableLibref().length() + 1);
    	
        // The order is contact history, presented treatments, responses. idx in writeResponses
        // follows this order.
        responses.add(chTableName);
        responses.add(prTableName);
        responses.add(rsTableName);
        
        return responses;
    }
 
    private static List<IBVariableDO> getSubjectVars(final SID sid, ProcessDO process) throws ApplicationException {
    	return FlowUtility.getSubjectVarsUsingSASName(process.getSubject().getId(), sid);
    }
       
    /**
     * Provides a OutputStream that can easily recovers its contents as a string
     */
    public static class StringBuilderOutputStream extends OutputStream { 
        final StringBuilder builder;
        public StringBuilderOutputStream(final StringBuilder builder) {
            this.builder = builder;
        }
        
        @Override
        public void write(int b) throws IOException {
            // Each byte becomes the char with the same value (0 to 255).
            this.builder.append((char)(b & 0xFF));
        }
        
        @Override
        public String toString() {
            return builder.toString();
        }
    }
}
