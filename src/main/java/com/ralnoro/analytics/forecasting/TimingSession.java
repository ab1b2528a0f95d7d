package com.ralnoro.analytics.forecasting;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeSet;

class TimingSession
{
	private long timingStart;	
	
	private long lastLogTime;
	
	/** Program sessionID. */
	private String apSessionID;
	
	/** Full path of the log file. */
	private String logFileName;
	
	/** Stack that keeps the message parameter of timing. */
	private Stack msgStack = new Stack();

	/** Simple formatter for the elapsed time data. */
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
	
	private int id = 1;
	
	private Set byTime = new TreeSet();
	
	/** The indentation tab within the log. */
	public static final String INDENT = "   ";
	
	/** Creates a timing session.
	 * @param session A session id.
	 * @param logFileName Full path to store the log; truncated when the session starts.
	 */
	public TimingSession(String session, String logFileName) throws TimingUtilityException {
		this.apSessionID = session;
		this.logFileName = logFileName;
		// A zero offset lets HH:mm:ss.SSS show elapsed milliseconds as a duration: 3723004 ms
		// reads 01:02:03.004. Durations of 24 hours or more wrap.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The log file is truncated before the session start time is taken.
		initLog();
		timingStart = System.currentTimeMillis();
	}
	
	public void writeTimingStartToLog(String msg, String content, Exception stack) throws TimingUtilityException {
		PrintStream out = getPrintStream();
		try {
			
			// Ids start at 1 and print as four padded hex digits: 26 gives 0x001a.
			String sid = getID(id++);
			logStartTime(out, true);
			// write the message
			StringBuffer indent = new StringBuffer();
			// Indent depth is the number of open timings, counted before this one is pushed.
			for(int i=0; i<msgStack.size(); i++) {
				indent.append(INDENT);
			}
			out.print(indent.toString());
			out.println("[start "+sid+"] "+msg);
			
			// content param
			if(content!=null) {
				writeContent(out, content, indent.toString(), Integer.MAX_VALUE);
			}
			
			// stack param
			if(stack!=null) {
				writeStack(out, stack, indent.toString());
			}
			
			TimingElement te = new TimingElement(msg, sid);
			msgStack.push(te);
		} finally {
			// Every entry opens and closes the file in append mode, so the log is complete even if
			// the session is never ended.
			out.close();
		}
	}
	
	private String getID(int id) {
		String s= "0x0000";
		String h = Integer.toHexString(id);
		s = s.substring(0, s.length()-h.length())+h;
		return s;
	}
	
	private void logStartTime(PrintStream out, boolean checkDiff)
	{
		long logTime = System.currentTimeMillis()-timingStart;
		if(checkDiff && logTime!=lastLogTime) {
			out.print("(");
			out.print(sdf.format(new Date(logTime-lastLogTime)));
			out.println(")");
		}
		lastLogTime = logTime;
		out.print("+");
		out.print(sdf.format(new Date(logTime)));
		out.print(" ");
	}
	
	private void writeContent(PrintStream out, String content, String indent, int maxLines) {
		// indent + 21 spaces
		StringBuffer prefix = new StringBuffer();
		prefix.append(indent);
		for(int i=0; i<7 ; i++) {
			prefix.append(INDENT);
		}
		int count = 0;
		out.println();
		StringTokenizer st = new StringTokenizer(content, "\n");
		while(st.hasMoreTokens()) {
			out.print(prefix);
			out.println(st.nextToken());
			count++;
			if(count>=maxLines)
				break;
		}
	}
	
	private void writeStack(PrintStream out, Exception stack, String indent) {
		try {
			StringWriter sw = new StringWriter();
			stack.printStackTrace(new PrintWriter(sw));
			sw.close();
			// parse the stack so that only the intersting stuff shows
			StringTokenizer st = new StringTokenizer(sw.toString(), "\n");
			StringBuffer sb = new StringBuffer();
			// skip the first two lines of a stack trace
			int count = 0;
			boolean inNonSAS = false;
			while(st.hasMoreTokens()) {
				// REALLY shouldn't have leading and trailing whitespace, 
				// trim takes care of that
				String s = st.nextToken().trim();
				if(s.length()==0) // ignore blank lines
					continue;
				count++;
				// The two lines skipped are the exception's own line and its innermost frame.
				if(count<=2)
					continue;
				
				if(s.startsWith("at "))
					s = s.substring(3);
				// Each run of frames outside com.ralnoro, including "Caused by" lines, collapses to a
				// single "..." line.
				if(s.startsWith("com.ralnoro")==false) {
					// what we are seeing is NOT an interesting stack trace
					// therefore, compress the remaining lines together
					if(inNonSAS == false) {
						sb.append("...\n");
					}
					inNonSAS = true;
					continue;
				}
				inNonSAS = false;
				sb.append(s);
				sb.append("\n");
			}
			writeContent(out, sb.toString(), indent, Integer.MAX_VALUE);
			
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void logMessage(String msg) throws TimingUtilityException {
		PrintStream out = getPrintStream();
		try {
			StringBuffer sb = new StringBuffer();
			// One level less than the open timings, so the message lines up under the start line
			// of the innermost open timing.
			for(int i=0; i<(msgStack.size()-1); i++) {
				sb.append(INDENT);
			}
			this.writeContent(out, msg, sb.toString(), Integer.MAX_VALUE);
		} finally {  
			out.close();
		}
	}
	
	public void logEnd() throws TimingUtilityException {
		
		if(msgStack.size()==0)
			throw new TimingUtilityException("Mis-matched timing end");
		
		// The end time is read before the file is opened, so opening the file is not counted.
		long endTime = System.currentTimeMillis();
		PrintStream out = getPrintStream();
		
		try {
			TimingElement te = (TimingElement) msgStack.pop();
			te.end(endTime);
			// write the message
			logStartTime(out, false);
			for(int i=0; i<msgStack.size(); i++) {
				out.print(INDENT);
			}
			String e = sdf.format(new Date(te.getElapsed()));
			te.setElapsedAsString(e);
			out.println("[end "+te.getID()+"] "+te.getMessage()+" "+te.getElapsedAsString());
			// insert into tree
			byTime.add(te);
			// increment the child time for the parent
			if(msgStack.size()>0) {
				TimingElement peekElement = (TimingElement) msgStack.peek();
				peekElement.addChildElapsed(te.getElapsed());
			}
		} finally {

			out.close();
		}
	}
	
	public void logSummary() throws TimingUtilityException {
		if(byTime.size()>0) {
			PrintStream out = getPrintStream();
			try {
				out.println();
				out.println("=== Summary ===");
				out.println();
				out.println("--id-- ---elapsed-- ---Description---");
				out.println();
				// Entries are never removed, so each summary lists every timing ended so far.
				Iterator iter = byTime.iterator();
				while( iter.hasNext()) {
					TimingElement te = (TimingElement) iter.next();
					StringBuffer sb = new StringBuffer();
					sb.append(te.getID());
					sb.append(" ");
					sb.append(te.getElapsedAsString());
					sb.append(" ");
					sb.append(te.getMessage());
					out.println(sb.toString());
					if(te.childElapsed>0) {
						sb = new StringBuffer();
						sb.append("       ");
						sb.append(sdf.format(new Date(te.childElapsed)));
						sb.append("  (accumulated in timed calls)");
						out.println(sb.toString());
					}
				}
			} finally {
				out.close();
			}
		}
	}
	
	private void initLog() throws TimingUtilityException
	{
		FileOutputStream fos = null;
		try {
				// append=false truncates any existing file. Later writes reopen the file in append
				// mode.
				fos = new FileOutputStream(logFileName, false);
		}catch(Exception ex) {
			throw new TimingUtilityException(ex.getMessage(), ex);
		} finally {
			if(fos!=null) {
				try { fos.close(); } catch(Exception ex){}
			}
		}
	}
	
	private PrintStream getPrintStream() throws TimingUtilityException
	{
		try {
				return new PrintStream(new FileOutputStream(logFileName, true));
		}catch(FileNotFoundException e) {
			throw new TimingUtilityException(e.getMessage(), e);
		}
	}
}
