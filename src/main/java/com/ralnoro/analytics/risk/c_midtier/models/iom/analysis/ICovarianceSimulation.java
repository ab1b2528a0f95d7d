package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.CovarianceSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.List;

/**
 * Monte Carlo simulation using the COVARIANCE method, with an optional shrinkage estimator.
 */
public class ICovarianceSimulation extends IMonteCarloSimulationBase implements CovarianceSimulation {
	
    private boolean _shrinkage;

    public ICovarianceSimulation(ISession session) {
        super(session);
    }
    
    public ICovarianceSimulation(ISession session, String name) {
        super(session, name);
    }
    
    /**
     * Construct a new instance. Nothing is loaded into memory
     * @param session
     * @return
     */
    public static IAnalysis newInstance(ISession session) throws RiskException {
        return new ICovarianceSimulation(session);
    }

    /**
     * Construct a new instance and loading it from the underlying source.
     * @param name
     * @param session
     * @return
     */
    public static IAnalysis newInstance(ISession session, String name) throws RiskException {
        return newInstance(session,name, (MappedList)null);
    }
    /**
     * Construct a new instance and load it from the mappedlist. If the list is null, 
     * it is retrieved thru the functional server
     * @param name
     * @param mlist
     * @param session
     * @return
     */
    public static IAnalysis newInstance(ISession session, String name, MappedList analysisList) throws RiskException {
    	return defaultLoad(session, name, analysisList, new ICovarianceSimulation(session,name));
    }

    @Override
    public AnalysisType getType() {
        return AnalysisType.COVARIANCESIM;
    }
    
    @Override
	protected String getMethodType() {
		return "COVARIANCE";
	}
    
    @Override
    public boolean isDynamic(){
    	// Only dynamic when more than one input data set is listed. With none or one, it is
    	// static.
    	List l = getInputDSList();
    	if (l == null)
    		return false;
    	if (l.size() > 1)
    		return true;
    	return false;
    }
    
    @Override
    protected void fromMappedList(MappedList list){
       	super.fromMappedList(list);
       	// Only a SHRINK value of 1 turns shrinkage on. Any other number turns it off, and a null
       	// value leaves the setting unchanged.
       	if (list.containsKey("SHRINK")){
            Number n = (Number)list.get("SHRINK");
            if (n != null)
                setUseShrinkage(n.intValue() == 1);
        }
    }
 
    /**
     * Indicates whether a shrinkage estimator is used
     * @return
     */
    @Override
    public boolean getUseShrinkage() {
        return _shrinkage;
    }

    /**
     * Sets whether a shrinkage estimator is used
     * @param shrinkage
     */
    @Override
    public void setUseShrinkage(boolean shrinkage) {
        _shrinkage = shrinkage;
    }

    /**
     * Adds covariance settings to the base Monte Carlo info read for this name.
     */
    public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException {
    	MappedList list = IMonteCarloSimulationBase.getAnalysisInfo(session, name);
   	    IAnalysisDBPull.addAnalysisSimCov(session, name, list);
   	    return list;
    }
        
    @Override
    protected void addMacroValues(StringBuffer macroCall) {
        super.addMacroValues(macroCall);
 
        if (getUseShrinkage()) {
            // Written as a bare keyword after the base values, padded with spaces so it does not
            // run into neighbouring text.
            macroCall.append(" SHRINKAGE ");
        }
        
    }

}
