/*
 * Builds a Monte Carlo simulation analysis of type POTEXPOSURE, and both constructors turn on
 * setSimulateCE(true), so every instance made here carries that flag. The one-argument newInstance
 * returns a fresh unnamed instance. The named variants hand a new named instance to defaultLoad,
 * with an optional MappedList of analysis data that is null when omitted. getAnalysisInfo takes
 * the base class's info list and appends to it with addAnalysisSimMonte and then
 * addAnalysisSimMonteParams.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.PotentialExposureAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ResourceBundle;

public class IPotentialExposureAnalysis extends IMonteCarloSimulationBase
    implements PotentialExposureAnalysis
{
    private final static ResourceBundle RB =
        ResourceManager.getResourceBundle(IPotentialExposureAnalysis.class);
    private final static String RBKEY =
        ResourceManager.getResourcePrefix(IPotentialExposureAnalysis.class);
    
    protected IPotentialExposureAnalysis(ISession session)
    {
        super(session);
        setSimulateCE(true);
    }
    
    protected IPotentialExposureAnalysis(ISession session, String name)
    {
        super(session, name);
        setSimulateCE(true);
    }
    
    public static IAnalysis newInstance(ISession session)
        throws RiskException
    {
        return new IPotentialExposureAnalysis(session);
    }
    
    public static IAnalysis newInstance(ISession session, String name)
        throws RiskException
    {
        // The cast selects the three-argument overload, so defaultLoad receives a null analysis
        // list.
        return newInstance(session, name, (MappedList) null);
    }
    
    public static IAnalysis newInstance(ISession session, String name,
        MappedList analysisList)
        throws RiskException
    {
        return defaultLoad(session, name, analysisList, 
            new IPotentialExposureAnalysis(session, name));
    }
    
    @Override
    public AnalysisType getType()
    {
        return AnalysisType.POTEXPOSURE;
    }
    
    public static MappedList getAnalysisInfo(ISession session, String name)
        throws RiskException
    {
        MappedList list = 
            IMonteCarloSimulationBase.getAnalysisInfo(session, name);
        // Both DB pulls append to the same list the base call returned, in this order.
        IAnalysisDBPull.addAnalysisSimMonte(session, name, list);
        IAnalysisDBPull.addAnalysisSimMonteParams(session, name, list);
        return list;
    }
    
    @Override
    protected void addMacroValues(StringBuffer macroCall)
    {
        // Adds nothing of its own, so the macro call text matches the base class's.
        super.addMacroValues(macroCall);
    }
}
