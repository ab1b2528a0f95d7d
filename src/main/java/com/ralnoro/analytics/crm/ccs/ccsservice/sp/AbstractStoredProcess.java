package com.ralnoro.analytics.crm.ccs.ccsservice.sp;

import com.ralnoro.analytics.crm.ccs.ccsservice.ma.BCMetadataProvider;
import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessStreamInput;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Super class for all CC stored process (calls to run the macro,
 * get the log, etc...
 */
public abstract class AbstractStoredProcess
		implements StoredProcessStreamInput {

	// Default values for the stored processes
	public static final String CH_SP_NAME = "MACHUpdate";
	public static final String RH_SP_NAME = "MARHUpdate";
	public static final String PT_SP_NAME = "MAPTUpdate";
	public static final String DT_SP_NAME = "MADTUpdate";	
	public static final String CH_SP_STREAM_NAME = "CHStream";
	public static final String RH_SP_STREAM_NAME = "RHStream";
	public static final String PSTT_SP_STREAM_NAME = "PTStream";
	public static final String DT_SP_STREAM_NAME = "DTStream";
	public static final String DT_SP_BC_META_STREAM_NAME = "BCMeta";
	
	public static final String KEY_MACRO_VAR_ACTION = "action";
	public static final String VALUE_MACRO_VAR_ACTION_USTA  = "USTADTTM";
	public static final String VALUE_MACRO_VAR_ACTION_UPOP = "UPOPDTTM";
	public static final String KEY_MACRO_VAR_XMLFLAG = "XMLFLAG";
	public static final String VALUE_MACRO_VAR_XMLFLAG_YES = "Y";
	public static final String KEY_MACRO_VAR_UPDATE_MODE = "UpdateMode";
	public static final String VALUE_MACRO_VAR_UPDATE_MODE_TRICKLING = "T";
	public static final String VALUE_MACRO_VAR_UPDATE_MODE_BULK = "B";
	public static final String KEY_MACRO_VAR_XMLDATA_LOCATION = "Bulkdatalibref";
	public static final String KEY_MACRO_VAR_XMLMAP_LOCATION = "Bulkdatamap";
	public static final String KEY_MACRO_VAR_RETRY_MAXIMUM = "retrials";
	public static final String KEY_MACRO_VAR_RETRY_DURATION = "retryinterval";

	public static final String KEY_MACRO_VAR_DATA_LIB_REF = "BulkDataLibRef";
	public static final String KEY_MACRO_VAR_INPUT_TABLE = "InputTable";
	public static final String KEY_MACRO_VAR_DELETE_FLG = "DeleteFlg";
	public static final String KEY_MACRO_VAR_IS_DB_INPUT = "IsDBInput";

	// Method variables
	protected String storedProcessName;
	protected String streamName;
	protected String updateMode;
	protected String action;
	protected List xmlData;
	protected Map bcMetadataXMLData;
	protected Log _spLog;

	/**
	 * Constructor
	 * @param storedProcessName
	 * @param streamName
	 * @param updateMode
	 * @param action
	 * @param xmlData A List of Maps representing the rows in the database. May be null if the process is in BULK UPDATE mode
	 * @throws CICommonException if an invalid name and stream name are given
	 */
	public AbstractStoredProcess(final String storedProcessName, 
			final String streamName,
			final String updateMode, 
			final String action,
			final List xmlData) 
			throws CICommonException {
		// Only the process and stream names are checked here. Action, update mode and row data are
		// stored as given and are only tested later by validate().
		if(storedProcessName == null) {
			throw new CICommonException(new NullPointerException(
					"Stored process Name cannot be null"));
		}
		
		// Trimming rejects names that are only whitespace as well as empty ones.
		if("".equals(storedProcessName.trim())) {
			throw new CICommonException(new IllegalArgumentException(
					"Stored process Name cannot be an empty string"));
		}
		
		if(streamName == null) {
			throw new CICommonException(new NullPointerException(
					"Stream Name cannot be null"));
		}
		
		if("".equals(streamName.trim())) {
			throw new CICommonException(new IllegalArgumentException(
					"Stream Name cannot be an empty string"));
		}
		
		this.storedProcessName = storedProcessName;
		this.streamName = streamName;
		this.action = action;
		this.updateMode = updateMode;
		this.xmlData = xmlData;
	}

	/**
	 * Return true if a report to JMS should be send. False otherwise.  The nature
	 * of this report depends on the type of Stored Process.
	 * @return if the report to JMS should take place
	 */
	public abstract boolean reportToJMS();
	
	/**
	 * @return (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.services.storedprocess.StoredProcessStreamInput#hasStreams()
	 */
	public boolean hasStreams() {
		return true;
	}
	/**
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.services.storedprocess.StoredProcessInput#getArgsMap()
	 */
	public Map<String, String> getArgsMap() throws CICommonException {
		Map<String, String> map = null;
		// The argument map is built only for valid input, so callers never get a null map: invalid
		// input throws instead.
		if(validate()) {
			map = new HashMap<String, String>();
			map.put( KEY_MACRO_VAR_XMLFLAG, VALUE_MACRO_VAR_XMLFLAG_YES);
			map.put( KEY_MACRO_VAR_ACTION, action );
			// Concatenating with "" turns a null mode into the text "null" rather than a null map
			// value.
			map.put( KEY_MACRO_VAR_UPDATE_MODE, updateMode+"" );
			
			// The debug and performance flags are read from the shared environment on every call,
			// so a change there affects the next run.
			map.put( "MADEBUG", CICommonEnvironment.getCICommonEnvironment().getMadebugFlag() );
			map.put( "PERFFLAG", CICommonEnvironment.getCICommonEnvironment().getPtCountsFlag() );
			
		} else {
			throw new CICommonException("Invalid Stored Process Parameters passed");
		}
		
		return map;
	}
	

	/**
	 * Perform validation for stored process, including checks for null values.
	 * @return true for valid input data, false otherwise.
	 */
	public boolean validate() {
		boolean retValue = true;
		
		// There is no early return, so every check below still runs after a failure.
		if (action == null) {
			retValue = false;
		}
		
		// updateMode must not be null here, because equals is called on it. Only trickling mode
		// needs rows; bulk mode and any other value pass with null or empty xmlData.
		if (updateMode.equals(VALUE_MACRO_VAR_UPDATE_MODE_TRICKLING)) { 
			if ((xmlData == null) || (xmlData.isEmpty())) {
				retValue = false;
			}
		}
		
		return retValue;
	}

	/**
	 * @return the stored process name
	 */
	public String getStoredProcessName() {
		return storedProcessName;
	}

	/**
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.services.storedprocess.StoredProcessStreamInput#getAvailableStreams()
	 */
	public List<String> getAvailableStreams() {
		List<String> list = new ArrayList<String>();
		// There is always exactly one stream: the name given to the constructor.
		list.add(streamName);
		
		return list;
	}
	
	/**
	 * Returns current metadata of the field in BC
	 */
	public String getBCMetadataXML() throws CICommonException {
		StringBuilder buffer = new StringBuilder();
		
		BCMetadataProvider.getBCMetadataProvider().flushBCMetadataWithoutTableTag(buffer);
		// trimToSize only frees spare capacity. The trim below removes leading and trailing
		// whitespace from the metadata text.
		buffer.trimToSize();
		
		return buffer.toString().trim();
	}
		
	/**
	 * Add the tag to the StringBuilder
	 * @param buffer the StringBuilder instance
	 * @param name the tag name
	 * @param closingTag if the tag is a closing one or not
	 * @param addNewLine add a new line at the end of the addition or not
	 */
	protected void addTag(StringBuilder buffer, String name, boolean closingTag, boolean addNewLine) {
		// For example, addTag(b, "Row", true, true) appends "</Row>" and a newline. The name is
		// appended exactly as given.
		if(closingTag) {
			buffer.append("</");
		} else {
			buffer.append("<");
		}
		
		buffer.append(name);
		buffer.append(">");
		
		if(addNewLine) {
			buffer.append("\n");
		}
	}
	
	protected OutputStreamWriter getOutputStreamWriter(OutputStream ostream) throws IOException {
		OutputStreamWriter out;
		try {
			// Every Java platform must support UTF-8, so the fallback to the default charset is
			// not expected to run.
			out = new OutputStreamWriter(ostream, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			out = new OutputStreamWriter(ostream);
			//This should never happen, but if it does, we want to record the exception
			getLog().error("Could not create an OSWriter with UTF-8 encoding", e);
		}
		// The XML declaration is written before the writer is returned, so callers must write only
		// the body. Closing the writer is the caller's job.
		out.write( "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" );
		return out;
	}

	protected com.ralnoro.analytics.crm.ccs.common.logging.Log getLog() {
		// The log is looked up on first use and then cached.
		if (_spLog == null) {
			_spLog = LoggingManager.getInstance().getLogForContext( this.getClass().getName());
		}
		return _spLog;
	}


	

}
