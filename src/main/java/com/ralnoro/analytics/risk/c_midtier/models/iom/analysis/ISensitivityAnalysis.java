package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.SensitivityAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ResourceBundle;

/**
 * The <code>ISensitivityAnalysis</code> represents a sensitivity analysis
 * over a set of risk factors.
 * <p>
 */

public class ISensitivityAnalysis extends IAnalysis implements SensitivityAnalysis {
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(ISensitivityAnalysis.class);
    private static final String RBKEY = ResourceManager.getResourcePrefix(ISensitivityAnalysis.class);

    /** Flag indicating whether the cross-gamma values should be produced. */
    protected boolean _crsgam;

    /** Flag indicating whether the theta value should be produced. */
    protected boolean _theta;

    /** Flag indicating whether numeric derivatives should be produced. */
    protected boolean _numbericder;

    /** The risk factors upon which the analysis should be run. */
    private String[] _riskFactors;

    protected String _instTypeName;
    protected String _instIdPrefix;

    protected ISensitivityAnalysis(ISession session) {
        super(session);
    }

    protected ISensitivityAnalysis(ISession session, String name) {
        super(session, name);
    }

    /**
     * Returns a <code>MappedList</code> containing the names of the risk
     * factors which have been defined for this analysis, in the order of the
     * risk factor array. An empty list is returned if none are defined.
     * 
     * @return a <code>MappedList</code> containing the names of the risk
     *         factors.
     */
    public MappedList getRiskFactorsList() {
        MappedList l;
        final String itemName = null;

        l = new NoNullMappedList();
        if (_riskFactors == null) {
            return l;
        }
        for (int i = 0; i < _riskFactors.length; i++) {
            l.add(itemName, _riskFactors[i]);
        }
        return l;
    }

    /**
     * Returns an array of <code>String</code> containing the names of the risk
     * factors which have been defined for this analysis. The order of the
     * factor names in the array is the order in which the risk factors will be
     * processed.
     * 
     * @return an array of <code>String</code> containing the names of the risk
     *         factors.
     */
    public String[] getRiskFactors() {
        return _riskFactors;
    }

    /**
     * Defines the list of risk factors for this analysis.
     * 
     * @param riskFactors
     *            an array of <code>String</code> containing the names of the
     *            risk factors.
     */
    public void setRiskFactors(String[] riskFactors) {
        _riskFactors = riskFactors;
    }

    /**
     * Defines the list of risk factors for this analysis.
     * 
     * @param l
     *            a list of <code>String</code> containing the names of the
     *            risk factors.
     */
    public void setRiskFactors(MappedList l) {
        _riskFactors = new String[l.size()];
        for (int i = 0; i < _riskFactors.length; i++) {
            _riskFactors[i] = (String) l.get(i);
        }
    }

    /**
     * Returns whether the Cross gamma is to be calculated.
     * 
     * @return 1 if the Cross gamma is to be calculated, otherwise 0.
     */
    public int getCrsgam() {
        return _crsgam ? 1 : 0;
    }

    /**
     * Specifies whether the Cross gamma is to be calculated.
     * 
     * @param crsgam
     *            <code>1</code> if a cross gamma is to be calculated.
     */
    public void setCrsgam(int crsgam) {
        this._crsgam = (crsgam == 1);
    }

    public void setCrsgam(boolean flag) {
        this._crsgam = flag;
    }

    /**
     * Returns whether the Theta is to be calculated.
     * 
     * @return whether the Theta is to be calculated.
     */
    public boolean hasTheta() {
        return this._theta;
    }

    /**
     * Specifies whether the Theta is to be calculated.
     * 
     * @param flag
     *            <code>true</code> if a theta is to be calculated.
     */
    public void setTheta(boolean flag) {
        this._theta = flag;
    }

    /**
     * Returns whether the numeric derivatives are to be calculated.
     * 
     * @return whether the numeric derivatives are to be calculated.
     */
    public boolean hasNumericDer() {
        return this._numbericder;
    }

    /**
     * Specifies whether the numeric derivatives are to be calculated.
     * 
     * @param flag
     *            <code>true</code> if the numeric derivatives are to be
     *            calculated.
     */
    public void setNumericDer(boolean flag) {
        this._numbericder = flag;
    }

    /**
     * Returns the instrument type name, or an empty string if none is set.
     * 
     * @return the instrument type name.
     */
    public String getInstTypeName() {
        return (this._instTypeName == null) ? "" : this._instTypeName;
    }

    /**
     * Sets the instrument type name.
     * 
     * @param name
     *            a <code>String</code> containing the instrument type name.
     */
    public void setInstTypeName(String name) {
        this._instTypeName = name;
    }

    /**
     * Returns the instrument id prefix, or an empty string if none is set.
     * 
     * @return the instrument id prefix.
     */
    public String getInstIdPrefix() {
        return (this._instIdPrefix == null) ? "" : this._instIdPrefix;
    }

    /**
     * Sets the instrument id prefix.
     * 
     * @param name
     *            the instrument id prefix.
     */
    public void setInstIdPrefix(String name) {
        this._instIdPrefix = name;
    }

    /**
     * Validates that all necessary fields have reasonable values in order to
     * persist the object.
     * <p>
     * 
     * @exception RiskException
     *                if no risk factors are specified or validation fails for
     *                any other reason
     */

    public void validate() throws RiskException {
        super.validate();
        if (_riskFactors == null || _riskFactors.length == 0) {
            throw new RiskException(RB.getString(RBKEY + "errmsg.riskFactors"));

        }
    }

    /**
     * Creates a new <code>Analysis</code>.
     * <p>
     * 
     * @return created <code>Analysis</code>
     * @exception RiskException
     *                if the new analysis cannot be created
     */
    public static IAnalysis newInstance(ISession session) throws RiskException {
        return new ISensitivityAnalysis(session);
    }

    /**
     * Creates a new <code>Analysis</code> of given name.
     * <p>
     * 
     * @param name
     *            - name for new analysis
     * 
     * @return created <code>Analysis</code>
     * @exception RiskException
     *                if the new analysis cannot be created
     */
    public static IAnalysis newInstance(ISession session, String name) throws RiskException {
        return newInstance(session, name, (MappedList) null);
    }

    /**
     * Creates a new analysis of given name and loads it from the given list.
     * 
     * @param name
     * @param analysisList
     * @return the created analysis
     * @throws RiskException
     */
    public static IAnalysis newInstance(ISession session, String name, MappedList analysisList)
            throws RiskException {
        return defaultLoad(session, name, analysisList, new ISensitivityAnalysis(session, name));
    }

    /**
     * Returns the type of <code>ISensitivityAnalysis</code>.
     * <p>
     * 
     * @return the sensitivity analysis type
     */
    public AnalysisType getType() {
        return AnalysisType.SENSITIVITY;
    }

    /**
     * Adds the values of this object to the given <code>MappedList</code>.
     * <p>
     * 
     * @param list
     *            list used to serialise the object.
     */
    public void toMappedList(MappedList list) {
        super.toMappedList(list);

        double dbl;

        dbl = hasTheta() ? 1.0 : 0.0;
        list.add("THETA", new Double(dbl));

        dbl = getCrsgam();
        list.add("CRSGAM", new Double(dbl));

        list.add("FACTORS", getRiskFactorsList());

        list.add("THETA", new Double(hasTheta() ? 1.0 : 0.0));
        list.add("NUMERICDER", new Double(hasNumericDer() ? 1.0 : 0.0));
        list.add("INSTTYPE", getInstTypeName());
        list.add("INSTID", getInstIdPrefix());
    }

    protected void fromMappedList(MappedList list) {
        super.fromMappedList(list);

        if (list.containsKey("CRSGAM")) {
            Number n = (Number) list.get("CRSGAM");
            setCrsgam(n.intValue());
        }
        setRiskFactors((MappedList) list.get("FACTORS"));
        Number d = (Number) list.get("THETA");
        setTheta((d != null) && (d.intValue() == 1));
        d = (Number) list.get("NUMERICDER");
        setNumericDer((d != null) && (d.intValue() == 1));

        String instType = (String) list.get("INSTTYPE");
        if (instType != null && instType.trim().length() > 0) {
            setInstTypeName(instType);
        }
        String instId = (String) list.get("INSTID");
        if (instId != null && instId.trim().length() > 0) {
            setInstIdPrefix(instId);
        }

    }

    public String toString() {
        StringBuffer sb;

        sb = new StringBuffer();
        sb.append("Name=");
        sb.append(getName());
        sb.append("\n");

        sb.append("   ");
        sb.append("Type=");
        sb.append(getType().toString());
        sb.append("\n");

        sb.append("\n");
        sb.append("CRSGAM=");
        sb.append(_crsgam);
        sb.append("\n");
        sb.append("   ");
        sb.append("Factors--");
        if (_riskFactors != null) {
            for (int i = 0; i < _riskFactors.length; i++) {
                sb.append("  ");
                sb.append(_riskFactors[i]);
            }
        }
        sb.append(";");
        return sb.toString();
    }

    /**
     * Interface for Remote services to get basic Analysis info and save to
     * file.
     * <p>
     * 
     * @param session
     *            connection to the server
     * @param name
     *            analysis name
     * @return data to persist
     * @exception RiskException
     *                if extract fails.
     */
    public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException {
        MappedList list = IAnalysis.getAnalysisInfo(session, name);
        IAnalysisDBPull.addOutVars(session, name, list);
        IAnalysisDBPull.addAnalysisSensitivity(session, name, list);
        IAnalysisDBPull.addAnalysisInfoRiskFactors(session, name, list);

        return list;
    }

    /**
     * Answer the name of the macro to save an analysis.
     * <p>
     * 
     * @return macro name.
     */
    public String getSaveMacroName() {
        return "rdui_anl_sensitivity_save";
    }

    /**
     * Add the macro specific values.
     * 
     * @param macroCall
     */
    protected void addMacroValues(StringBuffer macroCall) {
        super.addMacroValues(macroCall);

        if (getCrsgam() == 1) {
            macroCall.append(",hessian=1");
        }
        if (hasTheta()) {
            macroCall.append(",theta=1");
        }
        if (hasNumericDer()) {
            macroCall.append(",numericder=1");
        }

        String instTypeName = getInstTypeName();
        if (instTypeName != null && instTypeName.length() != 0) {
            macroCall.append(",instType=" + instTypeName);
        }
        String instId = getInstIdPrefix();
        if (instId != null && instId.length() != 0) {
            macroCall.append(",instId=" + instId);
        }

        String[] rf = getRiskFactors();
        if (rf != null && rf.length > 0) {
            StringBuffer names = new StringBuffer();
            for (int i = 0; i < rf.length; i++) {
                if (i > 0) {
                    names.append(" ");
                }
                names.append(rf[i]);
            }
            if (names.length() > 0) {
                macroCall.append(",vars=(" + names + ") ");
            }
        }
    }
}
