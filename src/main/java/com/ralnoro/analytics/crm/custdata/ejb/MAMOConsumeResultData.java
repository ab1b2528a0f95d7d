/*
 * Turns the output of an optimization stored process into OptimizationResultDO objects, one per
 * non-holdout campaign and communication pair, each holding its OptimizedCellDO cells. A status
 * stream decides success. The moma.txt stream holds a cell section followed by a communication
 * section. Cells are attached to their communication by a campaign|communication key, but only
 * after both sections are read. The communications parsed are appended to the result list at the
 * end of handleResults, even when the run was marked not OK.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MAMOConsumeResultData
	extends MAResultData {

	private static final long serialVersionUID = 1L;

	/**
	 * Matched case-insensitively against each stream name.
	 */
	private static final String RESULTNAME = "moma.txt";

	/**
	 * Filled at the end of handleResults and returned as is by getOptimizationResults.
	 */
	private List<OptimizationResultDO> _results = new ArrayList();

	/**
	 * Constructor
	 */
	public MAMOConsumeResultData(SID sid) {
		super(sid);
	}

	/**
	 * Constructor
	 */
	public MAMOConsumeResultData(SID sid, String name) {
		super(sid, name);
	}

	/**
	 * Handle the results
	 */
	@Override
	public void handleResults(StoredProcessResult[] results) {
		setResultsOK(true);
		// Keyed campaignCode|communicationCode; a later communication with the same key replaces
		// the earlier one.
		Map<String, OptimizationResultDO> optimizationResultsDOs = new HashMap();
		for (int i = 0; i < results.length && getResultsOK(); i++) {

			if (results[i].getName().equalsIgnoreCase("status.txt")) {
				setResultsOK(checkStatusResult(results[i].getStream()));

			} else if (results[i].getName().equalsIgnoreCase(MAMOConsumeResultData.RESULTNAME)) {
				BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));

				try {

					/*
					 * The results should be in the form of (n) on the first
					 * line, and then n additional lines with each element of a
					 * Cell Communication link (CampaignCode, Communication
					 * Code, Cell Code, Control Cell Indicator, Resulting member
					 * table, Count) If there are no counts available, then a .
					 * may be put in which case the count will be reported as
					 * zero
					 */

					//-- Read the Cells
					int n = Integer.parseInt(in.readLine());

					List<OptimizedCellDO> temp = new ArrayList();
					// Each cell takes six lines: campaign, communication, cell code, holdout flag,
					// member table and count. A holdout flag of 1 means holdout, and any other
					// integer means not.
					for (int j = 0; j < n; j++) {
						StringBuilder sb = new StringBuilder();
						String campaignCode = in.readLine();
						sb.append(campaignCode).append(":");

						String communicationCode = in.readLine();
						sb.append(communicationCode).append(":");

						String cellCode = in.readLine();
						sb.append(cellCode).append(":");

						boolean isHoldout = 1 == Integer.parseInt(in.readLine());
						sb.append(isHoldout).append(":");

						String tableName = in.readLine();
						sb.append(tableName).append(":");

						// If the stream ends early, readLine returns null and equals throws
						// NullPointerException, which is caught below; a null flag or count line
						// makes parseInt throw NumberFormatException instead.
						String line = in.readLine();
						if (line.equals(".")) {
							line = "0";
						}
						sb.append(line).append(":");
						Long count = new Long(line);
						sb.append(count);

						getLog().info("handleResults - Lines=" + sb.toString());
						temp.add(new OptimizedCellDO(campaignCode, communicationCode, cellCode, isHoldout,
								new MemberTableDO(tableName), count));
					}

					//-- Read the Communications
					n = Integer.parseInt(in.readLine());
					// Each communication takes four lines: campaign, communication, holdout flag
					// and count.
					for (int j = 0; j < n; j++) {
						StringBuilder sb = new StringBuilder();
						String campaignCode = in.readLine();
						sb.append(campaignCode).append(":");

						String communicationCode = in.readLine();
						sb.append(communicationCode).append(":");

						boolean isHoldout = 1 == Integer.parseInt(in.readLine());
						sb.append(isHoldout).append(":");

						String line = in.readLine();
						if (line.equals(".")) {
							line = "0";
						}
						sb.append(line).append(":");
						Long count = new Long(line);
						sb.append(count);

						// Holdout communications get no map entry, so a cell whose pair appears
						// only as a holdout finds no match below and marks the run not OK.
						if (isHoldout) {
							getLog().info("handleResults - Ignoring holdout lines=" + sb.toString());
							continue;
						}

						getLog().info("handleResults - Lines=" + sb.toString());
						OptimizationResultDO commResult = new OptimizationResultDO();
						commResult.setCampaignCode(campaignCode);
						commResult.setCommunicationCode(communicationCode);
						commResult.setCount(count);
						String ccKey = campaignCode + '|' + communicationCode;
						optimizationResultsDOs.put(ccKey, commResult);
					}

					// Having parsed the above, assign the cells to the right communication
					for (int t = 0; t < temp.size(); t++) {
						OptimizedCellDO cell = temp.get(t);
						String ccKey = cell.getCampaignCode() + '|' + cell.getCommunicationCode();

						OptimizationResultDO r = optimizationResultsDOs.get(ccKey);
						if (r == null) {
							setResultsOK(false);
							getLog().error(
									"handleResults - Unmatched CCC results returned from stored process! CCC="
											+ cell.getCampaignCode() + ":" + cell.getCommunicationCode() + ":"
											+ cell.getCellCode());
						}
						else {
							r.addCell(cell);
						}
					}

				}
				catch (NumberFormatException e) {
					setResultsOK(false);
					getLog().error("Trying to recover from NFE.", e);
				}
				catch (NullPointerException e) {
					setResultsOK(false);
					getLog().error("Trying to recover from NPE.", e);
				}
				catch (IOException e) {
					setResultsOK(false);
					getLog().error("Trying to recover from IOE.", e);
				}
				finally {
					try {
						in.close();
					}
					catch (IOException e) {
						getLog().error("handleResults - Unable to close result reader.", e);
					}
				}

			}

		}

		// Runs after the loop whatever the OK flag says, so communications parsed before a failure
		// are still included.
		_results.addAll(optimizationResultsDOs.values());
	}

	public List<OptimizationResultDO> getOptimizationResults() {
		return _results;
	}

}
