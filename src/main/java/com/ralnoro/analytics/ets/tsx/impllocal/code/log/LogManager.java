package com.ralnoro.analytics.ets.tsx.impllocal.code.log;

import com.ralnoro.analytics.ets.tsx.code.log.SASLogListener;
import com.ralnoro.analytics.timeseries.commons.StreamUtility;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class LogManager {
	
	private String logFileName;
	private static String LOG_PFIX="SAS_TimeSeriesStudio_Log_";
	private static String LOG_SUFFIX=".log";
	private static String LOCK_PFIX="SAS_TimeSeriesStudio_Lock_";
	
	

	private HashSet<SASLogListener> listeners = new HashSet<SASLogListener>();
	private static Logger logger = Logger.getLogger(LogManager.class);
	

	private final String path;
	
	/**
	 * The log directory is fixed at construction: tss.user.home, then user.home, then user.dir.
	 */
	public LogManager(){
		String p=System.getProperty("tss.user.home");
		if (p==null) p=System.getProperty("user.home");
		if (p==null) p=System.getProperty("user.dir");
		path=p;
	}

	public void saveSASLog(OutputLineHolder log) throws IOException {
		if (log == null)
			return;

		PrintStream writer = null;
		try {
			// The file name is picked on the first save and then kept. Later saves from this
			// instance append to the same file and take no further lock.
			if (logFileName == null) {
				logFileName = getUniqueLogFileName();
			}

			// Opened in append mode with autoflush. UTF-8 must match the charset used in
			// getSASLog.
			writer = new PrintStream(
					new FileOutputStream(logFileName, true), true, "UTF-8");
			writer.print(log.toString());
			// Listeners get only the chunk just saved, not the whole file. No event is fired if
			// writing throws.
			fireLogUpdatedEvent(log);
			
		} finally {
			StreamUtility.close(writer);
		}
	}
	
	/**
	 * Log file is placed in the tss.user.home directory (or the user home,
	 * or the working directory) and named LOG_PFIX, client id and LOG_SUFFIX.
	 */
	private String getUniqueLogFileName() throws IOException{
		String fileName = LOG_PFIX + getUniqueClientID() + LOG_SUFFIX;
		File file = new File(path, fileName);
		return file.getCanonicalPath();
	}
	/**
	 * Finds the first id without a lock file, creates that lock file
	 * (deleted on exit) and returns the id, so that each client writes
	 * to its own log file.
	 */
	private int getUniqueClientID(){
		// Ids start at 0 and count up to the first one without a lock file. Exit deletion is
		// registered once the file is created. A failure to create it surfaces as
		// IllegalStateException.
		int id = 0;
		while(true) {
			String lockFileName = LOCK_PFIX + id;
			File f = new File(path, lockFileName);
			if (!f.exists()) {
				try {
					if (f.createNewFile()) {
						f.deleteOnExit();
						break;
					}
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				} 
			} 
			id++;
		}		
		return id;
	}
	
	public OutputLineHolder getSASLog() throws IOException {
		// Before the first save there is no file, so an empty holder is returned without touching
		// disk.
		if (logFileName == null) {
			return new OutputLineHolder();
		}
		BufferedReader reader = null;
		try {

			FileInputStream fis = new FileInputStream(logFileName);
			reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			OutputLineHolder log = OutputUtility.parseOutput(reader);
			return log;
		} finally {
			StreamUtility.close(reader);
		}
	}

	public void clearSASLog() throws IOException {
		if (logFileName != null) {
			// Truncates the file to zero length but keeps its name, then notifies listeners with
			// an empty holder. Does nothing if nothing was ever saved.
			new FileOutputStream(logFileName).close();
			fireLogUpdatedEvent(new OutputLineHolder());
		}
	}
	
	public void addListener(SASLogListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}
	public void removeListener(SASLogListener listener) {
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}
	
	public void fireLogUpdatedEvent(OutputLineHolder log) {
		if (log == null)
			return;
		// Listeners are called while the set is locked. A listener that throws is logged and does
		// not stop the others.
		synchronized (listeners) {
			for (SASLogListener listener:listeners) {
				try {
					listener.logUpdated(log);
				} catch (Throwable e) {
					logger.warn("SASLog listener failed to update with the log:  " + log.toString(), e);
				}
			}
		}
	}
}
