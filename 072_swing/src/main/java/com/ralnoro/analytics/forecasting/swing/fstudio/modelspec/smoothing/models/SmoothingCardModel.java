package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.model.support.BoxCoxTransform;
import com.ralnoro.analytics.forecasting.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

/**
 * Card model over the exponential smoothing specification held by the context. Only the Box-Cox
 * parameter and the property name are stored here. Every other call fetches the specification
 * again, so if the context's specification is replaced, the change takes effect on the next call.
 */
public class SmoothingCardModel implements  SmoothingIDMCardModel{

	private ModelContext context;
	private double boxCoxParam;
	private String TransformChangedPropertyName;
	
	
	public SmoothingCardModel(ModelContext context) {
		this.context = context;
	}

	/**
	 * Use this to set the type of forecast method
	 * @param forecastMethod 
	 */
	public void setForecastMethod(String forecastMethod) {
		// The value is not checked here. The isXxxForecast queries compare exactly against
		// upper-case names such as "DOUBLE", so a method stored in any other case matches none of
		// them.
		getESMModelSpecification().setForecastMethod(forecastMethod);
	}
	
	/**
	 * Returns whether this forecast method is DOUBLE or not
	 * @return true if forecastMethod is DOUBLE, false otherwise
	 */
	public boolean isDoubleForecast() {
		
		boolean result = false;
		// A null method reads as "not this method" instead of throwing; the same holds for every
		// isXxxForecast query below.
		String method = getForecastMethod();
		if((method != null) && method.equals("DOUBLE")) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns whether this forecast method is BESTN or not
	 * @return true if forecastMethod is BESTN, false otherwise
	 */
	public boolean isBestNForecast() {
		
		boolean result = false;
		String method = getForecastMethod();
		if((method != null) && method.equals("BESTN")) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns whether this forecast method is BESTS or not
	 * @return true if forecastMethod is BESTS, false otherwise
	 */
	public boolean isBestSForecast() {
		
		boolean result = false;
		String method = getForecastMethod();
		if((method != null) && method.equals("BESTS")) {
			result = true;
		}
		return result;
	}

	/**
	 * Returns whether this forecast method is BEST or not
	 * @return true if forecastMethod is BEST, false otherwise
	 */
	public boolean isBestForecast() {
		
		boolean result = false;
		String method = getForecastMethod();
		if((method != null) && method.equals("BEST")) {
			result = true;
		}
		return result;
	}

	/**
	 * Returns whether this forecast method is SIMPLE or not
	 * @return true if forecastMethod is SIMPLE, false otherwise
	 */
	public boolean isSimpleForecast() {
		
		boolean result = false;
		String method = getForecastMethod();
		if((method != null) && method.equals("SIMPLE")) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns whether this forecast method is SEASONAL or not
	 * @return true if forecastMethod is SEASONAL, false otherwise
	 */
	public boolean isSeasonalForecast() {
		
		boolean result = false;
		String method = getForecastMethod();
		if((method != null) && method.equals("SEASONAL")) {
			result = true;
		}
		return result;
	}
	
	
	/**
	 * Returns whether this forecast method is LINEAR or not
	 * @return true if forecastMethod is LINEAR, false otherwise
	 */
	public boolean isLinearForecast() {
		
		boolean result = false;
		String method = getForecastMethod();
		if((method != null) && method.equals("LINEAR")) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns whether this forecast method is DAMPTREND or not
	 * @return true if forecastMethod is DAMPTREND, false otherwise
	 */
	public boolean isDampTrendForecast() {
		
		boolean result = false;
		String method = getForecastMethod();
		if((method != null) && method.equals("DAMPTREND")) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns whether this forecast method is ADDWINTERS or not
	 * @return true if forecastMethod is ADDWINTERS, false otherwise
	 */
	public boolean isAddWintersForecast() {
		
		boolean result = false;
		String method = getForecastMethod();
		if((method != null) && method.equals("ADDWINTERS")) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns whether this forecast method is WINTERS or not
	 * @return true if forecastMethod is WINTERS, false otherwise
	 */
	public boolean isWintersForecast() {
		
		boolean result = false;
		String method = getForecastMethod();
		if((method != null) && method.equals("WINTERS")) {
			result = true;
		}
		return result;
	}

	/**
	 * Returns the forecast method value
	 * @return the forecast method
	 */
	public String getForecastMethod(){
		return getESMModelSpecification().getForecastMethod();
	}

	/**
	 * Every accessor goes through this method. The context's specification must be an
	 * ESMModelSpecification, or the cast throws ClassCastException.
	 */
	protected ESMModelSpecification getESMModelSpecification() 
	{
		return (ESMModelSpecification)this.context.getModelSpecification();
	}
	
	
	/**
	 * Names are matched exactly. Any other value, including a lower-case name, changes nothing,
	 * and null throws NullPointerException. BOXCOX uses the stored parameter, which comes from
	 * setBoxCoxParameter or from the last getTransformType call that read a Box-Cox transform. If
	 * neither has happened, the parameter is 0.0.
	 */
	public void setTransformType(String transformType) {

		if (transformType.equals("LOG"))
			getESMModelSpecification().setLogTransform();
		else if (transformType.equals("SQRT"))
			getESMModelSpecification().setSqrtTransform();
		else if (transformType.equals("LOGISTIC"))
			getESMModelSpecification().setLogisticTransform();
		else if (transformType.equals("NONE"))
			getESMModelSpecification().setTransform(Transform.createNoneTransform());
		else if (transformType.equals("BOXCOX"))
			getESMModelSpecification().setBoxcoxTransform(this.boxCoxParam );
		else if (transformType.equals("AUTO"))
			getESMModelSpecification().setAutoTransform();
	
	}

	/**
	 * Reading a Box-Cox transform also copies its parameter into boxCoxParam. Switching to another
	 * transform and back to BOXCOX therefore restores the same parameter. A null transform throws
	 * NullPointerException.
	 */
	public String getTransformType(){
		Transform transform = getESMModelSpecification().getTransform();
		String transformType = transform.getTransformType();
		
		if(transform.isBoxcoxTransform())
			boxCoxParam = ((BoxCoxTransform)(Object)transform).getBoxCoxParameter();
		
		return transformType;		
	}

	/**
	 * Use this to set the boxcox parameter, in case transform type is other then BOXCOX
	 * user set the boxcox param.Later that boxcox param can be used when user explicitly sets the transform
	 * as BOXCOX
	 * @param boxCoxParam
	 */
	public void setBoxCoxParameter(double boxCoxParam){
		this.boxCoxParam = boxCoxParam;
	}
	
	/**
	 * Return the boxcox parameter
	 * @return the boxcox parameter
	 */
	public double getBoxCoxParameter(){
		return boxCoxParam;
	}
	
	/**
	 * Sets the selection code on the model specification
	 */
	public void setSelectionCode(String selCode){
		getESMModelSpecification().setSelectionCode(selCode);
	}

	/**
	 * Returns the selection code.
	 * In new mode the system selection criteria is returned, otherwise the one from the spec object
	 */
	public String getSelectionCode() {
		// In new mode the specification's own selection code is ignored.
		if(this.context.isNewMode()){
			return getSystemSelectioncriteria();
		}
		return getESMModelSpecification().getSelectionCode();
	}
	
	
	/**
	 * All five components must be present; a null from any component getter throws
	 * NullPointerException.
	 */
	public void setNoRestrictionOnAllWeights(){
		EsmComponent level = getESMModelSpecification().getLevelComponent();
		EsmComponent trend = getESMModelSpecification().getTrendComponent();
		EsmComponent damp = getESMModelSpecification().getDampingComponent();
		EsmComponent season	= getESMModelSpecification().getSeasonComponent();
		EsmComponent weight = getESMModelSpecification().getWeightComponent();

		level.setWeightsRestrictedToExtremeRange();
		trend.setWeightsRestrictedToExtremeRange();
		damp.setWeightsRestrictedToExtremeRange();
		season.setWeightsRestrictedToExtremeRange();
		weight.setWeightsRestrictedToExtremeRange();
	
	}
	
	public void resetAllWeights(){
		EsmComponent level = getESMModelSpecification().getLevelComponent();
		EsmComponent trend = getESMModelSpecification().getTrendComponent();
		EsmComponent damp = getESMModelSpecification().getDampingComponent();
		EsmComponent season	= getESMModelSpecification().getSeasonComponent();
		EsmComponent weight = getESMModelSpecification().getWeightComponent();
	}
	
	/**
	 * Initial values are left as they are. areAllWeightsWithInRange can therefore still return
	 * false right after this call if any component has an initial value.
	 */
	public void setAllWeightsWithInRange(){
		EsmComponent level = getESMModelSpecification().getLevelComponent();
		EsmComponent trend = getESMModelSpecification().getTrendComponent();
		EsmComponent damp = getESMModelSpecification().getDampingComponent();
		EsmComponent season	= getESMModelSpecification().getSeasonComponent();
		EsmComponent weight = getESMModelSpecification().getWeightComponent();

		level.setWeightsRestrictedToDefaultRange();
		trend.setWeightsRestrictedToDefaultRange();
		damp.setWeightsRestrictedToDefaultRange();
		season.setWeightsRestrictedToDefaultRange();
		weight.setWeightsRestrictedToDefaultRange();
	
	}
	
	/**
	 * True only when all five components use the default range and none of them has an initial
	 * value. A single initial value on any component is enough to make it false.
	 */
	public boolean areAllWeightsWithInRange(){
		boolean flag=false;
		
		EsmComponent level = getESMModelSpecification().getLevelComponent();
		EsmComponent trend = getESMModelSpecification().getTrendComponent();
		EsmComponent damp = getESMModelSpecification().getDampingComponent();
		EsmComponent season	= getESMModelSpecification().getSeasonComponent();
		EsmComponent weight = getESMModelSpecification().getWeightComponent();
		
		if(level.areWeightsRestrictedToDefaultRange() && (!level.isInitialValueSpecified()) && 
		   trend.areWeightsRestrictedToDefaultRange() && (!trend.isInitialValueSpecified()) &&
		   damp.areWeightsRestrictedToDefaultRange() && (!damp.isInitialValueSpecified()) &&
		   season.areWeightsRestrictedToDefaultRange() && (!season.isInitialValueSpecified()) &&
		   weight.areWeightsRestrictedToDefaultRange() && (!weight.isInitialValueSpecified()))
		{
			flag=true;
		}
		
	return flag;		
	}
	
	/**
	 * True only when all five components use the extreme range. Unlike areAllWeightsWithInRange,
	 * initial values are not considered.
	 */
	public boolean isNoRestrictionOnAllWeights(){
		
		boolean flag = false;
	 
		if(areNoWeightsRestrictedForLevel() && areNoWeightsRestrictedForDamping()
				&& areNoWeightsRestrictedForSeason() && areNoWeightsRestrictedForTrend()
				&& areNoWeightsRestrictedForWeight())
			flag = true;
	
		return flag;
	}
	
	
	/**
	 * Returns null if reading the criteria fails. The exception is only printed, so callers must
	 * handle null.
	 */
	public String[] getCriteriaShortNames(){
		String[] selCriterion = null;
		try {
			selCriterion = StatisticsOfFit.getSelectionCriteria();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return selCriterion;
	}
	
	/**
	 * Set the value of stability
	 */
	public void setStability(boolean stability) {
		getESMModelSpecification().setStability(stability);
	}

	/**
	 * This method will Set no estimate option
	 */
	public void setNoEstimate(boolean noEst) {
		getESMModelSpecification().setNoEstimate(noEst);
	}

	/**
	 * This method will return value of no estimate
	 */
	public boolean isNoEstimate() {
		return getESMModelSpecification().isNoEstimate();
	}

	/**
	 * This method will return value of stability
	 */
	public boolean isStability() {
		return getESMModelSpecification().isStability();
	}

	/**
	 * This method will return lower value for level component
	 */
	public double getLowerValueForLevel(){
		return getLevelComp().getLower();
	}
	
	/**
	 * This method will set lower value for level component
	 */
	public void setLowerValueForLevel(double lower){
		getLevelComp().setLower(lower);
	}
	
	/**
	 * This method will return upper value for level component
	 */
	public double getUpperValueForLevel(){
		return getLevelComp().getUpper();
	}
	
	/**
	 * This method will set upper value for level component
	 */
	public void setUpperValueForLevel(double upper){
		getLevelComp().setUpper(upper);
	}

	/**
	 * This method will return initial value for level component
	 */
	public double getInitialValueForLevel(){
		return getLevelComp().getInitialValue();
	}
	
	/**
	 * This method will set initial value for level component
	 */
	public void setInitialValueForLevel(double initial){
		getLevelComp().setInitialValue(initial);
	}
	
	/**
	 * This method will set no initial value for level component
	 */
	public void setNoInitialValueForLevel(){
		getLevelComp().setNoInitialValue();
	}

	/**
	 * This method will check whether initial value for level component is specified or not
	 */
	public boolean isInitialValueSpecifiedForLevel(){
		return getLevelComp().isInitialValueSpecified();
	}

	/**
	 * This method will check whether no weight restriction is set for level component
	 */
	public boolean areNoWeightsRestrictedForLevel(){
		// "No restriction" is stored as the extreme weight range. Every no-restriction query and
		// setter for a component maps onto the extreme-range methods of EsmComponent.
		return getLevelComp().areWeightsRestrictedToExtremeRange();
	}
	
	/**
	 * This method will set no weight restriction for level component
	 */
	public void setNoRestrictionForLevel(){
		getLevelComp().setWeightsRestrictedToExtremeRange();
	}

	/**
	 * This method will return lower value for trend component 
	 */
	public double getLowerValueForTrend(){
		return getTrendComp().getLower();
	}
	
	/**
	 * This method will set lower value for trend component
	 */
	public void setLowerValueForTrend(double lower){
		getTrendComp().setLower(lower);
	}
	
	/**
	 * This method will return upper value for trend component
	 */
	public double getUpperValueForTrend(){
		return getTrendComp().getUpper();
	}
	
	/**
	 * This method will set upper value for trend component
	 */
	public void setUpperValueForTrend(double upper){
		getTrendComp().setUpper(upper);
	}

	/**
	 * This method will return initial value for trend component
	 */
	public double getInitialValueForTrend(){
		return getTrendComp().getInitialValue();
	}
	
	/**
	 * This method will set initial value for trend component
	 */
	public void setInitialValueForTrend(double initial){
		getTrendComp().setInitialValue(initial);
	}

	/**
	 * This method will set no initial value for trend component
	 */
	public void setNoInitialValueForTrend(){
		getTrendComp().setNoInitialValue();
	}

	/**
	 * This method will give whether initial value for trend component is specified or not
	 */
	public boolean isInitialValueSpecifiedForTrend(){
		return getTrendComp().isInitialValueSpecified();
	}

	/**
	 * This method will give whether no weight restriction is set for trend component
	 */
	public boolean areNoWeightsRestrictedForTrend(){
		return getTrendComp().areWeightsRestrictedToExtremeRange();
	}
	
	/**
	 * This method will set no weight restriction for trend component
	 */
	public void setNoRestrictionForTrend(){
		getTrendComp().setWeightsRestrictedToExtremeRange();
	}

	/**
	 * This method will return lower value for damping component
	 */
	public double getLowerValueForDamping(){
		return getDampingComp().getLower();
	}
	
	/**
	 * This method will set lower value for damping component
	 */
	public void setLowerValueForDamping(double lower){
		getDampingComp().setLower(lower);
	}
	
	/**
	 * This method will return upper value for damping component
	 */
	public double getUpperValueForDamping(){
		return getDampingComp().getUpper();
	}
	
	/**
	 * This method will set upper value for damping component
	 */
	public void setUpperValueForDamping(double upper){
		getDampingComp().setUpper(upper);
	}

	/**
	 * Returns the initial values of Damping Component
	 */
	public double getInitialValueForDamping(){
		return getDampingComp().getInitialValue();
	}
	
	/**
	 * Sets the initial values of Damping Component
	 */
	public void setInitialValueForDamping(double initial){
		getDampingComp().setInitialValue(initial);
	}

	/**
	 * Sets the inital value as None for Damping Component
	 */
	public void setNoInitialValueForDamping(){
		getDampingComp().setNoInitialValue();
	}

	/**
	 * Checks if an initial value is specified for Damping Component or not
	 */
	public boolean isInitialValueSpecifiedForDamping(){
		return getDampingComp().isInitialValueSpecified();
	}

	/**
	 * Checks if the Weight Restriction "None" is set or not for Damping Component
	 */
	public boolean areNoWeightsRestrictedForDamping(){
		return getDampingComp().areWeightsRestrictedToExtremeRange();
	}
	
	/**
	 * Set the Weight Restriction as None for Damping Component
	 */
	public void setNoRestrictionForDamping(){
		getDampingComp().setWeightsRestrictedToExtremeRange();
	}

	/**
	 * This method will return lower value for season component
	 */
	public double getLowerValueForSeason(){
		return getSeasonComp().getLower();
	}
	
	/**
	 * This method will set lower value for season component
	 */
	public void setLowerValueForSeason(double lower){
		getSeasonComp().setLower(lower);
	}
	
	/**
	 * This method will return upper value for season component
	 */
	public double getUpperValueForSeason(){
		return getSeasonComp().getUpper();
	}
	
	/**
	 * This method will set upper value for season component
	 */
	public void setUpperValueForSeason(double upper){
		getSeasonComp().setUpper(upper);
	}

	/**
	 * Returns the Initial Value of Season Component
	 */
	public double getInitialValueForSeason(){
		return getSeasonComp().getInitialValue();
	}
	
	/**
	 * Sets the Initial Value of Season Component
	 */
	public void setInitialValueForSeason(double initial){
		getSeasonComp().setInitialValue(initial);
	}

	/**
	 * Sets the value none for initial Value for Season Component
	 */
	public void setNoInitialValueForSeason(){
		getSeasonComp().setNoInitialValue();
	}

	/**
	 * Checks if an initial value is specified for Season Component
	 */
	public boolean isInitialValueSpecifiedForSeason(){
		return getSeasonComp().isInitialValueSpecified();
	}

	/**
	 * Checks if the weight restriction is set to range "None" for Season Component
	 */
	public boolean areNoWeightsRestrictedForSeason(){
		return getSeasonComp().areWeightsRestrictedToExtremeRange();
	}
	
	/**
	 * Sets the Weight Restriction to range "None" for Season Component
	 */
	public void setNoRestrictionForSeason(){
		getSeasonComp().setWeightsRestrictedToExtremeRange();
	}

	/**
	 * This method will return lower value for weight component
	 */
	public double getLowerValueForWeight(){
		return getWeightComp().getLower();
	}
	
	/**
	 * This method will set lower value for weight component
	 */
	public void setLowerValueForWeight(double lower){
		getWeightComp().setLower(lower);
	}
	
	/**
	 * This method will return upper value for weight component
	 */
	public double getUpperValueForWeight(){
		return getWeightComp().getUpper();
	}
	
	/**
	 * This method will set upper value for weight component
	 */
	public void setUpperValueForWeight(double upper){
		getWeightComp().setUpper(upper);
	}

	/**
	 * Returns the Initial Value of Weight Component
	 */
	public double getInitialValueForWeight(){
		return getWeightComp().getInitialValue();
	}
	
	/**
	 * Sets the Initial Value of Weight Component
	 */
	public void setInitialValueForWeight(double initial){
		getWeightComp().setInitialValue(initial);
	}

	/**
	 * Sets the value none for initial Value for Weight Component
	 */
	public void setNoInitialValueForWeight(){
		getWeightComp().setNoInitialValue();
	}

	/**
	 * Checks if an initial value is specified for Weight Component
	 */
	public boolean isInitialValueSpecifiedForWeight(){
		return getWeightComp().isInitialValueSpecified();
	}

	/**
	 * Checks if the weight restriction is set to range "None" for Weight Component
	 */
	public boolean areNoWeightsRestrictedForWeight(){
		return getWeightComp().areWeightsRestrictedToExtremeRange();
	}
	
	/**
	 * Sets the Weight Restriction to range "None" for Weight Component
	 */
	public void setNoRestrictionForWeight(){
		getWeightComp().setWeightsRestrictedToExtremeRange();
	}
	
	
	protected ModelContext getContext(){
		return this.context;
	}
	
	
	public boolean isSeasonal(){
	    boolean isSeasonal = false;
        // A seasonal length below 2, for example 0 or 1, counts as not seasonal. A length of 2 or
        // more counts as seasonal.
        if(this.getContext().getSeasonalLength() < 2) {
        	isSeasonal = false;
        }
        else {
        	isSeasonal = true;
        }
        return isSeasonal;
	}

	/**
	 * These component setters replace the component object on the specification. The getters
	 * return whatever object the specification currently holds.
	 */
	protected void setWeightComp(EsmComponent weightComponent){
		getESMModelSpecification().setWeightComponent(weightComponent);
	}

	protected EsmComponent getWeightComp(){
		return getESMModelSpecification().getWeightComponent();
	}
	
	protected void setSeasonComp(EsmComponent seasonComponent){
		getESMModelSpecification().setSeasonComponent(seasonComponent);
	}
	
	protected EsmComponent getSeasonComp(){
		return getESMModelSpecification().getSeasonComponent();
	}
	
	protected void setDampingComp(EsmComponent dampingComponent){
		getESMModelSpecification().setDampingComponent(dampingComponent);
	}

	protected EsmComponent getDampingComp(){
		return getESMModelSpecification().getDampingComponent();
	}
	
	protected void setTrendComp(EsmComponent trendComponent){
		getESMModelSpecification().setTrendComponent(trendComponent);
	}
	
	protected EsmComponent getTrendComp(){
		return getESMModelSpecification().getTrendComponent();
	}
	
	protected void setLevelComp(EsmComponent levelComponent){
		getESMModelSpecification().setLevelComponent(levelComponent);
	}
	
	protected EsmComponent getLevelComp(){
		return getESMModelSpecification().getLevelComponent();
	}
	
	protected Transform getTransform() 
	{
		return getESMModelSpecification().getTransform();
	}

	/**
	 * Use this to set the transform to log type
	 */
	protected void setLogTransform() 
	{
		getESMModelSpecification().setLogTransform();
	}

	protected void setTransform(Transform transform) 
	{
		getESMModelSpecification().setTransform(transform);
	}

	/**
	 * The averaging option is kept on the transform object, not on the specification itself, so
	 * the specification must hold a non-null transform.
	 */
	public String getAveragingOption(){
		Transform transform = getESMModelSpecification().getTransform();
		return transform.getAveragingOption();
	}
	
	/**
	 * Writes to the transform object the specification holds at this moment.
	 */
	public void setAveragingOption(String InternalName){
		Transform transform = getESMModelSpecification().getTransform();
		transform.setAveragingOption(InternalName);
	}
	
	public void removeComponent(){
		
	}
	
	/**
	 * Only a stored name; this class fires no events with it.
	 */
	public String getTransformChangedPropertyName() {
		return TransformChangedPropertyName;
	}

	public void setTransformChangedPropertyName(String transformChangedPropertyName) {
		TransformChangedPropertyName = transformChangedPropertyName;
	}
	
	public String getSystemSelectioncriteria(){
		return this.context.getSystemSelectioncriteria();
	}

	public boolean isSeriesPositive() throws ForecastingException{
		return this.context.isSeriesPositive();
	}

	

}
