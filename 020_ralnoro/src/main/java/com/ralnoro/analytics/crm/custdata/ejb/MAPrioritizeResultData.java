/*
 * Reads the prioritize stored process results. A status stream decides success, and a counts
 * stream whose first line gives the number of counts is parsed into a list of Long values returned
 * by getCounts. A count mismatch, a bad number or an I/O failure marks the results not OK, and the
 * loop stops at the first such failure.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * This object holds the results of a call to the prioritize stored process
 * 
 * 
 */
public class MAPrioritizeResultData extends MAResultData {

	private static final long serialVersionUID = 1L;

	
	private List _counts = new ArrayList();

	public MAPrioritizeResultData(SID sid) {
		super(sid);
		this.setName(_name);

	}

	/**
	 * Handle the results
	 */
	@Override
	public void handleResults(StoredProcessResult[] results) {
		setResultsOK(true);
		for (int i = 0; i < results.length && getResultsOK(); i++) {
			if (results[i].getName().equals("status.txt")) {
				setResultsOK(checkStatusResult(results[i].getStream()));
			} else if (results[i].getName()
					.equals("counts.txt")) {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						results[i].getStream()));
				try {
					// The first line holds the expected count; an empty stream gives null here,
					// which the Integer constructor rejects with NumberFormatException, caught
					// below.
					String line = in.readLine();
					int numLinesExpected = (new Integer(line)).intValue();
					while ((line = in.readLine()) != null) {
						// A "." means no count is available
						if (line.equals("."))
							line = "0";
						_counts.add(new Long(Long.parseLong(line)));
					}

					// For example, a first line of 3 followed by 10, ., 7 yields counts 10, 0, 7
					// and passes; only two data lines would fail this check.
					if (numLinesExpected != _counts.size()) {
						setResultsOK(false);
						getLog().debug("Number of expected result lines does not match number of lines");
					}
				} 
				catch (NumberFormatException e) {
					setResultsOK(false);
			        getLog().debug("Trying to recover from this exception.", new Object[]{e.getMessage()});
				} 
				catch (IOException e) {
					setResultsOK(false);
			        getLog().debug("Trying to recover from this exception.", new Object[]{e.getMessage()});
				} 
				finally {
					// The stream is closed whether or not reading succeeds.
					try {
						in.close();
					} catch (IOException e) {
						setResultsOK(false);
						getLog().debug("Trying to recover from this exception.", new Object[]{e.getMessage()});
					}
				}
			}
		}
	}

	/**
	 * Returns the live list itself.
	 */
	public List getCounts() {
		return this._counts;
	}

}
