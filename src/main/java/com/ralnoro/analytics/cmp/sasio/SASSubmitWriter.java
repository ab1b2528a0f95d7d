/*
 * Buffers code text and, on flush, submits it to the workspace's language service on a separate
 * thread, then waits for that submission to end. The static _current and _list let only one writer
 * submit at a time, and flush and close first wait for this writer's turn. The Channel constructor
 * takes the lock before its thread starts. Cleanup runs after a submitComplete or stepError event
 * from the primary listener, or after a failure. It restores the service settings and releases the
 * lock, which lets flush return and rethrow any recorded exception.
 */
package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.beans.PropertyChangeEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.channels.InterruptibleChannel;
import java.util.ArrayList;
import java.util.List;

public class SASSubmitWriter
	extends Writer
	implements SASio {

	/**
	 * Text shorter than this many characters is sent in one Submit. Longer text is split into
	 * lines, and each line must be shorter.
	 */
	protected static final int MAX_LINE_LEN = 32*1024;
	/**
	 * Shared by all writers: _current holds the turn to submit, and _list queues writers waiting
	 * for it.
	 */
	protected static SASSubmitWriter _current;
	protected static List _list = new ArrayList();

	protected boolean _closed;
	protected StringWriter _writer;
	protected int _len = 0;
	protected Channel _channel;
	/**
	 * Greater than zero while a submission started by this writer is still running.
	 */
	protected int _locked;
	protected SASLanguageEventSource _source;
	protected List _listeners;
	protected Exception _finalException;
	protected SASLanguageListener _listener;

	protected SASSubmitWriter() {}

	public SASSubmitWriter(IWorkspace workspace) {
		this();
		_writer = new StringWriter();
		_source  = SASLanguageEventSource.getInstance(workspace);
	}

	/**
	 * Cancels and resets the language service under its monitor. The buffered text is cleared even
	 * if the reset fails.
	 */
	protected void reset()
			throws IOException {
		IWorkspace ws = getWorkspace();
		ILanguageService languageService = ws.LanguageService();
		try {
			if(languageService==null) {
				throw new NullPointerException();
			}
			synchronized(languageService) {
				languageService.Cancel();
				languageService.Reset();
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
		    PrintWriter pw = new PrintWriter(sw, true);
		    e.printStackTrace(pw);
		    throw new IOException(sw.toString());
		} finally {
			clear();
		}
	}

	protected void clear() {
		_writer.getBuffer().setLength(0);
		_len = 0;
	}
	
	protected boolean isClosed() {
		return _closed;
	}

	protected boolean isLocked() {
		return _locked > 0;
	}
	
	/**
	 * Calling unlock with no outstanding lock throws. Otherwise it wakes threads waiting on this
	 * writer.
	 */
	protected synchronized void unlock() {
		if(_locked < 1) {
			throw new IllegalArgumentException();
		}
		_locked--;
		notifyAll();
	}

	protected synchronized void lock() {
		if(_locked < 0) {
			throw new IllegalArgumentException();
		}
		_locked++;
	}

	/**
	 * When no open writer holds the turn, this writer queues itself, and the queue is drained
	 * until an open writer becomes current.
	 */
	protected synchronized boolean isCurrent() {
		if(_current==null || _current._closed) {
			pushCurrent();
		}
		return this==_current;
	}

	protected synchronized void pushCurrent() {
		synchronized(_list) {			
			_list.add(this);
			while(_current==null || _current.isClosed()) {
				_current = (SASSubmitWriter)_list.remove(0);
			}
		}
	}

	/**
	 * Waking only this writer's waiters is enough, because every other waiter rechecks on its own
	 * 200 ms timeout.
	 */
	protected synchronized void popCurrent() {
		if(_current==null) {
			throw new IllegalArgumentException();
		}
		_current = null;
		notifyAll();
	}
	
	/**
	 * Removes the writer from the queue and gives up the turn if the writer holds it.
	 */
	protected synchronized void popCurrent(SASSubmitWriter writer) {
		synchronized(_list) {
			_list.remove(writer);
			if(writer==_current) {
				popCurrent();
			}
		}
	}

	public void setWorkspace(IWorkspace workspace) {
		_source .setWorkspace(workspace);
	}

	public IWorkspace getWorkspace() {
		return _source.getWorkspace();
	}

	/**
	 * Waits for the turn and for any running submission, then flushes the remaining text. The
	 * finally block always leaves the queue and drops the buffer, even when flush throws, and the
	 * closed flag makes a second close do nothing. An interrupt during a wait is handled by giving
	 * up the turn or the lock instead of propagating it.
	 */
	public synchronized void close()
			throws IOException {
		if(!_closed) {
			while(!isCurrent()) {
				try {
					wait(200);
				} catch (InterruptedException ie) {
					popCurrent(this);
				}
			}
			while(isLocked()) {
				try {
					wait(200);
				} catch (InterruptedException ie) {
					unlock();
				}
			}
			try {
				flush();
			} catch(IOException ioe) {
				throw ioe;
			} finally {
				popCurrent(this);
				_closed = true;
				_writer.close();
				_writer = null;
			}
		}
	}

	/**
	 * Returns null until a submission has created the primary listener, and afterwards returns the
	 * code last handed to it in Channel.run.
	 */
	public String getSubmittedCode() {
		if(_listener==null) { return null;}
		return getPrimaryLanguageListener().getApplicableCode();
	}
	
	protected void preSubmit() {}
	
	protected void postSubmit() {}

	/**
	 * Each flush submits the buffer contents once, and an empty buffer submits nothing. Any
	 * failure is recorded as the final exception and rethrown as an IOException.
	 */
	public synchronized void flush()
			throws IOException {
		if(isClosed()) {
			throw new IOException();
		}
		while(!isCurrent()) {
			try {
				wait(200);
			} catch (InterruptedException ie) {
				popCurrent(this);
			}
		}
		while(isLocked()) {
			try {
				wait(200);
			} catch (InterruptedException ie) {
				unlock();
			}
		}
		IWorkspace ws = getWorkspace();
		try {						
			String submit;
			// Snapshots and clears the buffer under the same monitor that write uses, so text
			// written concurrently goes into the next flush.
			synchronized(_writer) {
				submit = toString();
				clear();
			}
			if(submit.length()>0) {
				ILanguageService languageService = ws.LanguageService();
				_channel = new Channel(languageService, submit);
				Thread t = new Thread(_channel);
				t.start();
				// wait until the submit thread has released the lock
				while(!isCurrent()) {
					try {
						wait(200);
					} catch (InterruptedException ie) {
						popCurrent();
					}
				}
				while(isLocked()) {
					try {
						wait(200);
					} catch (InterruptedException ie) {
						unlock();
					}
				}
				// Set by Channel.run, close or the primary listener's stepError while the
				// submission was running.
				Exception e = _channel.getException();
				if(e!=null) {
					throw e;
				}
			}
		} catch(Exception e) {			
			setFinalException(e);
			handleException(e);
		} finally {
			if(isLocked()) {
				unlock();
			}
		}
	}
	
	public void setFinalException(Exception finalException) {
		_finalException = finalException;
	}
	
	public Exception getFinalException() {
		return _finalException;
	}

	/**
	 * An IOException is returned as is. Any other exception is wrapped with its stack trace as the
	 * message and itself as the cause, and null gives null.
	 */
	protected IOException createIOE(Exception e) {
		if(e instanceof IOException) {
			return (IOException)e;
		}
		if(e!=null) {
			StringWriter sw = new StringWriter();
		    PrintWriter pw = new PrintWriter(sw, true);
		    e.printStackTrace(pw);
		    IOException ioe = new IOException(sw.toString());
		    ioe.initCause(e);
		    return ioe;
		}
		return null;
	}
	
	public void handleException(Exception e)
			throws IOException {
		throw createIOE(e);
	}
	
	public void write(char[] cbuf, int off, int len)
			throws IOException  {
		if(isClosed()) {
			throw new IOException();
		}
		synchronized(_writer) {
			_writer.write(cbuf, off, len);
			_len +=len;
		}
	}

	public String toString() {
		synchronized(_writer) {
			return _writer.toString();
		}	
	}
	
	/**
	 * Returns the channel of the latest submission. Before any submission it returns a placeholder
	 * that reports itself closed and does nothing when closed.
	 */
	public InterruptibleChannel getChannel() {
		if(_channel!=null) {
			return _channel;
		}
		return new InterruptibleChannel() {

			public void close()
					throws IOException {}

			public boolean isOpen() {
				return false;
			}
			
		};
	}
	
	public synchronized void addSASLanguageListener(SASLanguageListener listener) {
		List list;
		if(_listeners==null) {
			_listeners = list = new ArrayList();
		} else {
			list = _listeners;
		}
		_listeners = list;
		_listeners.add(listener);
	}
	
	/**
	 * The list goes back to null once its last listener is removed.
	 */
	public synchronized void removeSASLanguageListener(SASLanguageListener listener) {
		if(_listeners!=null) {
			synchronized(_listeners) {
				_listeners.remove(listener);
			}
			_listeners = _listeners.isEmpty()?null:_listeners;
		}
	}
	

	/**
	 * Receives the events of every submission. It forwards each property change to the registered
	 * listeners through an array copy, so a listener can add or remove listeners during dispatch.
	 */
	protected class SASSubmitWriterPrimaryLL
			extends SASLanguageListener{ 


			public void propertyChange(PropertyChangeEvent event) {
				super.propertyChange(event);
				List listeners = _listeners;
				if(listeners!=null) {
					Object[] current;
					synchronized(listeners) {
						current = listeners.toArray();
					}
					for(int i = 0; i <current.length; i++) {
						((SASLanguageListener)current[i]).propertyChange(event);
					}
				}
			}
			public void stepError() {
				stepError(true);
			}

			/**
			 * Resets the service and records an IOException so that flush rethrows it. With false,
			 * only a failure of the reset itself is recorded. Cleanup then releases the lock.
			 */
			public void stepError(boolean setIOException) {
				try {
					reset();					
					if (setIOException) {
						_channel._exception = new IOException();
					}
				} catch (IOException io) {
					_channel._exception = io;
				}				
				_channel.cleanup();
			}

			public void submitComplete(int sasrc) {
				_channel.cleanup();
			}
			
	}

	/**
	 * A hook for subclasses. getPrimaryLanguageListener creates the listener once and reuses it
	 * for later submissions.
	 */
	protected SASLanguageListener createPrimaryLanguageListener() {
		return new SASSubmitWriterPrimaryLL();
	}

	protected SASLanguageListener getPrimaryLanguageListener() {
		if(_listener==null) {
			_listener = createPrimaryLanguageListener();
		}
		return _listener;
	}

	/**
	 * Runs one submission. The constructor runs on the flushing thread and takes the lock before
	 * the thread starts, so flush's wait loops see the submission as running.
	 */
	protected class Channel
			implements InterruptibleChannel, Runnable {

			private ILanguageService _languageService;
			private String _submit ;
			private Exception _exception;
			private boolean _async;
			private boolean _suspend;


			protected Channel(ILanguageService languageService, String submit) {
				lock();
				pushCurrent();
				_languageService = languageService;
				_submit = submit;
				_source.addPropertyChangeListener(getPrimaryLanguageListener());
			}
			
			protected Exception getException() {
				return _exception;
			}
			
			/**
			 * _closed here is the outer writer's field, so closing the channel also closes the
			 * writer.
			 */
			protected boolean isClosed() {
				return _closed;
			}

			protected ILanguageService getLanguageService() {
				return _languageService;
			}

			/**
			 * Marks the writer closed and cancels the running code. Any failure is stored and
			 * thrown as an IOException, and cleanup runs in every case.
			 */
			public void close()
					throws IOException {
				try {
					_closed = true;
					ILanguageService ls = getLanguageService();
					synchronized(ls) {
						ls.Cancel();
					}
				} catch(Exception e) {
					if(!(e instanceof IOException)) {
						StringWriter sw = new StringWriter();
					    PrintWriter pw = new PrintWriter(sw, true);
					    e.printStackTrace(pw);
					    e = new IOException(sw.toString());
					}
					_exception = e;
					throw (IOException)e;
				} finally {
					cleanup();
				}
			}

			public boolean isOpen() {
				return !_closed;
			}

			public void run() {
				try {
					ILanguageService ls = getLanguageService();
					synchronized(ls) {
						// Saves the current Async and SuspendOnError settings so cleanup can
						// restore them, then turns both on for this submission.
						_async = ls.Async();
						_suspend = ls.SuspendOnError();
						ls.Async(true);
						ls.SuspendOnError(true);
						int max = MAX_LINE_LEN;
						getPrimaryLanguageListener().setApplicableCode(_submit);
						getPrimaryLanguageListener().submitBeginning();
						// A 10,000-character text goes through a single Submit. A 40,000-character
						// text is split into lines, and any line of 32,768 or more characters
						// fails the whole submission with an IOException.
						if(_submit.length()<max) {
							ls.Submit(_submit);
						} else {
							// longer code is submitted line by line
							List lines = new ArrayList();
							BufferedReader br = new BufferedReader(new StringReader(_submit));
							String line;
							while((line = br.readLine())!=null) {
								if(line.length()>=max) {
									throw new IOException(line);
								}
								lines.add(line);
							}
							String[] codeLines = (String[])lines.toArray(new String[lines.size()]);
							try {
								ls.SubmitLines((String[])lines.toArray(new String[lines.size()]));
							} catch (Exception e) {
								// A SubmitLines failure is reported as submitComplete(-1), which
								// runs cleanup through the primary listener.
								_exception = e;
								getPrimaryLanguageListener().submitComplete(-1);
							}
						}
					}
				} catch(Exception e) {
					// Any failure before the submission is accepted still runs cleanup, so the
					// lock is released and flush can return.
					_exception = e;
					cleanup();
				}
			}

			/**
			 * Restores the saved settings and resets the service, ignoring a GenericError. It then
			 * detaches the primary listener. The isLocked check keeps a second cleanup, for
			 * example after stepError, from making unlock throw.
			 */
			protected void cleanup() {
				ILanguageService ls = getLanguageService();
				if(ls!=null) {
					synchronized(ls) {
						try {
							ls.SuspendOnError(_suspend);
							ls.Async(_async);
							ls.Reset();
						} catch(GenericError g) {
						}
						ls = null;
					}
				}
				_source.removePropertyChangeListener(getPrimaryLanguageListener());
				if(isLocked()) {
					unlock();
				}
			}

	}

}
