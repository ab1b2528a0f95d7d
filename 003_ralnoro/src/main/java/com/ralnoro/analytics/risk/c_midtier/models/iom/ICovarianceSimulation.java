/*
 * Defines the covariance-method Monte Carlo simulation analysis, which adds one shrinkage flag to
 * the shared simulation base. The flag is read from the SHRINK entry of a mapped list. When it is
 * set, it is emitted as a SHRINKAGE token after the base macro values. Analysis info is the base
 * info, extended by a covariance-specific database pull.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.CovarianceSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.List;

public class ICovarianceSimulation extends IMonteCarloSimulationBase implements CovarianceSimulation
{
    private boolean _shrinkage;
    
    public ICovarianceSimulation(ISession session)
    {
        super(session);
    }

    public ICovarianceSimulation(ISession session, String name)
    {
        super(session,name);
    }
    
    public static IAnalysis newInstance(ISession session) throws RiskException
    {
        return new ICovarianceSimulation(session);
    }
    
    public static IAnalysis newInstance(ISession session, String name) throws RiskException
    {
        return newInstance(session,name,(MappedList)null);
    }
    
    public static IAnalysis newInstance(ISession session, String name, MappedList analysisList) throws RiskException
    {
        // The object built with the given name is passed to defaultLoad, which fills it from the
        // supplied list; the two-argument overload passes a null list.
        return (IAnalysis)defaultLoad(session,name,analysisList,new ICovarianceSimulation(session,name));
    }
    
    /**
     * Returns the type of analysis object.
     */
    public AnalysisType getType()
    {
        return AnalysisType.COVARIANCESIM;
    }
    
    protected String getMethodType()
    {
        return "COVARIANCE";
    }
    
    public boolean isDynamic()
    {
        List l = getInputDSList();
        // The simulation is dynamic only with two or more input data sets; a null list or a single
        // data set gives false.
        return l!=null && l.size()>1;
    }
    
    protected void fromMappedList(MappedList list)
    {
        super.fromMappedList(list);
        // A missing key or null value leaves the current flag unchanged; otherwise only a value
        // whose intValue is 1 sets it, so 1.5 sets it and 2 clears it.
        if(list.containsKey("SHRINK")) {
            Number n = (Number)list.get("SHRINK");
            if(n!=null) setUseShrinkage(n.intValue()==1);
        }
    }
    
    public boolean getUseShrinkage()
    {
        return _shrinkage;
    }
    
    public void setUseShrinkage(boolean shrinkage)
    {
        _shrinkage = shrinkage;
    }
            
    public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException
    {
        MappedList list = IMonteCarloSimulationBase.getAnalysisInfo(session, name);
        IAnalysisDBPull.addAnalysisSimCov(session,name,list);
        return list;
    }
         
    protected void addMacroValues(StringBuffer macroCall)
    {
        super.addMacroValues(macroCall);
        // The token is appended after the base values and is padded with spaces so it stays
        // separate from the neighbouring text.
        if(getUseShrinkage()) macroCall.append(" SHRINKAGE ");
    }
}
