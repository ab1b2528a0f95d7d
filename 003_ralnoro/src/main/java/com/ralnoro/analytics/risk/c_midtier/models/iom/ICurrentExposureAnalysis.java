/*
 * Models a current exposure analysis on top of the shared analysis base. Instances come from the
 * static factories: one builds a bare session-bound object, and the named forms pass a freshly
 * built named object to defaultLoad with an optional analysis list. The class reports a fixed
 * object type, analysis type and save macro name. It adds no values of its own to the save macro
 * call, and it gets analysis info straight from IAnalysis.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.CurrentExposureAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.List;

public class ICurrentExposureAnalysis extends IAnalysis
    implements CurrentExposureAnalysis 
{
	
	public static IAnalysis newInstance(ISession session) throws RiskException
	{
		return new ICurrentExposureAnalysis(session);
	}
	
	public static IAnalysis newInstance(ISession session, String name) throws RiskException
	{
		// The cast gives the null its declared type, so the call clearly binds to the
		// three-argument overload with no analysis list.
		return newInstance(session, name, (MappedList)null);
	}
	
	public static IAnalysis newInstance(ISession session, String name, MappedList analysisList) throws RiskException
	{
		// The named instance is built before defaultLoad runs and is handed to it together with
		// the session, name and list.
		return defaultLoad(session, name, analysisList, new ICurrentExposureAnalysis(session, name));
	}

	protected ICurrentExposureAnalysis(ISession session)
	{
		super(session);
	}
	
    public ICurrentExposureAnalysis(
    		ISession session, 
    		String name)
    {
        super(session, name);
    }
    
    public String getObjectType(){
    	return CurrentExposureAnalysis.OBJECT_TYPE;
    }
    
    public List getOtherNames() throws RiskException {
        return super.getOtherNames();
    }
    
    public void validate() throws RiskException {
        super.validate();
    }

    public AnalysisType getType() {
        return AnalysisType.CUREXPOSURE;
    }

    public String toString() {
        return "Current Exposure Analysis";
    }  
    
	public String getSaveMacroName(){
		return "rdui_anl_ce_save";
	}
	
	protected void addMacroValues(StringBuffer macroCall){
		// Only the shared base values are appended, because this analysis type sends no extra
		// parameters to its save macro.
		baseMacroValues(macroCall);
	}
	
	public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException {
		MappedList list = IAnalysis.getAnalysisInfo(session, name);
	  	return list;
	}
	
}
