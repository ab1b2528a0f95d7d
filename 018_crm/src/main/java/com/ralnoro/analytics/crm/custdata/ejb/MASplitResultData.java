package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the result from the Split stored process.
 * 
 * There may be up to 2 files in the results. One holds the total count and the other 
 * a count per group (split value).
 *
 */
public class MASplitResultData extends MAResultData {

	private static final long serialVersionUID = 1L;

	private static final String STOREDPROCESSNAME = "split";
	/**
	 * List of total row counts (count of groups) passed back as a List of Long
	 */
	private List _counts = new ArrayList();

	public MASplitResultData(SID sid) {
		super(sid);
		setName(STOREDPROCESSNAME);
	}

	/**
	 * Both totcount.txt and counts.txt start with a line giving how many data lines follow. If the
	 * number of lines read differs, the OK flag is cleared. Other result names are ignored, and
	 * the loop stops at the first failure.
	 */
	public void handleResults(StoredProcessResult[] results) {
		// Check each of the results, reacting to the types that can come back
		setResultsOK(true);
		for (int i = 0; i < results.length && getResultsOK(); i++) {
			if (results[i].getName().equals("status.txt")) {
				setResultsOK(checkStatusResult(results[i].getStream()));
			} else if (results[i].getName().equals("totcount.txt")) {
				BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));
				try {
					String line;
					int numLines = 0;
					// first line should tell us how many lines of data to expect
					line = in.readLine();
					// A missing or non-numeric first line throws NumberFormatException, which
					// clears the OK flag.
					int numLinesExpected = new Integer(line);

					while ((line = in.readLine()) != null) {
						String temp = new String(line);
						// SAS writes a missing value as ".", so it is counted as 0 instead of
						// failing the parse.
						if (line.equals(".")) {
							line = "0";
						}
						long totalCount = Long.parseLong(line);
						// Each line replaces the count, so with several lines only the last value
						// is kept. Every line is still counted for the check.
						setCount(totalCount);

						numLines++;
					}

					if (numLinesExpected != numLines) {
						setResultsOK(false);
						this.getLog().debug("Number of expected result lines does not match number of lines");
					}
					results[i].getStream().close();
				} catch (NumberFormatException e) {
					setResultsOK(false);
					this.getLog().debug("Trying to recover from this exception.", e.getMessage());
				} catch (IOException e) {
					setResultsOK(false);
					this.getLog().debug("Trying to recover from this exception.", e.getMessage());
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			// NULLS are passed back as a '.' by SAS, but we don't really care about there counts, so change to zero
			else if (results[i].getName().equals("counts.txt")) {
				BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));
				try {
					String line;
					// first line should tell us how many lines of data to expect
					line = in.readLine();
					int numLinesExpected = new Integer(line);

					while ((line = in.readLine()) != null) {
						String temp = new String(line);
						if (line.equals(".")) {
							line = "0";
						}
						_counts.add(new Long(Long.parseLong(line)));
					}

					// Example: header 3 followed by 10, "." and 5 gives counts [10, 0, 5] and
					// passes the check.
					if (numLinesExpected != _counts.size()) {
						setResultsOK(false);
						this.getLog().debug("Number of expected result lines does not match number of lines");
					}
					results[i].getStream().close();
				} catch (NumberFormatException e) {
					setResultsOK(false);
					this.getLog().debug("Trying to recover from this exception.", e.getMessage());
				} catch (IOException e) {
					setResultsOK(false);
					this.getLog().debug("Trying to recover from this exception.", e.getMessage());
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/**
	 * 
	 * @return List of counts for groups (as Long)
	 */
	public List getCounts() {
		return _counts;
	}

}
