package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.analytics.crm.services.JPSUtility;
import com.ralnoro.services.user.UserContextInterface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * simple implementation of {@link StoredProcessResultsHandler} that saves stored process results as files in the supplied target directory
 */
public class StoredProcessResultsSaver implements StoredProcessResultsHandler {

	/**
	 * Fully qualified class name, passed to the logger as the source of every message from this
	 * class.
	 */
	private static String classname = StoredProcessResultsSaver.class.getName();

	protected static String getClassname() {
		return classname;
	} /* function getClassname */

	private String targetDir;

	private UserContextInterface appContext;

	private String sessionId;

	public StoredProcessResultsSaver(String targetDir, UserContextInterface appContext, String sessionId) {
		this.targetDir = targetDir;
		this.appContext = appContext;
		this.sessionId = sessionId;
	} /* ctor */

	/**
	 * Each result is saved on its own, so a failure on one entry is logged and the loop moves on
	 * to the next. A null array throws before any entry is saved.
	 */
	public void handleResults(StoredProcessResult[] results) {
		for (int i = 0; i < results.length; i++) {
			try {
				saveEntry(results[i]);
			} catch (Exception e) {
				// we cannot throw an exception here, so we only try to log it;
				// if the logger could not be obtained then we don't have much
				// hope of logging the error anyway
				try {
					JPSUtility.getLogger(appContext, sessionId).error("error saving results", getClassname(), e);
				} catch (Exception e2) {
					// Reached only when getting or using the logger failed; the stack trace
					// printed is that of the original save failure e, not of e2.
					System.err.println("Could not reach logger!");
					e.printStackTrace();
				} /* try...catch */
			} /* try...catch */
		} /* for results */
	} /* function handleResults */

	protected void saveEntry(StoredProcessResult result) throws Exception {
		JPSUtility.getLogger(appContext, sessionId).info("Binary file: " + result.getName(), getClassname());
		JPSUtility.getLogger(appContext, sessionId).info("  MIME Type: " + result.getMimeType(), getClassname());
		// Throws IOException before any file is opened if the name resolves outside targetDir.
		InputStream source = result.getStream();
		try {
			File targetFile = resolveTarget(result.getName());
			FileOutputStream target = new FileOutputStream(targetFile);
			try {
				cat(source, target);
			} finally {
				target.close();
			}
		} finally {
			source.close();
		}
	} /* function saveEntry */

	/**
	 * Resolves name under targetDir and rejects any result whose canonical path leaves it, such as
	 * "../x". Canonical forms collapse "." and ".." before the prefix test.
	 */
	private File resolveTarget(String name) throws IOException {
		String basePath = new File(targetDir + '/').getCanonicalPath();
		File file = new File(targetDir + '/' + name).getCanonicalFile();
		// The trailing separator keeps a sibling such as "/data/out2/x" from passing a prefix test
		// against "/data/out".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!file.getPath().startsWith(prefix)) {
			throw new IOException("result name resolves outside of target directory: " + name);
		}
		return file;
	} /* function resolveTarget */

	/**
	 * Copies byte by byte through 512-byte buffers until read returns -1, then closes both
	 * streams, so the caller must not reuse them.
	 */
	protected void cat(InputStream input, OutputStream output) throws IOException {
		BufferedInputStream bufferedInput = new BufferedInputStream(input, 512); // TODO
		// magic
		// number
		BufferedOutputStream bufferedOutput = new BufferedOutputStream(output, 512); // TODO
		// magic
		// number
		int next = bufferedInput.read();
		while (-1 < next) {
			bufferedOutput.write(next);
			next = bufferedInput.read();
		} /* while there is something to read */
		bufferedOutput.flush();
		bufferedInput.close();
		bufferedOutput.close();
	} /* function cat */

	public boolean wantsLog() {
		return false;
	}

	public void handleLog(String sasLog) {
		System.out.println(sasLog);
	} /* function handleLog */

	/**
	 * static utility method convenient for simple packaging; runs a stored process and saves its results
	 * 
	 * @param processName
	 *            the name of the stored process to run
	 * @param userId
	 *            the userId to run the process (session will be automatically created)
	 * @param password
	 *            the password of userId (session will be automatically created)
	 * @param targetDir
	 *            the directory where the stored process' results should be saved
	 * @param appContext
	 *            the application context in use 
	 */
	public static void runAndSave(String processName, String userId, String password, String targetDir,
			UserContextInterface appContext) {
		// The runner is destroyed and the session released also when a step fails; an exception is
		// only printed, so callers get no signal.
		try {
			// establish a new session
			String sessionId = JPSUtility.newUserSession(userId, password, getClassname());

			try {
				ProcessRunnerFactory factory = new ProcessRunnerFactory(appContext, sessionId, null);

				// The saver uses the same session id, so its log messages go to this session's logger.
				AbstractProcessRunner runner = factory.newProcessRunner(processName, new java.util.ArrayList<String>(), new StoredProcessResultsSaver(targetDir,
						appContext, sessionId), -1);

				try {
					// run it
					runner.run();
				} finally {
					// clean up the runner
					runner.destroy();
				}
			} finally {
				// clean up the session
				JPSUtility.releaseUserSession(appContext, sessionId, getClassname());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} /* try...catch */
	} /* function runAndSave */

} /* class StoredProcessResultsSaver */
