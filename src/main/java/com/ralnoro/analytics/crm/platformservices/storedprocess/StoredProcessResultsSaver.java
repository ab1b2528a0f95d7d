/*
 * Runs a stored process and writes each result stream to a file named after the result inside a
 * target directory. runAndSave opens a user session, builds a runner through ProcessRunnerFactory
 * with a new saver as its results handler, runs it, then destroys the runner and releases the
 * session. handleResults saves the entries one by one. A failure on one entry is logged and the
 * loop continues. saveEntry logs the name and MIME type, confines the path to targetDir, then
 * copies the bytes.
 */
package com.ralnoro.analytics.crm.platformservices.storedprocess;

import com.ralnoro.analytics.crm.platformservices.JPSUtility;
import com.ralnoro.services.user.UserContextInterface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StoredProcessResultsSaver implements StoredProcessResultsHandler {
    private static String classname = StoredProcessResultsSaver.class.getName();
    protected static String getClassname() { return classname; }
    private String targetDir;
    private UserContextInterface appContext;
    private String sessionId;
  
    public StoredProcessResultsSaver(String targetDir, UserContextInterface appContext, String sessionId) {
        this.targetDir = targetDir;
        this.appContext = appContext;
        this.sessionId = sessionId;
    }
    
    /**
     * If the logger cannot be reached, the failed entry's stack trace goes to stderr instead.
     */
    public void handleResults(StoredProcessResult[] results) {
        for (int i = 0; i < results.length; i++) {
            try {
                saveEntry(results[i]);
            } catch (Exception e) {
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
     * The nested finally blocks close the target and then the source even when the path check,
     * file creation or copy throws.
     */
    protected void saveEntry(StoredProcessResult result) throws Exception {
        JPSUtility.getLogger(appContext, sessionId).info("Binary file: " + result.getName(), getClassname());
        JPSUtility.getLogger(appContext, sessionId).info("  MIME Type: " + result.getMimeType(), getClassname());
    
        InputStream source = result.getStream();
        try {
            // FileOutputStream creates the file or truncates an existing one, and it does not
            // create parent directories, so a name that points into a missing subdirectory fails
            // here.
            FileOutputStream target = new FileOutputStream(resolveInTargetDir(result.getName()));
            try {
                cat(source, target);
            } finally {
                target.close();
            }
        } finally {
            source.close();
        }
    }

    /**
     * The canonical prefix check keeps names like "../x" from escaping. With targetDir "/out",
     * "../x" resolves to "/x", which does not start with "/out/", so an IOException is thrown.
     */
    private File resolveInTargetDir(String name) throws IOException {
        File target = new File(targetDir + "/" + name);
        String basePath = new File(targetDir + "/").getCanonicalPath();
        if (!basePath.endsWith(File.separator))
            basePath += File.separator;
        if (!target.getCanonicalPath().startsWith(basePath))
            throw new IOException("Result name resolves outside target directory: " + name);
        return target;
    }
    
    /**
     * The copy goes one byte at a time, and the 512-byte buffers keep most of those calls off the
     * underlying streams. The output is flushed before closing, and closing the wrappers also
     * closes the streams passed in.
     */
    protected void cat(InputStream inStream, OutputStream outStream) throws IOException {
        BufferedInputStream in = new BufferedInputStream(inStream,512);
        BufferedOutputStream out = new BufferedOutputStream(outStream,512);
        for (int i=in.read(); i>=0; i=in.read())
            out.write(i);
        out.flush();
        in.close();
        out.close();
    }
    
    /**
     * The saver does not ask for the log; handleLog prints any text it is given to stdout.
     */
    public boolean wantsLog() { return false; }
    public void handleLog(String sasLog) {
        System.out.println(sasLog);
    }

    /**
     * The runner is destroyed before the session is released. Every exception, including a login
     * failure, is only printed and is not rethrown.
     */
    public static void runAndSave(String restrictToPath, String processName, String userId, String password, String targetDir, UserContextInterface appContext) {
        try {
            String sessionId = JPSUtility.newUserSession(userId, password, getClassname());

            try {
                ProcessRunnerFactory factory = new ProcessRunnerFactory(appContext, sessionId);
                AbstractProcessRunner runner = factory.newProcessRunner(restrictToPath, processName, null, new StoredProcessResultsSaver(targetDir, appContext, sessionId), -1);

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
