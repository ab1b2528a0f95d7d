package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.ProfitLossAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.ProfitLossVector;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base for the profit/loss curve and surface analyses. Their profit/loss vectors are stored
 * as the analysis risk factors.
 */
public abstract class IProfitLossAnalysis extends IRiskFactorAnalysis implements ProfitLossAnalysis {

    /**
     * Constructor: IProfitLossAnalysis
     * 
     * @param session
     */
    public IProfitLossAnalysis(ISession session) {
        super(session);
    }
    
    /**
     * Constructor: IProfitLossAnalysis
     * 
     * If name is blank, the values specified will be used to save a NEW object under the
     * given name
     * If name is specified, the values specified, if any (not null), will be used to update the contents
     * of the analysis specified by name
     * 
     * @param session
     * @param name
     */
    public IProfitLossAnalysis(ISession session, String name) {
        super(session,name);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_shared.models.ProfitLossAnalysis#getPFRiskFactors()
     */
    public List<ProfitLossVector> getPFRiskFactors() {
    	// create ArrayList with the elements
    	ArrayList<ProfitLossVector> pf = new ArrayList<ProfitLossVector>();
    	// A null factor list gives an empty result, never null. Factors that are not
    	// ProfitLossVector are skipped, and the original order is kept.
    	List<RFVector> rfs = getRiskFactors();
    	if ( rfs ==null) return pf;
   	    for (int i=0;i< rfs.size();i++) {
    		RFVector rf = rfs.get(i);
    		if (rf instanceof ProfitLossVector){
    			// add it to pf
    			pf.add((ProfitLossVector) rf);
    		}
    	}
    	
    	return pf;

    }
    
  
    
    
}
