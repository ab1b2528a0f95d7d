/*
 * Reads a unique-customer count from counts.txt after a stored process run and records it both on
 * this object and in a map shared with the caller. Status results go through checkStatusResult,
 * and any other unexpected result name fails the run. The loop stops at the first failure.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * Class for extracting the Distinct Unique Customer count from the counts.txt stored process result.
 *
 */
public class MAResultDataCountUnique extends MAResultData {

	private static final long serialVersionUID = 1L;

	private final String key;
	/**
	 * This map is owned by the caller and receives the parsed count under key; an existing entry
	 * for the same key is overwritten.
	 */
	private final Map<String, Long> counts;

	public MAResultDataCountUnique(SID sid, @NonNull String key, @NonNull Map<String, Long> counts) {
		super(sid);
		this.key = key;
		this.counts = counts;
	}

	@Override
	public void handleResults(StoredProcessResult[] results) {
		setResultsOK(true);
		
		for (int i = 0; (i < results.length) && getResultsOK(); ++i) {
			if (results[i].getName().equals("results.txt")
					|| results[i].getName().equals("status.txt")) {
				setResultsOK(checkStatusResult(results[i].getStream()));
			} else if (results[i].getName().equals("counts.txt")) {
				BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));
				try {
					String line = in.readLine();
					// Unlike the response handler, an empty file fails here, and the error message
					// then ends in null.
					if ((line != null) && line.equalsIgnoreCase("1")) {
						line = in.readLine(); // should be a count
						if (line != null) {
							// All spaces are removed, so a line of 1 234 parses as 1234. A missing
							// line stays null, so parseLong throws.
							line = line.replaceAll(" ", ""); // remove any potential spaces
						}

						Long count = Long.parseLong(line);
						// The map is written only after a successful parse.
						counts.put(key, count);
						setCount(count);
					} else {
						setResultsOK(false);
						setErrorMessage("Invalid stuff in 1st line of counts.txt:" + line);
					}
				} catch (NumberFormatException e) {
					setResultsOK(false);
					getLog().debug("Trying to recover from this exception.", new Object[]{e.getMessage()});
				} catch (IOException e) {
					setResultsOK(false);
					getLog().debug("Trying to recover from this exception.", new Object[]{e.getMessage()});
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						// Here a failure to close the stream also fails the run.
						setResultsOK(false);
						getLog().warn("Unable to close result stream in MAExportResultData, ignoring");
					}
				}
			} else {
				setResultsOK(false);
				getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
			}
		}
	}
}
