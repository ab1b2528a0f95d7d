/*
 * Builds SAS code that sends a batch job's log to a file and brackets each included program and
 * macro with start and end marker lines, then reads that log back and HTML-escapes it. It also
 * sorts the log's lines into started, completed, warning and error lists and pulls out the job's
 * overview program and user id. refresh must run first: the error, warning, completed and pending
 * queries only read the lists that refreshLines fills. refresh also stores every escaped line as a
 * request attribute, which getAllLines reads back within the same request. A static synchronized
 * map, shared by all instances, records batch runs by key.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Utilities for handling SAS LOG file output to a JSP
 * 
 */
public class BatchCRiskMLogFile implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2878131306078492460L; //$NON-NLS-1$

	static Logger log = Logger.getLogger(BatchCRiskMLogFile.class);

	/**
	 * These four tokens are written into the log by the SAS put statements built in
	 * getStartMarker, getEndMarker and getOverviewMarker, and refreshLines recognises them with
	 * startsWith.
	 */
	public static final String START_PROGRAM_TOKEN = "##START_CRISKM_JOB##"; //$NON-NLS-1$
	public static final String END_PROGRAM_TOKEN = "##END_CRISKM_JOB##"; //$NON-NLS-1$
	public static final String OVERVIEW_PROGRAM_TOKEN = "##OVERVIEW_PROGRAM_CRISKM##"; //$NON-NLS-1$
	public static final String OVERVIEW_USERID_TOKEN = "##OVERVIEW_USERID_CRISKM##"; //$NON-NLS-1$
	

    /**
     * When this setting yields null, the default bundle supplies the warning and error prefixes;
     * otherwise the bundle for that language is used.
     */
    private static final String LANG_FOR_SAS_LOG = Config.get("language.for.sas.log", false); //$NON-NLS-1$
    private static final ResourceBundle RB_FOR_LOG_TOKENS = 
    	LANG_FOR_SAS_LOG == null ?
    		Config.getRB() :
    		Config.getRB(new Locale(LANG_FOR_SAS_LOG));
    		
	/**
	 * Localized warning prefix; the English prefixes below are checked as well, so logs in either
	 * language are classified.
	 */
	public static final String WARNING_TOKEN = 
		RB_FOR_LOG_TOKENS.getString("sas_log_file_warning_line_start_token.txt"); //$NON-NLS-1$
	public static final String ERROR_TOKEN = 
		RB_FOR_LOG_TOKENS.getString("sas_log_file_error_line_start_token.txt"); //$NON-NLS-1$
	
	public static final String WARNING_ENGLISH = "WARNING";
	public static final String ERROR_ENGLISH = "ERROR";

	static {
		log.debug("Using SAS log WARNING_TOKEN " + WARNING_TOKEN);
		log.debug("Using SAS log ERROR_TOKEN " + ERROR_TOKEN);
	}
	
	// Shared HashMap that tracks if a batch run is currently running.
	public static final String _BATCH_SAS_RUNNING = "_batch_sas_running"; //$NON-NLS-1$
	public static final String _LAST_BATCH_LAUNCHED = "_last_batch_launched"; //$NON-NLS-1$

	/**
	 * Static, so every instance and thread sees the same entries; the synchronized wrapper makes
	 * each single get, put or remove atomic.
	 */
	private static Map _the_currentBatchRuns = 
		Collections.synchronizedMap(new HashMap());
	
	/**
	 * Full path (directory plus separator plus name), used to read the file, to get its modified
	 * time and as part of the request attribute key.
	 */
	private String _logFileName = null;
	/**
	 * Bare file name, checked together with _logDirectory in exists.
	 */
	private String _canonicalFileName = null;
	private String _logDirectory = null;
	private List _errorLines = new ArrayList();
	private List _warningLines = new ArrayList();
	private List _startedLines = new ArrayList();
	private List _completedLines = new ArrayList();
	
	/**
	 * Text put in front of the log contents on each refresh, so it is classified and shown like
	 * log lines.
	 */
	private StringBuffer _preamble = null;
	
	private String _overviewProgram = null;
	private String _overviewUserid = null;
	
	/**
	 * Caches only a positive result; once the file is found it is never checked again.
	 */
	private boolean _exists;
	
	/**
	 * Stays null until getPendingPrograms has run once.
	 */
	private Boolean _lastCheckedPending = null;
	
	public BatchCRiskMLogFile(String directory, String logFileName) {
		super();
		_logFileName = directory + Config.get("lib.pathsep") + logFileName; //$NON-NLS-1$
		log.debug("Created log file " + _logFileName);
		_canonicalFileName = logFileName;
		_logDirectory = directory;
	}

	/**
	 * English is tested first, so a line starting with "ERROR" returns "ERROR" even if the
	 * localized token also matches; returns null when neither prefix matches.
	 */
	public String getErrorToken(String line) {
		String errorToken = null;
		if (line.startsWith(ERROR_ENGLISH)) {
			errorToken = ERROR_ENGLISH;
		} else {
			if (line.startsWith(ERROR_TOKEN)) {
				errorToken = ERROR_TOKEN;
			}
		}
		return errorToken;
	}
	
	/**
	 * Same rule as getErrorToken: English wins, null when neither prefix matches.
	 */
	public String getWarningToken(String line) {
		String warningToken = null;
		if (line.startsWith(WARNING_ENGLISH)) {
			warningToken = WARNING_ENGLISH;
		} else {
			if (line.startsWith(WARNING_TOKEN)) {
				warningToken = WARNING_TOKEN;
			}
		}
		return warningToken;
	}
	
	public void setPreamble(StringBuffer preamble) {
		_preamble = preamble;
	}
	
	/**
	 * Reads the log only if it exists; otherwise just the preamble (or nothing) is parsed, which
	 * leaves all the lists empty.
	 */
	public List refresh(IFileService fileService, HttpServletRequest request) throws Exception {
		log.debug("< refresh()");
		List lines = null;
		log.debug("refreshing log file: " + _logFileName);
		long start = System.currentTimeMillis();
		log.debug("Start timer");
		char[] logFileChars = new char[0];
		
		if (exists(fileService)) {
			IFileref fileRef = 
				IomFileService.assignFileRef(fileService, _logFileName, "SHARE");
			
			byte[] logFileBytes = 
				IomFileService.loadBinaryFile(fileService, fileRef);
			
			// Decodes the bytes with the platform default charset.
			String logTemp = new String(logFileBytes);
			logFileChars = logTemp.toCharArray();
		}
		
		int preambleSize = 0;
		if (_preamble != null) {
			preambleSize = _preamble.length();
		}
		
		// The preamble fills the first slots and the log fills the rest: with a 3-char preamble
		// and 10 log chars, allChars has 13 slots and index 3 takes logFileChars[0].
		char[] allChars = new char[logFileChars.length + preambleSize];
		for (int i = 0; i < allChars.length; i++) {
			if (i < preambleSize && _preamble != null) {
				allChars[i] = _preamble.charAt(i);
			} else {
				allChars[i] = logFileChars[i - preambleSize];
			}
		}
		
		long tick = System.currentTimeMillis();
		log.debug("Tick: " + ((double) (tick - start)) / 1000.0);

		lines = refreshLines(allChars);
		
		tick = System.currentTimeMillis();
		log.debug("Tick: " + ((double) (tick - start)) / 1000.0);
		
		// The key is the class name plus this file's full path, so several log files can be held
		// in one request.
		request.setAttribute(BatchCRiskMLogFile.class.getName() + ":" + getFileName(), lines);
		log.debug("> refresh()");
		return lines;
	}
	
    /**
     * Escapes only <, > and &; a string with none of them is returned as is. Example: "a<b&c"
     * becomes "a&lt;b&amp;c".
     */
    private static String encode(String unenc) {
    	if (unenc.indexOf("<") < 0 && 
    			unenc.indexOf(">") < 0 && 
    			unenc.indexOf("&") < 0) {
    		return unenc;
    	}
    	
        char[] chars = unenc.toCharArray();        
        StringBuffer enc = new StringBuffer();

        for( int i = 0; i < chars.length; i++ )
        {
            if( chars[i] == '<' )
                enc.append( "&lt;" ); //$NON-NLS-1$
            else if( chars[i] == '>' )
                enc.append( "&gt;" ); //$NON-NLS-1$
            else if( chars[i] == '&' ) 
            	enc.append("&amp;"); //$NON-NLS-1$
            else
                enc.append( chars[i] );
        }
        return enc.toString();
    }
	
	/**
	 * All lists and overview values are reset first, so repeated refreshes replace the old results
	 * instead of adding to them.
	 */
	private List refreshLines(char[] logFileChars) throws Exception {
		List lines = new ArrayList();

		_startedLines = new ArrayList();
		_completedLines = new ArrayList();
		_warningLines = new ArrayList();
		_errorLines = new ArrayList();
		_overviewProgram = null;
		_overviewUserid = null;
		
		CharArrayReader charAryReader = new CharArrayReader(logFileChars);
		BufferedReader buffReader = new BufferedReader( charAryReader );
		
		try {
			String line = buffReader.readLine();
			while (line != null) {
				String lineEnc = encode(line);
				lines.add(lineEnc);
				
                // The raw line is tested but the escaped line is stored. Each line goes to at most
                // one list, in this order of checks, so a start marker is never also counted as a
                // warning.
                if (line.startsWith(START_PROGRAM_TOKEN)) {
    				_startedLines.add(lineEnc);
    			} else if (line.startsWith(END_PROGRAM_TOKEN)) {
    				_completedLines.add(lineEnc);
    			} else if (line.startsWith(WARNING_TOKEN) || 
    					line.startsWith(WARNING_ENGLISH)) {
    	    		_warningLines.add(lineEnc);
    	    	} else if (line.startsWith(ERROR_TOKEN) || 
    	    			line.startsWith(ERROR_ENGLISH)) {
    	    		_errorLines.add(lineEnc);
    	    	} else if (line.startsWith(OVERVIEW_PROGRAM_TOKEN)) {
    	    		// Keeps the trimmed text after the token; if the token appears several times,
    	    		// the last one wins. Example: "##OVERVIEW_USERID_CRISKM## u1" gives "u1".
    	    		int endProgramIndex = 
    	    			OVERVIEW_PROGRAM_TOKEN.length();
    	    		_overviewProgram = 
    	    			line.substring(endProgramIndex).trim();
    	    		log.debug("Found overviewProgram in log file: " + _overviewProgram);
    	    	} else if (line.startsWith(OVERVIEW_USERID_TOKEN)) {
    	    		int endUidIndex = 
    	    			OVERVIEW_USERID_TOKEN.length();
    	    		_overviewUserid = 
    	    			line.substring(endUidIndex).trim();
    	    		log.debug("Found overviewUserid in log file: " + _overviewUserid);
    	    	}
				line = buffReader.readLine();
			}
		} finally {
			buffReader.close();
		}
		
		return lines;
	}
	
	public String getOverviewProgram() {
		return _overviewProgram;
	}
	
	public String getOverviewUserId() {
		return _overviewUserid;
	}
	
	/**
	 * Returns false when the file is absent; otherwise it recomputes the pending programs, which
	 * sets _lastCheckedPending before it is read.
	 */
	public boolean isPending(IFileService fileService) throws Exception {
		log.debug("< isPending()");
		if (!exists(fileService)) {
			return false;
		}
		getPendingPrograms(fileService);
		log.debug("> isPending()");
		return _lastCheckedPending.booleanValue();
	}
	
	public String getFileName() {
		return _logFileName;
	}
	
	/**
	 * A false result is not cached, so each call checks again until the file appears; an exception
	 * from the file service is logged and treated as not found.
	 */
	public boolean exists(IFileService fileService) {
		log.debug("< exists()");
		boolean retVal = false;
		
		if (_exists) {
			retVal = true;
		} else {
			try {
				retVal = IomFileService.fileExists(fileService, _logDirectory, _canonicalFileName);
			} catch (Exception e) {
				log.error(e, e);
				retVal = false;
			}
			_exists = retVal;
		}
		if (!retVal) {
			log.info("Checked existence of file " + //$NON-NLS-1$
					_canonicalFileName + " at " + //$NON-NLS-1$
					_logDirectory + ": file does not exist. Are there spaces or capitalized letters where there shouldn't be? " + //$NON-NLS-1$
					"If not, SAS may not have created the file yet via proc printto."); //$NON-NLS-1$
		}
		log.debug("> exists()");
		return retVal;
	}
	
	/**
	 * Asks the file service for the full path's time and wraps it in a Date.
	 */
	public Date getModifiedTime(IFileService fileService) throws Exception {
		log.debug("< getModifiedTime()");
		Date retVal = null;
		long modTimeLong = IomFileService.getModifiedTime(fileService, _logFileName);
		retVal = new Date(modTimeLong);
		log.debug("> getModifiedTime()");
		return retVal;
	}

	/**
	 * Returns null if refresh has not run for this file earlier in the same request.
	 */
	public List getAllLines(IFileService fileService, HttpServletRequest request) throws Exception {
		return (List) request.getAttribute(BatchCRiskMLogFile.class.getName() + ":" + getFileName());
	}

	/**
	 * Returns the live list built by the last refresh, not a copy.
	 */
	public List getErrorLines(IFileService fileService) throws Exception {
		log.debug("< getErrorLines()");
		log.debug("> getErrorLines()");
		return _errorLines;
	}
	
	public List getWarningLines(IFileService fileService) throws Exception {
		log.debug("< getWarningLines()");
		log.debug("> getWarningLines()");
		return _warningLines;
	}	

	/**
	 * Removes the end token and trims. Example: "##END_CRISKM_JOB## p.sas" gives "p.sas". Names
	 * stay HTML-escaped, matching the escaped start lines they are compared with.
	 */
	public List getCompletedPrograms(IFileService fileService) throws Exception {
		log.debug("< getCompletedPrograms()");
		List finished = _completedLines;
		List programs = new ArrayList();
		for (int i = 0; i < finished.size(); i++) {
			int endProgramIndex = 
				BatchCRiskMLogFile.END_PROGRAM_TOKEN.length();
			String program = 
				finished.get(i).toString().substring(endProgramIndex).trim();
			programs.add(program);
		}
		log.debug("> getCompletedPrograms()");
		return programs;
	}
	
	/**
	 * A started program is pending when no completed entry equals it. Example: started A and B,
	 * completed A, so the result is [B]. A program started twice but completed once is not
	 * reported, because contains only checks that some match exists.
	 */
	public List getPendingPrograms(IFileService fileService) throws Exception {
		log.debug("< getPendingPrograms()");
		List started = _startedLines;
		List finished = getCompletedPrograms(fileService);
		
		List pending = new ArrayList();
		for (int i = 0; i < started.size(); i++) {
			int startProgramIndex = 
				BatchCRiskMLogFile.START_PROGRAM_TOKEN.length();
			String program = 
				started.get(i).toString().substring(startProgramIndex).trim();

			if (!finished.contains(program)) {
				pending.add(program);
			}
		}
		
		boolean isPending = pending.size() > 0;
		_lastCheckedPending = new Boolean(isPending);
		log.debug("> getPendingPrograms()");
		return pending;
	}

	/**
	 * The generated order is: redirect the log, write the overview marker, then start marker,
	 * %include and end marker for each program, then the same for each macro, then the main file,
	 * and finally restore the log.
	 */
	public String decorateSASCode(String sasFile, List progList, 
			List macroList, String sasFileSansPath, String userId) {
		log.debug("< decorateSASCode()");
		String cmd = ""; //$NON-NLS-1$
		// The line separator falls back to empty, so the statements are then just run together.
		String br = System.getProperty("line.separator"); //$NON-NLS-1$
		if (br == null) {
			br = ""; //$NON-NLS-1$
		}
		
		cmd += "proc printto "; //$NON-NLS-1$
		// "new" makes SAS start the log file afresh instead of appending to it, so old markers are
		// not read again.
		cmd += "log='" + _logFileName + "' new; run; " + br; //$NON-NLS-1$//$NON-NLS-2$
		cmd += "options linesize=MAX; " + br;
		
		cmd += getOverviewMarker(sasFileSansPath, userId);
		
		String includeCmd = "%include "; //$NON-NLS-1$
		int num = progList.size();
		String aProg = null;
		for (int i = 0; i < num; i++) {
			aProg = progList.get(i).toString();
			
			// Insure the programs have run...
			cmd += getStartMarker(aProg);

			String initCmd = 
				includeCmd + aProg + "; run; " + br; //$NON-NLS-1$
			log.debug("sas init cmd = " + initCmd); //$NON-NLS-1$
			
			cmd += initCmd;
			
			cmd += getEndMarker(aProg);
		}
		
		// Now call any macros...
		num = macroList.size();
		
		String aMacro = null;
		for (int i = 0; i < num; i++) {
			aMacro = macroList.get(i).toString();
			
			cmd += getStartMarker(aMacro);
			
			// Each macro is called as %name; the run; after it ends any open step.
			String macroCmd = 
				"%" + aMacro + "; run; " + br; //$NON-NLS-1$
			
			cmd += macroCmd;
			
			cmd += getEndMarker(aMacro);
		}
		
		// The main file's markers get an extra line break after them, unlike those of the programs
		// and macros.
		cmd += getStartMarker(sasFile) + br;

		String mainCmd = includeCmd + sasFile + "; run; " + br; //$NON-NLS-1$
		
		cmd += mainCmd;

		cmd += getEndMarker(sasFile) + br;
		// A bare proc printto sends the log back to its default destination.
		cmd += "proc printto; run;" + br; //$NON-NLS-1$

		log.debug("sas full cmd = " + cmd); //$NON-NLS-1$
		log.debug("> decorateSASCode()");
		return cmd;
	}
	
	/**
	 * A data step whose put statements write each token followed by its value, giving the lines
	 * that refreshLines parses into _overviewProgram and _overviewUserid.
	 */
	private String getOverviewMarker(String sasFile, String userId) {
		log.debug("< getOverviewMarker()");
		String br = System.getProperty("line.separator"); //$NON-NLS-1$
		if (br == null) {
			br = ""; //$NON-NLS-1$
		}
		String marker = "";
		marker += "data overview_marker;" + br;
		marker += "overview_token_program=\"" +
			OVERVIEW_PROGRAM_TOKEN + "\";" + br;
		marker += "overview_token_userid=\"" +
			OVERVIEW_USERID_TOKEN + "\";" + br;
		marker += "program=\"" + sasFile + "\";" + br;
		marker += "userId=\"" + userId + "\";" + br;
		marker += "put overview_token_program program;" + br;
		marker += "put overview_token_userid userId;" + br;
		marker += "run; " + br;
		log.debug("> getOverviewMarker()");
		return marker;
	}

	/**
	 * The put writes START_PROGRAM_TOKEN and then the program name on one log line, which
	 * getPendingPrograms later strips back to the name.
	 */
	private String getStartMarker(String sasFile) {
		log.debug("< getStartMarker()");
		String br = System.getProperty("line.separator"); //$NON-NLS-1$
		if (br == null) {
			br = ""; //$NON-NLS-1$
		}
		String marker = "";
		marker += "data start_marker;" + br;
		marker += "start_token=\"" + START_PROGRAM_TOKEN + "\";" + br;
		marker += "program=\"" + sasFile + "\";" + br;
		marker += "put start_token program;" + br;
		marker += "run; " + br;
		log.debug("> getStartMarker()");
		return marker;
	}
	
	/**
	 * Mirrors getStartMarker with END_PROGRAM_TOKEN, so a program counts as finished only once its
	 * end line is in the log.
	 */
	private String getEndMarker(String sasFile) {
		log.debug("< getEndMarker()");
		String br = System.getProperty("line.separator"); //$NON-NLS-1$
		if (br == null) {
			br = ""; //$NON-NLS-1$
		}
		String marker = "";
		marker += "data end_marker;" + br;
		marker += "end_token=\"" + END_PROGRAM_TOKEN + "\";" + br;
		marker += "program=\"" + sasFile + "\";" + br;
		marker += "put end_token program;" + br;
		marker += "run; " + br;
		log.debug("> getEndMarker()");
		return marker;
	}
	
	/**
	 * Returns null when no run is stored under the key.
	 */
	public static String getBatchRun(String key) {
		log.debug("< getBatchRun()");
		log.debug("> getBatchRun()");
		return (String) _the_currentBatchRuns.get(key);
	}

	public static void putBatchRun(String key, String value) {
		_the_currentBatchRuns.put(key, value);
	}

	public static void removeBatchRun(String key) {
		_the_currentBatchRuns.remove(key);
	}

	/**
	 * Compares case-insensitively against three program-file entries in the bundle and returns the
	 * matching display name; a null, empty or unmatched file gives "".
	 */
	public static String getBatchNameForFile(ResourceBundle rb, 
			String programFile) {
		if (programFile == null || programFile.length() == 0) {
			return "";
		}
		if (programFile.equalsIgnoreCase(rb.getString("jsp_batch_sas_submit_calc_pgm_mtm_file.lcl"))) { //$NON-NLS-1$
			return rb.getString("jsp_batch_sas_submit_calc_pgm_mtm_name.txt"); //$NON-NLS-1$
		} else {
			if (programFile.equalsIgnoreCase(rb.getString("jsp_batch_sas_submit_calc_pgm_reg_file.lcl"))) { //$NON-NLS-1$
				return rb.getString("jsp_batch_sas_submit_calc_pgm_reg_name.txt"); //$NON-NLS-1$
			} else {
				if (programFile.equalsIgnoreCase(rb.getString("jsp_batch_sas_submit_calc_pgm_stress_file.lcl"))) { //$NON-NLS-1$
					return rb.getString("jsp_batch_sas_submit_calc_pgm_stress_name.txt"); //$NON-NLS-1$
				} else {
					return ""; //$NON-NLS-1$
				}
			}
		}
	}

    /**
     * Prints the escaped form of a sample string that contains <, > and &.
     */
    public static void main (String args[]) throws Exception {
        String test = "<b>By God! You're right...&nbsp;</b>";
        System.out.println(encode(test));
    }
}
