/*
 * Parses the text output of an optimization stored process into OptimizationResultDO objects. Each
 * object holds one campaign and communication count plus the cells that belong to it.
 * handleResults walks the returned streams in order. A "status.txt" stream is checked by the
 * superclass and can mark the run failed. A "moma.txt" stream is read as two counted blocks, cells
 * first and then communications, and the two are joined on a "campaign|communication" key. The
 * joined objects are appended to a list that getOptimizationResults returns as is.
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

public class MAMOConsumeResultData extends MAResultData {
	
    private static final long serialVersionUID = 1L;

    private static final String RESULTNAME = "moma.txt";
    /**
     * This list is never cleared, so each call to handleResults appends to what earlier calls
     * left.
     */
    private List<OptimizationResultDO>_results = new ArrayList<OptimizationResultDO>();
    
    public MAMOConsumeResultData(SID sid) {
        super(sid);
    }
    public MAMOConsumeResultData(SID sid, String name) {
        super(sid, name);
    }
    
    /**
     * handleResults examines the streams that were returned from the stored process
     * and can add objects or values from within those streams to local member variables.
     * 
     * @param results     list of streams that were returned from the stored process
     */
    public void handleResults(StoredProcessResult[] results) {
        // The loop condition checks this flag, so once a status stream marks failure, no later
        // stream is read.
        setResultsOK(true);
        
        // Keys are "campaignCode|communicationCode". If the communication block repeats a key, the
        // later record replaces the earlier one.
        Map<String, OptimizationResultDO>optimizationResultsDOs = new HashMap<String, OptimizationResultDO>();
        
        for (int i = 0; i < results.length && getResultsOK(); i++) {
            if (results[i].getName().equalsIgnoreCase("status.txt")) {
                setResultsOK(checkStatusResult(results[i].getStream()));
            } else {
                if (results[i].getName().equalsIgnoreCase(RESULTNAME)) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));
                    try {
                        // If the stream doesn't contain anything pull out early
                        if (!in.ready()) {
							getLog().info("handleResults -  no data returned from consumption.");
                            return;
                        }
                        
						// Lines=# of result blocks
						// For Each Result Block
						// 1. Campaign Code
						// 2. Communication Code
						// 3. Cell Code
						// 4. Cell isHoldout 
						// 5. Output table
						// 6. Lines within output table or "."
                        int n = Integer.parseInt(in.readLine());

                		// Cells wait here until the communication block has been read, because a
                		// cell can only be attached to an existing communication result. For
                		// example, a count "1" followed by "C1", "M1", "X1", "0", "T1", "." gives
                		// one cell that is not a holdout and has a count of 0.
                		List<OptimizedCellDO>temp=new ArrayList<OptimizedCellDO>();
                        for (int j=0; j<n; j++) {
                        	StringBuilder sb=new StringBuilder();
                            String campaignCode = in.readLine(); sb.append(campaignCode).append(":");
                            String communicationCode = in.readLine(); sb.append(communicationCode).append(":");
                            String cellCode = in.readLine(); sb.append(cellCode).append(":");
                            // Only the integer 1 means holdout. Any other integer means not a
                            // holdout, and non-numeric text throws NumberFormatException.
                            boolean isHoldout = 1 == Integer.parseInt(in.readLine()); sb.append(isHoldout).append(":");
                            String tableName = in.readLine(); sb.append(tableName).append(":");
                            String line = in.readLine();
                            // "." stands for no count and is turned into "0", so that new Long
                            // parses it.
                            if (line.equals(".")){
                            	line = "0";
                            }
                        	sb.append(line).append(":");
                            Long count = new Long(line);
                            sb.append(count);
                            getLog().info("handleResults - Lines="+sb.toString());

        					OptimizedCellDO optimizedCell = new OptimizedCellDO(campaignCode, communicationCode, cellCode, isHoldout, new MemberTableDO(tableName), count);
        					temp.add(optimizedCell);
                        }
                        
                        // Now read the communication results, skipping holdouts.
                        n = Integer.parseInt(in.readLine());
                        // Each communication record is four lines: campaign, communication,
                        // holdout flag and count. There is no cell code or table name.
                        for (int j=0; j<n; j++) {
                        	StringBuilder sb=new StringBuilder();
                            String campaignCode = in.readLine(); sb.append(campaignCode).append(":");
                            String communicationCode = in.readLine(); sb.append(communicationCode).append(":");
                            boolean isHoldout = 1 == Integer.parseInt(in.readLine()); sb.append(isHoldout).append(":");
                            String line = in.readLine();
                            if (line.equals(".")){
                            	line = "0";
                            }
                        	sb.append(line).append(":");
                            Long count = new Long(line);
                            sb.append(count);
                            // Holdout records are never put in the map. A cell whose key appears
                            // only on holdout records therefore finds no match below and marks the
                            // run failed.
                            if(isHoldout) {
                                getLog().info("handleResults - Ignoring holdout lines="+sb.toString());
                            } else {
                                getLog().info("handleResults - Lines="+sb.toString());

	                        	OptimizationResultDO commResult = new OptimizationResultDO();
	                        	commResult.setCampaignCode(campaignCode);
	                        	commResult.setCommunicationCode(communicationCode);
	                        	commResult.setCount(count);
	                        	String ccKey = campaignCode+"|"+communicationCode;
	                        	optimizationResultsDOs.put(ccKey, commResult);
                            }

                        }
                        

                        // Iterate through the campaign communication cells and add the selections.
                        for(int t=0; t<temp.size();t++){
                        	OptimizedCellDO cell = temp.get(t);
                        	String ccKey = cell.getCampaignCode()+"|"+cell.getCommunicationCode();
                        	// Selection and communication info come in separate sets of lines, so map each cell back to its communication result
                        	OptimizationResultDO r = optimizationResultsDOs.get(ccKey);
                        	// An unmatched cell marks failure, but the loop goes on, so every
                        	// unmatched cell is logged and every matched cell is still attached.
                        	if(null==r){
                        		setResultsOK(false);
                        		getLog().error("handleResults - Unmatched CCC results returned from stored process! CCC="+cell.getCampaignCode()+":"+cell.getCommunicationCode()+":"+cell.getCellCode());
                        	} else {
                        		r.addCell(cell);
                        	}
                        }
                    } catch (NumberFormatException e) {
                        // Bad numbers, or a missing line hitting equals on null, stop parsing this
                        // stream. Entries already in the map are still appended below, possibly
                        // without their cells.
                        setResultsOK(false);
                        getLog().error("Trying to recover from NFE.",e);
                    } catch (NullPointerException e) {
                        setResultsOK(false);
                        getLog().error("Trying to recover from NPE.",e);
                    } catch (IOException e) {
                        setResultsOK(false);
                        getLog().error("Trying to recover from IOE.",e);
                    } finally {
                        try {
                            // Closing the reader also closes the stream of the result it wraps.
                            in.close();
                        } catch (IOException e) {
                            getLog().error("handleResults - Unable to close result reader.",e);
                        }
                    }
                }
            }
        }
        
        // This line runs after a failure too, unless the early return above was taken, so partial
        // results can be appended.
        _results.addAll(optimizationResultsDOs.values());
    }
    
    public List<OptimizationResultDO> getOptimizationResults() {
        return _results;
    }

}
