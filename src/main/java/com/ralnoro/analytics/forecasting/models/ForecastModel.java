package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.NamingConvention;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.model.support.InvalidModelName;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.models.visitors.GenerateLabel;
import com.ralnoro.analytics.forecasting.models.visitors.ModelImplementationException;
import com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor;
import com.ralnoro.analytics.forecasting.models.visitors.Visitable;
import com.ralnoro.analytics.forecasting.models.visitors.VisitableMustImplement;
import com.ralnoro.analytics.forecasting.models.visitors.Visitor;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Base for all forecast specifications. Resource keys are built from the simple class name, so
 * each subclass needs entries such as "Esm.username.default.txt".
 */
public abstract class ForecastModel implements Serializable, Visitable, NamingConvention {
  
  /**
   * Loaded once, in the default locale at class initialisation. A missing bundle makes the class
   * fail to initialise.
   */
  public static ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.models.resources", Locale.getDefault());
  
  private SASName _sasName;
  private String _userName;
  private String _note;
  
  private String  _creationSource;
  private double _version;

  protected static String DIAGNOSE         = "HPFDIAGNOSE";
  protected static String FSUI             = "FSUI";
  protected static String DFLT             = "HPFDFLT";
  protected static String USERSPECIFIED    = "USERSPECIFIED";
  
  private static final String[] DLFT_ARRAY = { "MEAN", "LINEARTREND", "LINEARTRENDAR",
                                        "LINEARSEASONALDUMMIES", "SEASONALDUMMIES",
                                        "SIMPLE", "DOUBLE", "LINEAR", "DAMPTREND", "SEASONAL",
                                        "WINTERS", "ADDWINTERS", "RWWD", "AIRLINE",
                                        "ARIMA000011NOINT", "ARIMA011100NOINT", "ARIMA200100",
                                        "ARIMA012011NOINT", "ARIMA210011NOINT",
                                        "ARIMA022011NOINT", "ARIMA212011NOINT",
                                        /* Log of the previous */
                                        "LOGMEAN", "LOGLINEARTREND", "LOGLINEARTRENDAR",
                                        "LOGLINEARSEASONALDUMMIES", "LOGSEASONALDUMMIES",
                                        "LOGRWWD", "LOGAIRLINE", "LOGSIMPLE", "LOGDOUBLE",
                                        "LOGLINEAR", "LOGDAMPTREND", "LOGSEASONAL", "LOGWINTERS",
                                        "LOGADDWINTERS", "LOGARIMA000011NOINT",
                                        "LOGARIMA011100NOINT", "LOGARIMA200100",
                                        "LOGARIMA012011NOINT", "LOGARIMA210011NOINT",
                                        "LOGARIMA212011NOINT", "LOGARIMA022011NOINT",
                                        "SMSIMP","SMDOUB","SMDAMP","SMLIN","SMADWN",
                                        "SMWINT","SMSEAS", "ESMBEST",
                                      };
  private final static List DFLT_NAMES = Arrays.asList(DLFT_ARRAY);
  
  public ForecastModel() {
    // Any missing "<ClassName>.username.default.txt" entry makes every constructor of that
    // subclass throw MissingResourceException.
    this.setUserName(RB.getString(this.getClassName() + ".username.default.txt"));
  }
  
  public abstract void accept(ModelVisitor v); 
  
  /**
   * Generic visitor entry point; models must be visited through
   * {@link #accept(ModelVisitor)}, so this always throws.
   */
  public void accept(Visitor v) {
    throw new VisitableMustImplement(v, this);
  }
  
  public double getVersion() {
    return this._version;
  }
  
  public void setVersion(double version) {
    this._version = version;
  }

  public void setVersion(String version) {
    // Double.parseDouble throws NumberFormatException for non-numeric text and
    // NullPointerException for null.
    this._version = Double.parseDouble(version);
  }
  
  public boolean isFullySpecified() {
    // Subclasses that support this check must override it; the base version always throws.
    throw new ModelImplementationException("is fully specified");
  }
  
  @Override
  public String toString() {
    // An empty or null user name falls back to the generated label, which runs a visitor.
    String name = this.getUserName();
    if((null == name) || "".equals(name)) {
      name = this.getSystemName();
    }
    return name;
  }
  
  @Override
  public boolean equals(Object obj) {
    
    // A null argument gives false. Only the version is compared here; subclasses add their own
    // fields.
    boolean ans = true;
    try {
      ForecastModel model = (ForecastModel) obj;
      ans = ans && null != model && this.getVersion() == model.getVersion();
    }
    catch(ClassCastException e) {
      ans = false;
    }
    return ans;
  }
  
  /**
   * Order matters: elements are compared pairwise by index. If the second list is shorter, get
   * throws; a null list or a non-Predictor element also throws. Each of those is caught and yields
   * false.
   */
  protected boolean predictorsEqual(List predictorList1, List predictorList2) {
    boolean ans = true;
    try {    
      ans = predictorList1.size() == predictorList2.size();
      for(int i = 0; i < predictorList1.size(); i++) {
        Predictor p1 = (Predictor) predictorList1.get(i);
        Predictor p2 = (Predictor) predictorList2.get(i);
        ans = ans && p1.equals(p2);
      }
    }
    catch(Throwable t) {
      ans =false;
    }
    return ans;    
  }

  /**
   * Creates the system name used as the label of the model by running a
   * {@link GenerateLabel} visitor over it. If that fails, a fallback text
   * containing the SAS name is returned.
   * 
   * @return a string containing the contents of the label.
   */
  public String createLabel() {
    
    String ans;
    GenerateLabel visitor = new GenerateLabel();
    try {
      this.accept(visitor);
      ans = visitor.getLabel();
    }
    catch(Throwable t) {
      // Any Throwable from the visitor, errors included, is turned into this text. Callers never
      // see a failure here.
      ans = "System name failed, sasname=" + this._sasName;
    }
    return ans;
  }

  /**
   * Sets the SAS name from a file. If the filename is SARIMA_111.xml, then
   * the name will be set to SARIMA_111.
   * @param file an instance of File.
   */
  public void setSpecName(File file) {
    assert null != file;
    String filename = file.getName();
    // Splits on a literal dot and keeps the text before the first one: "a.b.xml" gives "a". A name
    // made only of dots yields no parts at all.
    String[] parts = filename.split("\\."); 
    assert 0 != parts.length;
    this.setSASName(parts[0]);
  }
  
  public void setSASName(String sasname) {
    try {
      this.setSASName(new SASName(sasname));
    }
    catch (SASNameException e) {
      // The checked name error is rethrown as InvalidModelName, keeping the rejected text.
      throw new InvalidModelName(sasname, e);
    }
  }
  
  public void setSASName(SASName sasname) {
    this._sasName = sasname;
  }
  
  public SASName getSASName() {
    // The first call fixes a time-based name. Later calls return that same name until setSASName
    // replaces it.
    if(null == this._sasName) {
	      setDefaultSasName();
    }
    return this._sasName;
  }

  /**
   * Builds a default SAS name from the model type symbol followed by the
   * current time in milliseconds. The model type is shortened so that the
   * whole name fits into 32 characters.
   */
  private void setDefaultSasName() {
    
	  String time = System.currentTimeMillis() + "";
	  String modelType = getModelType();
	  // With a 13-digit millisecond value and a 25-character type symbol, the total is 38 and diff
	  // is 6. The symbol is then cut to 19 characters.
	  int diff = (modelType + time).length() - 32; // SAS names are limited
	                                               // to 32 characters.
	  if (diff > 0) {
	    modelType = modelType.substring(0, modelType.length() - diff); // Strip
	                                                                   // the
	                                                                   // model
	                                                                   // type,
	                                                                   // keep
	                                                                   // the
	                                                                   // time.
	  }
	  String name = modelType + time;
	  this.setSASName(name);
  }

  public String getModelType() {
    return RB.getString(this.getClassName() + ".symbol.label.txt");
  }

  private String getClassName() {
    String fullname = this.getClass().getName();
    // Keeps the simple name, e.g. "Esm". A nested class keeps its "$" part, e.g. "Outer$Inner".
    String[] parts = fullname.split("\\.");
    return parts[parts.length - 1];
  }

  public String getModelTypeLabel() {
    return RB.getString(this.getClassName() + ".type.label.txt");
  }


  public String getSASNameString() {
    return this.getSASName().toString();
  }

  /**
   * The system name is the label of the model: the string that is used to
   * identify a model inside the system.
   * @return the system name for the model.
   */
  public String getSystemName() {
    return this.createLabel();
  }

  /**
   * <p>The system name is always generated from the contents of the 
   * specification, so it can not be set.</p>
   * <p>Use {@link #createLabel()} to get the system name.</p>
   * 
   * @param systemName The name you are trying to set the label to.
   * 
   * @throws CanNotSetSystemName Anytime this method is called.
   */
  public void setSystemName(String systemName) {
   throw new CanNotSetSystemName();
  }

public String getUserName() {
    return this._userName;
  }

  public void setUserName(String userName) {
    this._userName = userName;
  }

  public void setNote(String note) {
    this._note = note;
  }

  public String getNote() {
    return this._note;
  }

  /**
   * Returns the type of the specification, for example ARIMA, ESM, UCM, IDM
   * or EXTERNAL.
   * @return The value of the specification.
   */
  public abstract String getSpecType();

  /**
   * Returns the keyword used for the source of the specification.
   *
   * @return the value <code>SPECSOURCE=</code>.
   */
  public String getSourceKeyword() {
    return "SPECSOURCE=";
  }

  @Override
  public int hashCode() {
    throw new UnsupportedOperationException();
  }

  /**
   * Will return true iff the specification was automatically generated.
   *
   * @return a valid boolean value.
   */
  public boolean isAutomaticalyGenerated() {
    boolean ans = false;
    String source = this.getCreationSource();
    // Only this check ignores case. The FSUI, USERSPECIFIED and DFLT checks are case-sensitive. A
    // null source gives false everywhere.
    if(DIAGNOSE.equalsIgnoreCase(source)) {  
      ans = true;
    }
    return ans;       
  }

  /**
   * Returns true if the model was created from the user interface or was
   * user specified, and does not carry one of the default names.
   *
   * @return true if this was created by a user
   *              (except for default model names).
   */
  public boolean isUserModel() {
    String source = this.getCreationSource();
    boolean ans =  (FSUI.equals(source) || USERSPECIFIED.equals(source));
    if(ans) {
      // hasDfltName reads the SAS name, which may generate and store a default name as a side
      // effect.
      ans = ! this.hasDfltName();
    }
    return ans;
  }

  /**
   * Returns true iff the specification was automatically generated or is
   * one of the HPFDFLT models.
   *
   * @return true if the model may not be changed.
   */
  public boolean isReadOnly() {
    return isAutomaticalyGenerated() || this.isHpfDfltModel();
  }

  private boolean hasDfltName() {
    boolean ans = false;
    // The name is upper-cased before lookup because every entry is upper case, so "esmbest"
    // matches.
    if(DFLT_NAMES.contains(this.getSASNameString().toUpperCase())){
      ans = true;
    }
    return ans;
  }

  /**
   * Determines whether the model is one of the HPFDFLT models, either by
   * its creation source or by its name.
   *
   * @return true iff this model comes from one of the standard
   *         HPFDFLT models.
   */
  public boolean isHpfDfltModel() {
    return DFLT.equals(this.getCreationSource()) || this.hasDfltName();
  }

  public void setCreationSource(String source) {
    this._creationSource = source;
  }

  public void setCreatedByForecastStudio() {
    this.setCreationSource(FSUI);
  }
  
  private String getCreationSource() {
    return this._creationSource;
  }
  
  /**
   * Default action is always to return a false indicator. To implement
   * this method in a subclass use the following pattern:
   * <p><code>public boolean isIdm() { return true; }</code></p>
   *
   * <p><pre>@return</pre></p>
   * <p>A value of <code>true</code> if the forecast model is an IDM
   * model; <code>false</code> otherwise.</p>
   */
  public boolean isIdm() {
    return false;
  }

  /**
   * Default action is always to return a false indicator. To implement
   * this method in a subclass use the following pattern:
   * <p><code>public boolean isEsm() { return true; }</code></p>
   *
   * <p><pre>@return</pre></p>
   * <p>A value of <code>true</code> if the forecast model is an ESM
   * model; <code>false</code> otherwise.</p>
   */
  public boolean isEsm() {
    return false;
  }

  /**
   * Default action is always to return a false indicator. To implement
   * this method in a subclass use the following pattern:
   * <p><code>public boolean isArima() { return true; }</code></p>
   *
   * <p><pre>@return</pre></p>
   * <p>A value of <code>true</code> if the forecast model is an ARIMA
   * model; <code>false</code> otherwise.</p>
   */
  public boolean isArima() {
    return false;
  }

  /**
   * Default action is always to return a false indicator. To implement
   * this method in a subclass use the following pattern:
   * <p><code>public boolean isUcm() { return true; }</code></p>
   *
   * <p><pre>@return</pre></p>
   * <p>A value of <code>true</code> if the forecast model is a UCM
   * model; <code>false</code> otherwise.</p>
   */
  public boolean isUcm() {
    return false;
  }

  /**
   * Default action is always to return a false indicator. To implement
   * this method in a subclass use the following pattern:
   * <p><code>public boolean isExternalModel() { return true; }</code></p>
   *
   * <p><pre>@return</pre></p>
   * <p>A value of <code>true</code> if the forecast model is a type of
   * External Model; <code>false</code> otherwise.</p>
   */
  public boolean isExternalModel() {
    return false;
  }
  
  /**
   * Returns true if the model has seasonal term component, esm, ucm, idm.
   * 
   * @return true if the model has some type of seasonal component.
   */
  public boolean isSeasonal() {
    return false;
  }
}
