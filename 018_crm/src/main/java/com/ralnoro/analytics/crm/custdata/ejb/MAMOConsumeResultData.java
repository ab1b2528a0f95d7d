/*
 * Reads moma.txt into optimization results grouped by campaign and communication code. The first
 * line gives the cell count n, and each cell then takes five lines: campaign code, communication
 * code, cell code, table name and count. Cells are built in file order, and each run of
 * consecutive cells sharing both codes becomes one OptimizationResultDO appended to the result
 * list. A short or malformed file clears OK through the caught exceptions. Files other than
 * status.txt and moma.txt are skipped.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MAMOConsumeResultData extends MAResultData {

    private static final long serialVersionUID = 1L;
    private static final String RESULTNAME = "moma.txt";
    /**
     * Results are appended across calls; handleResults never clears this list.
     */
    private List _results = new ArrayList();

    public MAMOConsumeResultData(SID sid) {
        super(sid);
    }

    public MAMOConsumeResultData(SID sid, String name) {
        super(sid, name);
    }

    public void handleResults(StoredProcessResult[] results) {
        setResultsOK(true);
        OptimizedCellDO c;

        for (int i = 0; i < results.length && (getResultsOK()); i++) {

            if (results[i].getName().equalsIgnoreCase("status.txt")) {
                setResultsOK(checkStatusResult(results[i].getStream()));
            }
            else if (results[i].getName().equalsIgnoreCase(RESULTNAME)) {

                BufferedReader in = new BufferedReader(new InputStreamReader(
                        results[i].getStream()));

                try {
                    String campaignCode;
                    String communicationCode;
                    String cellCode;
                    String tableName;
                    // A missing first line reaches parseInt as null, which throws
                    // NumberFormatException.
                    int n = Integer.parseInt(in.readLine());

                    //get the list of cells
                    List temp = new ArrayList();
                    for (int j = 0; j < n; j++) {

                        campaignCode = in.readLine();
                        communicationCode = in.readLine();
                        cellCode = in.readLine();
                        tableName = in.readLine();
                        String line = in.readLine();
                        // If the file ends early, line is null here and the NullPointerException
                        // handler clears OK; a line of "." is stored as a count of 0.
                        if (line.equals(".")) {
                            line = "0";
                        }
                        Long count = new Long(line);
                        temp.add(new OptimizedCellDO(campaignCode, communicationCode, cellCode,
                                new MemberTableDO(tableName), count));
                    }

                    //creating OptimizationResultDOs from the list of cells
                    OptimizationResultDO r2 = null;

                    // Only adjacent cells are merged: cells keyed (A,X), (A,X), (B,X), (A,X) give
                    // three results holding 2, 1 and 1 cells.
                    for (int t = 0; t < temp.size(); t++) {
                        c = (OptimizedCellDO) temp.get(t);

                        if (r2 == null) {
                            r2 = new OptimizationResultDO();
                            r2.setCampaignCode(c.getCampaignCode());
                            r2.setCommunicationCode(c.getCommunicationCode());
                        }

                        r2.addCell(c);

                        // The current result is closed at the last cell or when the next cell's
                        // codes differ; the null reference makes the next cell start a new one.
                        if ((t + 1) == temp.size() || isDifferentCC(c, (OptimizedCellDO) temp.get(t + 1))) {
                            _results.add(r2); /* must add this to the global list */
                            r2 = null; /* then create a new one */
                        }
                    }
                }
                catch (NumberFormatException e) {
                    setResultsOK(false);
                    getLog().debug("Trying to recover from this exception.", e.getMessage());
                }
                catch (NullPointerException e) {
                    setResultsOK(false);
                    getLog().debug("Trying to recover from this exception.", e.getMessage());
                }
                catch (IOException e) {
                    setResultsOK(false);
                    getLog().debug("Trying to recover from this exception.", e.getMessage());
                }
                finally {
                    try {
                        in.close();
                    }
                    catch (IOException e) {
                        getLog().debug("Trying to recover from this exception.", e.getMessage());
                    }
                }

            } //RESULTNAME

        } //for
    }

    /**
     * True when either the campaign code or the communication code differs.
     */
    private boolean isDifferentCC(OptimizedCellDO cell1, OptimizedCellDO cell2) {
        return !cell1.getCampaignCode().equals(cell2.getCampaignCode())
                || !cell1.getCommunicationCode().equals(cell2.getCommunicationCode());
    }

    public List getOptimizationResults() {
        return _results;
    }

}
