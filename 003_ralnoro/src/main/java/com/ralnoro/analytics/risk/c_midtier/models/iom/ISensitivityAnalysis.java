package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.SensitivityAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.List;
import java.util.ResourceBundle;

public class ISensitivityAnalysis extends IAnalysis implements SensitivityAnalysis {
  private static final ResourceBundle RB = ResourceManager
      .getResourceBundle(ISensitivityAnalysis.class);

  private static final String RBKEY = ResourceManager.getResourcePrefix(ISensitivityAnalysis.class);

  protected boolean _crsgam;

  protected boolean _theta;

  protected boolean _numbericder;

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
   * Return the risk factors of this analysis as a mapped list.
   * 
   * @return A mapped list of the risk factors; empty if none are set.
   */
  public MappedList getRiskFactorsList() {
    int i;
    String rfName = null; // this one column has no name

    // Not sure this really happens, but just in case it does, return something meaningful to the
    // caller
    MappedList l = new NoNullMappedList();

    if (_riskFactors == null) {
      return l;
    }

    for (i = 0; i < _riskFactors.length; i++) {
      l.add(rfName, _riskFactors[i]);
    }

    return l;
  }

  /**
   * Return the current risk factor list for this sensitivity analysis.
   * 
   * @return The current risk factor list for this sensitivity analysis.
   */
  public String[] getRiskFactors() {
    return _riskFactors;
  }

  /**
   * Set the risk factor list for this sensitivity analysis.
   * 
   * @param riskFactors A list of risk factors.
   */
  public void setRiskFactors(String[] riskFactors) {
    _riskFactors = riskFactors;
  }

  /**
   * Set the risk factor list from a mapped list.
   * 
   * @param l A mapped list containing the risk factors.
   */
  public void setRiskFactors(MappedList l) {
    int i;

    // Assume that there is no meaningful order in the list of risk factors, so we don't bother
    // looking for explicitly numbered ones
    _riskFactors = new String[l.size()];
    for (i = 0; i < _riskFactors.length; i++) {
      _riskFactors[i] = (String) l.get(i);
    }
  }

  /**
   * Return the current settings of the CRSGAM indicator for this analysis.
   * 
   * @return The current CRSGAM setting, 1 if set and 0 otherwise.
   */
  public int getCrsgam() {
    return (_crsgam ? 1 : 0);
  }

  /**
   * Set the CRSGAM indicator; only the value 1 turns it on.
   * 
   * @param crsgam The CRSGAM indicator.
   */
  public void setCrsgam(int crsgam) {
    _crsgam = (crsgam == 1);
  }

  /**
   * Same as {@link #setCrsgam(int)} except it takes a boolean
   * 
   * @param flag whether to use algorithm or not
   */
  public void setCrsgam(boolean flag) {
    _crsgam = flag;
  }

  /**
   * Specifies whether the Theta parameter will be taken into account when computing a sensitivity
   * analysis.
   * 
   * @return a value indicating whether to use theta in sensitivity analysis
   */
  public boolean hasTheta() {
    return _theta;
  }

  /**
   * Defines whether the theta parameter will be taken into account when computing a sensitivity
   * analysis
   * 
   * @param theta if theta is used in calculating sensitivities
   */
  public void setTheta(boolean theta) {
    _theta = theta;
  }

  /**
   * Specifies if numerical first-order and second-order derivatives are to be used for the
   * engine-based transformation pricing functions.
   * 
   * @return a value indicating whether numeric derivatives are used for pricing functions
   */
  public boolean hasNumericDer() {
    return _numbericder;
  }

  /**
   * Defines whether numerical first-order and second-order derivatives are to be used for the
   * engine-based transformation pricing functions.
   * 
   * @param numericDer whether numeric derivatives are used
   */
  public void setNumericDer(boolean numericDer) {
    _numbericder = numericDer;
  }

  /**
   * Defines the specific instrument to be used in the sensitivity analysis.
   * 
   * @return The current instrument name for this analysis, or an empty string if none is set
   */
  public String getInstTypeName() {
    if (_instTypeName == null) {
      return "";
    }
    return _instTypeName;
  }

  /**
   * Set the instrument name for this analysis
   * 
   * @param name The instrument type to to use
   */
  public void setInstTypeName(String name) {
    _instTypeName = name;
  }

  /**
   * Defines the instrument Id wildcard used in the generation of the derivatives sensitivity input
   * table.
   * 
   * @return The current instrument Id wildcard, or an empty string if none is set
   */
  public String getInstIdPrefix() {
    if (_instIdPrefix == null) {
      return "";
    }
    return _instIdPrefix;
  }

  /**
   * Sets the instrument Id wildcard
   * 
   * @param name The instrument id wildcard
   */
  public void setInstIdPrefix(String name) {
    _instIdPrefix = name;
  }

  /**
   * @see com.ralnoro.analytics.risk.c_shared.models.Analysis#getObjectType()
   */
  public String getObjectType() {
    return SensitivityAnalysis.OBJECT_TYPE;
  }

  public List getOtherNames() throws RiskException {
    return super.getOtherNames();
  }

  /**
   * Convenience method to centralize all validation checks.
   */
  public void validate() throws RiskException {
    super.validate();
    // Make sure risk factors are valid
    if ((_riskFactors == null) || (_riskFactors.length == 0)) {
      throw new RiskException(RB.getString(RBKEY + "errmsg.riskFactors"));
    }
  }

  /**
   * Creates a reference to an sensitivity analysis for the specified session. At this stage in the
   * entity's life cycle, it is an anonymous analysis.
   * 
   * @param session The session this analysis is associated with.
   * @return A reference to an sensitivity analysis.
   */
  public static IAnalysis newInstance(ISession session) throws RiskException {
    return new ISensitivityAnalysis(session);
  }

  /**
   * Creates a reference to an existing sensitivity analysis in the context of the specified
   * session.
   * 
   * @param session An instance of Session telling this method where to look for the analysis.
   * @param name The name of the sensitivity analysis.
   * @return An existing sensitivity analysis.
   */
  public static IAnalysis newInstance(ISession session, String name) throws RiskException {
    return newInstance(session, name, (MappedList) null);
  }

  /**
   * Creates a reference to an sensitivity analysis. Generally, most of the times something else is
   * referencing an analysis and this is how they get a reference to an the analysis instance.
   * 
   * @param session The session this analysis is associated with.
   * @param name The name of the sensitivity analysis.
   * @param analysisList The analysis information to load from, or null.
   * @return A reference to an sensitivity analysis.
   */
  public static IAnalysis newInstance(ISession session, String name, MappedList analysisList)
      throws RiskException {
    return defaultLoad(session, name, analysisList, new ISensitivityAnalysis(session, name));
  }

  public AnalysisType getType() {
    return AnalysisType.SENSITIVITY;
  }

  /**
   * Convert the contents of this object to a mapped list.
   * 
   * @param list The mapped list that receives the internal properties of this object.
   */
  public void toMappedList(MappedList list) {
    super.toMappedList(list);
    double dbl;

    dbl = hasTheta() ? 1.0 : 0.0;
    list.add("THETA", new Double(dbl));

    dbl = getCrsgam();
    list.add("CRSGAM", new Double(dbl));

    list.add("FACTORS", getRiskFactorsList());
    list.add("THETA", new Double(hasTheta() ? 1 : 0));
    list.add("NUMERICDER", new Double(hasNumericDer() ? 1 : 0));

    list.add("INSTTYPE", getInstTypeName());
    list.add("INSTID", getInstIdPrefix());

  }

  /**
   * @see com.ralnoro.analytics.risk.c_midtier.models.iom.IAnalysis#fromMappedList(com.ralnoro.analytics.cmp.util.MappedList)
   */
  protected void fromMappedList(MappedList list) {
    super.fromMappedList(list);

    Number n;

    if (list.containsKey("CRSGAM")) {
      n = (Number) list.get("CRSGAM");
      setCrsgam(n.intValue());
    }

    setRiskFactors((MappedList) list.get("FACTORS"));

    Number d;
    d = (Number) list.get("THETA");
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

    // an evaluation date of -1 marks the evaluation state
    if (list.containsKey("EVALDATE")) {
      n = (Number) list.get("EVALDATE");
      if ((n != null) && (n.intValue() == -1)) {
        _evalState = 1;
      }
    }
  }

  /**
   * Returns a base representation of this analysis primarily for debugging.
   * 
   * @return A base representation of this analysis primarily for debugging.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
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
   * Gathers the stored information of a sensitivity analysis, including its output variables,
   * sensitivity settings and risk factors.
   * 
   * @param session The session to read from.
   * @param name The name of the analysis.
   * @return A mapped list with the analysis information.
   * @throws RiskException
   */
  public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException {
    MappedList list = IAnalysis.getAnalysisInfo(session, name);
    IAnalysisDBPull.addOutVars(session, name, list);
    IAnalysisDBPull.addAnalysisSensitivity(session, name, list);
    IAnalysisDBPull.addAnalysisInfoRiskFactors(session, name, list);

    return list;
  }

  public String getSaveMacroName() {
    return "rdui_anl_sensitivity_save";
  }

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
    if ((instTypeName != null) && (instTypeName.length() != 0)) {
      macroCall.append(",instType=" + instTypeName);
    }

    String instId = getInstIdPrefix();
    if ((instId != null) && (instId.length() != 0)) {
      macroCall.append(",instId=" + instId);
    }

    String[] rf = getRiskFactors();
    if ((rf != null) && (rf.length > 0)) {
      StringBuffer varList = new StringBuffer();
      for (int i = 0; i < rf.length; i++) {
        if (i > 0)
          varList.append(" ");
        varList.append(rf[i]);
      }
      if (varList.length() > 0) {
        macroCall.append(",vars=(" + varList + ") ");
      }
    }
  }

  protected String getSaveCode() throws RiskException {
    String instTypeName;
    String instId;
    int codeSize = 1000;

    String[] rfs = getRiskFactors();
    int numrfs = (rfs == null ? 0 : rfs.length);
    codeSize += numrfs * 41;

    StringBuilder mycode = new StringBuilder(codeSize);

    mycode.append("SENSITIVITY ");

    addBaseAnalysisSASCode(mycode, true);

    if (getCrsgam() == 1) {
      mycode.append(" hessian");
    }

    if (hasTheta()) {
      mycode.append(" theta");
    }
    if (hasNumericDer()) {
      mycode.append(" numericder");
    }

    instTypeName = getInstTypeName();
    if (!StringUtility.isNullOrEmpty(instTypeName)) {
      mycode.append(" instType=");
      mycode.append(instTypeName);
    }

    instId = getInstIdPrefix();
    if (!StringUtility.isNullOrEmpty(instId)) {
      mycode.append(" instId=");
      mycode.append(instId);
    }

    addElementsToCode(mycode, numrfs, rfs, "vars");

    mycode.append(";");

    return mycode.toString();
  }

  protected void internalSave(boolean saveAndReloadEnv) throws RiskException {
    String code = getSaveCode();

    if (saveAndReloadEnv) {
      // save and reopen the environment
      this.getEnvironment().saveAndReopen(code);
    } else {
      // submit the code for this object
      submitSASCodeForObject(code, true, false, true, false, saveViaFile(), 2);
    }
  }
}
