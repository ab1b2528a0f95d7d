/*
 * Reads a SAS log from one of two sources, either HTML-formatted text pulled from an
 * Execution2Interface or lines with type codes flushed from an ILanguageService, and normalizes
 * each line into a NormalizedLogLine with a type of 6 (error), 7 (warning), 8 (note) or 0
 * (normal). Each normalized line goes through processNormalizedLogLine. That step records SAS
 * errors, SAS warnings and tagged application messages in a SASLogSummary, then writes the line to
 * a temporary log file, wrapped in colored HTML tags unless stripping was requested. The temporary
 * files are created before reading and are flushed and closed in a finally block. SKIP_SAS_ERRORS
 * START and FINISH markers in the log switch a skip mode that lasts across lines and recolors the
 * lines it covers.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.storedprocess.Execution2Interface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * The output streams, temp files, skip flag and anchor counters live in instance fields. A
 * retrieval therefore overwrites the streams of any retrieval running on the same instance, and
 * the skip flag and counters carry over from one call to the next.
 */
public class SASLogRetriever {
	
	public static final String    EL                          = System.getProperty("line.separator");
	public static final String    TEMPFILE_QUEUE_PREFIX       = "QTemp_";
	public static final String    TEMPFILE_QUEUE_LOG_SUFFIX   = "_Log.log";
	public static final String    TEMPFILE_QUEUE_LIST_SUFFIX  = "_List.log";
	
	public static final String    ANCHOR_ERROR_PREFIX         = "Error_";
	public static final String    ANCHOR_WARNING_PREFIX       = "Warning_";
	public static final String    ANCHOR_TOP                  = "Top";
	
	/**
	 * Static, so setLogLinesPerRead changes the read batch size for every instance. The HTML path
	 * also tests whether this value is positive when it picks tag suffixes.
	 */
	private static int LOG_LINES_PER_READ = 1000;
	
	public static void setLogLinesPerRead(int limit) {
		LOG_LINES_PER_READ = limit;
	}
	
	//Initial message types
	public static final String SOLUTION_ERROR_MESSAGE       = "SOLUTION_ERROR_MESSAGE";
	public static final String SOLUTION_USER_MESSAGE        = "SOLUTION_USER_MESSAGE";
	public static final String SOLUTION_MESSAGE_APP_OPEN_DELIMITER = "(";
	public static final String SOLUTION_MESSAGE_APP_CLOSE_DELIMITER = "):";
	
	/**
	 * Builds the text that the harvesting step parses back. For example, ("Loader", "bad key")
	 * gives "SOLUTION_ERROR_MESSAGE(Loader):bad key".
	 */
	public static String formatSolutionError(String appName, String errorMessage) {
		String message = SOLUTION_ERROR_MESSAGE + SOLUTION_MESSAGE_APP_OPEN_DELIMITER + appName + SOLUTION_MESSAGE_APP_CLOSE_DELIMITER + errorMessage;
		return message;
	}

	// Default message types
	private AppMessagePrefixInfo [] MESSAGE_PREFIXES = {
	    new AppMessagePrefixInfo(SOLUTION_ERROR_MESSAGE, true),
	    new AppMessagePrefixInfo(SOLUTION_USER_MESSAGE, false)
	};
	
	/**
	 * A line starting with this marker, followed by "(app):START" or "(app):FINISH", turns skip
	 * mode on or off, compared without regard to case.
	 */
	public static final String SKIP_ERROR_MESSAGE      = "SKIP_SAS_ERRORS";
	public static final String SKIP_ERROR_MESSAGE_START      = "START";
	public static final String SKIP_ERROR_MESSAGE_FINISH      = "FINISH";
	
	/**
	 * These prefixes serve two purposes: they detect the line type in HTML input and they are
	 * written back as markup in the output.
	 */
	public static final String ERROR_PREFIX       = "<strong><font color=red>";
	public static final String ERROR_SUFFIX       = "</font></strong>";
	public static final String WARNING_PREFIX     = "<em><font color=green>";
	public static final String WARNING_SUFFIX     = "</font></em>";
	public static final String NOTE_PREFIX        = "<font color=blue>";
	public static final String NOTE_SUFFIX        = "</font>";
	
	public static final String SKIP_ERROR_PREFIX        = "<font color=brown>";
	public static final String SKIP_ERROR_SUFFIX        = "</font>";
	
	public static final String END_FONT_SUFFIX   = "</font>";
	public static final String END_STRONG_SUFFIX = "</strong>";
	public static final String END_EM_SUFFIX     = "</em>";
	public static final String START_PRE = "<pre>";
	public static final String END_PRE = "</pre>";

	public static String formatSolutionMessage(String appName, String userMessage) {
		String message = SOLUTION_USER_MESSAGE + SOLUTION_MESSAGE_APP_OPEN_DELIMITER + appName + SOLUTION_MESSAGE_APP_CLOSE_DELIMITER + userMessage;
		return message;
	}

	
	/**
	 * These closing tags are split off the start of a line, and removed entirely when HTML is
	 * stripped.
	 */
	private static String [] _specialEndings = { END_STRONG_SUFFIX, END_EM_SUFFIX, END_FONT_SUFFIX };
	private static String [] _specialChars = { "&", "<", ">" };
	/**
	 * This array is parallel to _specialChars, index by index. Its order matters for both escaping
	 * and unescaping.
	 */
	private static String [] _escapeSequences = { "&amp;", "&lt;", "&gt;" };
	
	private String     _codeExecutionUnitName;
	private boolean    _stripHtmlSyntax = false;
	private Locale     _locale;
	private File       _tempFileDir;
	private File       _logFile;
	private File       _listFile;
	private FileOutputStream _fosLog;
	private FileOutputStream _fosList;
	
	/**
	 * These counters number the next error and warning anchors. They are only advanced when
	 * anchors are enabled.
	 */
	long _errorIndex = 0;
	long _warningIndex = 0;
	boolean _doAnchorsAndDivs = false;
	boolean _skipErrors = false;

	/**
	 * Both values stay at -1 until the first retrieval, so getLogHarvestTime returns 0 before
	 * then.
	 */
	long _logHarvestStartTime = -1;
	long _logHarvestEndTime = -1;
	
	/**
	 * Anchors and divs stay off with this constructor, and the counters start at 0.
	 */
	public SASLogRetriever(String codeExecutionUnitName, File tempFileDir, boolean stripHtmlSyntax, Locale locale) {
		_codeExecutionUnitName = codeExecutionUnitName;
		_tempFileDir = tempFileDir;
		_stripHtmlSyntax = stripHtmlSyntax;
		_locale = locale;
	}

	/**
	 * Enables anchors. The start indexes offset the numbering, so startErrorIndex 4 makes the
	 * first error anchor "Error_5".
	 */
	public SASLogRetriever(String codeExecutionUnitName, File tempFileDir, boolean stripHtmlSyntax, Locale locale,
						   long startErrorIndex, long startWarningIndex) {
		_codeExecutionUnitName = codeExecutionUnitName;
		_tempFileDir = tempFileDir;
		_stripHtmlSyntax = stripHtmlSyntax;
		_locale = locale;
		_errorIndex = startErrorIndex;
		_warningIndex = startWarningIndex;
		_doAnchorsAndDivs = true;
	}

	public long getLogHarvestTime() {
		return _logHarvestEndTime - _logHarvestStartTime;
	}

	/**
	 * Cleanup runs even on failure, so the streams are closed before the summary is returned or
	 * the exception is wrapped. If resource creation fails, summary is still null and only the
	 * streams that were already opened are closed.
	 */
	public SASLogSummary retrieveLogFromDataSource(Execution2Interface execIfc) throws Exception {
		SASLogSummary summary = null;
		try {
			summary = createCommonResources();
			processHtmlEnhancedContent(summary, execIfc);
		} catch (Exception e) {
			throw new Exception("Failed to retrieve log from Execution2Interface", e);
		} finally {
			cleanUpCommonResources(summary);
		}
		return summary;
	}
	

	
	public SASLogSummary retrieveLogFromDataSource(ILanguageService languageService) throws Exception {
		SASLogSummary summary = null;
		try {
			summary = createCommonResources();
			processPreCategorizedContent(summary, languageService);
		} catch (Exception e) {
			throw new Exception("Failed to retrieve log from ILanguageService", e);
		} finally {
			cleanUpCommonResources(summary);
		}
		return summary;
	}    	
	
	
	private void processHtmlEnhancedContent(SASLogSummary summary,
											Execution2Interface execIfc) throws Exception {
	    try {
	        int currentLineNumber = 0;
	    	String sasHtmlLogLine;
	    	NormalizedLogLine logLine;
	    	List<String> logLines;
	    	String sasHtmlLogLineBuffer = null;
	    	String lastMessage = null;
	    	int cnt;
	    	
	        // 2 requests the HTML formatted log
	        for(sasHtmlLogLineBuffer = execIfc.readSASLog(2, LOG_LINES_PER_READ); 
	        		( sasHtmlLogLineBuffer != null && sasHtmlLogLineBuffer.length() > 0 ); 
	        		sasHtmlLogLineBuffer = execIfc.readSASLog(2, LOG_LINES_PER_READ)) {

	        	// split the line. Certain text combines with the error marker and needs to get written separately
	        	logLines = splitIntoLines(sasHtmlLogLineBuffer);
	        	// The counter includes skipped duplicates and split-off closing tags, so the line
	        	// numbers refer to the split stream, not to the raw SAS lines.
	        	cnt = logLines.size();
	        	for (int i = 0; i < cnt; i++) {
	        		sasHtmlLogLine = logLines.get(i);
	        		++currentLineNumber;

	        		// A line equal to the one before it, ignoring case, is counted but neither
	        		// harvested nor written. For example, of "</font>", "</font>", "x" only the
	        		// first "</font>" and "x" are written.
	        		if (lastMessage == null || !sasHtmlLogLine.equalsIgnoreCase(lastMessage)) {
	        			logLine = convertHtmlEnhancedLineToGeneric(sasHtmlLogLine, currentLineNumber);
	        			processNormalizedLogLine(summary, logLine);
	        		}
	        		lastMessage = sasHtmlLogLine;
	        	}
			}

			// When the source returned no lines at all, the formatted no-log message with the
			// execution unit name is written instead, with a line separator on each side.
			if (currentLineNumber == 0) {
				sasHtmlLogLine = 
						EL + MessageFormat.format(RB.getStringResource("Queue.sasCodeRun.noLogAvailable.fmt.txt", _locale),                                    							 
									              _codeExecutionUnitName) + EL;

				_fosLog.write(sasHtmlLogLine.getBytes());
			}
	    } catch (Exception e) {
			throw new Exception("Failed to create resources for SAS log and list content capture", e);
		}
	}	
	
	/**
	 * Removes the pre tags from the whole chunk and then breaks it on line separator characters.
	 * StringTokenizer drops empty tokens, so blank lines disappear.
	 */
	private List<String> splitIntoLines(String in) {
		NormalizedLogLine logChunk = new NormalizedLogLine(in, 0);
 
		// The log sent back has PRE tags, remove those 
		logChunk.remove(START_PRE);
		logChunk.remove(END_PRE);

		List<String> lines = new ArrayList<String>();

		String sasHtmlLogLine = null;
		for(StringTokenizer tokens = new StringTokenizer(logChunk._line.toString(), EL); 
				tokens.hasMoreTokens();	) {
        	sasHtmlLogLine = tokens.nextToken();

        	// split off closing tags that start the line and are followed by more text
        	for (int i = 0; i < _specialEndings.length; i++) {
        		// For example, "</strong>NOTE: done" becomes two entries, "</strong>" and "NOTE:
        		// done", so the closing tag is written as its own line. A bare "</strong>" is kept
        		// whole because the length test fails.
        		if (sasHtmlLogLine.startsWith(_specialEndings[i]) && 
        				sasHtmlLogLine.length() > _specialEndings[i].length()) {
        			lines.add(_specialEndings[i]);
        			sasHtmlLogLine = sasHtmlLogLine.substring(_specialEndings[i].length());
        		}
        	}
        	lines.add(sasHtmlLogLine);
		}
		
		return lines;
	}
	
	private NormalizedLogLine convertHtmlEnhancedLineToGeneric(String sasHtmlLogLine, 
															   int lineNum) {
		NormalizedLogLine logLine = new NormalizedLogLine(sasHtmlLogLine, lineNum);
		preProcessHtmlEnhancedLogLine(logLine);
		convertHtmlEnhancedTextToLogLine(logLine);
		return logLine;
	}
	
	/**
	 * Undefined Unicode characters become spaces, and any separators or pre tags left in the line
	 * are removed.
	 */
	private void preProcessHtmlEnhancedLogLine(NormalizedLogLine logLine) {
		boolean foundBadChars = false;
		char chars[] = logLine._line.toString().toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			if (!Character.isDefined(chars[i])) {
				foundBadChars = true;
				chars[i] = ' ';
			}
		}
		if (foundBadChars)
			logLine._line = new StringBuilder(new String(chars));
		
		logLine.replace(EL, "");
		logLine.replace(START_PRE, "");
		logLine.replace(END_PRE, "");
	}
	
	/**
	 * The first match wins, in the order note, warning, error. The recognized prefix and suffix
	 * are then removed from the text, because processNormalizedLogLine writes them back
	 * separately.
	 */
	private void convertHtmlEnhancedTextToLogLine(NormalizedLogLine logLine) {
		if (logLine._line.indexOf(NOTE_PREFIX) >= 0) {  
			// Note type log entry 
			logLine._lineType = 8; 
			logLine._tagPrefix = (_skipErrors ? SKIP_ERROR_PREFIX : NOTE_PREFIX);
			// With a positive read size, notes and warnings get an empty suffix while errors keep
			// theirs. With a non-positive size it is the other way round.
			logLine._tagSuffix = (LOG_LINES_PER_READ > 0 ? 
									"" : 
									(_skipErrors ? SKIP_ERROR_SUFFIX : NOTE_SUFFIX)); 
		} else if (logLine._line.indexOf(WARNING_PREFIX) >= 0) {  
			// Warning type log entry 
			logLine._lineType = 7;                                       
			logLine._tagPrefix = (_skipErrors ? SKIP_ERROR_PREFIX : WARNING_PREFIX);
			logLine._tagSuffix = (LOG_LINES_PER_READ > 0 ?
									"" : 
									(_skipErrors ? SKIP_ERROR_SUFFIX : WARNING_SUFFIX));
		} else if (logLine._line.indexOf(ERROR_PREFIX) >= 0) {   
		    // An error prefix followed by whitespace and then text is treated as a false positive.
		    // The line stays type 0 with no tags, so it keeps its original markup when written.
		    if (!lineMatchesFalsePositiveErrorContent(logLine._line.toString())) {
				//  Error type log entry
				logLine._lineType = 6;                                     
				logLine._tagPrefix = (_skipErrors ? SKIP_ERROR_PREFIX : ERROR_PREFIX);
				logLine._tagSuffix = (LOG_LINES_PER_READ > 0 ? 
						                 (_skipErrors ? SKIP_ERROR_SUFFIX : ERROR_SUFFIX) : 
						                 "");
		    }
		}
		
		// Tags are removed only when one was assigned. remove deletes every occurrence, so for
		// example all "</font>" in the line go.
		if(!QueueClientUtil.isEmpty(logLine._tagPrefix)) {
			logLine.remove(logLine._tagPrefix);
		}
		if(!QueueClientUtil.isEmpty(logLine._tagSuffix)) {
			logLine.remove(logLine._tagSuffix);
		}
		logLine._isErrorOrWarn = (logLine._lineType == 6 || 
								  logLine._lineType == 7);

		if (_stripHtmlSyntax) {
			for (int i = 0; i < _specialEndings.length; i++) {
				logLine.remove(_specialEndings[i]);
			}
		} else {
			logLine.replace(EL + END_FONT_SUFFIX, END_FONT_SUFFIX);
		}
		
		// Unescapes in reverse order, "&gt;", then "&lt;", then "&amp;", so that "&amp;lt;" turns
		// back into the literal text "&lt;" instead of "<".
		for (int i = _specialChars.length - 1; i >= 0; i--) {
			logLine._line = new StringBuilder(logLine._line.toString().replace(_escapeSequences[i], _specialChars[i]));
		}
		
	}
	
	/**
	 * Throws IllegalArgumentException on null input, through the NormalizedLogLine constructor.
	 * The replace that skips past its own output keeps the "&" to "&amp;" step from looping.
	 */
	public static String escapeXMLSyntaxForHTMLOutput(String xml) {
		NormalizedLogLine logLine = new NormalizedLogLine(xml, 0);
		// "&" is escaped first so the "&" inside "&lt;" and "&gt;" is not escaped again. Example:
		// "a<b" becomes "a&lt;b".
		for (int i = 0; i < _specialChars.length; i++) {
			logLine.replace(_specialChars[i], _escapeSequences[i]);
		}
		return logLine._line.toString();
	}
	

	/**
	 * The three holders are reused for every call. The loop ends on the first flush that returns
	 * no lines.
	 */
	private void processPreCategorizedContent(SASLogSummary summary,
											  ILanguageService languageService) throws Exception {
	    try {
			CarriageControlSeqHolder carriageControls = new CarriageControlSeqHolder();
			LineTypeSeqHolder lineTypes = new LineTypeSeqHolder();
			StringSeqHolder lines = new StringSeqHolder();			


		    int currentLineNumber = 0;
		    boolean keepGoing = true;	 
	    	int i, count;
	    	String logText, lastMessage = null;
	    	NormalizedLogLine logLine;
	        while (keepGoing) {
	        	
	    	    languageService.FlushLogLines( LOG_LINES_PER_READ, carriageControls, lineTypes, lines );
	    	    if (lines.value.length < 1) {
	    	    	keepGoing = false;
	    	    } else {
	    	    	count = lines.value.length;
	    	    	for (i = 0; i < count; i++) {
		    	    	logText = lines.value[i];
		    	    	++currentLineNumber;
	    	    		if (lastMessage == null || !logText.equalsIgnoreCase(lastMessage)) {
				    	    logLine = convertPreCategorizedLineToGeneric(logText,		            		
											    	    			currentLineNumber,
											    	    			lineTypes.value[i].value());
				    	    processNormalizedLogLine(summary, logLine);
	    	    		}
	    	    		lastMessage = logText;
	    	    	}
	    	    }
	        }
	    } catch (Exception e) {
			throw new Exception("Failed to create resources for SAS log and list content capture", e);
	    }
	}	
		
	
	/**
	 * The ERROR_PREFIX is prepended so that plain text can be tested with the same regex the HTML
	 * path uses. For example, "   continued" is turned from an error into a normal line, while
	 * "ERROR: x" stays an error.
	 */
	private NormalizedLogLine convertPreCategorizedLineToGeneric(String lineText,
									         					 int lineNum, 
									         					 int lineType) {
		NormalizedLogLine logLine = new NormalizedLogLine(lineText, lineNum, lineType);
	    if (logLine._lineType == 6) {
		    String testLine = ERROR_PREFIX + logLine._line;
		    if (lineMatchesFalsePositiveErrorContent(testLine)) {
		    	logLine._lineType = 0;
		    }
	    }	
		// Any type other than 6, 7 or 8 leaves both tags null, so the line is written without
		// markup.
		switch (logLine._lineType) {
		case 6:	                                      
		    logLine._tagPrefix = (_skipErrors ? SKIP_ERROR_PREFIX : ERROR_PREFIX);
		    logLine._tagSuffix = (_skipErrors ? SKIP_ERROR_SUFFIX : ERROR_SUFFIX);
		    break;
	        case 7:                                    
	            logLine._tagPrefix = (_skipErrors ? SKIP_ERROR_PREFIX : WARNING_PREFIX);
	            logLine._tagSuffix = (_skipErrors ? SKIP_ERROR_SUFFIX : WARNING_SUFFIX);
	            break;
	        case 8:                                       
	            logLine._tagPrefix = (_skipErrors ? SKIP_ERROR_PREFIX : NOTE_PREFIX);
	            logLine._tagSuffix = (_skipErrors ? SKIP_ERROR_SUFFIX : NOTE_SUFFIX);                                     
	            break;
		}
		logLine._isErrorOrWarn = (logLine._lineType == 6 || 
				                  logLine._lineType == 7);
		return logLine;
	}
	

	/**
	 * The output is: an optional anchor line, then the prefix, the text, the suffix and a line
	 * separator. Bytes are written in the platform default charset.
	 */
	private void processNormalizedLogLine(SASLogSummary summary, NormalizedLogLine logLine) 
			throws Exception {
		try {
			boolean addedNewItem = harvestMessagesFromLogLine(summary, logLine);
			
			// An anchor is written only in HTML mode with anchors enabled, for an error or warning
			// that harvesting reported as newly added.
			if (!_stripHtmlSyntax && _doAnchorsAndDivs && logLine._isErrorOrWarn && addedNewItem)
				writeAnchorContent(logLine._lineType);
			
			if (!_stripHtmlSyntax && logLine._tagPrefix != null) {
				// During skip mode, every tagged line is colored with the skip tags, whatever its
				// type.
				String prefixToUse = (_skipErrors ? SKIP_ERROR_PREFIX : logLine._tagPrefix);
				_fosLog.write(prefixToUse.getBytes());
			} 		
			
			String text = logLine._line.toString(); 
			_fosLog.write(text.getBytes());
			
			if (!_stripHtmlSyntax && logLine._tagSuffix != null) {
				String prefixToUse = (_skipErrors ? SKIP_ERROR_SUFFIX : logLine._tagSuffix);
				_fosLog.write(prefixToUse.getBytes());
			} 
			
			_fosLog.write(EL.getBytes());
		} catch (Exception e) {
			throw new Exception("Failed to process log line: " + logLine.toString());
		}
	}
	
	
	/**
	 * Runs before the line is written, so a START or FINISH marker changes the skip flag and the
	 * tags of its own line. During skip mode, SAS errors, SAS warnings and application errors are
	 * not recorded, but application messages still are.
	 */
	private boolean harvestMessagesFromLogLine(SASLogSummary summary, NormalizedLogLine logLine) {
		boolean addNewItem = !_skipErrors;
		
		if (logLine._lineType == 6 && !_skipErrors) {                                     
			addNewItem = summary.addSasError(logLine._lineNum, logLine._line.toString());
	    } else if (logLine._lineType == 7 && !_skipErrors) {
			addNewItem = summary.addSasWarning(logLine._lineNum, logLine._line.toString());
	    }
		
		
		int foundIdx = -1;
		for (int appMsgTypeIdx = 0; appMsgTypeIdx < MESSAGE_PREFIXES.length; appMsgTypeIdx++) {
			String messagePrefix = MESSAGE_PREFIXES[appMsgTypeIdx].getPrefix();
			boolean isError = MESSAGE_PREFIXES[appMsgTypeIdx].getIsError();
			foundIdx = logLine._line.indexOf(messagePrefix);
			// Application messages are recognized only when the prefix starts the text, after the
			// type tags have been removed.
			if (foundIdx == 0) {
				String [] values = extractMessageFromFormatting(foundIdx, summary, logLine, messagePrefix);
				if (values != null) {
					if (isError ) {
						if (!_skipErrors)
							summary.addApplicationError(logLine._lineNum, values[0], values[1]);
					} else {
						summary.addApplicationMessage(logLine._lineNum, values[0], values[1]);
					}
				}
			}
		}
		
		// Special handling of skip errors processing 
		foundIdx = logLine._line.indexOf(SKIP_ERROR_MESSAGE);
		// The START or FINISH keyword is taken from the message part after "(app):".
		if (foundIdx == 0) {
			String [] values = extractMessageFromFormatting(foundIdx, summary, logLine, SKIP_ERROR_MESSAGE);
			if (values != null) {
				String message = values[1];
				if (message.equalsIgnoreCase(SKIP_ERROR_MESSAGE_START)) {
					_skipErrors = true;
				} else if (message.equalsIgnoreCase(SKIP_ERROR_MESSAGE_FINISH)) {
					_skipErrors = false;
				} 
				// Any well-formed marker line is tagged with the skip colors, even one whose
				// keyword is neither START nor FINISH.
				logLine._tagPrefix = SKIP_ERROR_PREFIX;
				logLine._tagSuffix = SKIP_ERROR_SUFFIX;
			}
		}
		return addNewItem;
	}
	
	
	/**
	 * Returns null unless "(" and a later "):" both occur after the prefix. For example,
	 * "SOLUTION_USER_MESSAGE(Loader): done" gives {"Loader", "done"}.
	 */
	private String [] extractMessageFromFormatting(int foundIdx, SASLogSummary summary, NormalizedLogLine logLine, String messagePrefix) {
		String [] values = null;
		
		String message = logLine._line.substring(foundIdx+messagePrefix.length()).trim();
		int startTokenIdx = message.indexOf(SOLUTION_MESSAGE_APP_OPEN_DELIMITER);
		if (startTokenIdx != -1) {
			int endTokenIdx = message.indexOf(SOLUTION_MESSAGE_APP_CLOSE_DELIMITER, startTokenIdx + 1);
			if (endTokenIdx != -1) {
				String appName = message.substring(startTokenIdx + SOLUTION_MESSAGE_APP_OPEN_DELIMITER.length(), endTokenIdx).trim();
				message = message.substring(endTokenIdx + SOLUTION_MESSAGE_APP_CLOSE_DELIMITER.length()).trim();
				values = new String [] { appName, message };
			}
		}
		
		return values;
	}
	

	
	/**
	 * Any type other than 6 uses the warning counter. The post-increment means the anchor label is
	 * the counter value plus one.
	 */
	private void writeAnchorContent(int lineType) throws IOException {
		long anchorNum = -1;
		if (lineType == 6)
			anchorNum = _errorIndex++;
		else 
			anchorNum = _warningIndex++;

		StringBuffer sb = new StringBuffer();
		formErrorWarningDivAnchor(sb, lineType, anchorNum);
		_fosLog.write(sb.toString().getBytes());
		_fosLog.write(EL.getBytes());
	}
	
	
	/**
	 * For type 6 and index 0 this produces <a name="Error_1"/><div id="Error_Div_1"></div></a>.
	 */
	public static void formErrorWarningDivAnchor(StringBuffer sb, int lineType, long itemIndex) {
		String prefix;
		if (lineType == 6)
			prefix = ANCHOR_ERROR_PREFIX;
		else 
			prefix = ANCHOR_WARNING_PREFIX;

		sb.append("<a name=\"");
		sb.append(prefix);
		sb.append(String.valueOf(itemIndex+1));
		sb.append("\"/>");
		sb.append("<div id=\"");
		sb.append(prefix);
		sb.append("Div_");
		sb.append(String.valueOf(itemIndex+1));
		sb.append("\"></div></a>");
	}
	

	
	/**
	 * Both files are created in the given directory, with names that start with QTemp_ and end
	 * with _Log.log or _List.log. The start time is taken before file creation.
	 */
	private SASLogSummary createCommonResources() throws Exception {
		SASLogSummary summary = null;
		try {
			_logHarvestStartTime = System.currentTimeMillis();
	    	_logFile = File.createTempFile(TEMPFILE_QUEUE_PREFIX, TEMPFILE_QUEUE_LOG_SUFFIX, _tempFileDir);
	    	_fosLog = new FileOutputStream(_logFile);
	    	_listFile = File.createTempFile(TEMPFILE_QUEUE_PREFIX, TEMPFILE_QUEUE_LIST_SUFFIX, _tempFileDir);
	    	_fosList = new FileOutputStream(_listFile);
	    	summary = new SASLogSummary(_logFile, _listFile);
	    } catch (Exception e) {
			throw new Exception("Failed to create resources for SAS log and list content capture", e);
		}
	    return summary;
	}
	
	
	private void cleanUpCommonResources(SASLogSummary summary) {
		if (_fosLog != null) {
		    // Failures while flushing or closing are ignored, so the second stream and the timing
		    // are still handled.
		    try { _fosLog.flush(); _fosLog.close(); } catch (Exception e) {}
		    _fosLog = null;
		}
		if (_fosList != null) {
		    try { _fosList.flush(); _fosList.close(); } catch (Exception e) {}
		    _fosList = null;
		}
		// The elapsed time is stored in both this instance and the summary, when there is one.
		_logHarvestEndTime = System.currentTimeMillis();
		if (summary != null)
	    	summary.setLogHarvestTime(_logHarvestEndTime - _logHarvestStartTime);
	}
	
	// Checks for cases like:
	//    a)         <strong><font color=red>    <<something>>
	//    b)         <strong><font color=red>	 <<something>>
	//	               <<something else>>
	//		
	// Note there is a mixture of spaces and tabs...
    // The following uses regular expression matching:
	//   ^				from beginning of line
	//   \s+			then one or more whitespace characters
	//   [\S\s]+		then one or more anything

	private static String _matchWhitespaceFollowedByNonWhitespaceFromStartOfErrorLine = 
			                     "^" + 
			                     ERROR_PREFIX.replaceAll("\\<", "\\\\<").replaceAll("\\>", "\\\\>") + 
			                     "\\s+[\\S\\s]+";
	
	
	/** Determine whether the line matches a well-known false positive case
	 *    
	 * @return true 	- line is a well-known false positive
	 *         false 	- line is NOT a well-known false positive
	 */
	private static boolean lineMatchesFalsePositiveErrorContent(String line) {
		// Pattern.matches must match the whole string, so the error prefix has to open the line.
		// For example, "<strong><font color=red>\tx" matches, but "<strong><font color=red>x" does
		// not.
		boolean matchesFalsePositive = Pattern.matches(_matchWhitespaceFollowedByNonWhitespaceFromStartOfErrorLine, line);
		return matchesFalsePositive;
	}

	
	
	/**
	 * Holds a mutable line text together with its assigned tags, its line number in the stream and
	 * its type code.
	 */
	private static class NormalizedLogLine {
		StringBuilder _line;
		String _tagPrefix;
		String _tagSuffix;
		int    _lineNum;
		// 6 = error, 7 = warning, 8 = note, anything else is a normal line
		int    _lineType = 0;
		boolean _isErrorOrWarn = false;
		
		NormalizedLogLine(String text, int lineNum) {
			if (text == null)
				throw new IllegalArgumentException("Failed to provide non-null text to StringBuilder");
			_line = new StringBuilder(text);
			_lineNum = lineNum;
		}
		
		NormalizedLogLine(String text, int lineNum, int lineType) {
			this(text, lineNum);
			_lineType = lineType;
		}
		
		/**
		 * When the replacement contains the searched text, as in "&" to "&amp;", scanning
		 * continues after the inserted text. Otherwise it restarts from the beginning each time,
		 * so removing "ab" from "aabb" leaves "".
		 */
		public void replace(String find, String replace) {
		    // when the replacement contains the searched text, continue after it instead of rescanning it
		    boolean skipReplaced = replace.contains(find);
		    for (int pos = _line.indexOf(find); 
		    	 pos >= 0; 
		    	 pos = (skipReplaced ? _line.indexOf(find, pos + replace.length()) : _line.indexOf(find))) {
		    	_line.replace(pos, pos+find.length(), replace);
		    }
		}
		
		public void remove(String content) {
			replace(content,"");
		}
		
	    /**
	     * Used in error messages, for example "12(Error): text".
	     */
	    public String toString() {
	    	StringBuffer sb = new StringBuffer();
			sb.append(_lineNum);
			sb.append("(");
			switch (_lineType) {
			case 6:
				sb.append("Error");
				break;
			case 7:
				sb.append("Warning");
				break;
			case 8:
				sb.append("Note");
				break;
			default:
				sb.append("Normal");
			}
			sb.append("): ");
    	    sb.append( _line.toString() );
    	    return sb.toString();
    	}
	}

	
	/**
	 * Pairs an application message prefix with whether it counts as an error. Error entries are
	 * suppressed during skip mode.
	 */
	private class AppMessagePrefixInfo {
		private String _prefix;
		private boolean _isError;
		public AppMessagePrefixInfo(String prefix, boolean isError) {
			_prefix = prefix;
			_isError = isError;
		}
		public String getPrefix() {
			return _prefix;
		}
		public boolean getIsError() {
			return _isError;
		}
	}
}
