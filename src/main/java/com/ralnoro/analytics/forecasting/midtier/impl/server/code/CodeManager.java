package com.ralnoro.analytics.forecasting.midtier.impl.server.code;

import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.forecasting.client.api.exceptions.InterruptedRequestException;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.StreamUtility;
import com.ralnoro.analytics.timeseries.timing.TimingUtility;
import com.ralnoro.analytics.timeseries.workspace.code.InterruptInterface;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.analytics.timeseries.workspace.code.OutputSource;
import com.ralnoro.analytics.timeseries.workspace.code.OutputUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Manages code submission to the SAS and HPF servers.
 */
public class CodeManager {
	/**
	 * One instance serializes code submission and owns the temporary log file for its whole
	 * lifetime.
	 */
	private static final Logger logger = Logger.getLogger(CodeManager.class);
	
	/**
	 * Used both to write and to read the saved log, so the two always agree.
	 */
	private static final String BUFFER_FILE_ENCODING = "utf-8";
	
	/**
	 * Submits SAS code synchronously and handles potential log errors.
	 * 
	 * @param request Current request context.
	 * @param code String containing SAS statement(s) to execute.
	 * @param checkLogForErrors If true, the log is checked for errors.
	 * @param saveLog If true, the log output is saved regardless of the log filtering option.
	 * @return True if an error occurred during code submission (as captured in the log).
	 */
	public boolean submitSASCode(MidtierRequestContext request, String code, boolean checkLogForErrors, boolean saveLog) {
		return submitSASCode(request, code, checkLogForErrors, saveLog, false);
	}
	
	/**
	 * Submits SAS code that can be interrupted using an interrupt signal.
	 * 
	 * @param request Current request context.
	 * @param code String containing SAS statement(s) to execute.
	 * @param checkLogForErrors If true, the log is checked for errors.
	 * @param saveLog If true, the log output is saved regardless of the log filtering option.
	 * @return True if an error occurred during code submission (as captured in the log).
	 */
	public boolean submitInterruptibleSASCode(MidtierRequestContext request, String code, boolean checkLogForErrors, boolean saveLog) {
		return submitSASCode(request, code, checkLogForErrors, saveLog, true);
	}
	
	/**
	 * Splits SAS code into segments, submits each segment to the server in turn and waits for its completion.
	 * 
	 * @param request Current request context.
	 * @param code String containing SAS statement(s) to execute.
	 * @param checkLogForErrors If true, the log is checked for errors.
	 * @param saveLog If true, the log output is saved regardless of the log filtering option.
	 * @param interruptible Execution can be interrupted if true.
	 * @return True if an error occurred during code submission (as captured in the log).
	 */
	private boolean submitSASCode(MidtierRequestContext request, String code, boolean checkLogForErrors, boolean saveLog, boolean interruptible) {
		// Null or blank code returns false at once; nothing is sent to the server and no progress
		// is posted.
		code = (code == null ? "" : code.trim());
		if (code.length() == 0) {
			return false;
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("===== CODE SUBMISSION =====\n" + code);
		}
		
		// Submissions through one manager run one at a time, so segment order, progress posts and
		// per-segment log retrieval never interleave with another call.
		synchronized (this) {
			boolean hasError = false;
			try {
				InterruptInterface intr = null;
				if (interruptible) {
					// Polls the request's interrupted flag. It is only created for interruptible
					// submissions.
					intr = new InterruptInterface() {
						public boolean interrupted() {
							return request.interrupted;
						}
					};
				}
				
				//	Loop through segmented statements and identify saved logs.
				TimingUtility.startTiming(request.session.key, "SAS code submission", null);
				// The outer timing entry spans all segments. Each segment gets a nested entry
				// closed in its own finally, which keeps start and end calls paired even when a
				// segment throws.
				String segments[] = splitCode(code);
				for (int i = 0; i < segments.length; i++ ) {
					try {
						TimingUtility.startTiming(request.session.key, "SAS code snippet", segments[i]);
						
						// Progress carries the segment label and index i of segments.length, for
						// example 0 of 3 for the first of three segments.
						MidtierContext.midtier.services.change.post(request, new ProjectStatus(
								request.session.project == null ? null : request.session.project.name,
								5,
								1,
								getSegmentLabel(segments[i]),
								i,
								segments.length));
						
						boolean interrupted = false;
						if (interruptible) {
							// A false result from submitInterruptible is taken as an interruption.
							interrupted = !request.session.server.codeHandler.submitInterruptible(segments[i], intr, 500L);
						} else {
							request.session.server.codeHandler.submit(segments[i]);
						}
						
						final OutputLineHolder log = request.session.server.codeHandler.getOutput(OutputSource.LOG);
						
						// The log is saved before the interruption check, so output from the
						// interrupted segment is kept.
						if (saveLog || !request.session.midtier.options.filterLogs) {
							saveLog(log);
						}
						
						if (interrupted) {
							// Remaining segments are not submitted.
							throw new InterruptedRequestException("code submission interrupted");
						}
						
						if (logger.isDebugEnabled()) {
							logger.debug("===== SAS LOG =====\n" + log.format(null, null));
						}
						
						// An error marks the whole submission as failed, but later segments still
						// run.
						if (checkLogForErrors && log.contains(OutputLineType.ERROR)) {
							hasError = true;
							logger.warn("===== LOG ERROR =====\n" + log.subset(EnumSet.of(OutputLineType.ERROR)).format(null, null) +
									"===== COMPLETE LOG =====\n" + log.format(null, null));
							MidtierContext.midtier.services.change.post(request,
									new ProjectStatus("", 5, 3));
						}
					} finally {
						//	Clear progress data.
						MidtierContext.midtier.services.change.post(request, new ProjectStatus("", 0));
						
						TimingUtility.endTiming(request.session.key);
					}
				}
			} finally {
				TimingUtility.endTiming(request.session.key);
			}
			
			return hasError;
		}
	}
	
	/**
	 * Splits the specified SAS code into acceptable segments.  The current strategy is to split before PROC statements and
	 * selected macro calls, except within %macro/%mend blocks.
	 * 
	 * @param code SAS code to segment.
	 * @return Array of segmented code.
	 */
	private String[] splitCode(String code) {
		// Example: "data a; run; proc print; run; proc means; run;" yields "data a; run; ", "proc
		// print; run; " and "proc means; run;". Code that begins with "proc " gives no empty
		// first segment. Only "proc " and "PROC " are recognised, so "Proc " never splits.
		final ArrayList<String> segments = new ArrayList<String>();
		
		final String prefixes[] = new String[] { "proc " };
		final String procPrefixes[] = new String[] { prefixes[0].toUpperCase() };
		final String macros[] = new String[] { "%hpfovrec", "%mergovrd" };
		
		int lastPos = 0;
		int macroBegin = 0;
		int macroEnd = 0;
		
		int start = 0;
		while (true) {
			int pos1 = code.indexOf(prefixes[0], start);
			int pos2 = code.indexOf(procPrefixes[0], start);
			if ((pos2 >= 0) && ((pos1 < 0) || (pos2 < pos1))) {
				pos1 = pos2;
			}
			for (int j = 0; j < macros.length; j++ ) {
				pos2 = code.indexOf(macros[j], start);
				if ((pos2 >= 0) && ((pos1 < 0) || (pos2 < pos1))) {
					pos1 = pos2;
				}
			}
			
			//	Avoid splitting the code inside a %macro/%mend block.
			while ((macroEnd >= 0) && (pos1 > macroEnd)) {
				// Advances to the next %macro block that could contain pos1. macroEnd becomes -1
				// once no further block exists, which ends this search for good.
				macroBegin = code.indexOf("%macro ", macroEnd + 1);
				if (macroBegin >= 0) {
					macroEnd = code.indexOf("%mend", macroBegin);
				} else {
					macroEnd = -1;
				}
			}
			// A match strictly inside a %macro/%mend pair is skipped, and the search resumes one
			// character later.
			if ((macroEnd > macroBegin) && (pos1 > macroBegin) && (pos1 < macroEnd)) {
				start = pos1 + 1;
				continue;
			}
			
			// With no further split point, the rest of the code forms the last segment, so the
			// segments together cover the whole code without gaps.
			if (pos1 < 0) {
				segments.add(code.substring(lastPos, code.length()));
				break;
			}
			
			if (pos1 > lastPos) {
				segments.add(code.substring(lastPos, pos1));
			}
			lastPos = pos1;
			// Searching from lastPos + 1 keeps the same keyword from matching again.
			start = lastPos + 1;
		}
		return segments.toArray(new String[0]);
	}
	
	/**
	 * Creates a label for the supplied code segment, typically based on the PROC statement that starts it.
	 * 
	 * @param code SAS code to label.
	 * @return Generated label.
	 */
	private String getSegmentLabel(String code) {
		// Example: "proc hpfengine data=x; by region store; run;" gives "hpfengine by region
		// store". For "%hpfovrec(" the leading % is skipped, so the label starts with "hpfovrec".
		// A segment without any keyword gets an empty label.
		final StringBuffer sb = new StringBuffer();
		int pos = code.indexOf("proc ");
		if (pos >= 0) {
			pos += 5;
		}
		if (pos < 0) {
			pos = code.indexOf("PROC ");
			if (pos >= 0) {
				pos += 5;
			}
		}
		if (pos < 0) {
			pos = code.indexOf("%hpfovrec");
			if (pos >= 0) {
				pos++;
			}
		}
		if (pos < 0) {
			pos = code.indexOf("%mergovrd");
			if (pos >= 0) {
				pos++;
			}
		}
		
		if (pos >= 0) {
			final String delims = " ;=(),%\n\t";
			try {
				final StringTokenizer st = new StringTokenizer(code.substring(pos), delims, true);
				if (st.hasMoreTokens()) {
					sb.append(st.nextToken());
				}
				
				boolean inBy = false;
				while (st.hasMoreTokens()) {
					final String s = st.nextToken();
					if (inBy) {
						if (s.equals(";") || s.equals(",") || s.equals(")")) {
							break;
						}
						if (delims.indexOf(s) < 0) {
							sb.append(" ").append(s);
						}
					}
					// After a BY keyword, following non-delimiter tokens are appended until ";",
					// "," or ")".
					if (s.equalsIgnoreCase("by")) {
						sb.append(" ").append(s);
						inBy = true;
					}
				}
			} catch (StringIndexOutOfBoundsException sioobe) {
				logger.error("$$$CodeManager pos=" + pos + " code length=" + code.length());
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Saves the supplied log contents to the log file.  This call is synchronized to ensure that only one instance attempts a write
	 * simultaneously.
	 * 
	 * @param log Log contents.
	 */
	private void saveLog(OutputLineHolder log) {
		if (log == null) {
			return;
		}
		
		synchronized (logLock) {
			PrintStream out = null;
			try {
				// The log file is created on the first save and removed at JVM exit. Every later save
				// reuses it.
				if (logFileName == null) {
					final File f = File.createTempFile("SAS", ".log");
					f.deleteOnExit();
					logFileName = f.getCanonicalPath();
				}
				String s = log.toString();
				// Opened in append mode, so each save adds to the log rather than replacing it.
				out = new PrintStream(new FileOutputStream(logFileName, true), false, BUFFER_FILE_ENCODING);
				out.print(s);
				out.flush();
			} catch (Throwable t) {
				// Any failure, including I/O errors, is rethrown unchecked.
				throw new IllegalStateException(t);
			} finally {
				StreamUtility.close(out);
			}
		}
	}
	
	/**
	 * Appends the supplied log contents to the saved log.
	 *  
	 * @param request Current request context.
	 * @param log Log contents.
	 */
	public void appendLog(MidtierRequestContext request, OutputLineHolder log) {
		saveLog(log);
		MidtierContext.midtier.services.change.post(request, new ProjectStatus("", 0));
	}
	
	/**
	 * Retrieves the saved SAS log.
	 * 
	 * @param clear If true, the log is cleared after the call completes.
	 * @return SAS log.
	 */
	public OutputLineHolder getSASLog(boolean clear) {
		synchronized (logLock) {
			try {
				if (logFileName == null) {
					// Nothing has been saved yet, so an empty log is returned and no file is created.
					return new OutputLineHolder();
				}
				
				FileInputStream instr = new FileInputStream(logFileName);
				InputStreamReader instrR = new InputStreamReader(instr, BUFFER_FILE_ENCODING);
				BufferedReader reader = new BufferedReader(instrR);
				final OutputLineHolder log = OutputUtility.parseOutput(reader);
				reader.close();
				
				if (clear) {
					// Opening without append truncates the file to zero length. The name is kept, so
					// later saves append to the now empty file.
					new FileOutputStream(logFileName).close();
				}
				
				return log;
			} catch (IOException ex) {
				throw new IllegalStateException(ex);
			}
		}
	}
	
	/**
	 * Gets LST output (PROC PRINT data, etc.) generated by the SAS server.
	 * 
	 * @param request Current request context.
	 * @return SAS list output.
	 */
	public OutputLineHolder getSASOutput(MidtierRequestContext request) {
		final OutputLineHolder output = request.session.server.codeHandler.getOutput(OutputSource.LIST);
		if (logger.isDebugEnabled()) {
			logger.debug("===== SAS OUTPUT =====\n" + output);
		}
		return output;
	}
	
	/** Guards the log file and its name. */
	private final Object logLock = new Object();
	
	/** Current SAS log file name. */
	private String logFileName = null;
}
