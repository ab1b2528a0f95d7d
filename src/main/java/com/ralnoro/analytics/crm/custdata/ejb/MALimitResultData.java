/*
 * Reads the segment group limit results. A status stream decides success, and a counts stream is
 * buffered line by line and parsed only after every result has been seen. The first buffered line
 * gives the group count n, the next n lines the counts and the following n lines the unique
 * counts, returned by getCounts and getUniqueCounts.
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
 * This object holds the results of a call to the Segment Group Limits stored
 * process
 * 
 */
public class MALimitResultData extends MAResultData {

	private static final long serialVersionUID = 1L;

	private static final String MYNAME = "limit";

	private int _numberGroups;

	private List _counts = new ArrayList();

	private List _uniqueCounts = new ArrayList();

	public MALimitResultData(SID sid) {
		super(sid);
		setName(MALimitResultData.MYNAME);
	}

	/**
	 * Handle the results
	 */
	@Override
	public void handleResults(StoredProcessResult[] results) {

		setResultsOK(true);
		List lines = new ArrayList();
		// Both lists start fresh on each call, so a call that returns early leaves them empty.
		_counts = new ArrayList();
		_uniqueCounts = new ArrayList();
		for (int i = 0; i < results.length && getResultsOK(); i++) {
			if (results[i].getName().equals("status.txt")) {
				setResultsOK(checkStatusResult(results[i].getStream()));

			} else if (results[i].getName()
					.equals("counts.txt")) {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						results[i].getStream()));
				try {
					String line;
					/*
					 * The results should be in the form of (n) on the first
					 * line, then n lines with counts and n lines with
					 * unique counts.
					 */

					while ((line = in.readLine()) != null) {
						lines.add(line);
					}

				} catch (NumberFormatException e) {
					setResultsOK(false);
					getLog().debug(
							"Trying to recover from this exception.",
							new Object[] { e.getMessage() });
				} catch (IOException e) {
					setResultsOK(false);
					getLog().debug(
							"Trying to recover from this exception.",
							new Object[] { e.getMessage() });
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						getLog().debug(
								"Trying to recover from this exception.",
								new Object[] { e.getMessage() });
					}
				}

			}

		}
		
		// A file with only the group count and one count line, such as 1 and 500, gets that count
		// line repeated as its unique count, giving 1, 500, 500.
		if (lines.size() == 2) {
			// Update unique counts to have the original 
			// counts when unique is not available.
			String uniqueCountLine = new String((String) lines.get(1));
			lines.add(uniqueCountLine);
		}
		
		// With too few lines, parsing ends without changing the OK flag, and both lists stay
		// empty.
		if (lines.size() < 3) {
			return;
		}
		String line = (String) lines.get(0);
		try {
			_numberGroups = Integer.parseInt(line);
		} catch (NumberFormatException e) {
			setResultsOK(false);
			getLog().debug(
					"Trying to recover from this exception.",
					new Object[] { e.getMessage() });
			return;
		}

		// At least 2n+1 lines are needed; otherwise the lists stay empty, again without marking
		// failure.
		if (lines.size() < ((_numberGroups * 2) + 1)) {
			return;
		}

		_counts = new ArrayList();
		for (int i = 1; i <= _numberGroups; i++) {
			try {
				_counts.add(new Long(Long.parseLong((String) lines.get(i))));
				_uniqueCounts.add(new Long(Long.parseLong((String) lines.get(i + _numberGroups))));
			} catch (NumberFormatException e) {
				setResultsOK(false);
				getLog().debug(
						"Trying to recover from this exception.",
						new Object[] { e.getMessage() });
				return;
			}
		}
	}

	public List getCounts() {
		return _counts;
	}

	public List getUniqueCounts() {
		return _uniqueCounts;
	}

}
