/*
 * Adapts an exponential-smoothing specification, held by a ModelContext, to the getters and
 * setters an editing card uses. Every accessor fetches the specification again from the context
 * through getESMModelSpecification, so the class caches nothing of the model except a staged
 * Box-Cox parameter and a property name. Forecast-method checks compare the stored method string
 * with fixed upper-case names. Transform choices are routed to the matching specification setter.
 * Five smoothing components (level, trend, damping, season and weight) each expose bounds, an
 * initial value and a restriction flag through protected component getters. Bulk methods apply or
 * test the same setting across all five components.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.models;

import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.BoxCoxTransform;
import com.ralnoro.analytics.forecasting.client.api.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

public class SmoothingCardModel implements SmoothingIDMCardModel
{
	private ModelContext context;
	/**
	 * This is the staged Box-Cox parameter, which is 0.0 until set. setTransformType("BOXCOX")
	 * passes this value, so setBoxCoxParameter must be called first. getTransformType overwrites
	 * it with the parameter stored in the specification whenever that specification holds a
	 * Box-Cox transform.
	 */
	private double boxCoxParam;
	/**
	 * This name is only stored and returned for callers. Nothing else in this class reads it.
	 */
	private String TransformChangedPropertyName;

	public SmoothingCardModel(ModelContext context)
	{
		this.context = context;
	}

	public void setForecastMethod(String forecastMethod)
	{
		getESMModelSpecification().setForecastMethod(forecastMethod);
	}

	/**
	 * A null method gives false. The match is exact and case-sensitive, so "double" also gives
	 * false. Each sibling is*Forecast check below follows the same rule with its own method name.
	 */
	public boolean isDoubleForecast()
	{
		boolean result = false;
		String method = getForecastMethod();
		if (method != null && method.equals("DOUBLE"))
		{
			result = true;
		}
		return result;
	}

	public boolean isBestNForecast()
	{
		boolean result = false;
		String method = getForecastMethod();
		if (method != null && method.equals("BESTN"))
		{
			result = true;
		}
		return result;
	}

	public boolean isBestSForecast()
	{
		boolean result = false;
		String method = getForecastMethod();
		if (method != null && method.equals("BESTS"))
		{
			result = true;
		}
		return result;
	}
	
	public boolean isBestForecast()
	{
		boolean result = false;
		String method = getForecastMethod();
		if (method != null && method.equals("BEST"))
		{
			result = true;
		}
		return result;
	}

	public boolean isSimpleForecast()
	{
		boolean result = false;
		String method = getForecastMethod();
		if (method != null && method.equals("SIMPLE"))
		{
			result = true;
		}
		return result;
	}

	public boolean isSeasonalForecast()
	{
		boolean result = false;
		String method = getForecastMethod();
		if (method != null && method.equals("SEASONAL"))
		{
			result = true;
		}
		return result;
	}

	public boolean isLinearForecast()
	{
		boolean result = false;
		String method = getForecastMethod();
		if (method != null && method.equals("LINEAR"))
		{
			result = true;
		}
		return result;
	}

	public boolean isDampTrendForecast()
	{
		boolean result = false;
		String method = getForecastMethod();
		if (method != null && method.equals("DAMPTREND"))
		{
			result = true;
		}
		return result;
	}

	public boolean isAddWintersForecast()
	{
		boolean result = false;
		String method = getForecastMethod();
		if (method != null && method.equals("ADDWINTERS"))
		{
			result = true;
		}
		return result;
	}

	public boolean isWintersForecast()
	{
		boolean result = false;
		String method = getForecastMethod();
		if (method != null && method.equals("WINTERS"))
		{
			result = true;
		}
		return result;
	}

	public String getForecastMethod()
	{
		return getESMModelSpecification().getForecastMethod();
	}

	/**
	 * The specification is fetched and cast on every call with no caching. A specification that is
	 * not an ESMModelSpecification throws ClassCastException from any accessor.
	 */
	protected ESMModelSpecification getESMModelSpecification()
	{
		return (ESMModelSpecification) context.getModelSpecification();
	}

	/**
	 * Matching is exact and case-sensitive. An unrecognised value such as "log" leaves the current
	 * transform unchanged, and a null argument throws NullPointerException on the first equals
	 * call. For example, setBoxCoxParameter(0.5) followed by setTransformType("BOXCOX") stores a
	 * Box-Cox transform with parameter 0.5.
	 */
	public void setTransformType(String transformType)
	{

		if (transformType.equals("LOG"))
		{
			getESMModelSpecification().setLogTransform();
		}
		else if (transformType.equals("SQRT"))
		{
			getESMModelSpecification().setSqrtTransform();
		}
		else if (transformType.equals("LOGISTIC"))
		{
			getESMModelSpecification().setLogisticTransform();
		}
		else if (transformType.equals("NONE"))
		{
			getESMModelSpecification().setTransform(
					Transform.createNoneTransform());
		}
		else if (transformType.equals("BOXCOX"))
		{
			getESMModelSpecification().setBoxcoxTransform(boxCoxParam);
		}
		else if (transformType.equals("AUTO"))
		{
			getESMModelSpecification().setAutoTransform();
		}

	}

	public String getTransformType()
	{
		// Besides returning the type, this method syncs boxCoxParam from the specification. A
		// later setTransformType("BOXCOX") therefore reuses the stored parameter unless
		// setBoxCoxParameter is called in between.
		Transform transform = getESMModelSpecification().getTransform();
		String transformType = transform.getTransformType();
		if (transform.isBoxcoxTransform())
			boxCoxParam = ((BoxCoxTransform) (Object) transform).getBoxCoxParameter();
		return transformType;
	}
	public void setBoxCoxParameter(double boxCoxParam)
	{
		this.boxCoxParam = boxCoxParam;
	}
	
	public double getBoxCoxParameter()
	{
		return this.boxCoxParam;
	}
	public void setSelectionCode(String selCode)
	{
		getESMModelSpecification().setSelectionCode(selCode);
	}

	/**
	 * In new mode the context's system-wide criterion is returned and the specification's own code
	 * is ignored. A value stored through setSelectionCode is therefore only reported outside new
	 * mode.
	 */
	public String getSelectionCode()
	{
		if (context.isNewMode())
		{
			return getSystemSelectioncriteria();
		}
		else
		{
			return getESMModelSpecification().getSelectionCode();
		}
	}

	/**
	 * Applies the extreme range to all five components in turn. Each component getter must return
	 * a non-null component, or a NullPointerException stops the loop partway through.
	 */
	public void setNoRestrictionOnAllWeights()
	{
		EsmComponent level = getESMModelSpecification().getLevelComponent();
		EsmComponent trend = getESMModelSpecification().getTrendComponent();
		EsmComponent damp = getESMModelSpecification().getDampingComponent();
		EsmComponent season = getESMModelSpecification().getSeasonComponent();
		EsmComponent weight = getESMModelSpecification().getWeightComponent();

		level.setWeightsRestrictedToExtremeRange();
		trend.setWeightsRestrictedToExtremeRange();
		damp.setWeightsRestrictedToExtremeRange();
		season.setWeightsRestrictedToExtremeRange();
		weight.setWeightsRestrictedToExtremeRange();

	}
	
	public void resetAllWeights()
	{
		getESMModelSpecification().getLevelComponent();
		getESMModelSpecification().getTrendComponent();
		getESMModelSpecification().getDampingComponent();
		getESMModelSpecification().getSeasonComponent();
		getESMModelSpecification().getWeightComponent();
	}

	/**
	 * Restores the default range on all five components. Initial values are left untouched, so
	 * areAllWeightsWithInRange can still return false afterwards.
	 */
	public void setAllWeightsWithInRange()
	{
		EsmComponent level = getESMModelSpecification().getLevelComponent();
		EsmComponent trend = getESMModelSpecification().getTrendComponent();
		EsmComponent damp = getESMModelSpecification().getDampingComponent();
		EsmComponent season = getESMModelSpecification().getSeasonComponent();
		EsmComponent weight = getESMModelSpecification().getWeightComponent();

		level.setWeightsRestrictedToDefaultRange();
		trend.setWeightsRestrictedToDefaultRange();
		damp.setWeightsRestrictedToDefaultRange();
		season.setWeightsRestrictedToDefaultRange();
		weight.setWeightsRestrictedToDefaultRange();
	}
	
	/**
	 * Returns true only when every one of the five components has the default range and no initial
	 * value. For example, a level component with an initial value of 0.3 makes the result false
	 * even if all ranges are default.
	 */
	public boolean areAllWeightsWithInRange()
	{
		boolean flag = false;
		
		EsmComponent level = getESMModelSpecification().getLevelComponent();
		EsmComponent trend = getESMModelSpecification().getTrendComponent();
		EsmComponent damp = getESMModelSpecification().getDampingComponent();
		EsmComponent season = getESMModelSpecification().getSeasonComponent();
		EsmComponent weight = getESMModelSpecification().getWeightComponent();
		
		if(level.areWeightsRestrictedToDefaultRange()&& !level.isInitialValueSpecified()&&
				trend.areWeightsRestrictedToDefaultRange()&& !trend.isInitialValueSpecified() &&
				damp.areWeightsRestrictedToDefaultRange()&& !damp.isInitialValueSpecified() &&
				season.areWeightsRestrictedToDefaultRange()&& !season.isInitialValueSpecified() &&
						weight.areWeightsRestrictedToDefaultRange()&& !weight.isInitialValueSpecified())
		{
			flag = true;
		}
		
		return flag;
	}

	/**
	 * Tests only the extreme-range flag on each component. Unlike areAllWeightsWithInRange, it
	 * ignores whether initial values are set.
	 */
	public boolean isNoRestrictionOnAllWeights()
	{
		boolean flag = false;
		
		if(areNoWeightsRestrictedForLevel()&&areNoWeightsRestrictedForDamping() &&
			areNoWeightsRestrictedForSeason() &&
			areNoWeightsRestrictedForTrend() &&
			areNoWeightsRestrictedForWeight())
		{
			flag = true;
		}
		
		return flag;
	}

	/**
	 * If StatisticsOfFit throws, the stack trace is printed and null is returned. Callers must
	 * handle a null array.
	 */
	public String[] getCriteriaShortNames()
	{
		String[] selCriterion = null;
		try
		{
			selCriterion = StatisticsOfFit.getSelectionCriteria();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return selCriterion;
	}

	public void setStability(boolean stability)
	{
		getESMModelSpecification().setStability(stability);
	}
	
	public void setNoEstimate(boolean noEst){
		getESMModelSpecification().setNoEstimate(noEst);
	}
	
	public boolean isNoEstimate(){
		return getESMModelSpecification().isNoEstimate();
	}

	public boolean isStability()
	{
		return getESMModelSpecification().isStability();
	}

	/**
	 * Bounds are read from and written to the level component fetched fresh from the
	 * specification. No check here keeps lower at or below upper.
	 */
	public double getLowerValueForLevel()
	{
		return getLevelComp().getLower();
	}

	public void setLowerValueForLevel(double lower)
	{
		getLevelComp().setLower(lower);
	}

	public double getUpperValueForLevel()
	{
		return getLevelComp().getUpper();
	}

	public void setUpperValueForLevel(double upper)
	{
		getLevelComp().setUpper(upper);
	}

	public double getInitialValueForLevel()
	{
		return getLevelComp().getInitialValue();
	}

	public void setInitialValueForLevel(double initial)
	{
		getLevelComp().setInitialValue(initial);
	}

	public void setNoInitialValueForLevel()
	{
		getLevelComp().setNoInitialValue();
	}

	public boolean isInitialValueSpecifiedForLevel()
	{
		return getLevelComp().isInitialValueSpecified();
	}

	/**
	 * In this class, "no restriction" means the extreme range. The result is therefore true after
	 * setNoRestrictionForLevel or setNoRestrictionOnAllWeights.
	 */
	public boolean areNoWeightsRestrictedForLevel()
	{
		return getLevelComp().areWeightsRestrictedToExtremeRange();
	}

	public void setNoRestrictionForLevel()
	{
		getLevelComp().setWeightsRestrictedToExtremeRange();
	}

	/**
	 * The trend accessors mirror the level ones but target the trend component.
	 */
	public double getLowerValueForTrend()
	{
		return getTrendComp().getLower();
	}

	public void setLowerValueForTrend(double lower)
	{
		getTrendComp().setLower(lower);
	}

	public double getUpperValueForTrend()
	{
		return getTrendComp().getUpper();
	}

	public void setUpperValueForTrend(double upper)
	{
		getTrendComp().setUpper(upper);
	}

	public double getInitialValueForTrend()
	{
		return getTrendComp().getInitialValue();
	}

	public void setInitialValueForTrend(double initial)
	{
		getTrendComp().setInitialValue(initial);
	}

	public void setNoInitialValueForTrend()
	{
		getTrendComp().setNoInitialValue();

	}

	public boolean isInitialValueSpecifiedForTrend()
	{
		return getTrendComp().isInitialValueSpecified();
	}

	public boolean areNoWeightsRestrictedForTrend()
	{
		return getTrendComp().areWeightsRestrictedToExtremeRange();
	}

	public void setNoRestrictionForTrend()
	{
		getTrendComp().setWeightsRestrictedToExtremeRange();
	}

	/**
	 * The damping accessors mirror the level ones but target the damping component.
	 */
	public double getLowerValueForDamping()
	{
		return getDampingComp().getLower();
	}

	public void setLowerValueForDamping(double lower)
	{
		getDampingComp().setLower(lower);
	}

	public double getUpperValueForDamping()
	{
		return getDampingComp().getUpper();
	}

	public void setUpperValueForDamping(double upper)
	{
		getDampingComp().setUpper(upper);
	}

	public double getInitialValueForDamping()
	{
		return getDampingComp().getInitialValue();
	}

	public void setInitialValueForDamping(double initial)
	{
		getDampingComp().setInitialValue(initial);
	}

	public void setNoInitialValueForDamping()
	{
		getDampingComp().setNoInitialValue();
	}

	public boolean isInitialValueSpecifiedForDamping()
	{
		return getDampingComp().isInitialValueSpecified();
	}

	public boolean areNoWeightsRestrictedForDamping()
	{
		return getDampingComp().areWeightsRestrictedToExtremeRange();
	}

	public void setNoRestrictionForDamping()
	{
		getDampingComp().setWeightsRestrictedToExtremeRange();
	}

	/**
	 * The season accessors mirror the level ones but target the season component.
	 */
	public double getLowerValueForSeason()
	{
		return getSeasonComp().getLower();
	}

	public void setLowerValueForSeason(double lower)
	{
		getSeasonComp().setLower(lower);
	}

	public double getUpperValueForSeason()
	{
		return getSeasonComp().getUpper();
	}

	public void setUpperValueForSeason(double upper)
	{
		getSeasonComp().setUpper(upper);
	}

	public double getInitialValueForSeason()
	{
		return getSeasonComp().getInitialValue();
	}

	public void setInitialValueForSeason(double initial)
	{
		getSeasonComp().setInitialValue(initial);
	}

	public void setNoInitialValueForSeason()
	{
		getSeasonComp().setNoInitialValue();

	}

	public boolean isInitialValueSpecifiedForSeason()
	{
		return getSeasonComp().isInitialValueSpecified();
	}
	
	public boolean areNoWeightsRestrictedForSeason()
	{
		return getSeasonComp().areWeightsRestrictedToExtremeRange();
	}

	public void setNoRestrictionForSeason()
	{
		getSeasonComp().setWeightsRestrictedToExtremeRange();
	}

	/**
	 * The weight accessors mirror the level ones but target the weight component.
	 */
	public double getLowerValueForWeight()
	{
		return getWeightComp().getLower();
	}

	public void setLowerValueForWeight(double lower)
	{
		getWeightComp().setLower(lower);
	}

	public double getUpperValueForWeight()
	{
		return getWeightComp().getUpper();
	}

	public void setUpperValueForWeight(double upper)
	{
		getWeightComp().setUpper(upper);
	}

	public double getInitialValueForWeight()
	{
		return getWeightComp().getInitialValue();
	}

	public void setInitialValueForWeight(double initial)
	{
		getWeightComp().setInitialValue(initial);
	}

	public void setNoInitialValueForWeight()
	{
		getWeightComp().setNoInitialValue();

	}

	public boolean isInitialValueSpecifiedForWeight()
	{
		return getWeightComp().isInitialValueSpecified();
	}

	public boolean areNoWeightsRestrictedForWeight()
	{
		return getWeightComp().areWeightsRestrictedToExtremeRange();
	}

	public void setNoRestrictionForWeight()
	{
		getWeightComp().setWeightsRestrictedToExtremeRange();
	}

	protected ModelContext getContext()
	{
		return context;
	}

	/**
	 * These setters replace the component objects held by the specification. Because the public
	 * accessors fetch components again on every call, they see the replacement immediately.
	 */
	protected void setWeightComp(EsmComponent weightComponent)
	{
		getESMModelSpecification().setWeightComponent(weightComponent);
	}

	protected EsmComponent getWeightComp()
	{
		return getESMModelSpecification().getWeightComponent();
	}

	protected void setSeasonComp(EsmComponent seasonComponent)
	{
		getESMModelSpecification().setSeasonComponent(seasonComponent);
	}

	protected EsmComponent getSeasonComp()
	{
		return getESMModelSpecification().getSeasonComponent();
	}

	protected void setDampingComp(EsmComponent dampingComponent)
	{
		getESMModelSpecification().setDampingComponent(dampingComponent);
	}

	protected EsmComponent getDampingComp()
	{
		return getESMModelSpecification().getDampingComponent();
	}

	protected void setTrendComp(EsmComponent trendComponent)
	{
		getESMModelSpecification().setTrendComponent(trendComponent);
	}

	protected EsmComponent getTrendComp()
	{
		return getESMModelSpecification().getTrendComponent();
	}

	protected void setLevelComp(EsmComponent levelComponent)
	{
		getESMModelSpecification().setLevelComponent(levelComponent);
	}

	protected EsmComponent getLevelComp()
	{
		return getESMModelSpecification().getLevelComponent();
	}

	protected Transform getTransform()
	{
		return getESMModelSpecification().getTransform();
	}

	protected void setLogTransform()
	{
		getESMModelSpecification().setLogTransform();
	}
	
	protected void setTransform(Transform transform)
	{
		getESMModelSpecification().setTransform(transform);
	}
	
	/**
	 * Reads the option from whatever Transform the specification currently holds.
	 */
	public String getAveragingOption(){
		Transform transform = getESMModelSpecification().getTransform();
		return transform.getAveragingOption();
	}
	
	/**
	 * Writes to the Transform held at call time, so this should follow setTransformType. For
	 * "NONE", that method installs a freshly created transform.
	 */
	public void setAveragingOption(String InternalName)
	{
		Transform transform = getESMModelSpecification().getTransform();
		 transform.setAveragingOption(InternalName);
	}

	public String getTransformChangedPropertyName()
	{
		return TransformChangedPropertyName;
	}
	
	public void setTransformChangedPropertyName(String propertyName)
	{
		TransformChangedPropertyName = propertyName;
	}
    /**
     * A seasonal length below 2 means not seasonal. For example, a length of 1 or 0 gives false
     * and a length of 12 gives true.
     */
    public boolean isSeasonal()
    {
    	boolean isSeasonal;
    	if(context.getSeasonalLength()<2){
    		isSeasonal=false;
    	}
    	else
    	{
    		isSeasonal=true;
    	}
        return  isSeasonal;
    }
    
	/**
	 * Delegates to the context, and any ForecastingException propagates.
	 */
	public boolean isSeriesPositive() throws ForecastingException 
	{
		 return  context.isSeriesPositive(); 
	}
	
	public void removeComponent()
	{
		
		
	}
	/**
	 * getSelectionCode also returns this value whenever the context is in new mode.
	 */
	public String getSystemSelectioncriteria()
	{
		return context.getSystemSelectioncriteria();
	}
	
	
}
