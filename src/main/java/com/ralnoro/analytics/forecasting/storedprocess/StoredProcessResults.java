package com.ralnoro.analytics.forecasting.storedprocess;

import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.util.ConversionUtility;
import com.ralnoro.analytics.forecasting.util.StreamUtility;
import com.ralnoro.services.publish.BinaryFileEntryInterface;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Represents the log and output (files) from a launched stored process.
 * 
 * This implementation intercepts and extracts error messages, (regular)
 * messages, and client scripts from the SAS log.
 */
public class StoredProcessResults {

	// Logging
	private static final Logger logger = Logger
			.getLogger(StoredProcessResults.class);

	// Prefix for error messages issued from the stored process
	public static final String HPF_ERROR_MESSAGE_PREFIX = "HPF_ERROR_MESSAGE:";

	// Prefix for regular messages
	public static final String HPF_MESSAGE_PREFIX = "HPF_MESSAGE:";

	// Primary results from the stored process
	private File outputFile;

	// Log
	private SASLog log;

	// Saved log file
	private File logFile;

	// Auxiliary supporting files
	private File[] supportFiles;

	// Error messages (bubbled from within the SAS log)
	private String[] hpfErrorMessages;

	// Regular messages
	private String[] hpfMessages;

	// One or more client-side scripts
	private ClientScript[] scripts;

	private StoredProcessResults() {
		super();
		outputFile = null;
		log = null;
		logFile = null;
		supportFiles = null;
		hpfErrorMessages = null;
		hpfMessages = null;
		scripts = null;
	}

	/**
	 * Returns whether the stored process generated any output. This check is
	 * usually applied before calling getOutputFile().
	 */
	public boolean hasOutput() {
		return (outputFile != null);
	}

	/**
	 * Returns whether this stored process has a log.
	 */
	public boolean hasLog() {
		return (log != null);
	}

	/**
	 * If the stored process returned a single output file, access to it can be
	 * gained via this method.
	 */
	public File getOutputFile() {
		return outputFile;
	}

	/**
	 * Returns the location of the log file
	 */
	public File getLogFile() {
		return logFile;
	}

	/**
	 * Returns the log
	 */
	public SASLog getLog() {
		return log;
	}

	/**
	 * If the stored process returned one or more supporting files in its
	 * response package, they'll be obtainable via here.
	 */
	public File[] getSupportFiles() {
		return supportFiles;
	}

	/**
	 * Returns all intercepted client-side scripts from within the log.
	 */
	public ClientScript[] getScripts() {
		return scripts;
	}

	/**
	 * Returns all HPF error messages that were present in the log, without the
	 * HPF_ERROR_MESSAGE: prefix.
	 */
	public String[] getHPFErrorMessages() {
		return hpfErrorMessages;
	}

	/**
	 * Returns all HPF messages that were present in the log, without the
	 * HPF_MESSAGE: prefix
	 */
	public String[] getHPFMessages() {
		return hpfMessages;
	}

	/**
	 * Processes the results from a stored process and returns a result object.
	 * 
	 * @param rpi
	 * @param log
	 */
	public static StoredProcessResults processResults(ResultPackageInterface rpi, SASLog log) throws StoredProcessException {
		// With no log, nothing is read from rpi and no temporary files are created.
		if (log == null) {
			return null;
		}

		// Intialize
		StoredProcessResults results = new StoredProcessResults();
		results.log = log;

		// Create temp directory for output
		String basename = null;
		try {
			// createTempFile only reserves a unique path. The file is then deleted so that the
			// same path can be created as a directory.
			File f = File.createTempFile("hpf", "");
			basename = f.getAbsolutePath();
			if (f.exists()) {
				f.delete();
			}
		} catch (IOException ex) {
			closeResultPackage(rpi);
			throw new StoredProcessException(ex);
		}
		File dir = new File(basename);
		// A failed mkdir means this process did not create the path, so processing stops with
		// StoredProcessException.
		if (!dir.mkdir()) {
			logger.warn("Failed to create temporary directory for report output at: " + basename);
			closeResultPackage(rpi);
			throw new StoredProcessException(new IOException("Failed to create temporary directory for report output at: " + basename));
		}
		// deleteOnExit removes entries in reverse order of registration. Files registered later
		// are deleted before this directory, which is removed only if it is empty by then.
		dir.deleteOnExit();
		logger.info("Temporary directory for report output: " + basename);

		// Save log contents
		if (log != null) {
			PrintWriter out = null;
			try {
				results.logFile = new File(dir, "sas.log");
				results.logFile.deleteOnExit();
				out = new PrintWriter(new FileOutputStream(results.logFile));
				out.write(log.getLogText());
			} catch (Exception ex) {
				closeResultPackage(rpi);
				throw new StoredProcessException(ex);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception ex) {
					}
				}
			}

			// Now that we've dug it out of the log, also record all HPF_ERROR_MESSAGE
			// and HPF_MESSAGE messages
			List<String> messages = new LinkedList<String>();
			List<String> errors = new LinkedList<String>();
			String[] lines = log.getLogLines();
			if (lines != null) {
				final int errorPrefixLen = HPF_ERROR_MESSAGE_PREFIX.length();
				final int messagePrefixLen = HPF_MESSAGE_PREFIX.length();
				for (int i = 0; i < lines.length; i++) {
					// A line counts only if the prefix starts at column one. "HPF_MESSAGE:  Done "
					// is stored as "Done".
					if (lines[i].startsWith(HPF_ERROR_MESSAGE_PREFIX)) {
						errors.add(lines[i].substring(errorPrefixLen).trim());
					} else if (lines[i].startsWith(HPF_MESSAGE_PREFIX)) {
						messages.add(lines[i].substring(messagePrefixLen).trim());
					}
				}
			}
			results.hpfErrorMessages = errors.toArray(new String[0]);
			results.hpfMessages = messages.toArray(new String[0]);

			// Scan for client-side acript(s)
			try {
				// getClientScripts throws IllegalStateException on unbalanced markers. With a
				// non-null log it never returns null, so the count logged below is safe to read.
				results.scripts = ClientScript.getClientScripts(log);
			} catch (Exception ex) {
				closeResultPackage(rpi);
				throw new StoredProcessException(ex);
			}

			logger.info("SAS log saved to file " + results.logFile.getName());
			logger.info("   " + results.hpfMessages.length + " regular messages");
			logger.info("   " + results.hpfErrorMessages.length + " error messages");
			logger.info("   " + results.scripts.length + " client scripts");
		}

		// Save other file output to disk
		if (rpi != null) {
			try {
				// Iterate across the entries and save binary files
				List<File> supportFiles = new LinkedList<File>();
				EntryInterface[] entries = rpi.getEntries();
				if (entries != null) {
					for (EntryInterface entry : entries) {
						if (entry instanceof BinaryFileEntryInterface) {
							BinaryFileEntryInterface binary = (BinaryFileEntryInterface) entry;
							String name = binary.getName();
							String mimeType = ConversionUtility.nullFilter(binary.getMIMEType()).toLowerCase();
							logger.info("Processing binary entry named \"" + name + "\" with MIME type \"" + mimeType + "\"");

							// Save file to disk
							File f = new File(dir, name);
							// The trailing separator prevents sibling directories from matching.
							// For dir /tmp/hpf1, the name "../hpf12/x" resolves to /tmp/hpf12/x,
							// which does not start with "/tmp/hpf1/" and is rejected.
							String dirPath = dir.getCanonicalPath() + File.separator;
							if (!f.getCanonicalPath().startsWith(dirPath)) {
								throw new IOException("Entry name \"" + name + "\" resolves outside the output directory");
							}
							f.deleteOnExit();
							FileOutputStream fout = new FileOutputStream(f);
							try {
								StreamUtility.copyBinaryFileContents(binary.getInputStream(), fout);
							} finally {
								fout.close();
							}

							// Are we closest to the main file?
							if (results.outputFile == null && (name.startsWith("main"))) {
								results.outputFile = f;
								logger.info("This entry is the main file");
							} else {
								supportFiles.add(f);
							}
						}
					}
					// supportFiles stays null when rpi or its entries are null. Otherwise it is an
					// array, which may be empty.
					results.supportFiles = supportFiles.toArray(new File[0]);
				}

			} catch (Exception ex) {
				throw new StoredProcessException(ex);
			} finally {
				// rpi is closed whether or not saving succeeded, and any error from close is
				// ignored.
				if (rpi != null) {
					try {
						rpi.close();
					} catch (Exception ex) {
					}
				}
			}
		}

		return results;
	}

	private static void closeResultPackage(ResultPackageInterface rpi) {
		if (rpi != null) {
			try {
				rpi.close();
			} catch (Exception ex) {
			}
		}
	}

}
