package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IProfitLossVector;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IRFVector;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.ProfitLossSurfaceAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.List;

/**
 * Risk factors are stored flat but handled as consecutive pairs. Elements 0 and 1 form the first
 * pair, 2 and 3 the second, and so on. Saving, loading, display and the macro call all rely on
 * that pairing.
 */
public class IProfitLossSurfaceAnalysis extends IProfitLossAnalysis implements
        ProfitLossSurfaceAnalysis {

    /**
     * Protected constructor: IProfitLossSurfaceAnalysis
     * 
     * @param session
     */
    protected IProfitLossSurfaceAnalysis(ISession session) {
        super(session);
    }

    /**
     * Constructor: IProfitLossSurfaceAnalysis
     * 
     * If name is blank, the values specified will be used to save a NEW object
     * under the given name If name is specified, the values specified, if any
     * (not
     * null), will be used to update the contents of the analysis specified by
     * name
     * 
     * @param session
     * @param name
     */
    protected IProfitLossSurfaceAnalysis(ISession session, String name) {
        super(session, name);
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
        return new IProfitLossSurfaceAnalysis(session);
    }

    /**
     * Static factory method: newInstance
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
        IProfitLossSurfaceAnalysis sa = new IProfitLossSurfaceAnalysis(session,
                name);
        sa.fromMappedList(analysisList);
        return sa;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IRiskFactorAnalysis#getDetailsName()
     */
    public String getDetailsName() {
        return "SURFACE";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IRiskFactorAnalysis#getRiskFactorsList()
     */
    public MappedList getRiskFactorsList() {
        return getRiskFactorsListAsMappedList(this.getRiskFactors());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_shared.models.AnalysisI#getType()
     */
    public AnalysisType getType() {
        return AnalysisType.PLSURFACE;
    }

    /**
     * 
     * Method: getRiskFactorsListAsMappedList
     * 
     * - convert risk factor vector to a mapped list of the same for saving
     * 
     * @param v
     * @return
     */
    public static MappedList getRiskFactorsListAsMappedList(List v) {
        MappedList l = new NoNullMappedList();
        for (int i = 0; i < v.size(); i++) {

            MappedList pairlist = new NoNullMappedList();
            // The i++ inside get, together with the loop increment, makes each pass consume two
            // vectors. Four vectors give two pair lists. An odd count leaves the last vector
            // alone in its pair list.
            IRFVector sv = (IProfitLossVector) v.get(i++); // first of the pair
            MappedList subhl = sv.getMappedList();
            pairlist.add(sv.getName(), subhl);
            if (i < v.size()) {
                sv = (IProfitLossVector) v.get(i); // second of the pair
                subhl = sv.getMappedList();
                pairlist.add(sv.getName(), subhl);
            }
            // Pair lists are added without a name, so the pairs are positional only.
            l.add(pairlist);
        }
        return l;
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
        sb.append("Factor pairs--");
        List l = this.getRiskFactors();
        int size = (l != null) ? l.size() : 0;
        for (int i = 0; i < size; i++) {
            // A new line starts at each even index, so each printed line shows one pair.
            if ((i % 2) == 0) {
                sb.append("\n");
            }
            sb.append("   ");
            sb.append(l.get(i));
        }
        sb.append(";");
        return sb.toString();
    }

    public static MappedList getAnalysisInfo(ISession session, String name)
            throws RiskException {

        MappedList list = IRiskFactorAnalysis.getAnalysisInfo(session, name);

        IAnalysisDBPull.addAnalysisPLSurface(session, name, list);

        return list;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IAnalysis#getSaveMacroName()
     */
    public String getSaveMacroName() {
        return "rdui_anl_plsurface_save";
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
        this.addMacroValuesForEvalDate(macroCall);

        // add the curve pairs for the analysis
        List l = this.getRiskFactors(); // get all of the profit/loss vectors

        StringBuffer curves = new StringBuffer();
        int size = (l != null) ? l.size() : 0;

        // Within a pair the two translations are joined by " * ", and pairs are separated by ",".
        // Vectors A,B,C,D give "   A\n *    B\n,   C\n *    D\n".
        for (int i = 0; i < size; i++) {
            if (i != 0) { // if this isn't the first time
                if ((i % 2) == 0) { // start of a new pair
                    curves.append(",");
                } else {
                    curves.append(" * ");
                }
            }
            curves.append("   ");
            IProfitLossVector pfc = (IProfitLossVector) l.get(i);
            curves.append(pfc.getSASCodeTranslation(true));
            curves.append("\n");
        }
        if (curves.length() > 0) { // if there are any curves
            // The surface value is wrapped in single quotes, not the parentheses the curve
            // analysis uses.
            macroCall.append(",curves=" + " '" + curves + "'");
        }
        return;
    }

    /**
     * 
     * Method: convertFromRFListMappedList
     * 
     * - convert a mapped list of risk factor pairs to profit/loss vectors
     * 
     * @param m1
     * @return
     */
    protected List<RFVector> convertFromRFListMappedList(MappedList m1) {
        List<RFVector> rfvectors = new ArrayList<RFVector>();
        for (int i = 0; i < m1.size(); i++) {
            // Each element is a pair list. Its members are flattened in order, which restores the
            // flat pair layout that getRiskFactorsListAsMappedList wrote.
            MappedList ml2 = (MappedList) m1.get(i);
            for (int j = 0; j < ml2.size(); j++) {
                MappedList rf_attributes = (MappedList) ml2.get(j);
                IProfitLossVector pl = new IProfitLossVector();
                pl.fromMappedList(rf_attributes);
                rfvectors.add((RFVector) pl);
            }
        }
        return rfvectors;

    }

}
