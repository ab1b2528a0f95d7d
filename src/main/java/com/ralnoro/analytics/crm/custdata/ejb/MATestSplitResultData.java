/*
 * Parses the output of a test-split stored process whose name, node and control group are supplied
 * by the caller; the constructor also puts the node and control group names into the argument map.
 * From the counts entry it reads a header, a total count, a holdout count and then one
 * count-and-identifier row per cell, storing each row in a map keyed by identifier. Success drops
 * on a bad status, a header that disagrees with the expected challenger count, a malformed row or
 * a read error, and processing stops at the first failure.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The result data object for test split results.
 * 
 */
public class MATestSplitResultData extends MAResultData {
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 until a counts entry has been parsed.
	 */
	private long _holdoutCount;
	/**
	 * The counts.
	 */
	private Map<String, Long> _cellCounts;

	private int _expectedNumberChallengers;
	private String _champChallengerNodeName;

	public MATestSplitResultData(SID sid, String storedProcessName,
			String nodeName, int expectedNumberChallengers,
			String controlGroupName) {
		super(sid);
		_holdoutCount = -1;
		_cellCounts = new HashMap<String, Long>();
		setName(storedProcessName);
		setExpectedNumberChallengers(expectedNumberChallengers);
		setChampChallengerNodeName(nodeName);

		getArgMap().put("ABTestName", nodeName);
		getArgMap().put("ControlGroupName", controlGroupName);
	}

	/**
	 * @see com.ralnoro.analytics.crm.custdata.ejb.MAResultData#handleResults(com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult[])
	 */
	@Override
	public void handleResults(StoredProcessResult[] iResult) {
		setResultsOK(true);
		for (int i = 0; i < iResult.length && getResultsOK(); i++) {
			if (iResult[i].getName().equals("status.txt")) {
				setResultsOK(checkStatusResult(iResult[i].getStream()));
			} else if (iResult[i].getName().equals("counts.txt")) {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						iResult[i].getStream()));
				try {
					int numChallengers = 0;
					String line = in.readLine();
					int numLinesExpected = parseSingleInt(line);

					line = in.readLine();
					// The second line is the total count and the third the holdout count; every
					// line after those is a cell row.
					setCount(parseSingleLong(line));
					line = in.readLine();
					setHoldoutCount(parseSingleLong(line));
					while ((line = in.readLine()) != null) {
						parseUUIDLongPair(line);
					}

					// Only the header is compared, not the rows actually read: with 2 expected
					// challengers the header must be 5, however many rows followed.
					if (numLinesExpected != getExpectedNumberChallengers() + 3) {
						setResultsOK(false);
						getLog().debug(
								"Number of expected result lines does not match number of lines");
					}
					iResult[i].getStream().close();
				} catch (NumberFormatException nfe) {
					setResultsOK(false);
					getLog()
							.debug("Trying to recover from this exception.",
									nfe.getMessage());
				} catch (IOException ioe) {
					setResultsOK(false);
					getLog()
							.debug("Trying to recover from this exception.",
									ioe.getMessage());
				} finally {
					try {
						in.close();
					} catch (IOException closeEx) {
						getLog().debug("Unable to close counts result stream.",
								closeEx.getMessage());
					}
				}
			}
		}
	}

	public long getHoldoutCount() {
		return _holdoutCount;
	}

	public void setHoldoutCount(long holdoutCount) {
		_holdoutCount = holdoutCount;
	}

	public Map<String, Long> getCellCountMap() {
		return _cellCounts;
	}

	/**
	 * Returns null for an identifier that had no row.
	 */
	public Long getCellCount(String uuid) {
		if (getCellCountMap() == null) {
			return null;
		} else {
			return getCellCountMap().get(uuid);
		}
	}

	public void addCellCount(String uuid, Long count) {
		// A null identifier is dropped and a null count is stored as -1.
		if (uuid != null) {
			if (count == null) {
				_cellCounts.put(uuid, new Long(-1));
			} else {
				_cellCounts.put(uuid, count);
			}
		}
	}

	private void parseUUIDLongPair(String inputString)
			throws NumberFormatException {
		// Rows shorter than 10 characters are rejected before any splitting.
		if (inputString == null || inputString.length() < 10) {
			StringBuffer errMess = new StringBuffer();
			errMess
					.append("Invalid challenger count row returned by TestSplit stored process: ");
			errMess.append(inputString);
			throw new NumberFormatException(errMess.toString());
		}

		// The row is split at its first space: for "125 cell-a-uuid" the count is 125 and the
		// trimmed rest becomes the map key; a non-numeric count makes the Long constructor throw
		// NumberFormatException.
		int commaloc = inputString.indexOf(" ");
		if (commaloc < 0) {
			throw new NumberFormatException(
					"Invalid challenger count row returned by TestSplit stored process: "
							+ inputString);
		}

		String uuid = inputString.substring(commaloc + 1).trim();
		String countString = inputString.substring(0, commaloc).trim();
		Long count = new Long(countString);

		addCellCount(uuid, count);
	}

	private int getExpectedNumberChallengers() {
		return _expectedNumberChallengers;
	}

	private void setExpectedNumberChallengers(int expectedNumberChallengers) {
		_expectedNumberChallengers = expectedNumberChallengers;
	}

	private String getChampChallengerNodeName() {
		return _champChallengerNodeName;
	}

	private void setChampChallengerNodeName(String nodeName) {
		_champChallengerNodeName = nodeName;
	}
}
