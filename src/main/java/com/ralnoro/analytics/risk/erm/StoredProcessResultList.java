/*
 * Records what happened when each stored process in a list was run. For each name it keeps an
 * execution snapshot, an error, a cached log text and a log file in the user's log folder, in
 * parallel arrays indexed by list position. Constructors size the arrays and build the log files,
 * and callers then fill slots through setExecutionResult and setExecutionError. getExecutionLogs
 * reads each finished execution's temp log once and caches it, and getLogFiles passes those texts
 * to the log files as preambles. Whole result sets are also kept in a static synchronized map
 * under a request-derived key, which gets a separate suffix when view-log mode is on.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.storedprocess.Execution2Interface;
import com.ralnoro.services.storedprocess.OutputParameterInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class StoredProcessResultList implements java.io.Serializable {
	
	private static final long serialVersionUID = 7678621097234825833L;

	/**
	 * Snapshot of one execution: status, output location, exceptions and a temp file that holds
	 * the execution's log text.
	 */
	public static class SPExecutionInterface {
		private int _status;
		private String _outputLoc;
		private Exception[] _excepts;
		private File _tmpFileLog;
		/**
		 * No log file is created here, so getLog returns null and getLogFileName returns an empty
		 * string.
		 */
		SPExecutionInterface(int status, Exception[] excepts) {
			_status = status;
			_excepts = excepts;
		}
		
		/**
		 * The output location stays null unless the status is 3 and the execution has the output
		 * parameter.
		 */
		SPExecutionInterface(Execution2Interface ei, 
							UserContextInterface uc,
							String tempFilePrefix) throws Exception {
			_status = ei.getStatus();
			// status 3: execution completed
			if (_status == 3) {
				OutputParameterInterface outparm = ei.getOutputParameter("_criskm_outputLoc");
				if (outparm != null)
					_outputLoc = outparm.getStringValue();
			}
			// Casting through Object lets this compile, and the array's real type is checked at
			// run time.
			_excepts = (java.lang.Exception[])(Object)ei.getExceptions();
			
			// The log text is written to a temp file, so getLog can read it later without the
			// execution object.
			String logStr = ei.readSASLog(1, -1);
		    
			_tmpFileLog = File.createTempFile(tempFilePrefix, ".log");
            log.debug("Generated temp log file "+_tmpFileLog);
            // This is only a fallback, because destroy deletes the file earlier.
            _tmpFileLog.deleteOnExit();
            // Passing false truncates the file, so it holds only this log.
            BufferedWriter bw = new BufferedWriter(new FileWriter(_tmpFileLog, false));
			try {
				bw.write(logStr);
				bw.flush();
			} finally {
			    bw.close();
			}
		}
		
		
		public int getStatus() {
			return _status;
		}
		
		public String getOutputLocation() {
			return _outputLoc;
		}
		
		public Exception[] getExceptions() {
			return _excepts;
		}
		
		public String getLog() throws Exception {
			if (_tmpFileLog == null)
				return null;

			// Rebuilds the text line by line, ending every line with the platform separator, so
			// "a\r\nb" comes back as "a", separator, "b", separator.
			BufferedReader br = new BufferedReader(new FileReader(_tmpFileLog));
			StringWriter sw = new StringWriter();
			BufferedWriter bw = new BufferedWriter(sw);
			try {
				for (String line = br.readLine(); line != null; line = br.readLine()) {
					bw.write(line);
					bw.newLine();
				}
				bw.flush();
			} finally {
				bw.close();
				br.close();
			}
			return sw.toString();
		}
		
		public String getLogFileName() {
			if(_tmpFileLog!=null)
				return _tmpFileLog.toString();
			else 
				return "";
		}
		
		/**
		 * After this, getLog fails because the file no longer exists, but text already cached by
		 * getExecutionLogs is not affected.
		 */
		public void destroy() {
			if (_tmpFileLog != null)
				_tmpFileLog.delete();
		}
	}

	/**
	 * These arrays are parallel and all sized to the number of stored process names.
	 */
	private SPExecutionInterface[] _execs;
	private Throwable[] _errors;
	private String[] _spNames;
	private StringBuffer[] _logs;
	private Date _startTime;
	private BatchCRiskMLogFile[] _logFiles;
	
	private static Logger log = Logger.getLogger(StoredProcessResultList.class);

	/**
	 * Builds its own run list and always destroys its processes in finally, even when init throws.
	 */
	public StoredProcessResultList(	String[] storedProcNames, 
									HttpServletRequest request) throws Exception {

		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		List<String> searchUrls = StoredProcessRunList.getSearchUrlsFrom(request);
		StoredProcessRunList spRunList = new StoredProcessRunList(crSession, searchUrls);
		try {
			init(spRunList, storedProcNames, request);
		} finally {
			spRunList.destroyProcs(crSession);
		}
	}
	
	/**
	 * The caller owns spRunList and its cleanup.
	 */
	public StoredProcessResultList(	StoredProcessRunList spRunList,
									String[] storedProcNames, HttpServletRequest request) throws Exception {
		
		init(spRunList, storedProcNames, request);
	}
	
	
	/**
	 * A one-entry list that points at an existing log file, with no execution or error, so its log
	 * slot stays null.
	 */
	public StoredProcessResultList(String directory, String fileName, String storedProcName) {
		_spNames = new String[1];
		_spNames[0] = storedProcName;
		int listSize = _spNames.length;
		_execs = new SPExecutionInterface[listSize];
		_errors = new Throwable[listSize];
		_logs = new StringBuffer[listSize];
		_logFiles = new BatchCRiskMLogFile[listSize];
		_logFiles[0] = new BatchCRiskMLogFile(directory, fileName);
	}
	
	/** init() method for use by constructor. **/
	private void init(StoredProcessRunList spRunList, 
						String[] storedProcNames, HttpServletRequest request) throws Exception {
		
		_spNames = storedProcNames;
		int listSize = _spNames.length;
		_execs = new SPExecutionInterface[listSize];
		_errors = new Throwable[listSize];
		_logs = new StringBuffer[listSize];
		
		//set log files
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		_logFiles = new BatchCRiskMLogFile[listSize];
		// For each process, looks for a log prefix prompt value to name its log file.
		for(int i = 0; i < _logFiles.length; i++) {
			
			String prefix = "";
			
			StoredProcess2Interface storedProcess = spRunList.getRealStoredProcess(_spNames[i]);
			storedProcess.getParameters();
			
			PromptValuesInterface promptValues = storedProcess.getPromptValues();
			
			// Tries the upper-case prompt name first, then the lower-case one.
			PromptDefinitionInterface promptDefinition = promptValues.getPromptDefinition("LOG_PREFIX", true);
			if (promptDefinition == null)
				promptDefinition = promptValues.getPromptDefinition("log_prefix", true);
			String log_prefix = null;
			if (promptDefinition != null) {
				Object value = promptValues.getPromptValue(promptDefinition);
				log_prefix = value.toString();
			}
			else {
				// Fallback: scans every prompt and uses the default value of any whose name
				// lower-cases to log_prefix, and a later match overwrites an earlier one.
				Map values = promptValues.getPromptValues();
				Iterator iter = values.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					if (!(entry.getKey() instanceof PromptDefinitionInterface)) 	continue;
					
					PromptDefinitionInterface prompt = (PromptDefinitionInterface) entry.getKey();
					if (((String) prompt.getPromptName()).toLowerCase().equals("log_prefix")) {
						Object value = ((com.ralnoro.prompts.definitions.PromptDefinition) prompt).getDefaultValue();
						if (value != null)
							log_prefix = value.toString();
					}
				}
			}
			_logFiles[i] = constructLogFile(crSession, log_prefix, _spNames[i]);
		}
	}
	
	/** constructs the log file for a stored process in the user's log folder **/
	private static BatchCRiskMLogFile constructLogFile(CreditRiskSession crSession, String prefix, String storedProcessName) throws Exception {
		
		String entityName = crSession.getSecurityManager().getSystemGroupName().trim();
		String userId = crSession.getSecurityManager().getLoggedInUserName().trim();
		boolean masterMode = crSession.getMasterMode();
		String directory = SetupAnalyst.getUserLogsFolder(crSession, entityName, userId, masterMode);
		directory = directory.replaceAll("\\\\", "/");
		String logFileName = (storedProcessName+".log");
		// The trimmed prefix must be longer than one character, so a one-character prefix is
		// ignored. For example, "Q1" with "Loss Calc" gives "Q1_Loss Calc.log".
		if (prefix != null && prefix.trim().length() > 1)
			logFileName = prefix+"_"+logFileName;
		// Removes only space characters, so the example becomes "Q1_LossCalc.log".
		logFileName = logFileName.replaceAll("\\ ", "");
		log.debug("Using log file directory "+directory);
		log.debug("Using log file name "+logFileName);
		return new BatchCRiskMLogFile(directory, logFileName);
	}

	/******************************************************************/
	/***** Statically store and fetch results using an HTTP request ***/
	/******************************************************************/
	private static Map _theLastResults = Collections.synchronizedMap(new HashMap());
	
	/* get the last result set from a local hash map using a unique map key */
	static StoredProcessResultList getLastResults(String key) {
		StoredProcessResultList lastResults = (StoredProcessResultList)_theLastResults.get(key);
		log.debug("Fetched result "+lastResults+" using key "+key);
		return lastResults;
	}

	/* set the results to a local hash map using a unique map key */
	static void setLastResults(String key, StoredProcessResultList results) {
		// Passing null removes the entry, so the map no longer holds on to old results.
		if (results == null)
			_theLastResults.remove(key);
		else
			_theLastResults.put(key, results);
		log.debug("Stored result "+results+" using key "+key);
	}
	
	
	/* get the last result set from a local hash map using a map key generated from an HTTP request */
	public static StoredProcessResultList getLastResults(HttpServletRequest request) throws Exception {
		
		String mapKey = StoredProcessRunList.getMapKey(request);
		// Log mode adds a suffix, so normal results and log-view results are stored in separate
		// slots.
		if (isLogMode(request)) mapKey += "viewLogMode";
		return getLastResults(mapKey);
	}
	
	/* set the results to a local hash map using a map key generated from an HTTP request */
	public static void setLastResults(HttpServletRequest request, StoredProcessResultList results) throws Exception {
		
		String mapKey = StoredProcessRunList.getMapKey(request);
		if (isLogMode(request)) mapKey += "viewLogMode";
		setLastResults(mapKey, results);
	}
	
	/** Query and toggle the viewLogMode flag stored in the user's session. **/
	static public boolean isLogMode(HttpServletRequest request) throws Exception {
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		// A request parameter wins over the session value, and only the exact string "true" counts
		// as on.
		Object viewLogMode = request.getParameter("viewLogMode");
		if (viewLogMode == null)
			viewLogMode = crSession.get("viewLogMode");
		return "true".equals(viewLogMode);
	}
	@SuppressWarnings("unchecked")
	static public void setLogMode(HttpServletRequest request) throws Exception {
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		// Any value other than "true", including a missing parameter, clears the session flag.
		if ("true".equals(request.getParameter("viewLogMode")))
			crSession.put("viewLogMode", "true");
		else
			crSession.remove("viewLogMode");
	}
	@SuppressWarnings("unchecked")
	static public void setLogMode(HttpServletRequest request, boolean logMode) throws Exception {
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		if (logMode)
			crSession.put("viewLogMode", "true");
		else
			crSession.remove("viewLogMode");
	}


	/**********************************************************/
	/*** Set and Get the various results from each stored process */
	/**********************************************************/
	public BatchCRiskMLogFile[] getLogFiles() {
		// Uses whatever getExecutionLogs has cached, so a preamble is null for any slot not yet
		// filled.
		for (int i = 0; i < _logFiles.length; i++) {
			if (_logFiles[i] != null)
				_logFiles[i].setPreamble(_logs[i]);
		}
		return _logFiles;
	}

	public String[] getStoredProcNames() { return _spNames; }

	public SPExecutionInterface[] getExecutionResults() {
		return _execs;
	}

	/**
	 * listIndex must be within the name list's size, or an ArrayIndexOutOfBoundsException is
	 * thrown.
	 */
	public void setExecutionResult(int listIndex, SPExecutionInterface result) {
		_execs[listIndex] = result;
	}

	public Throwable[] getExecutionErrors() {
		return _errors;
	}

	public void setExecutionError(int listIndex, Throwable error) {
		_errors[listIndex] = error;
	}


	//NOTE-- Here it is being assumed that the function "getExecutionLogs" 
	//         always return the logs even after destroy() has been called.
	public StringBuffer[] getExecutionLogs() throws Exception {
		// Fills each empty slot once an execution exists and is no longer running. A filled slot
		// is never re-read, and a null log text leaves an empty buffer.
		for (int i = 0; i < _spNames.length; i++) {
			// status 1: still executing
			if (_logs[i] == null && _execs[i] != null 
					&& _execs[i].getStatus() != 1) {
				
				_logs[i] = new StringBuffer();
				String logText = _execs[i].getLog();
				if (logText != null)
					_logs[i].append(logText);
			}
		}
		return _logs;
	}

	public Date getExecutionStartTime() {
		return _startTime;
	}

	/**
	 * No constructor sets the start time, so it stays null until this is called.
	 */
	public void setExecutionStartTime(Date startTime) {
		_startTime = startTime;
	}

}
