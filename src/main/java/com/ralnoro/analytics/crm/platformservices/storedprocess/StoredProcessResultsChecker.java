/*
 * Runs a stored process and compares each returned result stream, byte by byte, with the file of
 * the same name in a local compare directory, logging whether each comparison succeeded.
 * runAndCheck opens a user session, builds a runner through ProcessRunnerFactory with a new
 * checker as its results handler, runs it, then destroys the runner and releases the session.
 * handleResults checks the entries one by one. An exception on one entry is logged and does not
 * stop the rest. compare reuses two 4096-byte buffers held as fields, so it locks on the instance
 * while it reads.
 */
package com.ralnoro.analytics.crm.platformservices.storedprocess;

import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.services.user.UserContextInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

public class StoredProcessResultsChecker implements StoredProcessResultsHandler {
    private static String classname = StoredProcessResultsChecker.class.getName();
    protected static String getClassname() { return classname; }
    private String compareDir;
    private UserContextInterface appContext;
    private String sessionId;

    /**
     * These buffers are shared by every compare call on this instance, which is why compare
     * synchronizes on this.
     */
    private ByteBuffer expectedBuf = ByteBuffer.allocate(4096);
    private ByteBuffer inBuf = ByteBuffer.allocate(4096);
  
    public StoredProcessResultsChecker(String compareDir, UserContextInterface appContext, String sessionId) {
        this.compareDir = compareDir;
        this.appContext = appContext;
        this.sessionId = sessionId;
    }
    
    /**
     * If the logger itself cannot be reached, the original exception's stack trace goes to stderr
     * instead.
     */
    public void handleResults(StoredProcessResult[] results) {
        for (int i = 0; i < results.length; i++) {
            try {
                checkEntry(results[i]);
            } catch (Exception e) {
                try {
                    JPSUtility.getLogger(appContext, sessionId).error("error checking results", getClassname(), e);
                } catch (Exception e2) {
                    System.err.println("Could not reach logger!");
                    e.printStackTrace();
                }
            }
        }
    }
  
    /**
     * Opening the compare file throws when no file of that name exists, so a missing expected file
     * surfaces as an error logged by handleResults rather than as a failed comparison.
     */
    protected void checkEntry(StoredProcessResult result) throws Exception {
        // look for the local validation file
        FileInputStream source = new FileInputStream(resolveInCompareDir(result.getName()));
        if (compare(result.getStream(), source)) {
            JPSUtility.getLogger(appContext, sessionId).info("comparison succeeded: " +
                                                             result.getName(), getClassname());
        } else {
            JPSUtility.getLogger(appContext, sessionId).warn("comparison failed: " +
                                                             result.getName(), getClassname());
        }
        source.close();
    }

    /**
     * Canonical paths are compared so that ".." segments or symbolic links in the result name
     * cannot lead outside compareDir. For example, compareDir "/data/cmp" with name "../x"
     * resolves to "/data/x", which does not start with "/data/cmp/", so it is rejected.
     */
    private File resolveInCompareDir(String name) throws IOException {
        File source = new File(compareDir + "/" + name);
        String basePath = new File(compareDir + "/").getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/cmp2/f" from passing a prefix test
        // against "/data/cmp".
        if (!basePath.endsWith(File.separator))
            basePath += File.separator;
        if (!source.getCanonicalPath().startsWith(basePath))
            throw new IOException("Result name resolves outside compare directory: " + name);
        return source;
    }
  
  /**
   * Each side keeps its own byte count and next index because the two channels can return chunks
   * of different sizes. The method returns true only when both sides end at the same position with
   * every byte equal. Both channels are closed in the finally block whatever the outcome, so the
   * caller's streams are used up.
   */
  protected boolean compare(InputStream inStream, FileInputStream expectedStream) throws IOException {
      ReadableByteChannel in = Channels.newChannel(inStream);
      FileChannel expected = expectedStream.getChannel();
      try {
          synchronized (this) {
              JPSUtility.getLogger(appContext, sessionId).info("starting comparison", getClassname());
              int inCount = 0, inNext = 0, expectedCount = 0, expectedNext = 0;
    
              while (true) {
                  if (inNext >= inCount) {
                      inBuf.clear();
                      inCount = in.read(inBuf);
                      inNext = 0;
                  }
    
                  if (expectedNext >= expectedCount) {
                      expectedBuf.clear();
                      expectedCount = expected.read(expectedBuf);
                      expectedNext = 0;
                  }
    
                  // Both sides ending together means the lengths match and every earlier byte
                  // matched.
                  if (inCount < 0 && expectedCount < 0)
                      break;
    
                  // Only one side has ended, so the lengths differ. For example, with 10 input
                  // bytes and 11 expected bytes, all 10 match, then the input read returns -1
                  // while the expected side still has a byte, and the result is false.
                  if (inCount < 0 || expectedCount < 0)
                      return false;
    
                  // Absolute get leaves the buffer position unchanged, so the loop moves through
                  // the buffer with the manual indexes.
                  byte inVal = inBuf.get(inNext);
                  byte expectedVal = expectedBuf.get(expectedNext);
    
                  if (inVal != expectedVal)
                      return false;
    
                  inNext++;
                  expectedNext++;
    
              }
              return true;
          }
      } finally {
          // The inner finally still closes both channels if logging the end of the comparison
          // throws.
          try {
              JPSUtility.getLogger(appContext, sessionId).info("finished comparison", getClassname());
          } finally {
              in.close();
              expected.close();
          }
      }
  }
    /**
     * The checker does not ask for the log; handleLog just prints whatever text it is given to
     * stdout.
     */
    public boolean wantsLog() { return false; }
    public void handleLog(String sasLog) {
        System.out.println(sasLog);
    }
    
    /**
     * The runner is destroyed before the session is released. Any exception, including a failed
     * login, is only printed and is not rethrown to the caller.
     */
    public static void runAndCheck(String restrictToPath, String processName, String userId, String password, String compareDir, UserContextInterface appContext) {
        try {
            String sessionId = JPSUtility.newUserSession(userId, password, getClassname());
    
            try {
                ProcessRunnerFactory factory = new ProcessRunnerFactory(appContext, sessionId);
                AbstractProcessRunner runner = factory.newProcessRunner(restrictToPath, processName, null, new StoredProcessResultsChecker(compareDir, appContext, sessionId), -1);
    
                try {
                    runner.run();
                } finally {
                    runner.destroy();
                }
            } finally {
                JPSUtility.releaseUserSession(appContext, sessionId, getClassname(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
