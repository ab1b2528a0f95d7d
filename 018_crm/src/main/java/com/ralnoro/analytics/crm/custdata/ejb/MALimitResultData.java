package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.StoredProcessResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MALimitResultData extends MAResultData {

    private static final long serialVersionUID = 1L;
    
    private static final String MYNAME = "limit";
    private List _counts = new ArrayList();
    private List _uniqueCounts = new ArrayList();
    private int _numberGroups;

    public MALimitResultData(SID sid) {
        super(sid);
        setName(MYNAME);
    }

    /**
     * Lines from every counts.txt result are collected first and parsed only after the loop.
     */
    public void handleResults(StoredProcessResult[] results) {
        setResultsOK(true);
        
        // first accumulate the counts.txt lines into a list
        List lines = new ArrayList();
        // The lists are reset on each call, so results from an earlier call are dropped.
        _counts = new ArrayList();
        _uniqueCounts = new ArrayList();
        for (int i = 0; i < results.length && (getResultsOK()); i++) {
            if (results[i].getName().equals("status.txt")) {
                setResultsOK(checkStatusResult(results[i].getStream()));
            }
            else if (results[i].getName().equals("counts.txt")) {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        results[i].getStream()));
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        lines.add(line);
                    }
                }
                catch (NumberFormatException e) {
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
            } // counts.txt
        } // for

        /*
        copy the second line ( unique count ) onto the end of the list of lines if there are only two lines. 
        this makes it easier to handle both and just use the very last number without having to check
        how many we are given.
        */
        if( lines.size()==2 ){
            // Two lines mean the group count plus one value. Copying the value gives both lists
            // the same number; for example ["1","50"] gives counts [50] and unique counts [50].
            String uniqueCountLine = new String((String)lines.get(1));
            lines.add(uniqueCountLine);
        }
        
        // This parsing runs even if the status check failed. With fewer than three lines both
        // lists stay empty.
        if( lines.size()>=3 ){
        
            String line = (String)lines.get(0);
            try {
                _numberGroups=Integer.parseInt(line);
    
                // The layout is N, then N counts, then N unique counts. For example,
                // "2","10","20","8","15" gives counts [10, 20] and unique counts [8, 15]. A parse
                // error marks the results not OK.
                if( lines.size()>= 2*_numberGroups+1 ){
                    _counts = new ArrayList();
                    for( int i=1; i<=_numberGroups; i++ ){
                        _counts.add(new Long(Long.parseLong((String)lines.get(i))));
                        _uniqueCounts.add(new Long(Long.parseLong((String)lines.get(i+_numberGroups))));
                    }
                }
            }
            catch (NumberFormatException e) {
                setResultsOK(false);
                getLog().debug("Trying to recover from this exception.", e.getMessage());
            }
        }
    }

    public List getCounts() { return _counts; }
    public List getUniqueCounts() { return _uniqueCounts; }
}
