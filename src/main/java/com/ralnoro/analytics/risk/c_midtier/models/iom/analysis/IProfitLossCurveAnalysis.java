package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IProfitLossVector;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.ProfitLossCurveAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.List;

/**
 * ProfitLossCurveAnalysis
 * 
 * This class is similar to other analyses in that it extends the IAnalysis
 * hierarchy ... but the data that constitutes the body of the specification is
 * stored inside of ProfitLossVector objects.
 * 
 * The ProfitLossVector objects are kept as the risk factors of this analysis.
 * 
 * The curves= parameter of the save macro is a series of curve expressions,
 * each provided by the ProfitLossVector.getSASCodeTranslation() method.
 */
public class IProfitLossCurveAnalysis extends IProfitLossAnalysis implements
        ProfitLossCurveAnalysis {

	/**
	 * 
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

		// Common risk-factor details first, then the profit/loss curve rows are appended to the
		// same list.
		MappedList list = IRiskFactorAnalysis.getAnalysisInfo(session, name);

		IAnalysisDBPull.addAnalysisPLCurves(session, name, list);

		return list;

	}
	
    /**
     * 
     * Method: getRiskFactorsListAsMappedList
     * 
     * - convert risk factor vector to a mapped list of the same for saving
     *  
     */  
    public static MappedList getRiskFactorsListAsMappedList(List v) {
        // Each vector becomes one entry, keyed by its name and holding its attribute list. Every
        // element must be an IProfitLossVector or the cast fails. A null list throws.
        MappedList l = new NoNullMappedList();
        
        for (int i=0;i<v.size();i++) {
            IProfitLossVector sv = (IProfitLossVector) v.get(i);
            MappedList subhl = sv.getMappedList(); // get the attributes
   
            l.add(sv.getName(),subhl);
        }
        return l;
    }
    
    
    
    /**
     * Static factory method: newInstance
     * 
     * 
     * @param session
     * @return
     * @throws RiskException
     */
    public static IAnalysis newInstance(ISession session) throws RiskException {
        return new IProfitLossCurveAnalysis(session);
    }

    /**
     * Static factory method: newInstance
     * 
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
     * Static factory method: newInstance
     * 
     * @param session
     * @param name
     * @param analysisList
     * @return
     * @throws RiskException
     */
    public static IAnalysis newInstance(ISession session, String name,
            MappedList analysisList) throws RiskException {
        // When no list is supplied, the stored details are read with getAnalysisInfo before
        // populating the new object.
        if (analysisList == null)
            analysisList = getAnalysisInfo(session, name);
        IProfitLossCurveAnalysis sa = new IProfitLossCurveAnalysis(session,
                name);
        sa.fromMappedList(analysisList);
        return sa;
    }

    /**
     * Constructor: IProfitLossCurveAnalysis
     * 
     * @param session
     */
    protected IProfitLossCurveAnalysis(ISession session) {
        super(session);
    }

    /**
     * Constructor: IProfitLossCurveAnalysis
     * 
     * If name is blank, the values specified will be used to save a NEW object
     * under the given name If name is specified, the values specified, if any (not
     * null), will be used to update the contents of the analysis specified by
     * name
     * 
     * @param session
     * @param name
     */
    protected IProfitLossCurveAnalysis(ISession session, String name) {
        super(session, name);
    }

    /**
     * Method: addMacroValues
     * 
     * 
     * @param macroCall
     */
    protected void addMacroValues(StringBuffer macroCall) {

        // these objects treat evaluation dates as has been implemented
        // in the base IAnalysis class

        this.baseMacroValues(macroCall); // first do the standard saves
        // Standard values and evaluation dates are appended before the curves, so curves= always
        // comes after them.
        this.addMacroValuesForEvalDate(macroCall);

        // add the curves for the analysis
        StringBuffer curves = new StringBuffer();
        List l = this.getRiskFactors(); // get all of the profit/loss vectors
        int size = (l != null) ? l.size() : 0;

        for (int i = 0; i < size; i++) {

            // Every risk factor must be an IProfitLossVector here, or the cast throws.
            IProfitLossVector pv = (IProfitLossVector) l.get(i); // get next
                                                                 // one
            if (curves.length() > 0) { // if this isn't the first time
                // Curves are comma-separated and each is followed by a newline. Two vectors A and
                // B give ",curves=(A\n,B\n)".
                curves.append(",");
            }
            curves.append(pv.getSASCodeTranslation(false));
            curves.append("\n");
        }
        // With no vectors, curves= is left out entirely.
        if (curves.length() > 0) { // if there are any curves
            macroCall.append(",curves=(" + curves + ")");
        }
        return;
    }

    /**
     * 
     * Method: convertFromRFListMappedList
     * 
     * - convert a mapped list of risk factor attributes to profit/loss vectors
     * 
     * @param m1
     * @return
     */
    protected List<RFVector> convertFromRFListMappedList(MappedList m1) {
        List<RFVector> rfvectors = new ArrayList<RFVector>();
        for (int i = 0; i < m1.size(); i++) {
            // Each element is one factor's attribute list, the same shape
            // getRiskFactorsListAsMappedList writes. The vectors are rebuilt in list order.
            MappedList rf_attributes = (MappedList) m1.get(i); // get one
                                                               // factor's info

            IProfitLossVector pl = new IProfitLossVector();
            pl.fromMappedList(rf_attributes);
            rfvectors.add((RFVector) pl);
        }
        return rfvectors;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IRiskFactorAnalysis#getDetailsName()
     */
    public String getDetailsName() {
        return "FACTORS";
    }

    /*
     * 
     * Method: getRiskFactorsList
     * 
     * - get risk factor vector as a mapped list
     *  
     */
    protected MappedList getRiskFactorsList() {
        return getRiskFactorsListAsMappedList(this.getRiskFactors());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_shared.models.AnalysisI#getSaveMacroName()
     */
    public String getSaveMacroName() {
        return "rdui_anl_plcurve_save";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_shared.models.AnalysisI#getType()
     */
    public AnalysisType getType() {
        return AnalysisType.PLCURVE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("Name=");
        sb.append(this.getName());
        sb.append("\n");
        sb.append("   ");
        sb.append("Type=");
        sb.append(this.getType().toString());
        sb.append("\n");
        sb.append("   ");
        sb.append("FACTORS=");
        // Factors are printed one per indented line, and the text ends with ";".
        List l = this.getRiskFactors();
        int size = (l != null) ? l.size() : 0;
        for (int i = 0; i < size; i++) {
            sb.append("\n");
            sb.append("   ");
            sb.append(l.get(i));
        }
        sb.append(";");
        return sb.toString();
    }

}
