package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.user.UserContextInterface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Running this class will save the results from a stored process execution 
 * into files.  The directory where you want the results are supplied on
 * construction.
 *
 */

public class StoredProcessResultsSaver implements StoredProcessResultsHandler {
	
	private static String classname = StoredProcessResultsSaver.class.getName();
	
	protected static String getClassname() {
		return classname;
	}
	
	private final String targetDir;
	private final UserContextInterface appContext;
	private final String sessionId;
	
	/**
	 * Contruct a StoredProcessResultsSaver with given targetDir; 
	 * each result is saved to the directory + "/" + result name
	 * 
	 * @param targetDir target directory
	 */
	public StoredProcessResultsSaver(String targetDir, UserContextInterface appContext, String sessionId) {
		this.targetDir = targetDir;
		this.appContext = appContext;
		this.sessionId = sessionId;
	}
	
	/**
	 * Implement StoredProcessResultsHandler handleResults:
	 * Saves the StoredProcessResults to files representing output entries
	 * Allows each StoredProcessResult to be referenced by its name
	 * 
	 * @param results the StoredProcessResult array to save 
	 */
	public void handleResults(StoredProcessResult[] results) {
		// Each result is saved on its own; an exception for one entry is logged and the loop goes
		// on with the next.
		for (int i = 0; i < results.length; i++) {
			try {
				saveEntry(results[i]);
			}  catch (Exception e) {
				try {
					JPSUtility.getLogger(appContext, sessionId).error("error saving results", getClassname(), e);
				} catch (Exception e2) {
					System.err.println("Could not reach logger!");
					e.printStackTrace();
				}
			}
		}
	}
	
	/** 
	 * Saves one entry to a files
	 * Called by handleResults for each StoredProcessResult
	 * Saves the StoredProcessResult object from the stored process execution     
	 * This gets called for both textual and binary output
	 * 
	 * @param result the StoredProcessResult to save
	 */
	protected void saveEntry(StoredProcessResult result) throws Exception {
		JPSUtility.getLogger(appContext, sessionId).info("Binary file: " + result.getName(), getClassname());
		JPSUtility.getLogger(appContext, sessionId).info("  MIME Type: " + result.getMimeType(), getClassname());
		// The path is targetDir + "/" + result name. An existing file with that name is
		// overwritten.
		FileOutputStream target = new FileOutputStream(targetDir + "/" + result.getName());
		InputStream source = null;
		try {
			source = result.getStream();
			cat(source, target);
		} finally {
			try {
				if (source != null) {
					source.close();
				}
			} finally {
				target.close();
			}
		}
	}

	/**
	 * Implement the functionality of cat-ing
	 * Reads from the given inputStream until its end and writes it to outputStream;
	 * Gets called by saveEntry
	 * 
	 * @param inputStream to use to get what is in the stored process
	 * @param outputStream to use to write results in textual or binary form, depending on caller
	 * 
	 * @throws IOException when reading inputStream or writing outputStream fails
	 */
	protected void cat(InputStream inputStream, OutputStream outputStream) throws IOException {
		// 512-byte buffers keep the byte-at-a-time loop from reaching the underlying streams once
		// per byte.
		BufferedInputStream bufferedIn = new BufferedInputStream(inputStream, 512);
		BufferedOutputStream bufferedOut = new BufferedOutputStream(outputStream, 512);
		// read() returns -1 at end of stream. An empty result yields an empty file.
		for (int next = bufferedIn.read(); next >= 0; next = bufferedIn.read()) {
			bufferedOut.write(next);
		}
		bufferedOut.flush();
		// Closing the buffered wrappers also closes the result stream and the target, so
		// target.close() in saveEntry has no further effect.
		bufferedIn.close();
		bufferedOut.close();
	}
	
	/**
	 * Specify whether the handler wants the SAS log
	 * StoredProcessResultsSaver does not want it
	 * 
	 * @return false
	 */
	public boolean wantsLog() {
		return false;
	}
	
	/** 
	 * handle the SAS log
	 */
	public void handleLog(String sasLog) {
		System.out.println(sasLog);
	}

}
