/*
 * Holds the risk factors chosen for an analysis and moves them to and from a MappedList, with an
 * optional EVALDATE stored as a SAS date number. Reading starts at fromMappedList(MappedList),
 * which loads the top level and the DETAILS sub-list into the parent class, then takes the factor
 * list stored under getDetailsName(). Writing asks the subclass for its factor list through
 * getRiskFactorsList(). Saving asks the subclass for its SAS code through getSaveCode() and then
 * runs that code.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class IRiskFactorAnalysis extends IAnalysis implements RiskFactorAnalysis {

    private List _riskFactors;

    public IRiskFactorAnalysis(ISession session) { super(session); }

    public IRiskFactorAnalysis(ISession session, String name) { super(session, name); }

    /**
     * Gets the list of risk factors selected for this analysis.  Each entry is a list describing one factor.
     */
    public List getRiskFactors() { return _riskFactors; }

    /**
     * Sets the list of risk factors selected for this analysis.  Each entry is a list describing one factor.
     */
    public void setRiskFactors(List riskFactors) { _riskFactors = riskFactors; }

    public void fromMappedList(MappedList list) {
        super.fromMappedList(list);
        // The DETAILS sub-list goes through the parent's reader and also through the local reader,
        // which picks out EVALDATE and the factor entry.
        MappedList detailsList = (MappedList)list.get("DETAILS");
        super.fromMappedList(detailsList);
        fromMappedList(detailsList, getDetailsName()); //pick out factors.
    }

    public String getDetailsName() {
        return "FACTORS";
    }

    protected abstract MappedList getRiskFactorsList();

    public void addRiskFactors(List<RFVector> l)
    {
        if (_riskFactors == null)
        {
            // When no factors are held yet, the given list itself is kept, so later additions also
            // change the caller's list.
            _riskFactors = l;
        }
        else
        {
            // Otherwise the new entries are appended to the held list, which must support addAll.
            _riskFactors.addAll(Arrays.asList(l.toArray()));
        }
    }
    
    public String getObjectType() { return RiskFactorAnalysis.OBJECT_TYPE; }

    public List getOtherNames() throws RiskException {
        return super.getOtherNames();
    }

    public void validate() throws RiskException {
        super.validate();
    }

    protected abstract String getSaveCode() throws RiskException;

    protected void toMappedList(MappedList list, String name) {
        Date date = getEvalDate();
        // EVALDATE is written only when an evaluation date is set.
        if (date!=null) list.add("EVALDATE",new Double( SASDate.toSASDate(date) ));
        list.add(name, getRiskFactorsList());
        toMappedList(list);
    }

    protected void fromMappedList(MappedList list, String name) {
        if ( list.containsKey("EVALDATE") ) {
            Number n = (Number)list.get("EVALDATE");
            // A stored EVALDATE of -1 sets _evalState to 1; any other value leaves it unchanged.
            if (n != null && n.intValue() == -1) _evalState = 1;
        }
        list = (MappedList)list.get(name);
        setRiskFactors(list);
    }

    protected String[] getSelectedFactorNames() {
        // Throws NullPointerException if no factors have been set.
        int size = _riskFactors.size();
        String[] names = new String[size];
        for (int i = 0; i < names.length; i++) {
            List l = (List)_riskFactors.get(i);
            // first element of each factor is its name
            names[i] = (String)l.get(0);
        }
        return names;
    }

    public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException {
        MappedList list = IAnalysis.getAnalysisInfo(session, name);
        // Output variables, then risk-factor details, are added to the base analysis info for the
        // named analysis.
        IAnalysisDBPull.addOutVars(session, name, list);
        IAnalysisDBPull.addAnalysisInfoRiskFactors(session, name, list);
        return list;
    }

    protected void internalSave(boolean saveAndReloadEnv) throws RiskException {
        // subclasses supply the save code
        String code = getSaveCode();
        // With saveAndReloadEnv set, the environment saves using the code and reopens; otherwise
        // the code is submitted for this object.
        if (saveAndReloadEnv) this.getEnvironment().saveAndReopen(code);
        else submitSASCodeForObject(code, true, false, true, false, saveViaFile(), 2);
    }

}
