/*
 * Pairs a list of communication results with a problem report. The constructor copies the given
 * list's elements into its own list, so later changes to that list don't show here; a null list
 * throws.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.ArrayList;
import java.util.List;

class CommResultData {

    private List _commResultDOs = new ArrayList();
    
    private ProblemReport _problemReport;
    
    public CommResultData(List list, ProblemReport problem) {
        _commResultDOs.addAll(list);
        _problemReport = problem;
    }
    
    public List getCommResultDOs() {
        return _commResultDOs;
    }
    
    public ProblemReport getProblemReport() {
        return _problemReport;
    }
}
