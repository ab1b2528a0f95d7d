/*
 * Adapts a workspace's output stream into a character Reader, with lines fetched in the
 * background. read() hands out characters from the current line and calls nextLine() once that
 * line is used up. nextLine() blocks on the shared _lines queue and starts a daemon LineGetter if
 * none is running. LineGetter calls flushLines() every timeout milliseconds until the reader
 * closes. Each fetch goes through getLines, which locks the workspace and asks a subclass to fill
 * the holders, then formatLines adds line separators and copies each line to an optional Writer.
 */
package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public abstract class SASLineReader
	extends Reader
	implements SASio {

	/**
	 * Polls in the background: it fetches one batch, sleeps for the timeout, and repeats until the
	 * reader closes or the thread is interrupted. Clearing _thread on exit lets nextLine start a
	 * fresh poller later.
	 */
	protected class LineGetter
		implements Runnable {
		
		public void run() {
			while(!isClosed()) {
				flushLines();
				try {
					Thread.sleep(getTimeout());
				} catch (InterruptedException ie) {
					break;
				}
			}
			_thread = null;
		}

	}

	/**
	 * Fetches up to getLineLimit() lines and queues them. On IOException the reader closes itself,
	 * marks the server down and queues a single null entry, so a reader waiting in nextLine
	 * receives null and read() returns -1.
	 */
	public void flushLines() {
		String[] lines = null;
		try {
			lines = getLines(getLineLimit());
		} catch(IOException ioe) {
			try {
				close();
				_serverDown = true;
			} catch (IOException io) {}
			lines = new String[]{null};
		}
		if(lines!=null && lines.length>0) {
			appendLines(lines);
		}
	}

	/**
	 * Queue shared by the poller thread and the reading thread, accessed only inside the
	 * synchronized appendLines and nextLine. _line and _offset hold the partly read current line.
	 */
	private volatile List _lines = new ArrayList();
	private volatile String _line;
	private volatile int _offset;
	private volatile boolean _closed;
	private volatile boolean _serverDown;
	private volatile long _timeout; 
	private volatile Thread _thread;
	private volatile int _lineLimit;
	private IWorkspace _workspace;
	private Writer _writer;

	protected SASLineReader() {}

	public SASLineReader(IWorkspace workspace) {
		// A value of -1 makes the setters fall back to their defaults of 500 lines and 1000 ms.
		this(workspace, -1, -1);
	}

	public SASLineReader(IWorkspace workspace, long timeout) {
		this(workspace, -1, timeout);
	}

	public SASLineReader(IWorkspace workspace, int lineLimit) {
		this(workspace, lineLimit, -1);
	}	

	public SASLineReader(IWorkspace workspace, int lineLimit, long timeout) {
		setWorkspace(workspace);
		setLineLimit(lineLimit);
		setTimeout(timeout);
	}	
	
	public int read(char[] cbuf, int off, int len)
		throws IOException  {
		if(isClosed()) {
			throw new IOException();
		}
		// Keeps reading a line that is only partly consumed, and otherwise blocks for the next
		// queued line.
		_line = _line==null?nextLine():_line;
		if(_line==null) {
			return -1;
		}
		// Copies min(len, remaining) characters. For example, with line "abc\n", offset 1 and len
		// 2, it copies 'b' and 'c', leaves the offset at 3 and returns 2. The next call copies
		// only '\n'.
		int available = _line.length()-_offset;
		int size = 0;
		for(int i = 0; i < len && i < available; i++) {
			cbuf[off+i] = _line.charAt(_offset++);
			size++;
		}
		// Drops the line once it is fully consumed, so the next read asks nextLine for a new one.
		_line = _offset==_line.length()?null:_line;
		return size;
	}

	/**
	 * Only sets flags. The poller ends at its next loop check, and nextLine notices within its 200
	 * ms wait.
	 */
	public void close()
		throws IOException {
		_closed = true;
		_thread = null;
	}
	
	/**
	 * Reports true whenever the reader is open, even though read may still block in nextLine until
	 * lines arrive.
	 */
	public boolean ready()
		throws IOException {
		if(isClosed()) {
			throw new IOException();
		}
		return true;
	}

	public void setWorkspace(IWorkspace ws) {
		if(_workspace==null || !_workspace.equals(ws)) {
			_workspace = ws;
		}
	}

	public IWorkspace getWorkspace() {
		return _workspace;
	}
	
	public int getLineLimit() {
		return _lineLimit;
	}

	public void setLineLimit(int lineLimit) {
		// Any value below 1 becomes 500, so 0 and -1 both give 500 lines per fetch.
		_lineLimit = lineLimit < 1?500:lineLimit;
	}	

	public long getTimeout() {
		return _timeout;
	}

	public void setTimeout(long timeout) {
		// Any value below 1 becomes 1000 ms between background fetches.
		_timeout = timeout < 1?1000:timeout;
	}	

	public boolean isClosed() {
		return _closed;
	}	
	
	public boolean isServerDown() {
		return _serverDown;
	}

	public void setServerDown(boolean serverDown) {
		_serverDown = serverDown;
	}	
	
	public Writer getWriter() {
		return _writer;
	}
	public void setWriter(Writer writer) {
		_writer = writer;
	}	
	
	/**
	 * Null entries are queued too, and nextLine later returns them as end of input. Waiters are
	 * woken only when the queue holds something.
	 */
	protected synchronized void appendLines(String[] lines) {
		for(int i = 0; lines!=null && i < lines.length; i++) {
			_lines.add(lines[i]);
		}
		if(!_lines.isEmpty()) {
			notifyAll();
		}
	}
	
	/**
	 * Waits in 200 ms slices so a close is noticed without a notify. It starts the poller lazily
	 * the first time the queue is empty. It returns null when closed with an empty queue or when
	 * interrupted, and resets the offset for the new line.
	 */
	protected synchronized String nextLine() {
		while(!isClosed() && _lines.isEmpty()) {
			if(_thread==null) {
				_thread = new Thread(new LineGetter());
				_thread.setDaemon(true);
				_thread.start();
			}
			try {
				wait(200);
			} catch (InterruptedException e) {
				break;
			}
		}
		_line = !_lines.isEmpty()?(String)_lines.remove(0):null;
		_offset = 0;
		return _line;
	}

	/**
	 * Adds one line separator normally, two for CarriageControlSkipLine and three for
	 * CarriageControlSkipTwoLines. Carriage controls are indexed in step with the lines, and null
	 * lines are left untouched. Each formatted line is also written to the optional Writer. A
	 * write failure is wrapped in a RuntimeException, and getLines turns that into an IOException.
	 */
	protected String[] formatLines(
		StringSeqHolder lines,
		LineTypeSeqHolder lineTypes,
		CarriageControlSeqHolder carriageControls)	{
		String[] value = lines!=null?lines.value:null;
		CarriageControl[] cr = carriageControls.value;
		for(int i = 0; value!=null && i < value.length; i++) {
			if(value[i]==null ){continue;}
		    if (CarriageControl.CarriageControlSkipLine == cr[i]) {
		        value[i] = ( value[i] + System.getProperty("line.separator"));
		        value[i] = ( value[i] + System.getProperty("line.separator"));
		    }
		    else if (CarriageControl.CarriageControlSkipTwoLines == cr[i]) {
		        value[i] = ( value[i] + System.getProperty("line.separator"));
		        value[i] = ( value[i] + System.getProperty("line.separator"));
		        value[i] = ( value[i] + System.getProperty("line.separator"));
		    }
		    else {
		        value[i] = ( value[i] + System.getProperty("line.separator"));
		    }
		    Writer writer = getWriter();
		    if(writer!=null) {
		    	try {
					writer.write(value[i]);
				} catch (IOException ioe) {
					throw new RuntimeException(ioe);
				}
		    }
		}
		return value;		
	}

	/**
	 * Locks both this reader and the workspace, so readers sharing one workspace never fetch at
	 * the same time. Any failure to get the language service, including a null one, becomes an
	 * IOException whose message is the stack trace.
	 */
	protected final synchronized String[] getLines(int lineLimit)
		throws IOException {
		String[] lines;
		IWorkspace ws = getWorkspace();
		synchronized(ws) {
			ILanguageService languageService;
			try {
				languageService = ws.LanguageService();
				if(languageService ==null) {
					throw new NullPointerException();
				}
			} catch(Exception e) {
				StringWriter sw = new StringWriter();
			    PrintWriter pw = new PrintWriter(sw, true);
			    e.printStackTrace(pw);
				throw new IOException(sw.toString());
			}
			lines = getLines(languageService, lineLimit);
		}
		return lines;
	}

	/**
	 * A subclass fills the three holders, and formatLines then decorates the lines. Any exception
	 * from either step is rethrown as an IOException carrying the stack trace text.
	 */
	protected final String[] getLines(ILanguageService languageService, int lineLimit)
		throws IOException {
		CarriageControlSeqHolder carriageControls = new CarriageControlSeqHolder();
		LineTypeSeqHolder lineTypes = new LineTypeSeqHolder();
		StringSeqHolder lines = new StringSeqHolder();
		try {
			flushLines(languageService, carriageControls, lineTypes, lines, lineLimit);
			return formatLines(lines, lineTypes, carriageControls);
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
		    PrintWriter pw = new PrintWriter(sw, true);
		    e.printStackTrace(pw);
			throw new IOException(sw.toString());
		}
	}

	/**
	 * Implemented by subclasses to fill the holders with at most lineLimit entries from one
	 * particular output stream of the language service.
	 */
	protected abstract void flushLines(
			ILanguageService languageService,
			CarriageControlSeqHolder carriageControls,
			LineTypeSeqHolder lineTypes,
			StringSeqHolder lines,
			int lineLimit)
			throws IOException;

}
