/*
 * Collects the outputs of the split stored process: a status entry sets success, a totcount entry
 * passes each of its values to setCount, and a counts entry fills the list returned by getCounts.
 * Both count files start with a header line giving how many value lines follow. A mismatch, a
 * non-numeric line or a read error marks the results as failed. Processing stops at the first
 * entry that leaves the flag false, and entries with other names are skipped.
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
 * The result data object for split results.
 * 
 */
public class MASplitResultData extends MAResultData {
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The stored process name.
	 */
	private static final String STOREDPROCESSNAME = "split";
	
	/**
	 * The counts.
	 */
	private List _counts;
	
	public MASplitResultData(SID sid) {
		super(sid);
		_counts = new ArrayList();
		setName(STOREDPROCESSNAME);
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.custdata.ejb.MAResultData#handleResults(com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult[])
	 */
	@Override
	public void handleResults(StoredProcessResult[] iResult) {
		setResultsOK(true);
		// The loop condition ends processing as soon as any entry has cleared the success flag.
		for (int i = 0; i < iResult.length && getResultsOK(); i++) {
			if (iResult[i].getName().equals("status.txt")) {
				setResultsOK(checkStatusResult(iResult[i]
						.getStream()));
			} else if (iResult[i].getName().equals("totcount.txt")) {
				BufferedReader in = new BufferedReader(
						new InputStreamReader(
								iResult[i]
										.getStream()));
				try {
					int numLines = 0;
					int numLinesExpected = 0;
					String line = in.readLine();
					// The header line is the expected line count; an empty stream makes readLine
					// return null, which the Integer constructor rejects with a
					// NumberFormatException that is caught below.
					numLinesExpected = (new Integer(line)).intValue();
					while ((line = in.readLine()) != null) {
						String lineStr = new String(line);
						// A single period in place of a number is counted as zero.
						if ( line.equals(".") ) {
							line = "0";
						}
						long totalCount = Long.parseLong(line);
						setCount(totalCount);
						numLines++;
					}
					// For example, a header of 2 followed by three value lines fails, since
					// numLines ends at 3.
					if (numLinesExpected != numLines) {
						setResultsOK(false);
						getLog()
								.debug("Number of expected result lines does not match number of lines");
					}
					iResult[i].getStream().close();
				} catch (NumberFormatException nfe) {
					setResultsOK(false);
					getLog().debug(
							"Trying to recover from this exception.", nfe
									.getMessage());
				} catch (IOException ioe) {
					setResultsOK(false);
					getLog().debug(
							"Trying to recover from this exception.",
							ioe.getMessage());
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			} else if (iResult[i].getName().equals("counts.txt")) {
				BufferedReader in = new BufferedReader(
						new InputStreamReader(
								iResult[i]
										.getStream()));
				try {
					String line = in.readLine();
					int numLinesExpected = (new Integer(line)).intValue();
					while ((line = in.readLine()) != null) {
						String lineStr = new String(line);
						if ( line.equals(".") ) {
							line = "0";
						}
						_counts.add(new Long(Long.parseLong(line)));
					}
					// The check uses the list size, so values already added by an earlier counts
					// entry are included in the comparison.
					if (numLinesExpected != _counts.size()) {
						setResultsOK(false);
						getLog()
								.debug("Number of expected result lines does not match number of lines");
					}
					iResult[i].getStream().close();
				} catch (NumberFormatException nfe) {
					setResultsOK(false);
					getLog().debug(
							"Trying to recover from this exception.", nfe
									.getMessage());
				} catch (IOException ioe) {
					setResultsOK(false);
					getLog().debug(
							"Trying to recover from this exception.",
							ioe.getMessage());
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
	
	public List getCounts() {
		return _counts;
	}
}
