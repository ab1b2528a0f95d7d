package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.PotentialExposureAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Monte Carlo based analysis whose constructors always enable setSimulateCE. It has type
 * POTEXPOSURE and save parameters identical to its base class.
 */
public class IPotentialExposureAnalysis extends IMonteCarloSimulationBase
        implements PotentialExposureAnalysis {

  

    /**
     * Protected constructor: IPotentialExposureAnalysis
     * 
     * @param session
     */
    protected IPotentialExposureAnalysis(ISession session) {
        super(session);
        // Set after super() so it replaces any value the base constructor leaves. Both
        // constructors do this, so every instance starts with it on.
        setSimulateCE(true);
    }

    /**
     * Protected constructor: IPotentialExposureAnalysis
     * 
     * If name is blank, it is considered a NEW object that will be saved under
     * the given name
     * 
     * @param session
     * @param name
     */
    protected IPotentialExposureAnalysis(ISession session, String name) {
        super(session,name);
        setSimulateCE(true);
    }

    
    /**
     * Method: newInstance
     * 
     * Static factory method to create a new instance of IAnalysis object
     * 
     * @param session
     * @return
     * @throws RiskException
     */
    public static IAnalysis newInstance(ISession session)
            throws RiskException {
        return new IPotentialExposureAnalysis(session);
    }

    

    /**
     * Method: newInstance
     * 
     * Static factory method to create a new instance of IAnalysis object
     * 
     * @param session
     * @param name
     * @return
     * @throws RiskException
     */
    public static IAnalysis newInstance(ISession session, String name)
            throws RiskException {
        return newInstance(session, name, (MappedList) null);
    }
    
    

    /**
     * Method: newInstance
     * 
     * Static factory method to create a new instance of IAnalysis object
     * 
     * @param session
     * @param name
     * @param analysisList
     * @return
     * @throws RiskException
     */
    public static IAnalysis newInstance(ISession session, String name,
            MappedList analysisList) throws RiskException {
        return defaultLoad(session, name, analysisList, 
                new IPotentialExposureAnalysis(session, name));
    }
    
    /**
     * Method: getType
     * 
     * Type of this Analysis
     * 
     * @return
     */
    public AnalysisType getType() {
        return AnalysisType.POTEXPOSURE;
    }

    /**
     * Method: getAnalysisInfo
     * 
     * Get the details information about an existing analysis by pulling from
     * the RDB
     * 
     * @param session
     * @param name
     * @return
     */
    public static MappedList getAnalysisInfo(ISession session, String name)
            throws RiskException {

        // Monte Carlo base details come first, then simulation and simulation parameter rows are
        // appended to the same list.
        MappedList list = IMonteCarloSimulationBase.getAnalysisInfo(session,
                name);

        IAnalysisDBPull.addAnalysisSimMonte(session, name,
                list);

        IAnalysisDBPull.addAnalysisSimMonteParams(session, name, list);

        return list;

    }
    
    /**
     * addMacroValues -- setup the actual macro call
     * 
     * @param macroCall
     */
    protected void addMacroValues(StringBuffer macroCall) {
        // Adds no parameters of its own; the macro call is exactly what the base class builds.
        super.addMacroValues(macroCall);

    }
    
}
