/*
 * Adapts an IDMCardModel so that a smoothing card can edit the parent's settings that carry the
 * Dim suffix. Every accessor forwards to a Dim-named method on the parent or to a component object
 * the parent returns, such as getLevelCompDim. Reads and writes therefore reach the parent's state
 * directly. The constructor must receive a non-null parent because every delegating method
 * dereferences it. The only value held locally is the transform-changed property name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmIntervalComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

public class IDMDIMSpecCardModel implements SmoothingIDMCardModel
{
	
	/**
	 * Passed to each of the parent's is*Forecast(String) queries so the parent answers for this
	 * component type. It is static, so all instances share one value.
	 */
	private static String CompType="DIM"; 
	private IDMCardModel parentModel;
	private ModelContext context;
	private IDMCardModel model;
	/**
	 * Kept locally and never forwarded to the parent. It stays null until
	 * setTransformChangedPropertyName is called.
	 */
	private String TransformChangedPropertyName;

	/**
	 * Stores the given model without a null check. A null argument only fails later, with a
	 * NullPointerException on the first delegating call.
	 */
	public IDMDIMSpecCardModel(IDMCardModel model)
    {
        super();
        this.parentModel = model;
    }
    
    
	@Override
	public String getTransformType()
	{
		// Reads the parent's Dim transform type, so a change made through either object is seen by
		// the other.
		return parentModel.getDimTransformType();
    }


	@Override
	public void setTransformType(String transformType)
	{
		parentModel.setDimTransformType(transformType);
	}
	

	@Override
	public void setBoxCoxParameter(double boxCoxParam)
	{
		// Writes the parent's Dim Box-Cox value, which getBoxCoxParameter reads back through
		// getBoxCoxParameterDim.
		parentModel.setBoxCoxParamterDim(boxCoxParam);
	}
	
	
	@Override
	public double getBoxCoxParameter()
	{
		return parentModel.getBoxCoxParameterDim();
	}

    @Override
    public String getForecastMethod()
    {
        // Forecast method text is stored on the parent. The is*Forecast queries below ask the
        // parent to classify the method, tagged with CompType.
        return parentModel.getDimForecastMethod();
    }
    
    @Override
    public void setForecastMethod(String forecastMethod)
	{
		parentModel.setDimForecastMethod(forecastMethod);
	}

	@Override
	public boolean isDoubleForecast()
	{
		// The parent decides the answer. This adapter only adds the CompType tag, so the same
		// parent can answer differently for another component type.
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
	public boolean isLinearForecast()
	{
		return parentModel.isLinearForecast(CompType);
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

	@Override
	public String getSelectionCode() 
	{
	      // The selection code is read from and written to the parent's Dim field. The setter
	      // below forwards in the same way.
	      return parentModel.getDimSelectionCode();
	}


	public void setSelectionCode(String selCode) 
	{
		parentModel.setDimSelectionCode(selCode);
	}
		
	@Override
	public String[] getCriteriaShortNames()
	{
		// Delegates to the parent's shared list, which is not Dim-specific, so every component
		// type sees the same criteria names.
		return parentModel.getCriteriaShortNames();
	}


	@Override
	public void setNoRestrictionOnAllWeights()
	{
		// The bulk weight operations here and below forward to the parent's Dim variants, which
		// handle all components at once.
		parentModel.setDimNoRestrictionOnAllWeights();
	}


	@Override
	public void setAllWeightsWithInRange()
	{
		parentModel.setAllWeightsWithInRangeDim();
	}


	@Override
	public void resetAllWeights()
	{
		parentModel.resetAllWeightsDim();
	}


	@Override
	public void setStability(boolean stability)
	{
		// The setter writes the parent's Dim stability flag, and isStability reads it back through
		// the private getStability.
		parentModel.setStabilityDim(stability);
	}


	@Override
	public void setNoEstimate(boolean noEst)
	{
		parentModel.setNoEstimateDim(noEst);
	}


	@Override
	public boolean isNoEstimate()
	{
		// Goes through the private getter, which reads the parent's getNoEstimateDim. This is
		// separate from the per-component setNoEstimatefor* methods at the end of the class.
		return getNoEstimate();
	}


	private boolean getNoEstimate()
	{
		return parentModel.getNoEstimateDim();
	}


	@Override
	public boolean isStability()
	{
		return getStability();
	}

	
	private boolean getStability()
	{
		return parentModel.getStabilityDim();
	}


	@Override
	public double getLowerValueForLevel()
	{
		// The level component is fetched from the parent on every call and not cached. If the
		// parent later returns a different object, calls reach that one.
		return parentModel.getLevelCompDim().getLower();
	}


	@Override
	public void setLowerValueForLevel(double lower)
	{
		parentModel.getLevelCompDim().setLower(lower);
	}


	@Override
	public double getUpperValueForLevel()
	{
		return parentModel.getLevelCompDim().getUpper();
	}


	@Override
	public void setUpperValueForLevel(double upper)
	{
		parentModel.getLevelCompDim().setUpper(upper);
	}


	@Override
	public double getInitialValueForLevel()
	{
		return parentModel.getLevelCompDim().getInitialValue();
	}


	@Override
	public void setInitialValueForLevel(double initial)
	{
		parentModel.getLevelCompDim().setInitialValue(initial);
	}


	@Override
	public void setNoInitialValueForLevel() {
		// Clears the level's initial value on the component. isInitialValueSpecifiedForLevel then
		// reports whether one is set.
		parentModel.getLevelCompDim().setNoInitialValue();
	}


	@Override
	public boolean isInitialValueSpecifiedForLevel()
	{
		return parentModel.getLevelCompDim().isInitialValueSpecified();
	}


	@Override
	public double getLowerValueForTrend()
	{
		// Trend bounds and initial value follow the same fetch-then-forward pattern as level,
		// using getTrendCompDim.
		return parentModel.getTrendCompDim().getLower();
	}


	@Override
	public void setLowerValueForTrend(double lower)
	{
		parentModel.getTrendCompDim().setLower(lower);
	}


	@Override
	public double getUpperValueForTrend()
	{
		return parentModel.getTrendCompDim().getUpper();
	}


	@Override
	public void setUpperValueForTrend(double upper)
	{
		parentModel.getTrendCompDim().setUpper(upper);
	}


	@Override
	public double getInitialValueForTrend()
	{
		return parentModel.getTrendCompDim().getInitialValue();
	}


	@Override
	public void setInitialValueForTrend(double initial)
	{
		parentModel.getTrendCompDim().setInitialValue(initial);
	}


	@Override
	public void setNoInitialValueForTrend()
	{
		parentModel.getTrendCompDim().setNoInitialValue();
	}


	@Override
	public boolean isInitialValueSpecifiedForTrend()
	{
		return parentModel.getTrendCompDim().isInitialValueSpecified();
	}


	@Override
	public double getLowerValueForDamping()
	{
		// Damping accessors use getDampingCompDim in the same way.
		return parentModel.getDampingCompDim().getLower();
	}


	@Override
	public void setLowerValueForDamping(double lower)
	{
		parentModel.getDampingCompDim().setLower(lower);
	}


	@Override
	public double getUpperValueForDamping()
	{
		return parentModel.getDampingCompDim().getUpper();
	}


	@Override
	public void setUpperValueForDamping(double upper)
	{
		parentModel.getDampingCompDim().setUpper(upper);
	}


	@Override
	public double getInitialValueForDamping()
	{
		return parentModel.getDampingCompDim().getInitialValue();
	}


	@Override
	public void setInitialValueForDamping(double initial)
	{
		parentModel.getDampingCompDim().setInitialValue(initial);
	}


	@Override
	public void setNoInitialValueForDamping()
	{
		parentModel.getDampingCompDim().setNoInitialValue();
	}


	@Override
	public boolean isInitialValueSpecifiedForDamping()
	{
		return parentModel.getDampingCompDim().isInitialValueSpecified();
	}


	@Override
	public double getLowerValueForSeason()
	{
		// Season accessors use getSeasonCompDim. isNoRestrictionOnAllWeights consults season only
		// when the parent reports a seasonal model.
		return parentModel.getSeasonCompDim().getLower();
	}


	@Override
	public void setLowerValueForSeason(double lower)
	{
		parentModel.getSeasonCompDim().setLower(lower);
	}


	@Override
	public double getUpperValueForSeason()
	{
		return parentModel.getSeasonCompDim().getUpper();
	}


	@Override
	public void setUpperValueForSeason(double upper)
	{
		parentModel.getSeasonCompDim().setUpper(upper);
	}


	@Override
	public double getInitialValueForSeason()
	{
		return parentModel.getSeasonCompDim().getInitialValue();
	}


	@Override
	public void setInitialValueForSeason(double initial)
	{
		parentModel.getSeasonCompDim().setInitialValue(initial);
	}


	@Override
	public void setNoInitialValueForSeason()
	{
		parentModel.getSeasonCompDim().setNoInitialValue();
	}


	@Override
	public boolean isInitialValueSpecifiedForSeason()
	{
		return parentModel.getSeasonCompDim().isInitialValueSpecified();
	}


	@Override
	public double getLowerValueForWeight()
	{
		// Weight accessors use getWeightCompDim.
		return parentModel.getWeightCompDim().getLower();
	}


	@Override
	public void setLowerValueForWeight(double lower)
	{
		parentModel.getWeightCompDim().setLower(lower);
	}


	@Override
	public double getUpperValueForWeight()
	{
		return parentModel.getWeightCompDim().getUpper();
	}


	@Override
	public void setUpperValueForWeight(double upper)
	{
		parentModel.getWeightCompDim().setUpper(upper);
	}


	@Override
	public double getInitialValueForWeight()
	{
		return parentModel.getWeightCompDim().getInitialValue();
	}


	@Override
	public void setInitialValueForWeight(double initial)
	{
		parentModel.getWeightCompDim().setInitialValue(initial);
	}


	@Override
	public void setNoInitialValueForWeight()
	{
		parentModel.getWeightCompDim().setNoInitialValue();
	}


	@Override
	public boolean isInitialValueSpecifiedForWeight()
	{
		return parentModel.getWeightCompDim().isInitialValueSpecified();
	}
	
	@Override
	public boolean areNoWeightsRestrictedForDamping() 
	{
		// The component is named by a string literal. The parent's AreNoWeightsRestrictedDim must
		// recognise exactly "Damping", "Level", "Season", "Trend" and "Weight" as written in these
		// five methods.
		return parentModel.AreNoWeightsRestrictedDim("Damping");
    }
	
	
	@Override
	public boolean areNoWeightsRestrictedForLevel() 
	{
		return parentModel.AreNoWeightsRestrictedDim("Level");
    }
	
	
	@Override
	public boolean areNoWeightsRestrictedForSeason() 
	{
		return parentModel.AreNoWeightsRestrictedDim("Season");
    }
	
	
	@Override
	public boolean areNoWeightsRestrictedForTrend() 
	{
		return parentModel.AreNoWeightsRestrictedDim("Trend");
    }
	
	
	@Override
	public boolean areNoWeightsRestrictedForWeight() 
	{
		return parentModel.AreNoWeightsRestrictedDim("Weight");
    }
	
	@Override
	public String getAveragingOption() 
	{
	      // The averaging option is held on the parent. The setter below passes the internal name
	      // through unchanged.
	      return parentModel.getAveragingOptionDim();
	}

	public void setAveragingOption(String InternalName) 
	{
		parentModel.setAveragingOptionDim(InternalName);
	}

	@Override
	public void setNoRestrictionForDamping() 
	{
		// The no-restriction state is set by calling setWeightsRestrictedToExtremeRange on the
		// component, so the component decides which range applies. The four methods below do the
		// same for their components.
		parentModel.getDampingCompDim().setWeightsRestrictedToExtremeRange();		
	}


	@Override
	public void setNoRestrictionForLevel() 
	{
		parentModel.getLevelCompDim().setWeightsRestrictedToExtremeRange();		
	}


	@Override
	public void setNoRestrictionForSeason() 
	{
		parentModel.getSeasonCompDim().setWeightsRestrictedToExtremeRange();		
	}


	@Override
	public void setNoRestrictionForTrend() 
	{
		parentModel.getTrendCompDim().setWeightsRestrictedToExtremeRange();		
	}


	@Override
	public void setNoRestrictionForWeight() 
	{
		parentModel.getWeightCompDim().setWeightsRestrictedToExtremeRange();		
	}
	
	@Override
    public String getTransformChangedPropertyName() {
        // Returns the locally held name, or null if it was never set.
        return this.TransformChangedPropertyName;
    }

    @Override
    public void setTransformChangedPropertyName(String propertyName) {
        this.TransformChangedPropertyName = propertyName;
    }

	@Override
	public void removeComponent() {
		// Replaces the parent's Dim component with a newly constructed IdmIntervalComponent
		// instead of clearing fields one by one. Any settings still wanted must be written again
		// afterwards.
		parentModel.setDimComponent(new IdmIntervalComponent());		

	}
	
	@Override
	public boolean isSeasonal() {
		// The answer comes from the parent and is not specific to this component.
		// isNoRestrictionOnAllWeights uses it to decide whether season weights count.
		return parentModel.isSeasonal();
	}


	@Override
	public boolean areAllWeightsWithInRange() {
	    // Asks the parent directly, unlike isNoRestrictionOnAllWeights, which this class computes
	    // from the per-component checks.
	    return  parentModel.areAllWeightsWithInRangeDim();
	}


	/**
	 * True only when level, damping, trend and weight all report unrestricted weights, and, for a
	 * seasonal model, season does too. The checks short-circuit in the order written.
	 */
	@Override
	public boolean isNoRestrictionOnAllWeights() {
		boolean	result=false;
		// Example: for a non-seasonal model whose level, damping, trend and weight are
		// unrestricted, !isSeasonal() is true. The season check is never made, so a restricted
		// season still gives true.
		if (this.areNoWeightsRestrictedForLevel() &&
				this.areNoWeightsRestrictedForDamping() &&
				this.areNoWeightsRestrictedForTrend() &&
				this.areNoWeightsRestrictedForWeight() &&
				(!this.isSeasonal() || this.areNoWeightsRestrictedForSeason()))
			result=true;
		return result;
	}


	@Override
	public boolean isSeriesPositive() throws ForecastingException {
		// Any ForecastingException from the parent propagates unchanged to the caller.
		return parentModel.isSeriesPositive() ;
	}


	@Override
	public String getSystemSelectioncriteria() {
		// Returns the parent's system criteria, which are not Dim-specific.
		return parentModel.getSystemSelectioncriteria();
	}


	public void setNoEstimateforDamping(boolean noEst) {
		// Sets the no-estimate flag on the damping component alone, unlike setNoEstimate, which
		// sets the parent's Dim-wide flag. The next four methods do the same for level, season,
		// trend and weight.
		parentModel.getDampingCompDim().setNoEstimate(noEst);		
	}


	public void setNoEstimateforLevel(boolean noEst) {
		parentModel.getLevelCompDim().setNoEstimate(noEst);		
	}


	public void setNoEstimateforSeason(boolean noEst) {
		parentModel.getSeasonCompDim().setNoEstimate(noEst);		
	}


	public void setNoEstimateforTrend(boolean noEst) {
		parentModel.getTrendCompDim().setNoEstimate(noEst);		
	}


	public void setNoEstimateforWeight(boolean noEst) {
		parentModel.getWeightCompDim().setNoEstimate(noEst);		
	}

}
