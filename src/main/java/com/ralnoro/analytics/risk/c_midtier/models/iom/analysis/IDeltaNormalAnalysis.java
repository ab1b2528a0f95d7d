/*
 * Models a delta-normal analysis: an input data set name, an interval string, and two arrays of
 * factor names, conditional and marginal. The List getters and the MappedList setters convert the
 * factor arrays to and from positional MappedLists, and toMappedList and fromMappedList use them
 * under the CONDITIONAL and MARGINAL keys. validate requires an input data set. addMacroValues
 * extends the base macro call with the data set, the factors and an interval that may carry an
 * align suffix.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.DeltaNormalAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ResourceBundle;

/***************************************************************************
 * Class for Delta Normal Analysis.
 * Input: inputDS, conditional factors, marginal factors, interval
 */
public class IDeltaNormalAnalysis extends IAnalysis implements DeltaNormalAnalysis {

    /**
     * Messages are looked up as RBKEY plus a suffix, as in the input data set error raised by
     * validate.
     */
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(IDeltaNormalAnalysis.class);
    private static final String RBKEY = ResourceManager.getResourcePrefix(IDeltaNormalAnalysis.class);
    private String _inputDS;
    private String _interval;
    private String[] _conditionalFactorNames;
    private String[] _marginalFactorNames;
    
        /**
     * Construct a new instance. Nothing is loaded into memory
     * @param session
     * @return
     */
    public static IAnalysis newInstance(ISession session) throws RiskException {
        return new IDeltaNormalAnalysis(session);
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
    	return defaultLoad(session, name, analysisList, new IDeltaNormalAnalysis(session,name));
    }
    
    protected IDeltaNormalAnalysis(ISession session) {
        super(session);
    }
    
    public IDeltaNormalAnalysis(ISession session, String name) {
        super(session, name);
    }

    
    @Override
    public String getInputDS() {
    	return _inputDS;
    }
    
    @Override
    public void setInputDS(String inputDS) {
    	this._inputDS = inputDS;
    }
    
    @Override
    public String getInterval() {
        return _interval;
    }

    @Override
    public void setInterval(String interval) {
        _interval = interval;
        
    }
    
    @Override
    public String[] getConditionalFactors() {
    	return _conditionalFactorNames;
    }
    
    @Override
    public String[] getMarginalFactors() {
    	return _marginalFactorNames;
    }
    
    @Override
    public MappedList getConditionalFactorsList() {
    	// Entries get a null key, so the list is positional and matches what
    	// setConditionalFactors(MappedList) reads back by index. A null array yields an empty
    	// list, never null.
    	String itemName = null;
    	MappedList l = new NoNullMappedList();
    	if (_conditionalFactorNames != null) {
	    	for (int i=0; i<_conditionalFactorNames.length; i++) {
	    		l.add(itemName, _conditionalFactorNames[i]);
	    	}
    	}
    	return l;
    }
    
    @Override
    public MappedList getMarginalFactorsList() {
    	// This works the same way for marginal factors: positional, null-keyed entries, and an
    	// empty list when no array is stored.
    	String itemName = null;
    	MappedList l = new NoNullMappedList();
    	if (_marginalFactorNames != null) {
	    	for (int i=0; i<_marginalFactorNames.length; i++) {
	    		l.add(itemName, _marginalFactorNames[i]);
            }
    	}
    	return l;
    }
    
    @Override
    public void setConditionalFactors(String[] factors) {
    	// The caller's array is stored as is, with no copy.
    	_conditionalFactorNames = factors;
    }

    @Override
    public void setMarginalFactors(String[] factors) {
    	_marginalFactorNames = factors;

    }
    
    @Override
    public void setConditionalFactors(MappedList l) {
    	// The list must be non-null. Each entry is read by index and cast to String, so keys are
    	// ignored.
    	_conditionalFactorNames = new String[l.size()];
    	for (int i=0; i<_conditionalFactorNames.length; i++) {
    		_conditionalFactorNames[i] = (String)l.get(i);
    	}
    }
    
    @Override
    public void setMarginalFactors(MappedList l) {
    	// This is the same positional read as for conditional factors, and it replaces any
    	// previous array.
    	_marginalFactorNames = new String[l.size()];
    	for (int i=0; i<_marginalFactorNames.length; i++) {
    		_marginalFactorNames[i] = (String)l.get(i);
    	}
    }

    @Override
    public void validate() throws RiskException {
    	super.validate();
    	
       	// Only null is rejected. An empty name passes and would be written as ",data=".
       	if (_inputDS == null) {
       		throw new RiskException(RB.getString(RBKEY + "errmsg.inputDS"));
       	}    
    }

    @Override
    public AnalysisType getType() {
        return AnalysisType.DELTANORMAL;
    }
    
    @Override
    public void toMappedList(MappedList list) {
        
        super.toMappedList(list);
        
        list.add("INPUTDS", getInputDS());
        list.add("INTERVAL", getInterval());
        MappedList l = getConditionalFactorsList(); // do not use _conditionalFactorNames directly to account for nulls
        if (l != null) list.add("CONDITIONAL", l);
        list.add("MARGINAL", getMarginalFactorsList());  // do not use the array directly to account for nulls   
    }
    
    @Override
    protected void fromMappedList(MappedList list) {
        super.fromMappedList(list);        
        // Unlike the other keys, INPUTDS is read without a containsKey check, so whatever get
        // returns for it replaces the current value.
        setInputDS((String)list.get("INPUTDS"));
        if (list.containsKey("INTERVAL")){
            setInterval((String)list.get("INTERVAL"));
        }
        if (list.containsKey("CONDITIONAL")){
            setConditionalFactors((MappedList)list.get("CONDITIONAL"));
        }
        if (list.containsKey("MARGINAL")){
            setMarginalFactors((MappedList)list.get("MARGINAL"));
        }
    }

    @Override
    public String toString(){
    	return new String("Delta Normal Analysis");
    }
    
    /**
     * Extends the base analysis info with the delta-normal settings, the output variables and the
     * categories pulled for this name.
     */
    public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException {
    	MappedList list = IAnalysis.getAnalysisInfo(session, name);
    	IAnalysisDBPull.addDeltaNormAnalysis(session, name, list);
    	IAnalysisDBPull.addOutVars(session, name, list);
    	IAnalysisDBPull.addCategories(session, name, list);
    	return list;
    }

    @Override
    public String getSaveMacroName() {
    	return "rdui_anl_deltanormal_save";
    }
    
    @Override
    public boolean isEvalBaseOffsetAllowed(){
    	return true;
    }
    
    
    @Override
    protected void addMacroValues(StringBuffer macroCall){
    	super.addMacroValues(macroCall);
            // The data argument is always written. String concatenation would turn a null input
            // data set into the text null, a state that validate rejects.
            macroCall.append(",data=" + getInputDS());

               String[] cond = getConditionalFactors();
               if (cond != null && cond.length > 0){
                    StringBuffer condBuff = new StringBuffer();
                    for (int i = 0; i < cond.length; i++){
                        if (i > 0) condBuff.append(" ");
                            condBuff.append(cond[i]);
                    }
                    // Factors are joined with single spaces. For example, {"F1","F2"} gives
                    // ",conditional=(F1 F2) ".
                    if (condBuff.length() > 0) macroCall.append(",conditional=(" + condBuff + ") ");
               }
               String[] marg = getMarginalFactors();
               if (marg != null && marg.length > 0){
                  StringBuffer margBuff = new StringBuffer();
                  for (int i = 0; i < marg.length; i++){
                      if (i > 0) margBuff.append(" ");
                        margBuff.append(marg[i]);
                  }
                  // Marginal factors are appended whenever the array is non-empty, in the same
                  // space-joined form.
                  macroCall.append(",marginal=(" + margBuff + ") ");
               }

               String iv = getInterval();
               if (iv != null && iv.length() > 0) {                                           
                   // The suffix is searched for in an upper-cased copy so " align=" matches in any
                   // case. Both pieces are then cut from the original string, so the interval and
                   // the align value keep their case.
                   String ivu = iv.toUpperCase();
                   String align = "";
                   // split an optional " ALIGN=" suffix off the interval
                   int idx = ivu.indexOf(" ALIGN=");
                   if (idx != -1){
                           // The offset 7 is the length of " ALIGN=". For example, "1 day
                           // align=end" gives idx 5, align "end" and iv "1 day", producing
                           // ",interval=1 day,align=end".
                           align = iv.substring(idx + 7);
                           iv = iv.substring(0,idx).trim();
                   }
                    
                   // An interval that is only an align suffix writes the align argument with no
                   // interval.
                   if (iv.length() > 0) macroCall.append(",interval=" + iv);
                   if (align.length() > 0) macroCall.append(",align=" + align);
               }
       }
}
