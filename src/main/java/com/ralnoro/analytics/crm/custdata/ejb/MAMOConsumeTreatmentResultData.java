/*
 * Turns the results of a consume stored process into per-campaign, per-communication optimization
 * results. handleResults reads status.txt through the inherited status check and parses moma.txt
 * in two sections: treatment counts per cell, then cell counts with member table names. It merges
 * each treatment count into its matching cell by a campaign|communication|cell key. It then adds
 * each cell's count to its campaign|communication result, and the results are appended to the list
 * that getOptimizationResults returns.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the optimized treatment and cell counts returned by the consume
 * stored process and groups them into {@link OptimizationResultDO} objects
 * per campaign and communication.
 *
 */
public class MAMOConsumeTreatmentResultData extends MAResultData {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the result file holding the content.
	 */
	private static final String RESULTNAME = "moma.txt";
	
	/** List of {@link OptimizationResultDO} returned by the {@link #handleResults(StoredProcessResult[])} 
	 * method which is called by the stored process framework*/
    private List<OptimizationResultDO> _results = new ArrayList<OptimizationResultDO>();

	
	/**
	 * Constructor 
	 * @param sid
	 */
	public MAMOConsumeTreatmentResultData(SID sid){
		super(sid);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResultsHandler#handleResults(com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult[])
	 */
    @Override
    public void handleResults(StoredProcessResult[] results) {
        // Starts optimistic; a failed status check or a parse error clears this flag, which also
        // stops the loop from reading further result files.
        setResultsOK(true);
        Map<String, OptimizedCellDO> aggregatedOptimizedCellDOs = new HashMap<String, OptimizedCellDO>();
        Map<String, OptimizationResultDO> optimizationResultsDOs = new HashMap<String, OptimizationResultDO>();
        // Once a status.txt reports failure, any later moma.txt is not parsed, and only results
        // built before that point reach _results.
        for(int i = 0; i < results.length && getResultsOK(); i++) {
            // File names are matched ignoring case.
            if (results[i].getName().equalsIgnoreCase("status.txt")) {
                setResultsOK(checkStatusResult( results[i].getStream()) );
            } else if (results[i].getName().equalsIgnoreCase(RESULTNAME)) {
                BufferedReader in = null;
                InputStream inStream = results[i].getStream();
                try {
                    in = new BufferedReader(new InputStreamReader(inStream, "UTF8"));
                } catch (UnsupportedEncodingException e1) {
                    // The charset is only needed for the log message; the stream is then read with
                    // the platform default encoding.
                    InputStreamReader defaultReader = new InputStreamReader(inStream);
                    String defaultEncoding = defaultReader.getEncoding();
                    getLog().info("handleResults - UNABLE TO READ RESULT STREAM AS UTF8. DEFAULT ENCODING:"+defaultEncoding); 
                    in = new BufferedReader(new InputStreamReader(inStream));
                }
                try {
                    // If the reader reports nothing ready, the method returns at once and nothing
                    // is added to _results from this call.
                    if (in.ready()){
                        // moma.txt opens with the number of treatment records, each exactly five
                        // lines: campaign, communication, cell, treatment code and count. A
                        // missing first line makes parseInt throw NumberFormatException, which is
                        // caught below.
                        int numTreatments = Integer.parseInt(in.readLine());
                        List<OptimizedCellDO> optimizedCellTreatmentDOs = new ArrayList<OptimizedCellDO>();
                        List<String> treatmentCodes = new ArrayList<String>();
                        for (int j=0; j < numTreatments; j++) {
                            String campaignCode = in.readLine();
                            String communicationCode = in.readLine();
                            String cellCode = in.readLine();
                            String treatmentCode = in.readLine();
                            treatmentCodes.add(treatmentCode);
                            // A line that ends early returns null here, and the equals call below
                            // then throws the NullPointerException caught at the end.
                            String treamentCountLine = in.readLine();
                            // SAS writes a missing numeric as "."; only that exact text becomes
                            // zero, and any other non-numeric text throws NumberFormatException.
                            if(treamentCountLine.equals(".")){
                                treamentCountLine = "0";
                            }
                            Long treatmentCount = new Long(treamentCountLine);
                            // This object has no table and a count of 0; it only carries one
                            // treatment count until it is merged into the matching cell record.
                            OptimizedCellDO optimizedCellDO = new OptimizedCellDO(campaignCode, communicationCode, 
                                    cellCode, false, null, 0L);
                            optimizedCellDO.getTreatmentCountMap().put(treatmentCode, treatmentCount);
                            optimizedCellTreatmentDOs.add(optimizedCellDO);
                            getLog().info("handleResults CCCT="+campaignCode+":"+communicationCode+":"+cellCode+":"+treatmentCode+", treamentCount="+treatmentCount);
                        }
                        // The cell section follows directly, with five lines per cell: campaign,
                        // communication, cell, member table name and count.
                        int numCells = Integer.parseInt(in.readLine());
                        for (int j=0; j < numCells; j++) {
                            String campaignCode = in.readLine();
                            String communicationCode = in.readLine();
                            String cellCode = in.readLine();
                            String tableName = in.readLine();
                            String cellCountLine = in.readLine();
                            if(cellCountLine.equals(".")){
                                cellCountLine = "0";
                            }
                            Long cellCount = new Long(cellCountLine);
                            OptimizedCellDO optimizedCellDO = new OptimizedCellDO(campaignCode, communicationCode, 
                                    cellCode, false, new MemberTableDO(tableName), cellCount);
                            String cccKey = createCCCKey(campaignCode, communicationCode, cellCode);
                            // A repeated campaign|communication|cell key replaces the earlier
                            // cell, so the last cell line wins.
                            aggregatedOptimizedCellDOs.put(cccKey, optimizedCellDO);
                            getLog().info("handleResults CCC="+campaignCode+":"+communicationCode+":"+cellCode+", count="+cellCount+", tableName="+tableName);
                            String ccKey = campaignCode + "|" + communicationCode;
                            OptimizationResultDO optimizationResultDO = optimizationResultsDOs.get(ccKey);
                            // Each cell line ensures a result exists for its campaign and
                            // communication, starting at count 0, so the summing loop below always
                            // finds a result for that cell.
                            if(optimizationResultDO == null){
                                OptimizationResultDO commResult = new OptimizationResultDO();
                                commResult.setCampaignCode(campaignCode);
                                commResult.setCommunicationCode(communicationCode);
                                commResult.setCount(0L);
                                optimizationResultsDOs.put(ccKey, commResult);
                            }
                        }
                        
                        /*
                         * add treatment counts to map keyed by CCC
                         */
                        for(int index=0; index<optimizedCellTreatmentDOs.size(); index++){
                            OptimizedCellDO optimizedCellDO = optimizedCellTreatmentDOs.get(index);
                            String campaignCode = optimizedCellDO.getCampaignCode();
                            String commCode = optimizedCellDO.getCommunicationCode();
                            String cellCode = optimizedCellDO.getCellCode();
                            String cccKey = createCCCKey(campaignCode, commCode, cellCode);
                            OptimizedCellDO aggregratedOptCellDO = aggregatedOptimizedCellDOs.get(cccKey);
                            if(aggregratedOptCellDO == null){
                                // A treatment whose cell never appears in the cell section marks
                                // the whole result as failed, but the loop still processes the
                                // remaining treatments.
                                setResultsOK(false);
                                getLog().error("handleResults - Unmatched CCC-T results returned from stored process! CCC="+campaignCode+":"+commCode+":"+cellCode+", treatmentCountMap="+optimizedCellDO.getTreatmentCountMap()); 
                            } else {
                                Map<String, Long> aggregatedTreatmentCountMap = aggregratedOptCellDO.getTreatmentCountMap();
                                // putAll overwrites, so if one cell has two lines for the same
                                // treatment code, the later count is kept.
                                aggregatedTreatmentCountMap.putAll(optimizedCellDO.getTreatmentCountMap());
                            }
                        }
                        
                        /*
                         * add CCC results (and counts) to map keyed by CC
                         */
                        for(OptimizedCellDO optimizedCellDO: aggregatedOptimizedCellDOs.values()){
                            String ccKey = createCCKey(optimizedCellDO.getCampaignCode(), optimizedCellDO.getCommunicationCode());
                            OptimizationResultDO optimizationResultDO = optimizationResultsDOs.get(ccKey);
                            if(optimizationResultDO == null){
                                setResultsOK(false);
                                getLog().error("handleResults - Unmatched CCC results found! CCC="+optimizedCellDO.getCampaignCode()+":"+optimizedCellDO.getCommunicationCode()+":"+optimizedCellDO.getCellCode()); 
                            } else {
                                long commCount = optimizationResultDO.getCount();
                                long cellCount = optimizedCellDO.getCount();
                                // A communication's count is the sum of its cells' counts; for
                                // example, cells of 8 and 4 give 12.
                                commCount = commCount + cellCount;
                                optimizationResultDO.setCount(commCount);
                                optimizationResultDO.addCell(optimizedCellDO);
                            }
                        }				
                    }else{
                        getLog().info("handleResults -  no data returned from consumption.");
                        return;
                    }
                } catch (NumberFormatException e) {
                	// Any of these three exceptions clears the flag. Results already created in
                	// the map are still appended at the end of the method.
                	setResultsOK(false);
                	getLog().error("handleResults - Trying to recover from this exception.", e);
                } catch (NullPointerException e) {
                	setResultsOK(false);
                	getLog().error("handleResults - Trying to recover from this exception.", e);
                } catch (IOException e) {
                	setResultsOK(false);
                	getLog().error("handleResults - Trying to recover from this exception.", e);
        		}
            }
        }
        // Runs after every processed file, even on failure, so partial results can be added.
        // Repeated calls append to the same list instead of replacing it.
        _results.addAll( optimizationResultsDOs.values() );
    }	
    
    /**
     * Get the results of the stored process.
     * @return the list of OptimizationResultDO
     */
    public List<OptimizationResultDO> getOptimizationResults(){
        // Returns the field itself rather than a copy, so changes by the caller affect this
        // object.
        return _results;
    }

    /**
     * Returns a single format for the campaign|-communication key.
     * @param campCode
     * @param commCode
     * @return the key in the format campCode|commCode
     */
	private String createCCKey(String campCode, String commCode){
		return campCode + "|" + commCode;
    }

	/**
	 * Returns a single format for the campaign|-communication|-cell key.
	 * @param campCode
	 * @param commCode
	 * @param cellCode
     * @return the key in the format campCode|commCode|cellCode
	 */
	private String createCCCKey(String campCode, String commCode, String cellCode){
		return campCode + "|" + commCode + "|" + cellCode;
	}
}
