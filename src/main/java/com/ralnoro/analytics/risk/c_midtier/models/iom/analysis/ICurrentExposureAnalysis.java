package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.CurrentExposureAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Current exposure analysis: it adds no fields of its own beyond the base analysis.
 */
public class ICurrentExposureAnalysis extends IAnalysis implements CurrentExposureAnalysis {

    protected ICurrentExposureAnalysis(ISession session) {
        super(session);
    }
    
    public ICurrentExposureAnalysis(ISession session, String name) {
        super(session, name);
    }

	/**
     * Construct a new instance. Nothing is loaded into memory
     * @param session
     * @return
     */
    public static IAnalysis newInstance(ISession session) throws RiskException {
        return new ICurrentExposureAnalysis(session);
    }

    /**
     * Construct a new instance and loading it from the underlying source.
     * @param name
     * @param session
     * @return
     */
    public static IAnalysis newInstance(ISession session, String name) throws RiskException {
        return newInstance(session, name, (MappedList)null);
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
    	return defaultLoad(session, name, analysisList, new ICurrentExposureAnalysis(session, name));
    }
    
    @Override
    public void validate() throws RiskException {
    	super.validate();
    }

    @Override
    public AnalysisType getType() {
        return AnalysisType.CUREXPOSURE;
    }
    
    @Override
    public String toString(){
    	return "Current Exposure Analysis";
    }
    
    @Override
    public String getSaveMacroName() {
    	return "rdui_anl_ce_save";
    }
    
    @Override
    protected void addMacroValues(StringBuffer macroCall) {
            // Skips super.addMacroValues and writes only the values from baseMacroValues.
            baseMacroValues(macroCall);
    }
    
    /**
     * No extra reads are made; the base analysis info is all this type loads.
     */
    public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException {
    	MappedList list = IAnalysis.getAnalysisInfo(session, name);
    	return list;
    }

}
