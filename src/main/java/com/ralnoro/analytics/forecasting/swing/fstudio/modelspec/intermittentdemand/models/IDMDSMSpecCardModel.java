/*
 * Serves the DSM half of an IDMCardModel to code written against SmoothingIDMCardModel, so one
 * card view can edit either half of the same parent. Setters and getters either call the parent's
 * Dsm-suffixed members or fetch a DSM component object from the parent and act on it. The shared
 * is*Forecast queries receive the CompType tag instead. The transform property name is the only
 * value kept here; removeComponent swaps a new IdmSizeComponent into the parent, and
 * isNoRestrictionOnAllWeights combines the per-component checks with the parent's isSeasonal flag.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmSizeComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

/**
 * Adapter that exposes the DSM half of an IDMCardModel through SmoothingIDMCardModel. It mirrors
 * the DIM card but routes every call to the parent's Dsm-suffixed members. Apart from the
 * transform property name, all state lives in the parent.
 */
public class IDMDSMSpecCardModel implements SmoothingIDMCardModel {
	
	/**
	 * Passed to the parent's shared is*Forecast queries to pick out the DSM method. The field is
	 * static and non-final, so a change would be seen by all instances.
	 */
	private static String CompType="DSM"; 
	/**
	 * Every delegating method goes through this reference. Only the constructor assigns it, so the
	 * card stays bound to one parent for its whole life.
	 */
	private IDMCardModel parentModel;
	private ModelContext context;
	/**
	 * Held on this card only and never pushed to the parent. It is null until
	 * setTransformChangedPropertyName is called.
	 */
	private String TransformChangedPropertyName;

	public IDMDSMSpecCardModel(IDMCardModel model)
    {
        super();
        // Keeps a reference to the given parent, not a copy. A null parent is not rejected here
        // and only fails when a delegating method runs.
        this.parentModel = model;
    }
	
	/**
	 * Reads the transform type stored in the parent for DSM, so a value set through another view
	 * of the same parent is returned here at once.
	 */
	@Override
	public String getTransformType()
	{
		return parentModel.getDsmTransformType();
    }


	@Override
	public void setTransformType(String transformType)
	{
		parentModel.setDsmTransformType(transformType);
	}


	@Override
	public void setBoxCoxParameter(double boxCoxParam)
	{
		// The value goes to the parent unchanged. No range check is made here, so any validation
		// is up to the parent.
		parentModel.setBoxCoxParamterDsm(boxCoxParam);
	}
	
	
	@Override
	public double getBoxCoxParameter()
	{
		return parentModel.getBoxCoxParameterDsm();
	}


    @Override
    public String getForecastMethod()
    {
        return parentModel.getDsmForecastMethod();
    }
	
    
    @Override
    public void setForecastMethod(String forecastMethod)
	{
		parentModel.setDsmForecastMethod(forecastMethod);
	}

	/**
	 * The parent answers one query for both halves; passing CompType makes it test the DSM
	 * forecast method rather than the DIM one. The other is*Forecast methods below use the same
	 * tag.
	 */
	@Override
	public boolean isDoubleForecast()
	{
		return parentModel.isDoubleForecast(CompType);
	}
	
	@Override
	public boolean isBestNForecast()
	{
		return parentModel.isBestNForecast(CompType);
	}
	
	@Override
	public boolean isBestSForecast()
	{
		return parentModel.isBestSForecast(CompType);
	}
	
	@Override
	public boolean isLinearForecast()
	{
		return parentModel.isLinearForecast(CompType);
	}


	@Override
	public boolean isBestForecast()
	{
		return parentModel.isBestForecast(CompType);
	}


	@Override
	public boolean isSimpleForecast()
	{
		return parentModel.isSimpleForecast(CompType);
	}

	@Override
	public boolean isSeasonalForecast()
	{
		return parentModel.isSeasonalForecast(CompType);
	}


	@Override
	public boolean isDampTrendForecast()
	{
		return parentModel.isDampTrendForecast(CompType);
	}


	@Override
	public boolean isAddWintersForecast()
	{
		return parentModel.isAddWintersForecast(CompType);
	}


	@Override
	public boolean isWintersForecast()
	{
		return parentModel.isWintersForecast(CompType);
	}

	/**
	 * Returns the DSM selection code held in the parent, which setSelectionCode below writes.
	 */
	@Override
	public String getSelectionCode() 
	{
	      return parentModel.getDsmSelectionCode();
	}

	public void setSelectionCode(String selCode) 
	{
		parentModel.setDsmSelectionCode(selCode);
	}
	
	/**
	 * Shared with the DIM card, since the parent returns one list for both components.
	 */
	@Override
	public String[] getCriteriaShortNames()
	{
		return parentModel.getCriteriaShortNames();
	}
	
	/**
	 * Sets every DSM weight at once in the parent. isNoRestrictionOnAllWeights does not read back
	 * a flag from this call; it recomputes its answer from the per-component checks.
	 */
	@Override
	public void setNoRestrictionOnAllWeights()
	{
		parentModel.setDsmNoRestrictionOnAllWeights();
	}

	/**
	 * Applies the in-range setting to all DSM weights in the parent, the counterpart of
	 * areAllWeightsWithInRange below.
	 */
	@Override
	public void setAllWeightsWithInRange()
	{
		parentModel.setAllWeightsWithInRangeDsm();
	}

	/**
	 * Resets all DSM weights in a single parent call instead of going component by component.
	 */
	@Override
	public void resetAllWeights()
	{
		parentModel.resetAllWeightsDsm();
	}

	/**
	 * A card-wide DSM flag stored in the parent. It is separate from any per-component setting,
	 * and isStability reads it back.
	 */
	@Override
	public void setStability(boolean stability)
	{
		parentModel.setStabilityDsm(stability);
	}

	/**
	 * A card-wide no-estimate flag for DSM in the parent. The setNoEstimatefor* methods at the end
	 * instead set the flag on single components.
	 */
	@Override
	public void setNoEstimate(boolean noEst)
	{
		parentModel.setNoEstimateDsm(noEst);
	}

	/**
	 * Goes through the private getter, which reads the parent's DSM flag, so the answer matches
	 * the last setNoEstimate call made through any view.
	 */
	@Override
	public boolean isNoEstimate()
	{
		return getNoEstimate();
	}

	private boolean getNoEstimate()
	{
		return parentModel.getNoEstimateDsm();
	}
	
	@Override
	public boolean isStability()
	{
		return getStability();
	}

	private boolean getStability()
	{
		return parentModel.getStabilityDsm();
	}

	/**
	 * Each accessor asks the parent for the component anew, so a component swapped in by
	 * removeComponent is used from the next call on.
	 */
	@Override
	public double getLowerValueForLevel()
	{
		return parentModel.getLevelCompDsm().getLower();
	}

	@Override
	public void setLowerValueForLevel(double lower)
	{
		parentModel.getLevelCompDsm().setLower(lower);
	}

	@Override
	public double getUpperValueForLevel()
	{
		return parentModel.getLevelCompDsm().getUpper();
	}

	@Override
	public void setUpperValueForLevel(double upper)
	{
		parentModel.getLevelCompDsm().setUpper(upper);
	}

	@Override
	public double getInitialValueForLevel()
	{
		return parentModel.getLevelCompDsm().getInitialValue();
	}

	@Override
	public void setInitialValueForLevel(double initial)
	{
		parentModel.getLevelCompDsm().setInitialValue(initial);
	}

	/**
	 * Acts on the DSM level component; isInitialValueSpecifiedForLevel below reports on the same
	 * component object.
	 */
	@Override
	public void setNoInitialValueForLevel() {
		parentModel.getLevelCompDsm().setNoInitialValue();
	}

	@Override
	public boolean isInitialValueSpecifiedForLevel()
	{
		return parentModel.getLevelCompDsm().isInitialValueSpecified();
	}

	/**
	 * The trend accessors follow the level pattern, against the component returned by
	 * getTrendCompDsm.
	 */
	@Override
	public double getLowerValueForTrend()
	{
		return parentModel.getTrendCompDsm().getLower();
	}

	@Override
	public void setLowerValueForTrend(double lower)
	{
		parentModel.getTrendCompDsm().setLower(lower);
	}

	@Override
	public double getUpperValueForTrend()
	{
		return parentModel.getTrendCompDsm().getUpper();
	}

	@Override
	public void setUpperValueForTrend(double upper)
	{
		parentModel.getTrendCompDsm().setUpper(upper);
	}

	@Override
	public double getInitialValueForTrend()
	{
		return parentModel.getTrendCompDsm().getInitialValue();
	}

	@Override
	public void setInitialValueForTrend(double initial)
	{
		parentModel.getTrendCompDsm().setInitialValue(initial);
	}

	@Override
	public void setNoInitialValueForTrend()
	{
		parentModel.getTrendCompDsm().setNoInitialValue();
	}

	@Override
	public boolean isInitialValueSpecifiedForTrend()
	{
		return parentModel.getTrendCompDsm().isInitialValueSpecified();
	}

	/**
	 * The damping bounds and initial value live on the DSM damping component in the parent.
	 */
	@Override
	public double getLowerValueForDamping()
	{
		return parentModel.getDampingCompDsm().getLower();
	}

	@Override
	public void setLowerValueForDamping(double lower)
	{
		parentModel.getDampingCompDsm().setLower(lower);
	}

	@Override
	public double getUpperValueForDamping()
	{
		return parentModel.getDampingCompDsm().getUpper();
	}

	@Override
	public void setUpperValueForDamping(double upper)
	{
		parentModel.getDampingCompDsm().setUpper(upper);
	}

	@Override
	public double getInitialValueForDamping()
	{
		return parentModel.getDampingCompDsm().getInitialValue();
	}


	@Override
	public void setInitialValueForDamping(double initial)
	{
		parentModel.getDampingCompDsm().setInitialValue(initial);
	}

	@Override
	public void setNoInitialValueForDamping()
	{
		parentModel.getDampingCompDsm().setNoInitialValue();
	}

	@Override
	public boolean isInitialValueSpecifiedForDamping()
	{
		return parentModel.getDampingCompDsm().isInitialValueSpecified();
	}

	/**
	 * The season accessors work whether or not the model is seasonal; only
	 * isNoRestrictionOnAllWeights checks isSeasonal before looking at season.
	 */
	@Override
	public double getLowerValueForSeason()
	{
		return parentModel.getSeasonCompDsm().getLower();
	}

	@Override
	public void setLowerValueForSeason(double lower)
	{
		parentModel.getSeasonCompDsm().setLower(lower);
	}

	@Override
	public double getUpperValueForSeason()
	{
		return parentModel.getSeasonCompDsm().getUpper();
	}

	@Override
	public void setUpperValueForSeason(double upper)
	{
		parentModel.getSeasonCompDsm().setUpper(upper);
	}

	@Override
	public double getInitialValueForSeason()
	{
		return parentModel.getSeasonCompDsm().getInitialValue();
	}

	@Override
	public void setInitialValueForSeason(double initial)
	{
		parentModel.getSeasonCompDsm().setInitialValue(initial);
	}

	@Override
	public void setNoInitialValueForSeason()
	{
		parentModel.getSeasonCompDsm().setNoInitialValue();
	}

	@Override
	public boolean isInitialValueSpecifiedForSeason()
	{
		return parentModel.getSeasonCompDsm().isInitialValueSpecified();
	}

	/**
	 * The weight component's lower and upper bounds and its initial value are read and written on
	 * the parent's DSM weight component.
	 */
	@Override
	public double getLowerValueForWeight()
	{
		return parentModel.getWeightCompDsm().getLower();
	}

	@Override
	public void setLowerValueForWeight(double lower)
	{
		parentModel.getWeightCompDsm().setLower(lower);
	}

	@Override
	public double getUpperValueForWeight()
	{
		return parentModel.getWeightCompDsm().getUpper();
	}

	@Override
	public void setUpperValueForWeight(double upper)
	{
		parentModel.getWeightCompDsm().setUpper(upper);
	}

	@Override
	public double getInitialValueForWeight()
	{
		return parentModel.getWeightCompDsm().getInitialValue();
	}

	@Override
	public void setInitialValueForWeight(double initial)
	{
		parentModel.getWeightCompDsm().setInitialValue(initial);
	}

	@Override
	public void setNoInitialValueForWeight()
	{
		parentModel.getWeightCompDsm().setNoInitialValue();				
	}

	@Override
	public boolean isInitialValueSpecifiedForWeight()
	{
		return parentModel.getWeightCompDsm().isInitialValueSpecified();
	}
	
	/**
	 * The component name must be one the parent's AreNoWeightsRestrictedDsm understands. These are
	 * the same keys the DIM card uses.
	 */
	@Override
	public boolean areNoWeightsRestrictedForDamping() 
	{
		return parentModel.AreNoWeightsRestrictedDsm("Damping");
    }
	
	
	@Override
	public boolean areNoWeightsRestrictedForLevel() 
	{
		return parentModel.AreNoWeightsRestrictedDsm("Level");
    }
	
	
	@Override
	public boolean areNoWeightsRestrictedForSeason() 
	{
		return parentModel.AreNoWeightsRestrictedDsm("Season");
    }
	
	
	@Override
	public boolean areNoWeightsRestrictedForTrend() 
	{
		return parentModel.AreNoWeightsRestrictedDsm("Trend");
    }
	
	
	@Override
	public boolean areNoWeightsRestrictedForWeight() 
	{
		return parentModel.AreNoWeightsRestrictedDsm("Weight");
    }
	
	/**
	 * Returns the DSM averaging option stored in the parent; setAveragingOption below writes it.
	 */
	@Override
	public String getAveragingOption() 
	{
		return parentModel.getAveragingOptionDsm();
	}

	/**
	 * The internal name is passed to the parent as given, with no check against known options
	 * here.
	 */
	public void setAveragingOption(String InternalName) 
	{
		parentModel.setAveragingOptionDsm(InternalName);
	}
	
	/**
	 * "No restriction" is expressed through setWeightsRestrictedToExtremeRange on the DSM damping
	 * component. The other setNoRestrictionFor* methods follow the same mapping.
	 */
	@Override
	public void setNoRestrictionForDamping() 
	{
		parentModel.getDampingCompDsm().setWeightsRestrictedToExtremeRange();		
	}


	@Override
	public void setNoRestrictionForLevel() 
	{
		parentModel.getLevelCompDsm().setWeightsRestrictedToExtremeRange();		
	}


	@Override
	public void setNoRestrictionForSeason() 
	{
		parentModel.getSeasonCompDsm().setWeightsRestrictedToExtremeRange();		
	}

	@Override
	public void setNoRestrictionForTrend() 
	{
		parentModel.getTrendCompDsm().setWeightsRestrictedToExtremeRange();		
	}

	@Override
	public void setNoRestrictionForWeight() 
	{
		parentModel.getWeightCompDsm().setWeightsRestrictedToExtremeRange();		
	}
	
	@Override
    public String getTransformChangedPropertyName() {
        // Returns null until setTransformChangedPropertyName has been called on this card, because
        // the value is never read from the parent.
        return this.TransformChangedPropertyName;
    }

    @Override
    public void setTransformChangedPropertyName(String propertyName) {
        this.TransformChangedPropertyName = propertyName;
    }

	/**
	 * Replaces the parent's size component with a fresh IdmSizeComponent rather than leaving it
	 * null, so component accessors keep returning an object.
	 */
	@Override
	public void removeComponent() {
		// The new component goes in through setDsmComponent, so other views of the same parent see
		// the replacement too.
		parentModel.setDsmComponent(new IdmSizeComponent());		
	}
	@Override
	public boolean isSeasonal() {
		// Not specific to DSM; the DIM card asks the same parent and gets the same answer. It
		// decides whether season counts in isNoRestrictionOnAllWeights.
		return parentModel.isSeasonal();
	}

	@Override
	public boolean areAllWeightsWithInRange() {
	    // Delegates to the parent's DSM range check rather than combining the component checks
	    // here.
	    return  parentModel.areAllWeightsWithInRangeDsm();
			
	}
	
	/**
	 * Requires level, damping, trend and weight all to be unrestricted, and, for a seasonal model,
	 * season too. Evaluation stops at the first component that reports a restriction.
	 */
	@Override
	public boolean isNoRestrictionOnAllWeights() {
		boolean	result=false;
		// Example: a non-seasonal model where level, damping, trend and weight are unrestricted
		// but season is restricted gives true. isSeasonal is false, so the season check is never
		// called. Make the same model seasonal and the result is false.
		if (this.areNoWeightsRestrictedForLevel() &&
				this.areNoWeightsRestrictedForDamping() &&
				this.areNoWeightsRestrictedForTrend() &&
				this.areNoWeightsRestrictedForWeight() &&
				(!this.isSeasonal() || this.areNoWeightsRestrictedForSeason()))
			result=true;
		return result;
	}
	
	/**
	 * ForecastingException from the parent propagates unchanged.
	 */
	@Override
	public boolean isSeriesPositive() throws ForecastingException {
		// Asks about the series as a whole, not about DSM, so both cards of one parent give the
		// same result.
		return parentModel.isSeriesPositive();
	}
	
	@Override
	public String getSystemSelectioncriteria() {
		// Returns the parent's system selection criteria, shared by both halves.
		return parentModel.getSystemSelectioncriteria();
	}

	/**
	 * Sets the no-estimate flag on the DSM damping component alone. Its siblings below do the same
	 * for level, season, trend and weight, independently of the card-wide setNoEstimate.
	 */
	public void setNoEstimateforDamping(boolean noEst) {
		parentModel.getDampingCompDsm().setNoEstimate(noEst);		
	}
	public void setNoEstimateforLevel(boolean noEst) {
		parentModel.getLevelCompDsm().setNoEstimate(noEst);		
	}

	public void setNoEstimateforSeason(boolean noEst) {
		parentModel.getSeasonCompDsm().setNoEstimate(noEst);		
	}

	public void setNoEstimateforTrend(boolean noEst) {
		parentModel.getTrendCompDsm().setNoEstimate(noEst);		
	}

	public void setNoEstimateforWeight(boolean noEst) {
		parentModel.getWeightCompDsm().setNoEstimate(noEst);		
	}

	

}
