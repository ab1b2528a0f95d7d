package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.user.UserContextInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

/**
 * This class will take Stored Process Results and check them against the
 * contents of a file system directory.
 */
public class StoredProcessResultsChecker implements StoredProcessResultsHandler
{
	private static String classname = StoredProcessResultsChecker.class.getName();
	
	protected static String getClassname()
	{
		return classname;
	}

    /** the directory holding the expected result files */
    private String compareDir;
    
    /** the user context used to connect to the OME */
    private UserContextInterface appContext;

    /** the OME session id */
    private String sessionId;
    
    /**
     * The buffers are shared by every call on this instance, so compare locks on this to keep
     * concurrent comparisons from overwriting each other.
     */
    private ByteBuffer expectedBuf = ByteBuffer.allocate(4096);  // holds content from expected file
    private ByteBuffer inBuf = ByteBuffer.allocate(4096);        // holds content from input stream
    
    /**
     * Creates a checker comparing results against the files in the given directory.
     * 
     * @param compareDir the directory holding the expected result files
     * @param appContext the user context used to connect to the OME
     * @param sessionId the OME session id
     */
    public StoredProcessResultsChecker(String compareDir, UserContextInterface appContext, String sessionId)
    {
        this.compareDir = compareDir;
        this.appContext = appContext;
        this.sessionId = sessionId;
    }
    
    /**
     * This is where the handling is done.
     * @param results expected to be the stored process execution's Result Package
     */
    public void handleResults(StoredProcessResult[] results)
    {
    	// A failing entry is logged and does not stop the remaining entries from being checked.
    	for (int i = 0; i < results.length; i++)
    	{
    		try
    		{
    			checkEntry(results[i]);
    		}
    		catch (Exception e)
    		{
    			try {
					JPSUtility.getLogger(appContext, sessionId).error("error checking results", getClassname(), e);
				} catch (Exception e2) {
					// When the logger is unreachable, the original exception e is printed rather
					// than e2.
					System.err.println("Could not reach logger!");
					e.printStackTrace();
				}
    		}
    	}
    }
    /**
     * Check an entry in the Result Package against the file system version.
     * @param result the stored process result
     * @throws Exception
     */
    protected void checkEntry(StoredProcessResult result) throws Exception
    {
    	// The expected file carries the entry's own name inside the compare directory. A missing
    	// file throws, and handleResults logs it.
    	FileInputStream source = new FileInputStream(resolveInCompareDir(result.getName()));
    	if (compare(result.getStream(), source))
    	{
    		JPSUtility.getLogger(appContext, sessionId).info("comparison succeeded: "+result.getName(), getClassname());
    	}
    	else
    	{
    		JPSUtility.getLogger(appContext, sessionId).warn("comparison failed: "+result.getName(), getClassname());
    	}
    	source.close();

    }
    /**
     * Resolves an entry name against the compare directory, requiring the result to stay inside it.
     */
    private File resolveInCompareDir(String name) throws IOException
    {
        // Both paths are canonicalized so ".." segments and symbolic links are resolved before the
        // prefix test. For example, with compareDir "/exp", the entry "../etc/x" becomes "/etc/x"
        // and is refused.
        String basePath = new File(compareDir + "/").getCanonicalPath();
        File file = new File(compareDir + "/" + name);
        String filePath = file.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/exp2/a" from matching base "/exp". A
        // root base already ends with one.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.startsWith(prefix))
        {
            throw new IOException("Result entry name resolves outside of the compare directory: " + name);
        }
        return file;
    }
    /** Compare two streams, reporting true if they match exactly and false otherwise.
     * Both streams are closed afterwards.
     *
     * @param inStream
     * @param expectedStream
     * @return
     * @throws IOException
     */
    protected boolean compare(InputStream inStream, FileInputStream expectedStream) throws IOException
    {
    	
    	// The two sources may return chunks of different sizes, so each side keeps its own count
    	// and position and refills on its own. The result is true only when both end at the same
    	// byte, so a stream that is a prefix of the other compares false.
    	ReadableByteChannel in = Channels.newChannel(inStream);
    	FileChannel expected = expectedStream.getChannel();
    	try
    	{
    		synchronized (this) {
		    	JPSUtility.getLogger(appContext, sessionId).info("starting comparison", getClassname());
		    	int inCount = 0;  // the number of bytes in the input stream buffer
		    	int inNext = 0;   // inNext will go from 0 to the number of bytes in the buffer - 1
		    	int expectedCount = 0;  // the number of bytes in the expected stream buffer
		    	int expectedNext = 0;   // expectedNext will go from 0 to the number of bytes in the buffer -1
		    	while (true)
		    	{
		    		
		    		// If entire buffer has been read, fill again
		    		if (inNext >= inCount)
		    		{
		    			inBuf.clear();
		    			// read returns -1 at end of stream, which the end checks below test for.
		    			inCount = in.read(inBuf);
		    			inNext = 0;
		    		}
		    		if (expectedNext >= expectedCount)
		    		{
		    			expectedBuf.clear();
		    			expectedCount = expected.read(expectedBuf);
		    			expectedNext = 0;
		    		}
		    		
		    		
		    		// compare byte by byte until input stream is exhausted or buffer is exhausted
		    		
		    		// if both streams are at the end, matched
		    		if (inCount < 0 && expectedCount < 0)
		    		{
		    			return true;
		    		}
		    		// if only one stream is at the end, did not match
		    		if (inCount < 0 || expectedCount < 0)
		    		{
		    			return false;
		    		}
		    		// if bytes do not match, not matched
		    		byte inVal = inBuf.get(inNext);
		    		byte expectedVal = expectedBuf.get(expectedNext);
		    		if (inVal != expectedVal)
		    		{
		    			return false;
		    		}
		    		inNext++;
		    		expectedNext++;
		        	
		    	}
    		}
        }
    	finally
    	{
	    	// Runs on every return path. Closing the channels also closes the streams they wrap.
	    	try {
	    		JPSUtility.getLogger(appContext, sessionId).info("finished comparison", getClassname());
	    	} finally {
	    		in.close();
	    		expected.close();
	    	}
    	}
    }
    /**
     * Not to be used.
     */
    public boolean wantsLog() {
        // Returns false, declining the SAS log.
        return false;
    }
    /**
     * Not to be used.
     * @param sasLog not to be used
     */
    public void handleLog(String sasLog) {
    	System.out.println(sasLog);
    }
	
    /**
     * Opens a user session, runs the named process with this checker, then destroys the runner and
     * releases the session, also when a step fails. Exceptions are only printed.
     */
    public static void runAndCheck(String processName, String userId, String password, String compareDir, UserContextInterface appContext)
    {
        // code will execute the stored process using the specified user credentials, and will compare the files that
        // are returned as stored process results with those in the directory specified
        try {
                String sessionId = JPSUtility.newUserSession(userId, password, getClassname());
                try {
                    ProcessRunnerFactory factory = new ProcessRunnerFactory(appContext, sessionId, null);
                    AbstractProcessRunner runner = factory.newProcessRunner(processName, new java.util.ArrayList<String>(), new StoredProcessResultsChecker(compareDir, appContext, sessionId), -1);
                    try {
                        runner.run();
                    } finally {
                        runner.destroy();
                    }
                } finally {
                    JPSUtility.releaseUserSession(appContext, sessionId, getClassname());
                }
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
