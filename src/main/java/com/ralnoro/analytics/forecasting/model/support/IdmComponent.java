/*
 * Holds the settings of one IDM component: a method code, a selection criterion, estimation and
 * stability flags, a transform and four ESM smoothing weights, each created with defaults in the
 * constructor. The code setters normalise spellings before storing, and setSelectionCode rejects
 * anything outside the known criteria. toSas assembles the stored settings into one parenthesised
 * clause named after the component. equals compares every setting, including each weight through
 * its own equals.
 */
package com.ralnoro.analytics.forecasting.model.support;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * A holder for the smoothing settings of an IDM model component.
 */
public abstract class IdmComponent implements Serializable {

  private String _componentName;
  
  private String _modelCode;

  private String _selectionCode;
  
  public boolean _noEstimate;

  public boolean _stability;

  EsmComponent _level;
  EsmComponent _trend;
  EsmComponent _damping;
  EsmComponent _season;
  
  Transform transform;
  
  /**
   * Defaults are stability on, estimation on, selection RMSE and method BEST, which setModelCode
   * stores as BESTN.
   */
  protected IdmComponent(String typeName) {  
    super();
    setComponentName(typeName);
    _level = new EsmLevelComponent();
    _trend = new EsmTrendComponent();
    _damping = new EsmDampComponent();
    _season = new EsmSeasonComponent();
    transform = new Transform();
    _noEstimate = false;
    _stability = true;
    setSelectionCode("RMSE");
    setModelCode("BEST");
  }
  
  private void setComponentName(String typeName) {
    String name = typeName;
    // ADEM, in any case, is accepted as another name for AVERAGE; other names are kept as given.
    if ("ADEM".equalsIgnoreCase(typeName)) {
      name = "AVERAGE";
    }
    _componentName = name;
  }
  
  public String getModelCode() {
    return _modelCode;
  }

  /**
   * Only BEST is rewritten, in any case; for example, "best" becomes BESTN, while "double" stays
   * lower case.
   */
  public void setModelCode(String inModelCode) {
    String code=inModelCode;
    if ("BEST".equalsIgnoreCase(inModelCode)) {
      code = "BESTN";
    }
    this._modelCode = code;
  }  

  public String getSelectionCode() {
    return _selectionCode;
  }

  public void setSelectionCode(String inSelectionCode) {
    String code = inSelectionCode;
    // Map the underscore spellings to their canonical codes.
    if ("A_ADJ_RSQ".equalsIgnoreCase(inSelectionCode)) {
      code = "AADJRSQ";
    }
    if ("RW_RSQ".equalsIgnoreCase(inSelectionCode)) {
      code = "RWRSQ";
    }
    // The list check is case-sensitive, although the alias checks above are not: "a_adj_rsq"
    // becomes AADJRSQ and is accepted, but "rmse" throws InvalidIdmSelectionCode.
    if (SELECTION_CODES.contains(code)) {
      this._selectionCode = code;
    } else {
      throw new InvalidIdmSelectionCode(inSelectionCode);
    }
  }  

  public boolean getNoEstimate() {
    return _noEstimate;
  }

  public void setNoEstimate(boolean inNoEstimate) {
    this._noEstimate = inNoEstimate;
  }

  public boolean getStability() {
    return _stability;
  }

  public void setStability(boolean inStability) {
    this._stability = inStability;
  }

  public String getComponent() {
    return this._componentName;
  }


  public EsmComponent getLevel() {
    return _level;
  }


  /**
   * The weight and the level share one field, so getWeight and setWeightComponent read and replace
   * the level.
   */
  public EsmComponent getWeight() {
    return _level;
  }

  public void setLevel(EsmComponent inLevel) {
    this._level = inLevel;  
  }

  public EsmComponent getTrend() {
    return _trend;
  }


  public void setTrend(EsmComponent inTrend) {
    this._trend = inTrend;
  }
  
  public EsmComponent getSeason() {
    return _season;
  }


  public void setSeason(EsmComponent inSeason) {
    this._season = inSeason;
  }

  public EsmComponent getDamping() {
    return _damping;
  }


  public void setDamping(EsmComponent inDamping) {
    this._damping = inDamping;
  }

  public Transform getTransform() {
    return transform;
  }

  public void setTransform(Transform inTransform) {
    this.transform = inTransform;
  }

  
  /**
   * These are the criteria accepted by setSelectionCode; A_ADJ_RSQ is listed, but it is always
   * stored as AADJRSQ.
   */
  private static String[] SELECT_CODE_ARRAY =
    {
      "A_ADJ_RSQ",
      "AADJRSQ",
      "ADJRSQ",
      "AIC",
      "APC",
      "GMAPE",
      "GMAPPE",
      "GMASPE",
      "GMRAE",
      "MAE",
      "MAPE",
      "MAPPE",
      "MAXERR",
      "MAXPE",
      "MAXPPE",
      "MAXRE",
      "MAXSPE",
      "MDAPE",
      "MDAPPE",
      "MDASPE",
      "MDRAE",
      "ME",
      "MINERR",
      "MINPE",
      "MINPPE",
      "MINRE",
      "MINSPE",
      "MPE",
      "MPPE",
      "MRAE",
      "MRE",
      "MSE",
      "MSPE",
      "RMSE",
      "RSQUARE",
      "RWRSQ",
      "SBC",
      "SMAPE",
      "SSE",
      "UMSE",
      "URMSE",
      "MASE",
      "MINAPES",
      "MAXAPES",
      "MAPES",
      "MDAPES",
      "GMAPES"
    };
  
  public boolean isLogTransform() 
  {
    Transform t = getTransform();
    return t.isLog();
  }
  
  /**
   * Replaces the whole transform, discarding any earlier transform settings.
   */
  public void setLogTransform() 
  {
    Transform t = Transform.createLogTransform();
    setTransform(t);
    return ;
  }
  /**
   * Static fields initialise in textual order, so this must follow the array; placed earlier,
   * Arrays.asList would receive null and throw NullPointerException.
   */
  private static List SELECTION_CODES = Arrays.asList(SELECT_CODE_ARRAY);


   /**
    * Output looks like "AVERAGE = ( method = BESTN ... select = RMSE ... ) ", with NOEST when
    * estimation is off; only the level, trend and damping weights are appended.
    */
   public String toSas()
   {
    StringBuffer buf = new StringBuffer();

    buf.append(_componentName);
    buf.append(" = ( ");

    buf.append("method = " + getModelCode());
    buf.append(" " + getTransform().toSasMinusTransopt());
    buf.append(" select = " + getSelectionCode());
    buf.append(" " + (_noEstimate ? "NOEST" : "")); 
    buf.append(getLevel().toSas());
    buf.append(getTrend().toSas());
    buf.append(getDamping().toSas());

    buf.append(" ) ");
    
    return buf.toString();
  }
     
    
  /**
   * Fields are compared one by one; a non-IdmComponent argument fails the cast and yields false.
   */
  public boolean equals(Object obj) {
    boolean ans;
    if (obj == null) {
      return false;
    }
    try {
      IdmComponent comp = (IdmComponent) obj;
      ans = comp.getNoEstimate() == getNoEstimate();
      ans = ans && (comp.getStability() == getStability());
      ans = ans && (comp.getDamping().equals(getDamping()));
      ans = ans && (comp.getLevel().equals(getLevel()));
      ans = ans && (comp.getModelCode().equals(getModelCode()));
      ans = ans && (comp.getSeason().equals(getSeason()));
      ans = ans && (comp.getSelectionCode().equals(getSelectionCode()));
      ans = ans && (comp.getTransform().equals(getTransform()));
      ans = ans && (comp.getTrend().equals(getTrend()));
      ans = ans && (comp.getComponent().equals(getComponent()));
    } catch (ClassCastException e) {
      ans = false;
    }
    return ans;
  }
  
  public void setNoEstimate(Boolean noEstimate) {
    if (null != noEstimate) {
      setNoEstimate(noEstimate.booleanValue());
    }
  }
  public void setStability(Boolean stability) {
    if (null != stability) {
      setStability(stability.booleanValue());
    }
  }
  
  public void setWeightComponent(EsmComponent weightComponent) {
    this.setLevel(weightComponent);
  }

  // The weight component is only valid for the "double" forecast method.
  public boolean isWeightComponentValid() {

    // The check is a case-sensitive comparison with the stored model code, so a method set as
    // "double" does not qualify.
    return ESM_METHOD_DOUBLE.equals(this.getForecastMethod());
  }
  
  public String getForecastMethod() {
    return getModelCode();
  }
  
/**
 * Hashing is not supported; calling this throws UnsupportedOperationException.
 */
public int hashCode() {
  throw new UnsupportedOperationException();
}

public String toString() {
  return getClass() + " " + toSas();
}

private static String ESM_METHOD_DOUBLE = "DOUBLE";

}
