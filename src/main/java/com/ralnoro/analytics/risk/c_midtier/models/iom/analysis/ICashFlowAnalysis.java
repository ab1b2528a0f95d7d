/*
 * Holds the settings of a cash-flow analysis: the cash-flow analysis type, a referenced analysis
 * name, a duration, a bucket type and risk factor names. Instances come from defaultLoad with a
 * supplied or null MappedList, and fromMappedList copies only the keys that are present with
 * non-null values. validate requires a cash-flow analysis type. addMacroValues then extends the
 * base macro call with arguments that depend on that type. partialdur adds its factors and
 * traditional adds only the type. Any other value writes the stored analysis name instead.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.CashFlowAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.EnvironmentException;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

public class ICashFlowAnalysis extends IAnalysis implements CashFlowAnalysis {
	
    private String _cfAnalysisType;
    private String _analysisName;   // analysis name used when _cfAnalysisType is neither PARTIALDUR nor TRADITIONAL
    /**
     * This field is read through getDuration, which reports NONE when it is unset or empty.
     */
    private String _duration;
    /**
     * This field is read through getBucketType, which reports NONE when it is unset or empty.
     */
    private String _bucketType;
    private String[] _factors; // risk factors
    
    public static final ResourceBundle RB = ResourceManager.getResourceBundle(ICashFlowAnalysis.class);
    public static final String RBKEY = ResourceManager.getResourcePrefix(ICashFlowAnalysis.class);
    public static final int numberTypes = 3;
    
    /**
     * Construct a new instance. Nothing is loaded into memory
     * @param session
     * @return
     */
    public static IAnalysis newInstance(ISession session) throws RiskException {
    	return new ICashFlowAnalysis(session);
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
    	return defaultLoad(session, name, analysisList, new ICashFlowAnalysis(session,name));
    }

    @Override
    public AnalysisType getType() {
        return AnalysisType.CASHFLOW;
    }
    
    @Override
    public String getCFAnalysisType() {
    	return _cfAnalysisType;
    }

    @Override
    public void setCFAnalysisType(String analysis) {
        this._cfAnalysisType = analysis;
    }
       
    @Override
    public String getAnalysisName() {
    	return _analysisName;
    }
    
    @Override
    public void setAnalysisName(String analysisName) {
    	_analysisName = analysisName;
    }
    
    @Override
    public String getDuration() {
        // getDuration never returns null or empty, so addMacroValues always writes a duration, for
        // example ",duration=NONE" when none was set.
        return (_duration == null || _duration.length() == 0) ? "NONE" : _duration;
    }

    @Override
    public void setDuration(String duration) {
        this._duration = duration;
    }

    @Override
    public String getBucketType() {
        // getBucketType never returns null or empty either, so an unset bucket type is sent as
        // ",buckettype=NONE".
        return (_bucketType == null || _bucketType.length() == 0) ? "NONE" : _bucketType;
    }

    @Override
    public void setBucketType(String buckettype) {
        this._bucketType = buckettype;
    }

    @Override
    public String[] getFactors() {
        // Returns the stored array itself, which is null until a setter has stored one.
        return _factors;
    }
    
    public MappedList getFactorsList() {
    	MappedList l = new NoNullMappedList();
    	if (_factors == null) return l;
    	// Arrays.asList is a view backed by _factors, so the sort reorders the stored array in
    	// place. For example, factors {"B","A"} become {"A","B"} in _factors too.
    	List<String> sortedFactors = Arrays.asList(_factors);
        Collections.sort(sortedFactors);
    	// Each factor is added with a null key, giving a positional list of values.
    	String itemName = null;
        for (int i=0; i<sortedFactors.size(); i++) {
            String strValue = sortedFactors.get(i);
            l.add(itemName, strValue);
        }
        return l;
    }
    
    @Override
    public void setFactors(String[] factors) {
    	_factors = factors;
    }

    @Override
    public void setFactors(Object[] factors) {
        // A null array is ignored and the current factors are kept, unlike setFactors(String[]),
        // which stores null. Every element must be a String or the cast fails.
        if (factors == null)
            return;

        int n = factors.length;
        _factors = new String[n];

        for (int i = 0; i < n; i++) {
            _factors[i] = (String)factors[i];
        }
    }  
    
    @Override
    public void setFactors (MappedList list) {
    	// The list must be non-null. Entries are read by position, so their keys are ignored and
    	// each value must be a String.
    	String[] factors = new String[list.size()];
        for (int i = 0; i < factors.length; i++) {
            factors[i] = (String)list.get(i);
        }
        _factors = factors;
    }
    
    @Override
    protected void fromMappedList(MappedList list) {
    	// Each key is applied only when present, and for the scalar keys only when non-null, so
    	// absent keys keep the current values. MOREDATE sets the eval date offset as an int and
    	// EVALDATE sets the eval date as a double.
    	if (list.containsKey("FACTORS")) {
            MappedList l = (MappedList)list.get("FACTORS");
            setFactors(l);
    	}
        if (list.containsKey("MOREDATE")){
            Number n = (Number)list.get("MOREDATE");
            if (n != null)
                setEvalDateOffset(n.intValue());
        }
        if (list.containsKey("EVALDATE")){
            Number n = (Number)list.get("EVALDATE");
            if (n != null)
                setEvalDate(n.doubleValue());
        }
        if (list.containsKey("DURATION")){
            String s = (String)list.get("DURATION");
            if (s != null)
                setDuration(s);
        }
        if (list.containsKey("BUCKETTYPE")){
            String s = (String)list.get("BUCKETTYPE");
            if (s != null)
                setBucketType(s);
        }
        if (list.containsKey("ANALYSIS")){
            String s = (String)list.get("ANALYSIS");
            if (s != null)
                setCFAnalysisType(s);
        }
        if (list.containsKey("ANALYSIS_NM")){
            String s = (String)list.get("ANALYSIS_NM");
            if (s != null) {
            	// The name passes through mixed-case conversion twice, first as an analysis name
            	// and then as an analysis set name, and the result of the second conversion is
            	// stored.
            	s = getEnvironment().convertRiskObjectNameToMixedCase(s, ObjectType.OBJ_ANALYSIS);
            	s = getEnvironment().convertRiskObjectNameToMixedCase(s, ObjectType.OBJ_ANALYSIS_SET);
            	setAnalysisName(s);
            }
        }
    }

    @Override
    public void validate() throws RiskException {
    	super.validate();
  
    	// A type of zero or one character fails just like a missing type.
    	if (_cfAnalysisType == null || _cfAnalysisType.length() <= 1) {
    		throw new EnvironmentException(RB.getString("ICashFlowAnalysis.errmsg.analysisMissing"));
    	}
    }

    public ICashFlowAnalysis(ISession session) {
        super(session);
    }
    
    public ICashFlowAnalysis(ISession session, String name) {
        super(session, name);
    }
    
    public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException {
    	// Extends the base analysis info with the cash-flow elements and the risk factors pulled
    	// for this name.
    	MappedList list = IAnalysis.getAnalysisInfo(session, name);
    	IAnalysisDBPull.addAnalysisCashFlowElements(session, name, list);
    	IAnalysisDBPull.addAnalysisInfoRiskFactors(session, name, list);
    	return list;
    }
      
    @Override
    public String getSaveMacroName() {
        return "rdui_anl_cf_save";
    }    
    
    @Override
    protected void addMacroValues(StringBuffer macroCall) {
        super.addMacroValues(macroCall);

        // The type is dereferenced without a null check, so it must be set before this runs, which
        // is what validate requires.
        String cfAnalType = getCFAnalysisType();
        
        // Matching ignores case. For example, type "PartialDur" with factors X and Y appends
        // ",analysis=PartialDur ,pdurfactors=(X Y) ".
        if (cfAnalType.equalsIgnoreCase("partialdur")) {
        	macroCall.append(",analysis=" + cfAnalType.toString() + " ");
        	
            String[] factors = getFactors();

            if (factors != null && factors.length > 0){
                StringBuffer factorsBuff = new StringBuffer();
                for (int i = 0; i < factors.length; i++){
                    if (i > 0) factorsBuff.append(" ");
                    factorsBuff.append(factors[i]);
                }
                if (factorsBuff.length() > 0) macroCall.append(",pdurfactors=(" + factorsBuff.toString() + ") ");
            }
        } else if (cfAnalType.equalsIgnoreCase("traditional")) {
        	macroCall.append(",analysis=" + cfAnalType.toString() + " ");
        } else {
        	// For any other type the type itself is not written. The stored analysis name fills
        	// the analysis argument instead, and nothing is added when that name is empty.
        	String analysisName = getAnalysisName();
        	if (analysisName != null && analysisName.length() > 0) macroCall.append(",analysis=" + getAnalysisName());
        }
        
        // These checks always pass because both getters substitute NONE, so bucket type and
        // duration are always appended.
        String bucketType = getBucketType();
        if (bucketType != null && bucketType.length() != 0) macroCall.append(",buckettype="+bucketType.toString()+"");

        String duration = getDuration();
        if (duration != null && duration.length() != 0) macroCall.append(",duration=" + duration.toString() + "");
    }
}
