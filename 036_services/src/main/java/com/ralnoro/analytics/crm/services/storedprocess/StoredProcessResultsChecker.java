package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.user.UserContextInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

/**
 * Running this class will compare results to a set of known good results. 

 * A directory containing the known results must be specified.

 */

public class StoredProcessResultsChecker implements StoredProcessResultsHandler {
	
	private static String classname = StoredProcessResultsChecker.class.getName();
	
	protected static String getClassname() {
		return classname;
	}
	
	private final String compareDir;
	private final UserContextInterface appContext;
	private final String sessionId;
	
	/**
	 * Construct a StoredProcessResultsChecker
	 * 
	 * @param compareDir the directory to which the results get compared
	 * @param appContext the application context to use for the object
	 * @param sessionId the session id to use for the object
	 */
	public StoredProcessResultsChecker(String compareDir, UserContextInterface appContext, String sessionId) {
		this.compareDir = compareDir;
		this.appContext = appContext;
		this.sessionId = sessionId;
	}
	
	/**
	 * Implement StoredProcessResultsHandler handleResults:
	 * Compares the StoredProcessResults to given directory
	 * Logs how well the comparison went
	 * 
	 * @param results the StoredProcessResult array to compare 
	 */
	public void handleResults(StoredProcessResult[] results) {
		// Each result is checked on its own; an exception for one entry is logged and the loop
		// goes on with the next.
		for (int i = 0; i < results.length; i++) {
			try {
				checkEntry(results[i]);
			} catch (Exception e) {
				try {
					JPSUtility.getLogger(appContext, sessionId).error("error checking results", getClassname(), e);
				} catch (Exception e2) {
					// If getting the logger throws, the original exception e goes to stderr, not
					// e2.
					System.err.println("Could not reach logger!");
					e.printStackTrace();
				}
			}
		}
	}
	
	/** 
	 * Compare one entry
	 * Called by handleResults for each StoredProcessResult
	 * Compares the StoredProcessResult object from the stored process execution with the funtional equivalent from the compare directory
	 * This gets called for both textual and binary output
	 * 
	 * @param result the StoredProcessResult to compare
	 *   
	 * @throws Exception if the files to compare do not exist
	 */
	protected void checkEntry(StoredProcessResult result) throws Exception {
		// The expected file is compareDir + "/" + result name, so "out" and "main.html" give
		// "out/main.html". A missing file throws here, and handleResults logs it.
		FileInputStream source = new FileInputStream(compareDir + "/" + result.getName());
		if (compare(result.getStream(), source)) {
			JPSUtility.getLogger(appContext, sessionId).info("comparison succeeded: " + result.getName(), getClassname());
		} else {
			JPSUtility.getLogger(appContext, sessionId).warn("comparison failed: " + result.getName(), getClassname());
		}
		source.close();
	}
	
	// reused ByteBuffers to be filled in loops in compare()
	private final ByteBuffer expectedBuf = ByteBuffer.allocate(4096);
	/**
	 * Both buffers are instance fields shared by every call, which is why compare() fills them
	 * inside synchronized (this).
	 */
	private final ByteBuffer inBuf = ByteBuffer.allocate(4096);
	
	/**
	 * Implement the functionality of compare()
	 * Compares the result returned by the stored process execution with that in the from the compare directory
	 * Gets called by checkEntry()
	 * 
	 * @param inputStream to use to get what is returned by the stored process execution
	 * @param expectedStream to use to get what is returned by the compare directory
	 * 
	 * @return true if all bytes read in inputStream equal those of expectedStream. False otherwise.
	 * 
	 * @throws IOException if inputStream or expectedStream is not readable
	 */
	@SuppressWarnings("resource")
	protected boolean compare(InputStream inputStream, FileInputStream expectedStream) throws IOException {
		final ReadableByteChannel inChannel = Channels.newChannel(inputStream);
		final FileChannel expectedChannel = expectedStream.getChannel();
		try {
			
			// only one thread can fill the byte buffers in compare()
			// to avoid ByteBuffer-overwrites in a multi-threaded environment
			synchronized (this) {
				JPSUtility.getLogger(appContext, sessionId).info("starting comparison", getClassname());
				
				// A count is the number of bytes from the last read, or -1 at end of stream. A
				// next index is the read position within that chunk.
				int inCount = 0;
				int inNext = 0;
				int expectedCount = 0;
				int expectedNext = 0;
				while (true) {
					// refill the buffers when they run out
					if (inNext >= inCount) {
						inBuf.clear();
						// Each side is refilled on its own, so chunk boundaries of the two streams
						// need not line up; bytes are matched by overall position.
						inCount = inChannel.read(inBuf);
						inNext = 0;
					}
					if (expectedNext >= expectedCount) {
						expectedBuf.clear();
						expectedCount = expectedChannel.read(expectedBuf);
						expectedNext = 0;
					}
					// both streams are at the end?
					if (inCount < 0 && expectedCount < 0)
						return true;
					// only one of the streams is at the end?
					if (inCount < 0 || expectedCount < 0)
						return false;
					// compare; return false if unequal
					byte inVal = inBuf.get(inNext);
					// Absolute get leaves the buffer position untouched. Streams of equal length
					// and content return true, and so do two empty streams.
					byte expectedVal = expectedBuf.get(expectedNext);
					if (inVal != expectedVal)
						return false;
					inNext++;
					expectedNext++;
				}
			}
		} finally {
			// This runs on every exit, including the early returns in the loop. Closing each
			// channel also closes the stream it wraps.
			try {
				JPSUtility.getLogger(appContext, sessionId).info("finished comparison", getClassname());
			} finally {
				inChannel.close();
				expectedChannel.close();
			}
		}
	}
	
	/**
	 * Specify whether the handler wants the SAS log
	 * StoredProcessResultsChecker does not want it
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
