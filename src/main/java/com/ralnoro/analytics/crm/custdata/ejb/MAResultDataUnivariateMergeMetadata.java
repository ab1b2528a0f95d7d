package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stored process results used to obtain univariate analysis data.
 * <p>
 * The univariate analysis data is summary information on a given variable (name) for a
 * specific subject.
 *
 */
public class MAResultDataUnivariateMergeMetadata extends MAResultData {

    /**
	 * Version for serialization
	 */
	private static final long serialVersionUID = 1L;
    /**
     * Sentinel line that ends the record list in univariate.txt; reading stops when a subject line
     * equals it.
     */
    private static final String END_OF_SEQUENCE = "__END_OF_SEQUENCE__";

    /**
     * Internal helper class holding univariate analysis data. The data is the summary
     * of a particular variable for a particular subject.
     */
    public static class UnivariateData {
        private final String varID;
        private final double min;
        private final double max;
        private final double mean;
        
        private UnivariateData(String varID, double min, double max, double mean) {
            super();
            this.varID = varID;
            this.min  = min;
            this.max = max;
            this.mean = mean;
        }

        public String getVarID() {
            return varID;
        }

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }

        public double getMean() {
            return mean;
        }
    }
    
    /**
     * Keyed by subject ID, then by trimmed variable ID. A blank subject is stored under the empty
     * string, which getUnivariateData uses as the fallback subject.
     */
    private final Map<String, Map<String, UnivariateData>> retrievedData = new TreeMap<String, Map<String, UnivariateData>>();

    /**
     * Creates the result data.
     * 
     * @param sid the project ID the results are for
     * @param name the name of the stored process that created these results
     */
    public MAResultDataUnivariateMergeMetadata(SID sid, String name) {
        super(sid, name);
    }

    @Override
    public void handleResults(StoredProcessResult[] results) {
        if (null == results) {
            return;
        }
        // Every stream is collected before any is read so the finally block closes all of them,
        // including those skipped once the loop stops on a bad status.
        final List<Closeable> thingsToClose = new ArrayList<Closeable>();
        for (final StoredProcessResult result : results) {
            thingsToClose.add(result.getStream());
        }
        try {
            setResultsOK(true);
            //for each result (mainly to handle return of stored process status info) 
            for (int i = 0; i < results.length && this.getResultsOK(); i++) {
                StoredProcessResult result = results[i];
                final String name = result.getName();

                if (!"results.txt".equals(name) && !"status.txt".equals(name)) {
                    //actual results expected  
                    if ("univariate.txt".equals(name)) {
                        //read results
                        try {
                            final BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));
                            while (true) {
                                // Each record is five lines in this order: subject, variable, min,
                                // max, mean.
                                String subjectID = in.readLine();
                                if (null == subjectID) {
                                    break; //end of stream reached without the sentinel line.
                                }
                                // Blank subjects share the empty-string key so they act as the
                                // fallback entry.
                                if (MAUtil.isStringAllBlank(subjectID)) {
                                    subjectID = "";
                                }
                                if (END_OF_SEQUENCE.equals(subjectID)) {
                                    break; //we're done, exit now.
                                }
                                // Trimmed so stored keys match the trimmed variable ID used in
                                // getUnivariateData.
                                String varID = in.readLine().trim();
                                getLog().debug("Reading values for Subject/varID: " + subjectID + "/" + varID);
                                double min = readDouble(in.readLine());  
                                double max = readDouble(in.readLine());
                                double mean = readDouble(in.readLine());
                                //kludge up missing values
                                if (Double.isNaN(max)) {
                                    // Max is filled from the raw min: min 5 and no max gives max
                                    // 6; both missing gives min 0, max 1 and, below, mean 0.5.
                                    max = Double.isNaN(min) ? 1 : min + 1;
                                }
                                if (Double.isNaN(min)) {
                                    min = 0;
                                }
                                if (Double.isNaN(mean)) {
                                    // A missing mean becomes the midpoint of min and max: min 2,
                                    // max 10 gives 6.
                                    mean = (max + min) / 2;
                                } 
                                getLog().debug("Read: " + min + ", " + max + ", " + mean);
                                final UnivariateData data = new UnivariateData(varID, min, max, mean);
                                //now to save it away
                                Map<String, UnivariateData> uniMap = retrievedData.get(subjectID);
                                if (null == uniMap) {
                                    uniMap = new TreeMap<String, UnivariateData>();
                                    retrievedData.put(subjectID, uniMap);
                                }
                                // A repeated subject and variable pair replaces the earlier
                                // record.
                                uniMap.put(data.getVarID(), data);
                            }
                        } catch (IOException e) {
                            //if we receive an IOException we were unable to read the result stream.
                            //we log the problem but don't treat this as an error condition.
                            getLog().debug("Exception parsing " + result.getName(), e.getMessage());
                        }
                    } else {
                        setResultsOK(false);
                        getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
                    }
                } else {
                    // Status outputs decide the OK flag; a failing status ends the loop.
                    setResultsOK(checkStatusResult(results[i].getStream()));
                }
            }
        } finally {
            MAUtil.closeQuietly(thingsToClose.toArray(new Closeable[thingsToClose.size()]));
        }
    }

    /**
     * Any unparseable line, including a null one at the end of the stream, yields NaN so the
     * caller's defaults apply.
     */
    private Double readDouble(String value) {
        Double rv;
        try {
            rv = Double.parseDouble(value);
        } catch (Throwable t) {
            rv = Double.NaN;
        }
        return rv;
    }
    

    /**
     * Returns univariate summary data for the parameter subject and variable name.
     * Falls back to the data stored for the blank subject if none exists for the given subject.
     * @param subjectID the subject to return the data for
     * @param varID the ID of the variable to return the data for
     * @return the summary data or null if no relevant data was returned from the stored process.
     */
    public UnivariateData getUnivariateData(String subjectID, String varID) {
        // Subject and variable are normalised the same way as when stored: blank becomes the empty
        // string and the variable is trimmed.
        if (MAUtil.isStringAllBlank(subjectID)) {
            subjectID = "";
        }
        if (MAUtil.isStringAllBlank(varID)) {
            varID = "";
        } else {
            varID = varID.trim();
        }
        Map<String, UnivariateData> uniMap = retrievedData.get(subjectID);
        UnivariateData rv = null == uniMap ? null : uniMap.get(varID);
        // No entry for this subject, or none for this variable under it, falls back to the
        // blank-subject entry; the result is null if that is absent too.
        if (null == rv) {
            uniMap = retrievedData.get("");
            rv = null == uniMap ? null : uniMap.get(varID);
        }
        return rv;
    }
}
