/*
 * Presents the average-demand (ADM) part of an intermittent-demand model to the smoothing card as
 * a SmoothingIDMCardModel, passing every read and write through to the IDMCardModel given at
 * construction. Plain settings such as transform, Box-Cox parameter, forecast method, selection
 * code, averaging option, stability and estimation go to ADM-specific methods on the parent.
 * Level, trend, damping, season and weight bounds and initial values go to component objects that
 * the parent hands out on each call. The forecast-type and weight-restriction questions are asked
 * of the parent with a fixed key string. Because nothing except the transform property name is
 * kept here, the parent's state at call time decides every answer.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmAverageDemandComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

/**
 * Adapter that exposes the ADM settings of an IDMCardModel through SmoothingIDMCardModel. Apart
 * from the transform property name, it holds no state of its own: every read and write goes to the
 * parent model.
 */
public class IDMADMSpecCardModel implements SmoothingIDMCardModel {

    /**
     * Key passed to the parent's shared forecast-type checks so that they answer for this
     * component only.
     */
    private static String CompType = "ADM";

    /**
     * The one source of model state, set once in the constructor and never reassigned; every
     * method dereferences it, so a null model makes each call throw NullPointerException.
     */
    private IDMCardModel parentModel;


    private ModelContext context;
    private String TransformChangedPropertyName;


    /**
     * Only the reference is kept, so several adapters built on the same parent share every setting
     * except the transform property name, and changes made through one show in the others.
     */
    public IDMADMSpecCardModel(IDMCardModel model) {
        this.parentModel = model;
    }

    public String getTransformType() {
        return parentModel.getAdmTransformType();
    }

    /**
     * The name goes to the parent unchanged; any check on which transform names are allowed is
     * left to the parent.
     */
    public void setTransformType(String internalName) {
        parentModel.setAdmTransformType(internalName);

    }

    /**
     * No range check is made here; the value is handed straight to the parent's ADM Box-Cox
     * setter.
     */
    public void setBoxCoxParameter(double boxCox) {
        parentModel.setBoxCoxParamterAdm(boxCox);

    }
    public double getBoxCoxParameter() {

        return parentModel.getBoxCoxParameterAdm();
        
    }

    public String getForecastMethod() {
        return parentModel.getAdmForecastMethod();
    }
    /**
     * The forecast method and the selection code are separate settings on the parent; each is
     * passed unchanged and neither setter touches the other.
     */
    public void setForecastMethod(String internalName) {

        parentModel.setAdmForecastMethod(internalName);
    }

    /**
     * Each forecast-type check asks the parent with the "ADM" key instead of reading a method name
     * stored here.
     */
    public boolean isDoubleForecast() {

       return parentModel.isDoubleForecast(CompType);
    }
	
    public boolean isBestNForecast() {
       return parentModel.isBestNForecast(CompType);
   }
	
   public boolean isBestSForecast() {
       return parentModel.isBestSForecast(CompType);
   }
	
    public boolean isBestForecast() {
        return parentModel.isBestForecast(CompType);
    }

    public boolean isSimpleForecast() {
       return parentModel.isSimpleForecast(CompType);
    }

    public boolean isSeasonalForecast() {
        return parentModel.isSeasonalForecast(CompType);
    }
	
    public boolean isDampTrendForecast() {
        return parentModel.isDampTrendForecast(CompType);
    }
   
     public boolean isAddWintersForecast() {
        return parentModel.isAddWintersForecast(CompType);
    }

    public boolean isWintersForecast() {
        return parentModel.isWintersForecast(CompType);
  }

  public boolean isLinearForecast() {
      return parentModel.isLinearForecast(CompType);
  }	

    /**
     * Read back from the parent each time, so a value written through another adapter on the same
     * parent is seen here at once.
     */
    public String getSelectionCode() {

        return parentModel.getAdmSelectionCode();
    }
    public void setSelectionCode(String internalName) {
        parentModel.setAdmSelectionCode(internalName);
    }


    /**
     * This call takes no ADM key, so it returns the parent's general criteria list rather than one
     * chosen for this component.
     */
    public String[] getCriteriaShortNames() {
        return parentModel.getCriteriaShortNames();
    }

    /**
     * The three all-weights operations act through the parent's ADM methods, while the
     * per-component restriction methods further down act on the component objects directly.
     */
    public void setNoRestrictionOnAllWeights() {

        parentModel.setAdmNoRestrictionOnAllWeights();
    }
    public void setAllWeightsWithInRange() {
        parentModel.setAllWeightsWithInRangeAdm();

    }
    /**
     * Delegated whole to the parent; which bounds and initial values this restores is decided
     * there.
     */
    public void resetAllWeights() {
        parentModel.resetAllWeightsAdm();
    }


    public void setStability(boolean stability) {
        parentModel.setStabilityAdm(stability);
    }
    public void setNoEstimate(boolean noEstimate) {
        parentModel.setNoEstimateAdm(noEstimate);
    }


    /**
     * The public check and the private getter give the same answer; the getter is only an inner
     * step and reads the parent on every call, so nothing here can go stale.
     */
    public boolean isNoEstimate() {
        return  getNoEstimate();
    }
    private boolean  getNoEstimate() {
        return parentModel.getNoEstimateAdm();
    }

    /**
     * Like isNoEstimate, this reads the parent each time through a private getter rather than a
     * stored field.
     */
    public boolean isStability() {
        return getStability();
    }
    private boolean getStability() {

        return parentModel.getStabilityAdm();
    }



    /**
     * The level, trend, damping, season and weight values are read and written on the component
     * object the parent returns at call time. Nothing is cached here, so replacing the parent's
     * component takes effect at once.
     */
    public double getLowerValueForLevel() {
        // Each accessor fetches the component anew; if the parent returns null for a component,
        // that call throws NullPointerException.
        return parentModel.getLevelCompAdm().getLower();
    }

    public void setLowerValueForLevel(double lower) {
        parentModel.getLevelCompAdm().setLower(lower);
    }
    public double getUpperValueForLevel() {
        return parentModel.getLevelCompAdm().getUpper();
    }

    public void setUpperValueForLevel(double upper) {
        // Lower and upper are written independently, and nothing here checks that lower stays at
        // or below upper.
        parentModel.getLevelCompAdm().setUpper(upper);
    }


    public double getInitialValueForLevel() {
        return parentModel.getLevelCompAdm().getInitialValue();
    }

    public void setInitialValueForLevel(double initialValue) {


        // Whether this marks the initial value as specified is up to the component;
        // isInitialValueSpecifiedForLevel reads the component's answer back.
        parentModel.getLevelCompAdm().setInitialValue(initialValue);

    }

    public void setNoInitialValueForLevel() {


        parentModel.getLevelCompAdm().setNoInitialValue();
    }

    public boolean isInitialValueSpecifiedForLevel() {

        return parentModel.getLevelCompAdm().isInitialValueSpecified();
    }


    /**
     * Trend, damping, season and weight accessors follow the same pattern as level, each bound to
     * its own component object from the parent.
     */
    public double getLowerValueForTrend() {
        return parentModel.getTrendCompAdm().getLower();
    }
    public void setLowerValueForTrend(double lower) {
        parentModel.getTrendCompAdm().setLower(lower);
    }
    public double getUpperValueForTrend() {
        return parentModel.getTrendCompAdm().getUpper();
    }
    public void setUpperValueForTrend(double upper) {
        parentModel.getTrendCompAdm().setUpper(upper);
    }


    public double getInitialValueForTrend() {

        return parentModel.getTrendCompAdm().getInitialValue();
    }
    public void setInitialValueForTrend(double initialValue) {
        parentModel.getTrendCompAdm().setInitialValue(initialValue);

    }
    public void setNoInitialValueForTrend() {
        parentModel.getTrendCompAdm().setNoInitialValue();
    }
    public boolean isInitialValueSpecifiedForTrend() {
        return parentModel.getTrendCompAdm().isInitialValueSpecified();
    }


    public double getLowerValueForDamping() {
        return parentModel.getDampingCompAdm().getLower();
    }
    public void setLowerValueForDamping(double lower) {
        parentModel.getDampingCompAdm().setLower(lower);
    }
    public double getUpperValueForDamping() {
        return parentModel.getDampingCompAdm().getUpper();
    }
    public void setUpperValueForDamping(double upper) {
        parentModel.getDampingCompAdm().setUpper(upper);
    }

    public double getInitialValueForDamping() {

        return parentModel.getDampingCompAdm().getInitialValue();
    }

    public void setInitialValueForDamping(double initialValue) {
        parentModel.getDampingCompAdm().setInitialValue(initialValue);
    }

    public void setNoInitialValueForDamping() {
        parentModel.getDampingCompAdm().setNoInitialValue();
    }

    public boolean isInitialValueSpecifiedForDamping() {
        return parentModel.getDampingCompAdm().isInitialValueSpecified();
    }


    public double getLowerValueForSeason() {
        return parentModel.getSeasonCompAdm().getLower();
    }
    public void setLowerValueForSeason(double lower) {
        parentModel.getSeasonCompAdm().setLower(lower);
    }
    public double getUpperValueForSeason() {
        return parentModel.getSeasonCompAdm().getUpper();
    }
    public void setUpperValueForSeason(double upper) {
        parentModel.getSeasonCompAdm().setUpper(upper);
    }
    public double getInitialValueForSeason() {

        return parentModel.getSeasonCompAdm().getInitialValue();
    }

    public void setInitialValueForSeason(double initialValue) {
        parentModel.getSeasonCompAdm().setInitialValue(initialValue);

    }

    public void setNoInitialValueForSeason() {
        parentModel.getSeasonCompAdm().setNoInitialValue();
    }

    public boolean isInitialValueSpecifiedForSeason() {
        return parentModel.getSeasonCompAdm().isInitialValueSpecified();
    }


    public double getLowerValueForWeight() {
        return parentModel.getWeightCompAdm().getLower();
    }
    public void setLowerValueForWeight(double lower) {
        parentModel.getWeightCompAdm().setLower(lower);
    }
    public double getUpperValueForWeight() {
        return parentModel.getWeightCompAdm().getUpper();
    }
    public void setUpperValueForWeight(double upper) {
        parentModel.getWeightCompAdm().setUpper(upper);
    }
    public double getInitialValueForWeight() {

        return parentModel.getWeightCompAdm().getInitialValue();
    }

    public void setInitialValueForWeight(double initialValue) {
        parentModel.getWeightCompAdm().setInitialValue(initialValue);

    }

    public void setNoInitialValueForWeight() {
        parentModel.getWeightCompAdm().setNoInitialValue();
    }

    public boolean isInitialValueSpecifiedForWeight() {
        return parentModel.getWeightCompAdm().isInitialValueSpecified();
    }

    /**
     * These keys are passed to the parent exactly as written and must match the component names it
     * recognizes.
     */
    public boolean areNoWeightsRestrictedForDamping() {

        return parentModel.AreNoWeightsRestrictedAdm("Damping");
    }

    public boolean areNoWeightsRestrictedForLevel() {

        return parentModel.AreNoWeightsRestrictedAdm("Level");

    }

    public boolean areNoWeightsRestrictedForSeason() {
        return parentModel.AreNoWeightsRestrictedAdm("Season");
    }

    public boolean areNoWeightsRestrictedForTrend() {
        return parentModel.AreNoWeightsRestrictedAdm("Trend");
    }
    public boolean areNoWeightsRestrictedForWeight() {
        return parentModel.AreNoWeightsRestrictedAdm("Weight");
    }

    /**
     * The averaging option string is stored on the parent exactly as given, with no check against
     * a list of options.
     */
    public String getAveragingOption() {
        return parentModel.getAveragingOptionAdm();
    }

    public void setAveragingOption(String averagingOption) {
        parentModel.setAveragingOptionAdm(averagingOption);
    }

    /**
     * Removing a restriction is done by setting the component's weights to its extreme range, not
     * by clearing the lower and upper bounds.
     */
    public void setNoRestrictionForDamping() {
        parentModel.getDampingCompAdm().setWeightsRestrictedToExtremeRange();

    }

    public void setNoRestrictionForLevel() {
        parentModel.getLevelCompAdm().setWeightsRestrictedToExtremeRange();

    }

    public void setNoRestrictionForSeason() {
        parentModel.getSeasonCompAdm().setWeightsRestrictedToExtremeRange();

    }

    public void setNoRestrictionForTrend() {
        parentModel.getTrendCompAdm().setWeightsRestrictedToExtremeRange();

    }

    public void setNoRestrictionForWeight() {
        parentModel.getWeightCompAdm().setWeightsRestrictedToExtremeRange();

    }

    /**
     * The property name is stored only in this adapter, not in the parent model, so a new adapter
     * starts with null.
     */
    public String getTransformChangedPropertyName(){
        return this.TransformChangedPropertyName;
    }

    public void setTransformChangedPropertyName(String name){
        TransformChangedPropertyName=name;
    }

   /**
    * Discards every ADM value set through this model by giving the parent a fresh
    * IdmAverageDemandComponent. IDMADMSpecCard calls this when any of its checked controls is
    * disabled.
    */
   public void removeComponent() {
     parentModel.setAdmComponent(new IdmAverageDemandComponent());
   }

   /**
    * This asks about the whole model with no ADM key; isNoRestrictionOnAllWeights uses it to
    * decide whether the season component counts.
    */
   public boolean isSeasonal() {
     return parentModel.isSeasonal();
   }

  public boolean areAllWeightsWithInRange() {
      return parentModel.areAllWeightsWithInRangeAdm();
  }
  
   /**
    * Only level, damping and trend are checked, and, for a seasonal model, season; weight
    * restrictions do not affect the result.
    */
   public boolean isNoRestrictionOnAllWeights() {	   
      // Starts false and turns true only when every required component reports no restriction. For
      // example, a non-seasonal model with level, damping and trend unrestricted but season
      // restricted gives true, since !isSeasonal() is true and the season check is skipped.
      boolean unrestricted = false;

      // The && chain short-circuits: once level reports a restriction, the parent is not asked
      // about damping, trend, seasonality or season, and isSeasonal is asked only after level,
      // damping and trend all report none.
      if ((areNoWeightsRestrictedForLevel()) && (areNoWeightsRestrictedForDamping()) && (areNoWeightsRestrictedForTrend())
              && (!isSeasonal() || areNoWeightsRestrictedForSeason())) 
          unrestricted=true;

      return unrestricted;
  }

  /**
   * A ForecastingException from the parent propagates to the caller; IDMADMSpecCard catches it
   * while setting the transformation controls.
   */
  public boolean isSeriesPositive() throws ForecastingException {
           return parentModel.isSeriesPositive();
  }
  
  /**
   * Like the criteria names, this takes no ADM key, so it returns the parent's general system
   * selection criteria.
   */
  public String getSystemSelectioncriteria () {
    return parentModel.getSystemSelectioncriteria ();
  }
}
