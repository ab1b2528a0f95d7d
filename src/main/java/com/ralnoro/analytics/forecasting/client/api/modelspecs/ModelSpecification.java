package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.ParameterEstimate;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.GenerateModelSpecVisitor;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.IsValidVisitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Define a model specification that wraps a forecast model.
 * <h2>Naming of Models</h2>
 * <h3>Accessors</h3>
 * These accessors deal with naming of a model:
 * <ul>
 * <li>SASName</li>
 * <li>SasNameString</li>
 * <li>UserName</li>
 * <li>SystemName</li>
 * <li>Note</li>
 * </ul>
 * <h3>Display name</h3>
 * A model whose SAS name starts with "DIAG" is displayed by its user name,
 * or by its system name when the user name is empty. Any other model is
 * displayed by its SAS name.
 */
public abstract class ModelSpecification implements Serializable {
  /**
   * Models whose SAS name starts with this prefix (compared ignoring case) are shown by their user
   * or system name instead of their SAS name.
   */
  private static final String MODEL_BASE_NAME = "DIAG";

private String systemName;

/** The forecast model. */
private ForecastModel forecastModel;

/**
 * This returns null only for instances built with the protected no-argument constructor and not
 * yet given a model.
 */
public ForecastModel getForecastModel() {
	 return forecastModel;
}
/** The variables used in the model. */
  private String[] variableNames;
  /** The parameter estimates. */
  private ArrayList parameterEstimates = new ArrayList();
  /** Does the data contain lots of zeros? */
  private boolean intermittentFlag = false;
  /** The minimum number of obs required to run the model. */
  private int minNumberOfObs;

  /** Construct a model spec instance without a model. */
  protected ModelSpecification() {
  }

  /**
   * Construct a model spec instance.
   * @param model
   *   Must be non-null.
   * @throws IllegalArgumentException if <i>model</i> is null.
   */
  public ModelSpecification (ForecastModel model) {
      // getClass() here names the concrete subclass being constructed, so the message identifies
      // which specification type was given a null model.
      if (null == model) throw new IllegalArgumentException ("Invalid model used to create Specification:"+ getClass());
      this.forecastModel = model;
  }

/** Get the names of all the variables in the model. */
  public String[] getVariableNames() {
    return variableNames;
  }

  /**
   * Determine if the object is one of the automatically generated models.
   * @return Is this automatically generated?
   */
 public boolean isAutomaticalyGenerated(){
      boolean ans;
      // This is null-guarded, unlike most accessors below, which assume a model is present.
      if ( null == forecastModel ){
          ans = false;
      }else{
          ans = forecastModel.isAutomaticalyGenerated( );
      }
      return ans;
   }

 /**
  * Mainly for internal use - test to see if this is an HPF Default model.
  * @return true for yes.
  */
 public boolean isHpfDfltModel() {
     boolean ans;
     //
     if ( null == forecastModel ){
         ans = false;
     }else{
      //Read-only default models may lack the creation source, so they are also recognized by name
      String name = forecastModel.getSASNameString();
      // This query has a side effect. A model whose name appears in _readOnlyModelArray (compared
      // ignoring case) but is not yet marked as a default gets its creation source set to
      // "HPFDFLT". After that the model's own check succeeds and the marking is skipped.
      if ( isReadOnlyHack( name ) && !forecastModel.isHpfDfltModel() ){
          forecastModel.setCreationSource( "HPFDFLT" );
      }
      ans = forecastModel.isHpfDfltModel( );
     }
      //
      return ans;
   }

  /**
   * Get the names of all the parameters in the model.
   * @return All the parameter names.
   */
  public String[] getParameterNames() {
    // Names come back in insertion order, and duplicates are kept.
    String[] names = new String[parameterEstimates.size()];
    int i = 0;
    for (Iterator iter = parameterEstimates.iterator(); iter.hasNext(); ) {
      ParameterEstimate parameterEstimate = (ParameterEstimate) iter.next();
      names[i] = parameterEstimate.getComponent();
      ++i;
    }
    return names;
  }

  /**
   * Get the parameter estimate with the specified name.
   * Note: the parameter names are compared with the given name
   * ignoring case.
   * @return The named parameter estimate, or null if there is none.
   */
  public ParameterEstimate getParameterEstimate(String componentName) {
    ParameterEstimate parameterEstimate = null;
    for (Iterator iter = parameterEstimates.iterator(); iter.hasNext(); ) {
      ParameterEstimate currentParameterEstimate = (ParameterEstimate) iter.next();
      // The first match wins, so of two components differing only in case the earlier-added one is
      // returned. A null componentName never matches; every stored component must be non-null.
      if (currentParameterEstimate.getComponent().equalsIgnoreCase(componentName)) {
        parameterEstimate = currentParameterEstimate;
        break;
      }
    }
    return parameterEstimate;
  }

  /**
   * Add a parameter estimate to this model specification.
   * @param parameterEstimate The parameter estimate.
   */
  public void addParameterEstimate(ParameterEstimate parameterEstimate) {
    // No duplicate check is made. A later estimate with a component name already present cannot be
    // reached through getParameterEstimate.
    parameterEstimates.add(parameterEstimate);
  }

  /**
   * Get the indicator for data containing lots of zeros.
   * @return <b>true</b> if the flag is set.
   */
  public boolean isIntermittent() {
    return intermittentFlag;
  }

  /**
   * Set the intermittent flag.
   * @param intermittentFlag The indicator for data containing lots of zeros.
   */
  public void setIntermittent(boolean intermittentFlag) {
    this.intermittentFlag = intermittentFlag;
  }

  /**
   * Get the minimum number of observations needed to run the model.
   *  @return The minimum number of observations needed to run the model.
   */
  public int getMinNumberOfObs() {
    return minNumberOfObs;
  }

  /**
   * @param numOfObs The minimum number of observations needed to run the model.
   */
  public void setMinNumberOfObs(int numOfObs) {
    minNumberOfObs = numOfObs;
  }

  /**
   * Get the system supplied name.
   */
  public String getSystemName() {
      // When a model is present its value replaces the cached field. The field is returned on its
      // own only when there is no model.
      if ( forecastModel != null ) {
          systemName = forecastModel.getSystemName( );
      }
    return systemName;
  }

  /**
   * @param systemName The system supplied name to be set.
   */
  public void setSystemName(String systemName) {
      // Both the model and the field are written, so getSystemName agrees whether or not a model
      // is present.
      if ( forecastModel != null ) {
          forecastModel.setSystemName( systemName );
      }
      this.systemName = systemName;
  }

  /**
   * Get the user supplied name.
   */
  public String getUserName() {
      // This and the accessors that follow dereference forecastModel without a check and throw
      // NullPointerException when no model is set.
      return forecastModel.getUserName( );
  }

  /**
   * @param userName The user supplied name to be set.
   */
  public void setUserName(String userName) {
      forecastModel.setUserName( userName );
  }

  /**
   * Get the user supplied note.
   */
  public String getNote() {
      return forecastModel.getNote( );
  }

  /**
   * @param note The user supplied note to be set.
   */
  public void setNote(String note) {
      forecastModel.setNote( note );
  }

  /**
   * Return the SASName object for this specification.
   *
   * @return the SASName object for this specification.
   */
  public SASName getSASName(){
      return forecastModel.getSASName( );
  }

  /**
   * @param sasName The name to be set.
   */
  public void setSASName( SASName sasName ){
          forecastModel.setSASName( sasName );
   }

  /**
   * Determine if the object is an IDM.
   * @return Is this an IDM?
   */
  public boolean isIdm(){
    return forecastModel.isIdm( );
  }

  /**
   * Determine if the object is an ESM.
   * @return Is this an ESM?
   */
  public boolean isEsm(){
    return forecastModel.isEsm( );
  }

  /**
   * Determine if the object is an Arima.
   * @return Is this an ARIMA?
   */
  public boolean isArima(){
    return forecastModel.isArima( );
  }

  /**
   * Determine if the object is an UCM.
   * @return Is this a UCM?
   */
  public boolean isUcm(){
    return forecastModel.isUcm( );
  }

  /**
   * Determine if the object is an external model.
   * @return Is this a external model?
   */
  public boolean isExternalModel(){
      return forecastModel.isExternalModel( );
  }

  /**
   * Determine if the object is a combined model.
   * @return Is this a combined model?
   */
  public boolean isCombined(){
      return forecastModel.isCombined( );
  }

  /**
   * Replace the contained forecast model.
   */
   protected void setForecastModel( ForecastModel forecastModel ){
      this.forecastModel = forecastModel;
  }

  /**
   * Clients must test for validity before using this object.
   * @return validity of the given instance.
   * @see #getForecastModel
   */
  public boolean isValid(){
       ForecastModel model = this.getForecastModel( );
      IsValidVisitor visitor = new IsValidVisitor();
      // Validation is done by visiting the model; with no model this throws NullPointerException.
      model.accept( visitor );
      return visitor.isValid( );
  }

  /**
   * @return true for yes.
   */
  public boolean isSeasonal() {
      return this.getForecastModel( ).isSeasonal( );
  }

  /**
   * @param list List which contains items that implement the Predictor interface.
   * @return An array of that type.
   */
protected Predictor[] asPredictorArray( List list ) {
    // The list elements must all be Predictor, otherwise toArray throws ArrayStoreException.
    // Because the array is exactly the list's size, the result has no trailing nulls.
    return (Predictor[])list.toArray( new Predictor[ list.size( ) ] );
}
public void setSASName(String string) {
          forecastModel.setSASName( string );
}
/**
 * @return The display name of the model.
 */
public String toString() {
   // The display name depends on the model, so toString throws when no model is set.
   return displayName();
}

/**
 * This method used to designate that this model was created by the Forecast Studio tool.
 */

public void setCreatedByForecastStudio(){
   forecastModel.setCreatedByForecastStudio();
}

/**
 * @return
 * The name of the model in string format.
 */
public String getSasNameString() {
    return getSASName( ).toString( );
}
/**
 * Return the model as SAS code for the default repository.
 * @return Object description as SAS code for submission.
 */
public String toSas() {
   return toSasForRepositoryNamed( null );
}
/**
 * Return the model as SAS code.
 * @param repoName
 *   The lib.memname or memname for model repo.
 * @return Object description as SAS code for submission.
 */
public String toSasForRepositoryNamed( String repoName ) {
    //repoName may be null if "default"
    String repoNameToUse = repoName;
    if (null == repoNameToUse) {
         // A null repository name means the default, which is always "work.temp".
         repoNameToUse = "work.temp";
     }
    ForecastModel model = this.getForecastModel( );
    GenerateModelSpecVisitor visitor = new GenerateModelSpecVisitor( repoNameToUse );
    model.accept( visitor );
    // "run;" is put on its own line after the generated code.
    return visitor.getCodeString( ) + "\nrun;";
}
//HACK ALERT
private boolean isReadOnlyHack( String modelName ){
	boolean ans = false;
	// This is a linear search ignoring case; a null modelName matches nothing and yields false.
	for ( int i= 0; i < _readOnlyModelArray.length; i++ ){
		if ( _readOnlyModelArray[ i ].equalsIgnoreCase( modelName )){
			ans = true;
			break;
		}
	}
	return ans;
}
/**
 * Names listed here are recognized as HPF default models by isHpfDfltModel, whatever their
 * recorded creation source.
 */
private static String[] _readOnlyModelArray = new String[]{
		"ADDWINTERS","DAMPTREND",
		"DOUBLE","LINEAR",
		"LOGADDWINTERS","LOGDAMPTREND",
		"LOGDOUBLE","LOGLINEAR",
		"LOGSEASONAL","LOGSIMPLE",
		"LOGWINTERS","LSMADWN",
		"LSMDAMP","LSMDOUB",
		"LSMLIN","LSMSEAS",
		"LSMSIMP","LSMWINT",
		"SEASONAL","SIMPLE",
		"WINTERS","SMADWN",
		"SMDAMP","SMDOUB",
		"SMLIN","SMSEAS",
		"SMSIMP","SMWINT",
};
  /*
* Returns the model type label of the forecast model.
*
* @return The model family name.
*/
   public String getModelFamilyname(){
       return getForecastModel( ).getModelTypeLabel( );
   }
   /**
    * Identify state with respect to collection list.
    * @return true if the instance can be cloned w/o error.
    */
   public boolean isCloneable( ){
       boolean ans;
       //
       if ( getSasNameString( ).equalsIgnoreCase( "ESMBEST" ) || getSasNameString( ).equalsIgnoreCase( "_ESMBEST" )  ){
           ans = false;
       }else{
           ans = true;
       }
       return ans;
   }
   /**
    * @return Client friendly name for interactive display.
    */
   public String displayName(){
       //
       String sasName = this.getSASName( ).toString( );
       String userName = getUserName( );
       String sysName = getSystemName( );
       String prefix = "";
       try{
           // A SAS name shorter than the prefix makes substring throw, which leaves the prefix
           // empty so the SAS name is shown. For example, "AR" displays as "AR", while "diag12"
           // with an empty user name displays its system name.
           prefix = sasName.substring( 0, MODEL_BASE_NAME.length( ) );
       }catch( StringIndexOutOfBoundsException outOfRangeError ){
           prefix = "";
       }
       String ans;
       if ( prefix.equalsIgnoreCase( MODEL_BASE_NAME ) ) {
           // userName must be non-null here; an empty one falls back to the system name, which is
           // not checked.
           if ( userName.length( ) > 0 ){
               ans = userName;
           }else{
               ans = sysName;
           }
       }else{
           ans = sasName;
       }
       return ans;
   }

}
