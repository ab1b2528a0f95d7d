/*
 * Reads the numbers produced by the sequence stored process and maps each one to the sequence name
 * at the same position in the list given to the constructor. handleResults checks status.txt
 * through the inherited status check and parses id.txt; results with any other name are skipped
 * without failing the run. Callers read the values afterwards through getNumber or getResultMap.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MASequenceResultData extends MAResultData {
    /**
	 * Version for serialization
	 */
	private static final long serialVersionUID = 1L;
    private final static String STOREDPROCESSNAME = "sequence";
    private final List<String> _sequences;
    /**
     * Filled only by handleResults; a sequence for which no number was parsed has no entry here.
     */
    private final Map<String, Long> _numberMap = new HashMap<String, Long>();

    public MASequenceResultData(SID sid, List<String> sequences) {
        super(sid);
        this.setName(STOREDPROCESSNAME);
        _sequences = sequences;
    }

    @Override
    public void handleResults(StoredProcessResult[] results) {
        this.setResultsOK(true);
        //for each result (mainly to handle return of stored process status info) 
        for (int i = 0; i < results.length && this.getResultsOK(); i++) {
            if (results[i].getName().equals("status.txt")) {
                this.setResultsOK(checkStatusResult(results[i].getStream()));
            } else if (results[i].getName().equals("id.txt")) {
                //a single line of whitespace separated numbers, one per requested sequence
                final BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream()));
                try {
                    final String line = in.readLine();
                    if (line == null) {
                        throw new IOException("id.txt contains no line");
                    }
                    int seq = 0;
                    for (final String s : line.trim().split("\\s+")){
                        if (seq >= _sequences.size()) {
                            this.setResultsOK(false);
                            getLog().error("id.txt has more numbers than requested sequences");
                            break;
                        }
                        // A token that is not a long marks the results failed, but the loop goes
                        // on and seq still advances, so later tokens keep their positions.
                        try {
                            _numberMap.put(_sequences.get(seq), Long.parseLong(s));
                        } catch (NumberFormatException e) {
                            this.setResultsOK(false);
                            getLog().error("NumberFormatException getting " + _sequences.get(seq) + ", returning no value");
                        }
                        seq ++;
                    }
                } catch (IOException e) {
                    this.setResultsOK(false);
                    getLog().debug("Trying to recover from this exception.", e.getMessage());
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        getLog().debug("Could not close id.txt stream.", e.getMessage());
                    }
                }
            }
        }
    }

    public long getNumber(String sequence) {
        Long number = _numberMap.get(sequence);
        // Returns 0 both for a sequence with no parsed number and for a name that was never
        // requested, so a caller cannot tell 0 apart from a missing value.
        return null == number ? 0 : number.longValue();
    }
    
    public Map<String, Long> getResultMap() {
        return Collections.unmodifiableMap(_numberMap);
    }
}
