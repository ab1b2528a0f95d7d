package com.ralnoro.analytics.forecasting.midtier.impl.server.code;

import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.analytics.timeseries.workspace.code.OutputSource;
import com.ralnoro.analytics.timeseries.workspace.code.OutputUtility;
import com.ralnoro.analytics.timeseries.timing.TimingUtility;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.forecasting.util.StreamUtility;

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
 * <code>CodeManager</code> manages the submission of SAS code to a SAS server.
 * It keeps track of the SAS log and all the code that is submitted.
 */
public class CodeManager
{
	private static final Logger logger = Logger.getLogger(CodeManager.class);
	/**
	 * Used both to write and to read the buffer file, so the saved log text round-trips unchanged.
	 */
	private static final String BUFFER_FILE_ENCODING = "utf-8";

	/**
	 * Submits code to the SAS server.
	 * Also manages log capture.
	 * <p>
	 * If checkLogForErrors is true and the SAS log contains errors, a warning is
	 * logged and a ProjectStatus event reporting the error is sent to the client.
	 * Normally checkLogForErrors will be false for application-generated code and
	 * true for user-generated code (because a log error in user-generated code
	 * prompts a message to the user).
	 * <p>
	 * If saveLog is TRUE, or logs are not filtered, then saves the log in a file.
	 * <p>
	 * Must be thread-safe, so that concurrent threads do not try to alter the server state.
	 * 
	 * @param request context for this request.
	 * @param code SAS code to submit.
	 * @param checkLogForErrors Check log for errors.
	 * @param saveLog If TRUE, then save entire log text.
	 * @return TRUE if there are errors in the log.
	 */
	public boolean submitSASCode(MidtierRequestContext request, String code,
			boolean checkLogForErrors, boolean saveLog)
	{
		// Null and blank code do nothing: nothing is locked, timed or posted, and false is
		// returned.
		code = code == null ? "" : code.trim(); //$NON-NLS-1$
		if (code.length() == 0) return false;

		if (logger.isDebugEnabled())
			logger.debug("===== CODE SUBMISSION =====\n" + code); //$NON-NLS-1$

		// synchronize threads and create a new SAS log and list buffer each time we run code
		synchronized(this)
		{
			// Once set, hasError stays true, and later segments are still submitted after a
			// segment logs an error.
			boolean hasError = false;
			// code may be long, so break up the text and submit each piece
			// individually
			try
			{
				// Outer timing, closed by the outer finally. Each segment opens a nested timing
				// closed in the inner finally, so the pairs must stay balanced.
				TimingUtility.startTiming(request.session.key, "SAS code submission", null);
				String[] segments = splitCode(code);
				for (int i = 0; i < segments.length; i++)
				{
					// The finally clears the browser status and ends the segment timing even when
					// submit or saveLog throws, which ends the remaining segments.
					try
					{
						TimingUtility.startTiming(request.session.key, "SAS code snippet", segments[i]);

						// Send a message back to the client that a segment is being submitted
						// to the server. We also send the segment number that is being submitted,
						// so that the user knows how much work is left). This information is
						// strictly
						// for user feedback.
						ProjectStatus status = new ProjectStatus(
								request.session.project == null ? null : request.session.project.name, 
										5, 1,
										getSegmentLabel(segments[i]), i, segments.length);
						// Progress is posted before the segment runs; the index i is zero-based
						// out of segments.length.
						MidtierContext.midtier.services.change.post(request, status);

						request.session.server.codeHandler.submit(segments[i]);
						// The log is fetched right after each submit, so it covers only this
						// segment.
						OutputLineHolder log = request.session.server.codeHandler.getOutput(OutputSource.LOG);

						// capture the SAS log from the current segment and append it to the total log
						if (saveLog || !request.session.midtier.options.filterLogs)
							saveLog(log);

						if (logger.isDebugEnabled())
							logger.debug("===== SAS LOG =====\n" + log.format(null, null)); //$NON-NLS-1$

						// Error status is posted once per failing segment, and only when
						// checkLogForErrors is true.
						if (checkLogForErrors && log.contains(OutputLineType.ERROR))
						{
							hasError = true;
							logger.warn("===== LOG ERROR =====\n"
									+ log.subset(EnumSet.of(OutputLineType.ERROR)).format(null,
											null) + "===== COMPLETE LOG =====\n"
									+ log.format(null, null));
							MidtierContext.midtier.services.change.post(request, new ProjectStatus("",
									5, 3));
						}
					}
					finally
					{
						// clear the status on the browser
						MidtierContext.midtier.services.change.post(request, new ProjectStatus("",
								0));
						TimingUtility.endTiming(request.session.key);
					}

				}
				return hasError;
			}
			finally
			{
				TimingUtility.endTiming(request.session.key);
			}
		}
	}

	/**
	 * Splits long SAS code segment into PROC-sized pieces,
	 * so that we may send SAS codes in parts to the SAS server.
	 * This is done both to avoid problems of sending far too
	 * much code at once as well as for providing feedback to 
	 * the client so that they know how much work will remain.
	 * 
	 * @param code SAS code to split.
	 * @return Array of SAS code segments, each representing a PROC or macro call.
	 */
	private String[] splitCode(String code)
	{
		ArrayList<String> segments = new ArrayList<String>();
		// Lowercase "proc " is searched first. The uppercase form is used only when no lowercase
		// match remains, and mixed case such as "Proc " is never matched.
		String search = "proc ";
		String searchUC = search.toUpperCase();

		// Do we need to add other user-defined macros?
		String[] macros = new String[] {
				"%hpfovrec", "%mergovrd" };

		int lastPos = 0;
		int macroStart = 0;
		int macroEnd = 0;
		int searchPos = 0;
		while (true)
		{
			int pos = code.indexOf(search, searchPos);
			if (pos < 0)
				pos = code.indexOf(searchUC, searchPos);

			// The listed macro calls are split points only when no PROC keyword remains after
			// searchPos.
			if (pos < 0)
			{
				for (int i = 0; i < macros.length; i++)
				{
					pos = code.indexOf(macros[i], searchPos);
					if (pos >= 0)
						break;
				}
			}

			// Advance to the first %macro ... %mend block that does not end before pos. macroEnd
			// becomes -1 once no further "%macro " exists, which turns off the skip below.
			while (macroEnd >= 0 && pos > macroEnd)
			{
				macroStart = code.indexOf("%macro ", macroEnd + 1); //$NON-NLS-1$
				if (macroStart >= 0)
					macroEnd = code.indexOf("%mend", macroStart); //$NON-NLS-1$
				else
					macroEnd = -1;
			}

			// if the PROC, pos, is between the macro and end macro then 
			// pos = index for the next proc
			if (macroEnd > macroStart && pos > macroStart && pos < macroEnd)
			{
				// A match inside a macro definition is not a split point, so search again one
				// character later.
				searchPos = pos + 1;
				continue;
			}

			if (pos < 0)
			{
				// The text after the last split point is always added, so the array is never
				// empty.
				segments.add(code.substring(lastPos, code.length()));
				break;
			}
			// Each segment runs up to the next split point, so every later segment begins with its
			// PROC or macro call. For "data a; run; proc print; run;" the segments are "data a;
			// run; " and "proc print; run;".
			if (pos > lastPos)
				segments.add(code.substring(lastPos, pos));
			lastPos = pos;
			// Searching from lastPos + 1 keeps the same keyword from matching again.
			searchPos = lastPos + 1;
		}
		return (String[]) segments.toArray(new String[0]);
	}

	/**
	 * Generates an abbreviated label for a SAS code segment.
	 * 
	 * @param code SAS code for snippet.
	 * @return Descriptive label for the code segment.
	 */
	private String getSegmentLabel(String code)
	{
		StringBuffer sb = new StringBuffer();

		// look for a section of code: "proc xyz" or "%mac_name", plus any BY variables
		String delims = " ;=(),%\n\t"; 
		// pos moves past "proc " so the first token is the procedure name. For macros it moves
		// past '%' only, because '%' is a delimiter and would otherwise be the first token.
		int pos = code.indexOf("proc "); //$NON-NLS-1$
		if (pos >= 0)
			pos += 5;
		if (pos < 0)
		{
			pos = code.indexOf("PROC "); //$NON-NLS-1$
			if (pos >= 0)
				pos += 5;
		}
		// If we can not find a PROC, then look for a macro name.
		// Do we need to add other user-defined macros?
		if (pos < 0)
		{
			pos = code.indexOf("%hpfovrec"); //$NON-NLS-1$
			if (pos >= 0)
				pos++;
		}
		// if we can not find a macro, then look for another macro name
		if (pos < 0)
		{
			pos = code.indexOf("%mergovrd");
			if (pos >= 0)
				pos++;
		}

		// We have a fail-safe of returning "" if we can not find the appropriate 
		// text.
		if (pos >= 0)
		{
			try
			{
				// Delimiters come back as tokens, so ';', ',' and ')' can end the BY list. For
				// "proc sort data=a; by x y; run;" the label is "sort by x y".
				StringTokenizer st = new StringTokenizer(code.substring(pos), delims, true);
				if (st.hasMoreTokens())
					sb.append(st.nextToken());

				boolean inBy = false;
				while (st.hasMoreTokens())
				{
					String s = st.nextToken();
					if (inBy)
					{
						if (s.equals(";") || s.equals(",") || s.equals(")"))
							break;
						if (delims.indexOf(s) < 0)
							sb.append(" ").append(s);
					}
					// BY is matched in any case. The non-delimiter tokens after it are appended
					// until ';', ',' or ')'.
					if (s.equalsIgnoreCase("by"))
					{
						sb.append(" ").append(s);
						inBy = true;
					}
				}
			}
			// if we did not capture a substring, then log the position and the length
			// of the code
			catch (StringIndexOutOfBoundsException sioobe)
			{
				logger.error("$$$CodeManager pos=" + pos + " code length=" + code.length());
			}
		}
		// Empty when no PROC or macro keyword is found.
		return sb.toString();
	}

	/** Name of temp file that holds log. */
	private String logFileName = null;
	
	/** Guards the log file and its name. */
	private final Object logLock = new Object();
	
	/**
	 * Save the log text to a buffer file.
	 * @param log Log to save.
	 */
	private void saveLog(OutputLineHolder log)
	{
		synchronized (logLock)
		{
			// Guarded by logLock, not by the monitor that submitSASCode holds, so getSASLog does
			// not wait for a running submission.
			if (log == null)
				return;
			PrintStream out = null;
			try
			{
				// The temp file is created once per CodeManager, reused for every later save and
				// removed when the JVM exits.
				if (logFileName == null) {
					File f = File.createTempFile("SAS", ".log");
					f.deleteOnExit();
					logFileName = f.getCanonicalPath();
				}
				String s = log.toString();
				// Append mode adds each log after earlier ones until getSASLog clears the file.
				out = new PrintStream(
						new FileOutputStream(logFileName, true), 
						false, BUFFER_FILE_ENCODING);
				out.print(s);
				out.flush();
			}
			catch (Throwable t)
			{
				// Any failure surfaces as IllegalStateException. Inside submitSASCode it ends the
				// remaining segments.
				throw new IllegalStateException(t);
			}
			finally
			{
				StreamUtility.close(out);
			}
		}
	}

	/**
	 * Adds a log to the file that holds saved log lines.
	 * @param request Context of request.
	 * @param log Log to save.
	 */
	public void appendLog(MidtierRequestContext request, OutputLineHolder log)
	{
		saveLog(log);
		// Clears the browser status after saving, as submitSASCode does after each segment.
		MidtierContext.midtier.services.change.post(request, new ProjectStatus("",
				0));
	}
	
	/**
	 * Constructs log holder for all the SAS code that was submitted
	 * since the last log was obtained.
	 * 
	 * @param clear If TRUE, then clears the log once it has been read.
	 * @return Holds entire SAS log since the last clearing.
	 */
	public OutputLineHolder getSASLog(boolean clear)
	{
		synchronized (logLock)
		{
			try
			{
				// There is no file before the first save, so an empty holder is returned.
				if (logFileName == null)
					return new OutputLineHolder();
				FileInputStream instr = new FileInputStream(logFileName);
				InputStreamReader instrR = new InputStreamReader(instr, BUFFER_FILE_ENCODING);
				BufferedReader reader = new BufferedReader(instrR);
				// Parses the text that saveLog wrote with log.toString().
				OutputLineHolder log = OutputUtility.parseOutput(reader);
				reader.close();
				// Opening without append truncates the file to zero length. The name is kept, so later
				// saves append to the emptied file.
				if (clear)
					new FileOutputStream(logFileName).close();
				return log;
			}
			catch (IOException ex)
			{
				throw new IllegalStateException(ex);
			}
		}
	}

	/**
	 * Returns output that resulted from submitting SAS code.
	 * <p>
	 * NOTE: Must be thread-safe, so that concurrent threads do not try to
	 * alter the server state.
	 */
	public OutputLineHolder getSASOutput(MidtierRequestContext request)
	{
		// LIST output comes from the code handler, not the buffer file.
		OutputLineHolder output = request.session.server.codeHandler
				.getOutput(OutputSource.LIST);
		if (logger.isDebugEnabled())
			logger.debug("===== SAS OUTPUT =====\n" + output); //$NON-NLS-1$

		return output;
	}

}
