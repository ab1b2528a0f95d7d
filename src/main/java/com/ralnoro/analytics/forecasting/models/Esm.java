package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.model.support.EsmDampComponent;
import com.ralnoro.analytics.forecasting.model.support.EsmForecastBounds;
import com.ralnoro.analytics.forecasting.model.support.EsmLevelComponent;
import com.ralnoro.analytics.forecasting.model.support.EsmSeasonComponent;
import com.ralnoro.analytics.forecasting.model.support.EsmTrendComponent;
import com.ralnoro.analytics.forecasting.model.support.InvalidEsmForecastMethod;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.MissingResourceException;

/**
 * Exponential smoothing specification. It starts as method BEST, selection MAPE, component NONE,
 * stability on, no transform and version 0.0.
 */
public class Esm extends ForecastModel {


  private Transform _transform;

  /**
   * Constant field for forecast model SIMPLE.
   */
  public static String ESM_METHOD_SIMPLE = "SIMPLE";

  /**
   * Constant field for forecast model LINEAR.
   */
  public static String ESM_METHOD_LINEAR = "LINEAR";

  /**
   * Constant field for forecast model DAMPTREND.
   */
  public static String ESM_METHOD_DAMPTREND = "DAMPTREND";

  /**
   * Constant field for forecast model DOUBLE.
   */
  public static String ESM_METHOD_DOUBLE = "DOUBLE";

  /**
   * Constant field for forecast model SEASONAL.
   */
  public static String ESM_METHOD_SEASONAL = "SEASONAL";

  /**
   * Constant field for forecast model MULTSEASONAL.
   */
  public static String ESM_METHOD_MULTSEASONAL = "MULTSEASONAL";
  
  /**
   * Constant field for forecast model ADDWINTERS.
   */
  public static String ESM_METHOD_ADDWINTERS = "ADDWINTERS";

  /**
   * Constant field for forecast model WINTERS.
   */
  public static String ESM_METHOD_WINTERS = "WINTERS";

  /**
   * Constant field value for forecast model BEST.
   */
  public static String ESM_METHOD_BEST = "BEST";

  /**
   * Constant field value for forecast model BESTN.
   */
  public static String ESM_METHOD_BESTN = "BESTN";

  /**
   * Constant field value for forecast model BESTS.
   */
  public static String ESM_METHOD_BESTS = "BESTS";

  /**
   * The array is filled from the ESM_METHOD_* values at class initialisation. Reassigning one of
   * those public fields later does not change which codes setForecastMethod accepts.
   */
  private static String[] METHOD_ARRAY = { ESM_METHOD_ADDWINTERS,
                                                    ESM_METHOD_BEST,
                                                    ESM_METHOD_BESTN,
                                                    ESM_METHOD_BESTS,
                                                    ESM_METHOD_DAMPTREND,
                                                    ESM_METHOD_DOUBLE,
                                                    ESM_METHOD_LINEAR,
                                                    ESM_METHOD_SEASONAL,
                                                    ESM_METHOD_MULTSEASONAL,
                                                    ESM_METHOD_SIMPLE,
                                                    ESM_METHOD_WINTERS };

  /**
   * A pre-populated list containing all of the valid forecast method codes.
   */
  private static List ESM_METHODS = Arrays.asList(METHOD_ARRAY);

  private String _component;
  private String _forecastMethod;
  private String _selectionCode;
  private boolean _noEstimate;
  private boolean _stability;

  private EsmComponent _levelComponent = new EsmLevelComponent();
  private EsmComponent _trendComponent = new EsmTrendComponent();
  private EsmComponent _dampingComponent = new EsmDampComponent();
  private EsmComponent _seasonComponent = new EsmSeasonComponent();

  /**
   * Bag to hold all of the constraint information inside the model.
   */
  private EsmForecastBounds _forecastBounds;

  /**
   * Creates an instance of an Exponential Smoothing Model.
   */
  public Esm() {
    this._noEstimate = false;
    this._stability = true;
    this._component = "NONE";
    this._selectionCode = "MAPE";
    this._forecastMethod = ESM_METHOD_BEST;

    this._forecastBounds = new EsmForecastBounds();
    this._transform = Transform.createNoneTransform();
    // super.equals compares versions, so a fresh instance always starts at 0.0.
    this.setVersion(0.0);
  }

  /**
   * Implementation of the accept method defined in the 
   * {@link com.ralnoro.analytics.forecasting.models.visitors.Visitable} interface.
   * It delegates control to the {@link ModelVisitor} implementation.
   * 
   * @param v The visitor that will operate on our member fields.
   */
  @Override
  public void accept(ModelVisitor v) {
    v.visit(this);
  }

  /**
   * Gets the COMPONENT statement. 
   * 
   * @return the component value.
   */
  public String getComponent() {
    return this._component;
  }

  /**
   * Sets the COMPONENT statement.
   * 
   * @param component the component value.
   */
  public void setComponent(String component) {
    this._component = component;
  }

  public EsmComponent getDampingComponent() {
    return this._dampingComponent;
  }

  public void setDampingComponent(EsmComponent damping) {
    this._dampingComponent = damping;
  }

  public EsmComponent getLevelComponent() {
    return this._levelComponent;
  }

  public void setLevelComponent(EsmComponent level) {
    this._levelComponent = level;
  }

  /**
   * Gets the forecast method.
   * 
   * @return one of the ESM_METHOD_* values.
   */
  public String getForecastMethod() {
    return this._forecastMethod;
  }

  /**
   * Sets the forecast method.
   * 
   * @param modelCode one of the ESM_METHOD_* values.
   * 
   * @throws InvalidEsmForecastMethod if the argument is not one of the known methods.
   */
  public void setForecastMethod(String modelCode) {
    // The check uses String.equals, so it is case-sensitive: "simple" is rejected while "SIMPLE"
    // is accepted. A null code is not in the list, so it also throws.
    if( ESM_METHODS.contains(modelCode)) {   
      this._forecastMethod = modelCode;
    }
    else {
      throw new InvalidEsmForecastMethod(modelCode);     
    }
  }

  public boolean isNoEstimate() {
    return this._noEstimate;
  }

  /**
   * A null Boolean leaves the current flag unchanged rather than clearing it.
   */
  public void setNoEstimate(Boolean b) {
    if(null != b ) {
      this.setNoEstimate(b.booleanValue());
    }
  }

  public void setNoEstimate(boolean noEstimate) {
    this._noEstimate = noEstimate;
  }

  public EsmComponent getSeasonComponent() {
    return this._seasonComponent;
  }

  public void setSeasonComponent(EsmComponent season) {
    this._seasonComponent = season;
  }

  /**
   * Gets the selection code.
   * 
   * @return the selection code.
   */
  public String getSelectionCode() {
    return this._selectionCode;
  }

  public void setSelectionCode(String selectionCode) {
    // The XML form RW_RSQ is stored as the UI form RWRSQ.
    String xmlCode = "RW_RSQ";
    String uiCode = "RWRSQ";
    String realCode = selectionCode;
    // The match ignores case, so "rw_rsq" is also stored as RWRSQ. Every other code, including
    // null, is stored exactly as given.
    if(xmlCode.equalsIgnoreCase(selectionCode)){
      realCode = uiCode;
    }
    this._selectionCode = realCode;
  }

  public boolean isStability() {
    return this._stability;
  }

  /**
   * A null Boolean leaves the current flag unchanged.
   */
  public void setStability(Boolean b) {
    if(null != b) {
      this.setStability(b.booleanValue());
    }
  }

  public void setStability(boolean stability) {
    this._stability = stability;
  }

  public EsmComponent getTrendComponent() {
    return this._trendComponent;
  }

  public void setTrendComponent(EsmComponent trend) {
    this._trendComponent = trend;
  }

  /**
   * Compare two instances of Esm and see if they are the same.  This implementation 
   * does not compare the forecast bounds or the level component.  
   * 
   * @param obj An instance of {@link com.ralnoro.analytics.forecasting.models.Esm}
   * 
   * @return true if the compared elements are equal.
   */
  @Override
  public boolean equals(Object obj) {   
    boolean ans = super.equals(obj);
    try {
      // A ForecastModel of another type may pass super.equals when versions match. The failed cast
      // is what makes the result false. For a null argument, super.equals already returns false,
      // and && stops before m2 is used.
      Esm  m2 = (Esm) obj;
      ans = ans && this.getComponent().equals(m2.getComponent());
      ans = ans && this.getForecastMethod().equals(m2.getForecastMethod());
      ans = ans && this.isNoEstimate() == m2.isNoEstimate();
      ans = ans && this.getSelectionCode().equals(m2.getSelectionCode());
      ans = ans && this.isStability() == m2.isStability();
      ans = ans && this.getDampingComponent().equals(m2.getDampingComponent());
      ans = ans && this.getSeasonComponent().equals(m2.getSeasonComponent());
      ans = ans && this.getTransform().equals(m2.getTransform());
      ans = ans && this.getTrendComponent().equals(m2.getTrendComponent());
    }
    catch(ClassCastException e) {
      ans = false;
    }  
    return ans; 
  }

  /**
   * Sets the transformation.
   * @param transform the transformation to use.
   */
  public void setTransform(Transform transform) {
    this._transform = transform;
  }

  /**
   * Gets the transformation.
   * @return the transformation of this model.
   */
  public Transform getTransform() {
    return this._transform;
  }

  /**
   * Gets a description of the type of model specification 
   * 
   * @return a value of <code>ESM</code>
   */
  public String getSpecType() { 
    return "ESM";
  }

  /**
   * Used to add a EsmComponent to an ESModel.
   * 
   * @param component The component you want in the model.
   */
  public void addComponent(EsmComponent component) {
    // The component decides which slot it fills, so the model's own setters are not called here.
    component.addTo(this);
  }

  /**
   * Gets all of the constraints in one place.
   * 
   * @return an instance of EsmForecastBounds.
   */
  public EsmForecastBounds getForecastBounds() {
    return this._forecastBounds;
  }

  /**
   * Set the Transformation type to be <code>Transform.createLogTransform</code>.
   */
  public void setLogTransform() {
    this.setTransform(Transform.createLogTransform());    
  }

  /**
   * Sets the Transformation type to be <code>Transform.createLogisticTransform</code>.
   */
  public void setLogisticTransform() {
    this.setTransform(Transform.createLogisticTransform());    
  }

  /**
   * Sets the transformation type to be <code>Transform.createSqrtTransform()</code> 
   */
  public void setSqrtTransform() {
    this.setTransform(Transform.createSqrtTransform());    
  }

  public void setBoxcoxTransform(double d) {
    this.setTransform(Transform.createBoxCoxTransform(d));    
  }

  /**
   * Sets the transformation type to be auto activated.
   */
  public void setAutoTransform() {
    this.setTransform(Transform.createAutoTransform());    
  }

  /**
   * Sets the transformation type to be the empty activated.
   */
  public void setNoneTransform() {
    this.setTransform(Transform.createNoneTransform());    
  }  

  /**
   * True if an ESM Specification has a log transformation.
   */
  public boolean isLogTransform() {
    return this.getTransform().isLogTransform();
  }

  /**
   * True if an ESM Specification has a logistic transformation.
   */
  public boolean isLogisticTransform() {
    return this.getTransform().isLogisticTransform();
  }

  /**
   * True if an ESM Specification has a square Root transformation.
   */
  public boolean isSqrtTransform() {
    return this.getTransform().isSqrtTransform();
  }

  /**
   * True if an ESM Specification has a automatic transformation.
   */
  public boolean isAutoTransform() {
    return this.getTransform().isAutoTransform();
  }

  /**
   * True if an ESM Specification has a none transformation.
   */
  public boolean isNoneTransform() {
    return this.getTransform().isNoneTransform();
  }  

  /**
   * The weight component is the same object as the level component. Setting one replaces the
   * other.
   */
  public EsmComponent getWeightComponent() {
    return this.getLevelComponent();    
  }

  public void setWeightComponent(EsmComponent weightComponent) {
    this.setLevelComponent(weightComponent); 
  }

  public boolean isWeightComponentValid() {
    // Only DOUBLE uses a separate weight. Every other method reads the level component as its
    // level weight.
    return ESM_METHOD_DOUBLE.equals(this.getForecastMethod());
  }

  @Override
  public int hashCode() {
    // Built only from fields that equals compares, so equal models share a hash code.
    int h = (this.getForecastMethod() == null) ? 0 : this.getForecastMethod().hashCode();
    h = 31 * h + ((this.getComponent() == null) ? 0 : this.getComponent().hashCode());
    h = 31 * h + ((this.getSelectionCode() == null) ? 0 : this.getSelectionCode().hashCode());
    h = 31 * h + (this.isNoEstimate() ? 1 : 0);
    return 31 * h + (this.isStability() ? 1 : 0);
  }

  @Override
  public boolean isEsm() {
    return true;    
  }

  
  /**
   * The set of method names used for SEASONAL specs.
   */
  private final static HashSet<String> SEASONAL_METHODS = new HashSet<String>();
  
  static {
    // BEST and BESTN are left out on purpose. Only BESTS restricts the automatic choice to
    // seasonal methods, so only it counts as seasonal here.
    SEASONAL_METHODS.add(ESM_METHOD_BESTS);
    SEASONAL_METHODS.add(ESM_METHOD_ADDWINTERS); 
    SEASONAL_METHODS.add(ESM_METHOD_WINTERS); 
    SEASONAL_METHODS.add(ESM_METHOD_SEASONAL); 
    SEASONAL_METHODS.add(ESM_METHOD_MULTSEASONAL); 
  }
  
  /**
   * <p>Returns true iff the Method for the ESM Specification is one of the 
   * following methods: BESTS, ADDWINTERS, WINTERS, SEASONAL, MULTSEASONAL</p>
   * 
   * <p>Basically it is true iff this method contains a seasonal component within
   * the ESM Model.</p>
   */
  @Override
  public boolean isSeasonal() {
    // This reads the field directly. The value can only come from the constructor or from
    // setForecastMethod, so it is always one of the listed codes.
    return SEASONAL_METHODS.contains(this._forecastMethod); 
  }
  
  /**
   * Gets the localized description for the forecast method, looked up in the
   * resource bundle. Falls back to the description for an unknown method when
   * no entry exists for the current method.
   */
  public String getDescriptiveForecastMethodName() {
    try{   
      // For method LINEAR the key is "Esm.method.LINEAR.label.txt". If the fallback key is also
      // missing from the bundle, MissingResourceException escapes to the caller.
      return RB.getString("Esm.method." + getForecastMethod() + ".label.txt");
    }
    catch(MissingResourceException mrex) {
      return  RB.getString("Esm.method.unknown.label.txt");
    }
  }
}
