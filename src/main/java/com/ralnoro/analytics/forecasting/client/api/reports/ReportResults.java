package com.ralnoro.analytics.forecasting.client.api.reports;

import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.commons.StreamUtility;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLine;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.resultpackage.client.FileEntryServiceInterface;
import com.ralnoro.svcs.resultpackage.client.ResultPackageFactoryServiceInterface;
import com.ralnoro.svcs.resultpackage.client.ResultPackageServiceInterface;
import com.ralnoro.svcs.resultpackage.client.types.EntryDescriptionType;
import com.ralnoro.svcs.resultpackage.client.types.EntryType;
import com.ralnoro.svcs.resultpackage.client.types.StreamOpen;
import com.ralnoro.svcs.resultpackage.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds the outcome of one job execution: the success flag, the SAS log, and local copies of the
 * result package files. Instances come only from processResults, and every file lives in a
 * temporary directory that is deleted when the JVM exits.
 */
public class ReportResults {

	//--------------------------------------------------------------------------------------------------
	//
	// Data members
	//
	//--------------------------------------------------------------------------------------------------

	private static final Logger logger = Logger.getLogger (ReportResults.class);
	/**
	 * Log lines starting with these prefixes are collected, prefix removed and trimmed, into
	 * hpfErrorMessages and hpfMessages.
	 */
	public static final String HPF_ERROR_MESSAGE_PREFIX = "HPF_ERROR_MESSAGE:";
	public static final String HPF_MESSAGE_PREFIX       = "HPF_MESSAGE:";

	private boolean success = false;
	private Throwable exception;
	private File     outputFile = null;
	private OutputLineHolder log = null;
	private File     logFile    = null;
	private File[]   supportFiles = null;
	private String[] hpfErrorMessages = null;
	private String[] hpfMessages = null;
	private ClientScript[] scripts = null;

	//--------------------------------------------------------------------------------------------------
	//
	//  Constructor(s)
	//
	//--------------------------------------------------------------------------------------------------

	private ReportResults() {
		// Intentionally empty
	}

	//--------------------------------------------------------------------------------------------------
	//
	// Methods
	//
	//--------------------------------------------------------------------------------------------------
	
	public Throwable getException() {
		return exception;
	}
	
	public boolean succeeded() {
		return success;
	}
	
	public boolean hasOutput() {
		return this.outputFile != null;
	}
	
	public boolean hasLog() {
		return this.log != null;
	}

	public File getOutputFile() {
		return this.outputFile;
	}

	public File getLogFile() {
		return this.logFile;
	}
	
	public OutputLineHolder getLog() {
		return this.log;
	}

	public File[] getSupportFiles() {
		return this.supportFiles;
	}
	
	public ClientScript[] getScripts() {
		return this.scripts;
	}
	
	public String[] getHPFErrorMessages() {
		return this.hpfErrorMessages;
	}
	
	public String[] getHPFMessages() {
		return this.hpfMessages;
	}
	
	/**
	 * Processes the SAS log and result package from
	 * a job execution, retrieving the result package files
	 * and storing them in temporary files.
	 *
	 * @param log The SAS log
	 * @param tstatus The task status from a job execution
	 * @param tresults The task results from a job execution
	 * @param rpFactory A result package factory, used to retrieve result package instances
	 * @return A ReportResults instance representing the information and processed SAS
	 * log and result package output files
	 * @throws ReportException Thrown if a report generation error occurs, wrapping the underlying
	 * cause
	 */
	public static ReportResults processResults(OutputLineHolder log,
	                                           TaskStatus tstatus,
	                                           TaskResults tresults,
	                                           ResultPackageFactoryServiceInterface rpFactory) throws ReportException {

		ReportResults results = new ReportResults();

		results.log = log;

		results.success = tstatus.getCompletionCode() == CompletionCode.NORMAL;
		results.exception = tstatus.getException();
		// A null key means there is no result package, and the package step below is skipped.
		String dropBoxKey = (String)tresults.getOutputParameters().get("sas.dropbox.key");
		
		String basename = null;
		try {
			// The temp file only reserves a unique name; it is deleted so the same path can be
			// created as a directory.
			File f = File.createTempFile ("hpf", "");
			basename = f.getAbsolutePath();
			if (f.exists()) {
				f.delete();
			}
		}
		catch (IOException ex) {
			throw new ReportException (ex);
		}

		File dir = new File (basename);
		// A failed mkdir is only logged; the file writes below would then fail and throw
		// ReportException.
		if (!dir.mkdir()) {
			logger.warn ("Failed to create temporary directory for report output at: " + basename);
		}
		// deleteOnExit deletes in reverse order of registration, so registering the directory
		// before its files lets the files go first and the directory, by then empty, last.
		dir.deleteOnExit();
		if (logger.isInfoEnabled()) {
			logger.info ("Temporary directory for report output: " + basename);
		}

		if (results.log != null) {

			// A log containing any ERROR line marks the run as failed even when the completion
			// code is NORMAL.
			results.success = results.success && !results.log.contains(OutputLineType.ERROR);
			PrintWriter out = null;
			try {
				results.logFile = new File (dir, "sas.log");
				results.logFile.deleteOnExit();
				out = new PrintWriter (new FileOutputStream (results.logFile));
				out.write (results.log.toString());
			}
			catch (Exception ex) {
				throw new ReportException(ex);
			}
			finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception ignore) {
						// Intentionally empty
					}
				}
			}

			List<String> messages = new LinkedList<String>();
			List<String> errors = new LinkedList<String>();
			OutputLine[] lines = results.log.getLines();
			if (lines != null) {
				int errorPrefixLen = HPF_ERROR_MESSAGE_PREFIX.length();
				int messagePrefixLen = HPF_MESSAGE_PREFIX.length();
				for (int i = 0; i < lines.length; i++) {
					// The error prefix is tested first, so each line lands in at most one list.
					// For example, "HPF_MESSAGE:  done " yields "done".
					if (lines[i].text.startsWith (HPF_ERROR_MESSAGE_PREFIX)) {
						errors.add (lines[i].text.substring (errorPrefixLen).trim());
					}
					else
					if (lines[i].text.startsWith (HPF_MESSAGE_PREFIX)) {
						messages.add (lines[i].text.substring (messagePrefixLen).trim());
					}
				}
			}
			// With a log these arrays are never null, though they may be empty. Without a log they
			// stay null.
			results.hpfErrorMessages    = errors.toArray (new String[0]);
			results.hpfMessages = messages.toArray (new String[0]);

			try {
				results.scripts = ClientScript.getClientScripts (results.log);
			} catch (Exception ex) {
				throw new ReportException (ex);
			}

			logger.info ("SAS log saved to file " + results.logFile.getName());
			logger.info ("   " + results.hpfMessages.length + " regular messages");
			logger.info ("   " + results.hpfErrorMessages.length + " error messages");
			logger.info ("   " + results.scripts.length + " client scripts");

		}

		if (dropBoxKey != null) {

			ResultPackageServiceInterface rp = null;
			try {

				//----------------------------------------------------------------------------
				//
				// RETRIEVE RESULT MANIFEST
				//
				//----------------------------------------------------------------------------
				rp = rpFactory.retrieveResultPackage (dropBoxKey);

				//
				// Iterate through each item in result archive
				//
				List<File> supportFiles = new LinkedList<File>();
				// Entry order matters: only the first binary entry named "main..." becomes the
				// output file.
				for (EntryDescriptionType entry : rp.listEntries (null)) {

					if (entry.getEntryType() == EntryType.BINARY_FILE) {

						FileEntryServiceInterface fileEntry = rp.getBinaryFileEntry (entry.getIndex());
						String fileName = fileEntry.getOriginalFileName();
						if (logger.isInfoEnabled()) {
							logger.info ("Processing binary file entry named " + fileName);
						}

						StreamOpen streamOpen = new StreamOpen();
						streamOpen.setStreamOpenMode (StreamOpenModeType.STREAM_OPEN_MODE_FOR_READING);

						BinaryStreamServiceInterface binaryStream = fileEntry.openAsBinary (streamOpen);
						InputStream is = new com.ralnoro.svcs.streaming.client.InputStream (binaryStream);
						is = new BufferedInputStream (is, 40000);

						File file;
						try {
							file = resolveEntryFile (dir, fileName);
							file.deleteOnExit();
							FileOutputStream fout = new FileOutputStream (file);
							try {
								StreamUtility.copyBinaryContents (is, fout, null);
							}
							finally {
								fout.close();
							}
						}
						finally {
							is.close();
						}

						//
						// The first file whose name starts with "main" is the report
						// output file; every other file is a support file.
						//
						if ((results.outputFile == null) && fileName.startsWith ("main")) {
							results.outputFile = file;
							if (logger.isInfoEnabled()) {
								logger.info ("This entry is the main file");
							}
						}
						else {
							supportFiles.add (file);
						}

					}

					else {
						logger.warn ("Ingoring entry of unsupported type " + entry.getEntryType() + " with description \"" + entry.getDescription ());
					}

				}  // End iterate result archive manifest

				// Support files stay null when there is no drop box key.
				results.supportFiles = supportFiles.toArray (new File[0]);

			} // End "try"
			catch (Exception ex) {
				throw new ReportException (ex);
			}
			finally {
				if (rp != null) {
					try {
						// Always destroy the package instance, but only log a failure, so it
						// cannot replace an exception already thrown from the try block.
						rp.destroy();
					} catch (Throwable t) {
						logger.warn ("Failed to destroy() result package instance");
					}
				}
			}

		} // End for dropboxkey != null

		return results;

	}

	/**
	 * Copies the report output file and the support files to a given directory,
	 * and optionally copies the SAS log to the same directory. If a main file name
	 * is given, the output file is saved under that name, and the log is saved as
	 * <code>basename.log</code>, where basename is the main file name without its
	 * extension. Support files keep their own names.
	 *
	 * @param dir The directory where the files should be saved.
	 * @param mainFileName The name to use for the saved output file, or null
	 * if the default filenames should be used
	 * @param includeLog true if the SAS log should be saved, or false
	 * if it should not be saved
	 * @throws ReportException Thrown if an error occurs, wrapping the
	 * underlying cause
	 */
	public void savePackage (File dir, String mainFileName, boolean includeLog) throws ReportException {

		try {
	
			String logFileName;
			// With no name given, the temporary names are reused. This requires both an output
			// file and a log file.
			if (mainFileName == null) {
				mainFileName = this.outputFile.getName();
				logFileName = this.logFile.getName();
			}
			
			else {
				
				String basename = mainFileName;
				String ext = PathUtility.getFileExtension (basename, true);
				if (ext != null) {
					// The extra 1 removes the dot. For example, "report.html" with extension
					// "html" becomes "report", so the log is saved as "report.log".
					basename = basename.substring (0, basename.length() - ext.length() - 1);
				}
				logFileName = basename + ".log";
				
			}

			copyFile (this.outputFile, new File (dir, mainFileName));
			
			// Support files must have been set, which happens only when a result package was read.
			for (File f : this.supportFiles) {
				copyFile (f, new File (dir, f.getName()));
			}
			
			if (includeLog) {
				copyFile (this.logFile, new File (dir, logFileName));
			}
		}

		catch (Exception ex) {
			throw new ReportException (ex);
		}

	}
	
	/**
	 * Copies the SAS log, if there is one, to the given directory, keeping
	 * the name it has in the temporary directory.
	 *
	 * @param dir The directory where the file should be saved.
	 * @throws ReportException Thrown if an error occurs, wrapping the underlying cause
	 */
	public void saveLog (File dir) throws ReportException {

		try {
			if (this.logFile != null) {
				copyFile (this.logFile, new File (dir, this.logFile.getName()));
			}
		}

		catch (Exception ex) {
			throw new ReportException (ex);
		}

	}

	/**
	 * Rejects entry names that resolve outside dir, such as "../x". The separator is appended so a
	 * sibling like "/tmp/hpf123x" does not pass as being inside "/tmp/hpf123".
	 */
	private static File resolveEntryFile (File dir, String fileName) throws IOException {
		File file = new File (dir, fileName);
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		if (!path.startsWith (base.endsWith (File.separator) ? base : base + File.separator)) {
			throw new IOException ("Result package entry name resolves outside the report output directory: " + fileName);
		}
		return file;
	}

	private static void copyFile (File source, File destination) throws IOException, FileNotFoundException {
		FileOutputStream out = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream (source);
			out = new FileOutputStream (destination);
			StreamUtility.copyBinaryContents (in, out, null);
		}
		finally {
			// Output is closed before input; either close may throw after the copy has finished.
			StreamUtility.close (out);
			if (in != null) {
				in.close();
			}
		}
	}

}
