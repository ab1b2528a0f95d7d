/*
 * Exposes the intermittent-demand model specification held by a ModelContext as per-component
 * getters and setters for three components: ADM maps to the spec's average-demand slot, DIM to its
 * interval slot and DSM to its size slot. Every public ADM/DIM/DSM method fetches its component
 * through a lazy accessor and passes it to a shared protected helper, which reads or writes that
 * IdmComponent or its level, trend, damping, season and weight EsmComponents. The spec is re-read
 * from the context on every call, so nothing is cached except three Box-Cox parameters. Those
 * parameters are shared between the transform getter, which refreshes them, and the BOXCOX
 * transform setter, which consumes them, so a parameter must be stored before the transform type
 * is set.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.models;

import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.BoxCoxTransform;
import com.ralnoro.analytics.forecasting.client.api.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmAverageDemandComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmIntervalComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmSizeComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

/**
 * Holds no spec of its own, so if the context starts returning a different specification, every
 * method immediately works on that new specification.
 */
public class IDMCardModel {

	/**
	 * Source of the model specification, the seasonal length, the new-mode flag, the system
	 * selection criteria and the positive-series check.
	 */
	private ModelContext context;
	/**
	 * Box-Cox parameter for the average-demand component. It is written by setBoxCoxParamterAdm
	 * and by getTransformType when the component holds a Box-Cox transform, and it is read when
	 * the transform type is set to BOXCOX. It starts at 0.0.
	 */
	private double boxCoxParamAdm;
	/**
	 * Same role as boxCoxParamAdm, for components whose runtime class is IdmIntervalComponent.
	 */
	private double boxCoxParamDim;
	/**
	 * Same role as boxCoxParamAdm, for any component that is neither average-demand nor interval,
	 * which includes the size component.
	 */
	private double boxCoxParamDsm;

	/**
	 * Constructor takes a model context class
	 * 
	 */
	public IDMCardModel(ModelContext context) {
		this.context = context;
	}

	/**
	 * Returns the forecast method of the component named "ADM", "DIM" or "DSM";
	 * an empty string for any other name.
	 */
	private String getCorrectForecastmethod(String idmComp) {
		// Stays empty for an unknown name, so every is*Forecast check returns false for it;
		// idmComp must be non-null because equals is called on it.
		String method = "";
		if (idmComp.equals("ADM"))
			method = this.getAdmForecastMethod();
		else if (idmComp.equals("DIM"))
			method = this.getDimForecastMethod();
		else if (idmComp.equals("DSM"))
			method = this.getDsmForecastMethod();
		return method;
	}

	/**
	 * True only when the component's model code equals "DOUBLE" exactly. The comparison is
	 * case-sensitive, so "double" gives false.
	 */
	public boolean isDoubleForecast(String idmComp) {
		boolean result = false;
		String method = getCorrectForecastmethod(idmComp);
		// The model code can be null when nothing has been assigned yet; this check makes that
		// case return false instead of throwing.
		if (method != null)
			if (method.equals("DOUBLE"))
				result = true;
		return result;
	}

	/**
	 * Exact matching keeps the related codes apart: a component whose code is "BESTN" gives true
	 * here but false from isBestForecast and isBestSForecast.
	 */
	public boolean isBestNForecast(String idmComp) {
		boolean result = false;
		String method = getCorrectForecastmethod(idmComp);
		if (method != null)
			if (method.equals("BESTN"))
				result = true;
		return result;
	}

	public boolean isBestSForecast(String idmComp) {
		boolean result = false;
		String method = getCorrectForecastmethod(idmComp);
		if (method != null)
			if (method.equals("BESTS"))
				result = true;
		return result;
	}

	public boolean isLinearForecast(String idmComp) {
		boolean result = false;
		String method = getCorrectForecastmethod(idmComp);
		if (method != null)
			if (method.equals("LINEAR"))
				result = true;
		return result;
	}

	/**
	 * Matches only the plain code "BEST"; "BESTN" and "BESTS" each have their own check above.
	 */
	public boolean isBestForecast(String idmComp) {
		boolean result = false;
		String method = getCorrectForecastmethod(idmComp);
		if (method != null)
			if (method.equals("BEST"))
				result = true;
		return result;
	}

	public boolean isSimpleForecast(String idmComp) {
		boolean result = false;
		String method = getCorrectForecastmethod(idmComp);
		if (method != null)
			if (method.equals("SIMPLE"))
				result = true;
		return result;
	}

	public boolean isSeasonalForecast(String idmComp) {
		boolean result = false;
		String method = getCorrectForecastmethod(idmComp);
		if (method != null)
			if (method.equals("SEASONAL"))
				result = true;
		return result;
	}

	public boolean isDampTrendForecast(String idmComp) {
		boolean result = false;
		String method = getCorrectForecastmethod(idmComp);
		if (method != null)
			if (method.equals("DAMPTREND"))
				result = true;
		return result;
	}

	public boolean isAddWintersForecast(String idmComp) {
		boolean result = false;
		String method = getCorrectForecastmethod(idmComp);
		if (method != null)
			if (method.equals("ADDWINTERS"))
				result = true;
		return result;
	}

	public boolean isWintersForecast(String idmComp) {
		boolean result = false;
		String method = getCorrectForecastmethod(idmComp);
		if (method != null)
			if (method.equals("WINTERS"))
				result = true;
		return result;
	}

	/**
	 * The context's specification must be an IDMModelSpecification, otherwise this cast throws
	 * ClassCastException; every component access in this class goes through it.
	 */
	protected IDMModelSpecification getIDMModelSpec(){
		return (IDMModelSpecification) context.getModelSpecification();
	}
	
	/**
	 * Creates and stores an empty average-demand component when the slot is null, so callers never
	 * receive null, but the first read changes the spec.
	 */
	protected IdmComponent getAdmComponent(){  
		if(getIDMModelSpec().getAdem() == null){
			getIDMModelSpec().setAdem(new IdmAverageDemandComponent());
		}
		return getIDMModelSpec().getAdem();
	}
	
	/**
	 * Same lazy creation as getAdmComponent, for the interval slot.
	 */
	protected IdmComponent getDimComponent(){  
		if(getIDMModelSpec().getInterval() == null){
			getIDMModelSpec().setInterval(new IdmIntervalComponent());
		}
		return getIDMModelSpec().getInterval();
	}
	
	/**
	 * Same lazy creation as getAdmComponent, for the size slot.
	 */
	protected IdmComponent getDsmComponent(){  
		if(getIDMModelSpec().getSize() == null){
			getIDMModelSpec().setSize(new IdmSizeComponent());
		}
		return getIDMModelSpec().getSize();
	}
	
	/**
	 * Stores whatever component is passed. Because the Box-Cox logic dispatches on runtime class,
	 * an interval component placed here would use boxCoxParamDim.
	 */
	protected void setAdmComponent(IdmComponent idmComponent){
		getIDMModelSpec().setAdem(idmComponent);
	}
	
	protected void setDimComponent(IdmComponent idmComponent){
		getIDMModelSpec().setInterval(idmComponent);
	}
	
	protected void setDsmComponent(IdmComponent idmComponent){
		getIDMModelSpec().setSize(idmComponent);
	}
	
    /**
     * Indicates if this model is defined as Croston model.
     * 
     * 
     * @return boolean indicates if this is in scope.
     */
    protected boolean isCrostonModel(){
    	return getIDMModelSpec().isCrostonModel();
    }

    /**
     * Returns the flag that indicates if Average demand components are chosen.
     * 
     * 
     * @return boolean Indicates if Average demand is chosen
     */
    protected boolean isAverageDemandModel (){
    	return getIDMModelSpec().isAverageDemandModel();
    }	
	 
    /**
     * Indicates whether the modelspec uses automatic model selection.
     * 
     * @return whether this model is for automatic model selection.
     */
    protected boolean isAutomaticModelSelection(){
    	return getIDMModelSpec().isAutomaticModelSelection();
    }
	
	/**
	 * Case-sensitive dispatch on the type name. An unrecognized name leaves the component's
	 * current transform unchanged, and a null name throws.
	 */
	protected void setTransformType(String transformType, IdmComponent idmComp){
		if(transformType.equals("LOG")){
			// LOG goes through the component's own setter, while every other type installs a
			// Transform built by a factory method.
			idmComp.setLogTransform();
		}
		else if(transformType.equals("SQRT")){
			idmComp.setTransform(Transform.createSqrtTransform());
		}
		else if(transformType.equals("LOGISTIC")){
			idmComp.setTransform(Transform.createLogisticTransform());
		}
		else if(transformType.equals("NONE")){
			idmComp.setTransform(Transform.createNoneTransform());
		}
		else if(transformType.equals("BOXCOX")){
			// The parameter is chosen by the component's runtime class, not by which slot it sits
			// in. For example, after setBoxCoxParamterDim(0.5), setDimTransformType("BOXCOX")
			// builds a Box-Cox transform with 0.5; if no parameter was ever stored or read, 0.0 is
			// used.
			double a = 0.0;
			if(idmComp instanceof IdmAverageDemandComponent)
				a = boxCoxParamAdm;
			else if(idmComp instanceof IdmIntervalComponent)
				a = boxCoxParamDim;
			else
				a = boxCoxParamDsm;
			idmComp.setTransform(Transform.createBoxCoxTransform(a));
		}
		else if(transformType.equals("AUTO")){
			idmComp.setTransform(Transform.createAutoTransform());
		}
	}
	
	public void setAdmTransformType(String transformType){
		setTransformType(transformType, getAdmComponent());
	}
	
	public void setDimTransformType(String transformType){
		setTransformType(transformType, getDimComponent());
	}	
	
	public void setDsmTransformType(String transformType){
		setTransformType(transformType, getDsmComponent());
	}

	/**
	 * Returns the transform type of the component; for a Box-Cox transform the
	 * parameter is also stored for the matching component.
	 */
	protected String getTransformType(IdmComponent idmComp){
		// The component must already hold a non-null Transform, since its type is read directly.
		Transform transform = idmComp.getTransform();
		String transformType = transform.getTransformType();
		// As a side effect, reading a Box-Cox transform copies its parameter into the matching
		// field, so a get followed by a BOXCOX set keeps the spec's parameter.
		if(transform.isBoxcoxTransform()){
			if(idmComp instanceof IdmAverageDemandComponent)
				boxCoxParamAdm = ((BoxCoxTransform) (Object) transform).getBoxCoxParameter();
			else if(idmComp instanceof IdmIntervalComponent)
				boxCoxParamDim = ((BoxCoxTransform) (Object) transform).getBoxCoxParameter();
			else
				boxCoxParamDsm = ((BoxCoxTransform) (Object) transform).getBoxCoxParameter();
		}			
		return transformType;
	}
	
	public String getAdmTransformType(){
		return getTransformType(getAdmComponent());
	}

	public String getDimTransformType(){
		return getTransformType(getDimComponent());
	}	

	public String getDsmTransformType(){
		return getTransformType(getDsmComponent());
	}

	
	/**
	 * Only stores the value. The spec changes at the next setAdmTransformType("BOXCOX"), and a
	 * getAdmTransformType on a Box-Cox transform before that overwrites the stored value.
	 */
	public void setBoxCoxParamterAdm(double boxCoxParam){
		boxCoxParamAdm = boxCoxParam;
	}
	
	public double getBoxCoxParameterAdm(){
		return boxCoxParamAdm;
	}
	
	public void setBoxCoxParamterDim(double boxCoxParam){
		boxCoxParamDim = boxCoxParam;	
	}
	
	public double getBoxCoxParameterDim(){
		return boxCoxParamDim;
	}
	
	public void setBoxCoxParamterDsm(double boxCoxParam){
		boxCoxParamDsm = boxCoxParam;
	}
	
	public double getBoxCoxParameterDsm(){
		return boxCoxParamDsm;
	}
	
	/**
	 * Sets the selection code on the whole specification, separately from the per-component codes
	 * written by the overload below.
	 */
	public void setSelectionCode(String selCode){
		getIDMModelSpec().setSelectionCode(selCode);
	}
	
	public void setSelectionCode(String selCode, IdmComponent idmComp){			
		idmComp.setSelectionCode(selCode);
	}
	
	public void setAdmSelectionCode(String selCode){
		setSelectionCode(selCode, getAdmComponent());
	}
	
	public void setDimSelectionCode(String selCode){
		setSelectionCode(selCode, getDimComponent());
	}
	
	public void setDsmSelectionCode(String selCode){
		setSelectionCode(selCode, getDsmComponent());
	}
	
	public String getSelectionCode(){
		return getIDMModelSpec().getSelectionCode();
	}
	
	/**
	 * In new mode this returns the context's system selection criteria and ignores the code stored
	 * on the component.
	 */
	public String getSelectionCode(IdmComponent idmComp){
		if(context.isNewMode())
			return getSystemSelectioncriteria();
		return idmComp.getSelectionCode();
	}
	
	public String getAdmSelectionCode(){
		return getSelectionCode(getAdmComponent());
	}
	
	public String getDimSelectionCode(){
		return getSelectionCode(getDimComponent());
	}
	
	public String getDsmSelectionCode(){
		return getSelectionCode(getDsmComponent());
	}

	/**
	 * Writes the same model code as setModelCode, so the forecast method and the model code are
	 * one property, and it is what the is*Forecast checks read.
	 */
	public void setForecastMethod(String method, IdmComponent idmComp){
		idmComp.setModelCode(method);
	}
	
	public void setAdmForecastMethod(String method){
		setForecastMethod(method, getAdmComponent());
	}
		
	public void setDimForecastMethod(String method){
		setForecastMethod(method, getDimComponent());
	}
		
	public void setDsmForecastMethod(String method){
		setForecastMethod(method, getDsmComponent());
	}
	
	public String getForecastMethod(IdmComponent idmComp){
		return idmComp.getModelCode();
	}
	
	public String getAdmForecastMethod(){
		return getForecastMethod(getAdmComponent());
	}
	
	public String getDimForecastMethod(){
		return getForecastMethod(getDimComponent());
	}
	
	public String getDsmForecastMethod(){
		return getForecastMethod(getDsmComponent());
	}
	 
	/**
	 * Marks all five smoothing sub-components as restricted to the extreme range. Each of level,
	 * trend, damping, season and weight must be non-null, or a NullPointerException is thrown
	 * partway through.
	 */
	protected void setNoRestrictionOnAllWeights(IdmComponent idmComp){
		EsmComponent level = idmComp.getLevel();
		EsmComponent trend = idmComp.getTrend();
		EsmComponent damp = idmComp.getDamping();
		EsmComponent season = idmComp.getSeason();
		EsmComponent weight = idmComp.getWeight();
		
		level.setWeightsRestrictedToExtremeRange();
		trend.setWeightsRestrictedToExtremeRange();
		damp.setWeightsRestrictedToExtremeRange();
		season.setWeightsRestrictedToExtremeRange();
		weight.setWeightsRestrictedToExtremeRange();
	}
	
	public void setAdmNoRestrictionOnAllWeights(){
		setNoRestrictionOnAllWeights(getAdmComponent());
	}
	
	public void setDimNoRestrictionOnAllWeights(){
		setNoRestrictionOnAllWeights(getDimComponent());
	}
	
	public void setDsmNoRestrictionOnAllWeights(){
		setNoRestrictionOnAllWeights(getDsmComponent());
	}

	/**
	 * Clears only the initial values of the five sub-components; their range restrictions are left
	 * as they were.
	 */
	protected void resetAllWeights(IdmComponent idmComp){
		EsmComponent level = idmComp.getLevel();
		EsmComponent trend = idmComp.getTrend();
		EsmComponent damp = idmComp.getDamping();
		EsmComponent season = idmComp.getSeason();
		EsmComponent weight = idmComp.getWeight();
		
		level.setNoInitialValue();
		trend.setNoInitialValue();
		damp.setNoInitialValue();
		season.setNoInitialValue();
		weight.setNoInitialValue();
	}
	
	public void resetAllWeightsAdm(){
		resetAllWeights(getAdmComponent());
	}
	
	public void resetAllWeightsDim(){
		resetAllWeights(getDimComponent());
	}
	
	public void resetAllWeightsDsm(){
		resetAllWeights(getDsmComponent());
	}
	
	/**
	 * Puts all five sub-components back to the default weight range without touching their initial
	 * values.
	 */
	protected void setAllWeightsWithInRange(IdmComponent idmComp){
		EsmComponent level = idmComp.getLevel();
		EsmComponent trend = idmComp.getTrend();
		EsmComponent damp = idmComp.getDamping();
		EsmComponent season = idmComp.getSeason();
		EsmComponent weight = idmComp.getWeight();

		level.setWeightsRestrictedToDefaultRange();
		trend.setWeightsRestrictedToDefaultRange();
		damp.setWeightsRestrictedToDefaultRange();
		season.setWeightsRestrictedToDefaultRange();
		weight.setWeightsRestrictedToDefaultRange();
	}

	public void setAllWeightsWithInRangeAdm(){
		setAllWeightsWithInRange(getAdmComponent());
	}
	
	public void setAllWeightsWithInRangeDim(){
		setAllWeightsWithInRange(getDimComponent());
	}
	
	public void setAllWeightsWithInRangeDsm(){
		setAllWeightsWithInRange(getDsmComponent());
	}
	
	/**
	 * True only when level, trend, damping and weight are each restricted to the default range and
	 * have no initial value. A single specified initial value, such as on trend, gives false even
	 * when every range is the default.
	 */
	public boolean areAllWeightsWithInRange(IdmComponent idmComp){
		boolean flag = false;
		EsmComponent level = idmComp.getLevel();
		EsmComponent trend = idmComp.getTrend();
		EsmComponent damp = idmComp.getDamping();
		idmComp.getSeason();
		EsmComponent weight = idmComp.getWeight();

		if(level.areWeightsRestrictedToDefaultRange() && !level.isInitialValueSpecified())
			if(trend.areWeightsRestrictedToDefaultRange() && !trend.isInitialValueSpecified())
				if(damp.areWeightsRestrictedToDefaultRange() && !damp.isInitialValueSpecified())
						if(weight.areWeightsRestrictedToDefaultRange() && !weight.isInitialValueSpecified())
							flag = true;
		return flag;		
	}
	
	public boolean areAllWeightsWithInRangeAdm(){
		return areAllWeightsWithInRange(getAdmComponent());
	}
	
	public boolean areAllWeightsWithInRangeDim(){
		return areAllWeightsWithInRange(getDimComponent());
	}
	
	public boolean areAllWeightsWithInRangeDsm(){
		return areAllWeightsWithInRange(getDsmComponent());
	}
	
	/**
	 * Gets shorter names of supported information criteria. These will be used as values appear in criterion
	 * combo box. It is important to note that this method doesn't return names of criteria for a specific modelspec as
	 * some criteria are not applicable for certain modelspecs.
	 *  
	 * @return array of criteria short names.
	 */
	public String[] getCriteriaShortNames(){
		// Any exception is printed and null is returned, so callers filling the criterion list
		// must handle a null array.
		String[] selCriterion = null;
		try {
			selCriterion = StatisticsOfFit.getSelectionCriteria();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selCriterion;
	}
	
	/**
	 * Returns Model Context class
	 * 
	 * @return ModelContext
	 */
	protected ModelContext getContext() {
		return context;
	}
	
	/**
	 * Replaces the component's season object; later range, bound and initial-value calls then work
	 * on the new object.
	 */
	protected void setSeasonComp(EsmComponent seasonComponent, IdmComponent idmComp){
		idmComp.setSeason(seasonComponent);
	}
	
	public void setSeasonCompAdm(EsmComponent seasonComponent){
		setSeasonComp(seasonComponent, getAdmComponent());
	}
	
	public void setSeasonCompDim(EsmComponent seasonComponent){
		setSeasonComp(seasonComponent, getDimComponent());
	}
	
	public void setSeasonCompDsm(EsmComponent seasonComponent){
		setSeasonComp(seasonComponent, getDsmComponent());
	}
	
	protected EsmComponent getSeasonComp(IdmComponent idmComp){
		return idmComp.getSeason();
	}
	
	public EsmComponent getSeasonCompAdm(){
		return getSeasonComp(getAdmComponent());
	}
	
	public EsmComponent getSeasonCompDim(){
		return getSeasonComp(getDimComponent());
	}
	
	public EsmComponent getSeasonCompDsm(){
		return getSeasonComp(getDsmComponent());
	}
	
	/**
	 * Replaces the damping sub-component that the weight and bound helpers below read from.
	 */
	protected void setDampingComp(EsmComponent dampingComponent, IdmComponent idmComp){
		idmComp.setDamping(dampingComponent);
	}
	
	public void setDampingCompAdm(EsmComponent dampingComponent){
		setDampingComp(dampingComponent, getAdmComponent());
	}
	
	public void setDampingCompDim(EsmComponent dampingComponent){
		setDampingComp(dampingComponent, getDimComponent());
	}
	
	public void setDampingCompDsm(EsmComponent dampingComponent){
		setDampingComp(dampingComponent, getDsmComponent());
	}
	
	protected EsmComponent getDampingComp(IdmComponent idmComp){
		return idmComp.getDamping();
	}
	
	public EsmComponent getDampingCompAdm(){
		return getDampingComp(getAdmComponent());
	}
	
	public EsmComponent getDampingCompDim(){
		return getDampingComp(getDimComponent());
	}
	
	public EsmComponent getDampingCompDsm(){
		return getDampingComp(getDsmComponent());
	}
	
	
	/**
	 * Replaces the trend sub-component used by the weight and bound helpers.
	 */
	protected void setTrendComp(EsmComponent trendComponent, IdmComponent idmComp){
		idmComp.setTrend(trendComponent);
	}
	
	public void setTrendCompAdm(EsmComponent trendComponent){
		setTrendComp(trendComponent, getAdmComponent());
	}
	
	public void setTrendCompDim(EsmComponent trendComponent){
		setTrendComp(trendComponent, getDimComponent());
	}
	
	public void setTrendCompDsm(EsmComponent trendComponent){
		setTrendComp(trendComponent, getDsmComponent());
	}
	
	protected EsmComponent getTrendComp(IdmComponent idmComp){
		return idmComp.getTrend();
	}
	
	public EsmComponent getTrendCompAdm(){
		return getTrendComp(getAdmComponent());
	}
	
	public EsmComponent getTrendCompDim(){
		return getTrendComp(getDimComponent());
	}
	
	public EsmComponent getTrendCompDsm(){
		return getTrendComp(getDsmComponent());
	}
	
	
	/**
	 * Replaces the level sub-component used by the weight and bound helpers.
	 */
	protected void setLevelComp(EsmComponent levelComponent, IdmComponent idmComp){
		idmComp.setLevel(levelComponent);
	}
	
	public void setLevelCompAdm(EsmComponent levelComponent){
		setLevelComp(levelComponent, getAdmComponent());
	}
	
	public void setLevelCompDim(EsmComponent levelComponent){
		setLevelComp(levelComponent, getDimComponent());
	}
	
	public void setLevelCompDsm(EsmComponent levelComponent){
		setLevelComp(levelComponent, getDsmComponent());
	}
	
	protected EsmComponent getLevelComp(IdmComponent idmComp){
		return idmComp.getLevel();
	}
	
	public EsmComponent getLevelCompAdm(){
		return getLevelComp(getAdmComponent());
	}
	
	public EsmComponent getLevelCompDim(){
		return getLevelComp(getDimComponent());
	}
	
	public EsmComponent getLevelCompDsm(){
		return getLevelComp(getDsmComponent());
	}
	
	
	/**
	 * Replaces the weight sub-component, which is the fifth object handled by the all-weights
	 * helpers.
	 */
	protected void setWeightComp(EsmComponent weightComponent, IdmComponent idmComp){
		idmComp.setWeightComponent(weightComponent);
	}
	
	public void setWeightCompAdm(EsmComponent weightComponent){
		setWeightComp(weightComponent, getAdmComponent());
	}
	
	public void setWeightCompDim(EsmComponent weightComponent){
		setWeightComp(weightComponent, getDimComponent());
	}
	
	public void setWeightCompDsm(EsmComponent weightComponent){
		setWeightComp(weightComponent, getDsmComponent());
	}
	
	protected EsmComponent getWeightComp(IdmComponent idmComp){
		return idmComp.getWeight();
	}
	
	public EsmComponent getWeightCompAdm(){
		return getWeightComp(getAdmComponent());
	}
	
	public EsmComponent getWeightCompDim(){
		return getWeightComp(getDimComponent());
	}
	
	public EsmComponent getWeightCompDsm(){
		return getWeightComp(getDsmComponent());
	}
	
	
	/**
	 * Per-component stability flag, separate from the spec-wide isStability.
	 */
	protected void setStability(boolean stability, IdmComponent idmComp){
		idmComp.setStability(stability);
	}
	
	public void setStabilityAdm(boolean stability){
		setStability(stability, getAdmComponent());
	}
	
	public void setStabilityDim(boolean stability){
		setStability(stability, getDimComponent());
	}
	
	public void setStabilityDsm(boolean stability){
		setStability(stability, getDsmComponent());
	}
	
	/**
	 * Per-component flag; isNoEstimate reads the spec-wide flag instead.
	 */
	protected void setNoEstimate(boolean noEst, IdmComponent idmComp){
		idmComp.setNoEstimate(noEst);
	}
	
	public void setNoEstimateAdm(boolean noEst){
		setNoEstimate(noEst, getAdmComponent());
	}
	
	public void setNoEstimateDsm(boolean noEst){
		setNoEstimate(noEst, getDsmComponent());
	}
	
	public void setNoEstimateDim(boolean noEst){
		setNoEstimate(noEst, getDimComponent());
	}
	
	protected boolean getNoEstimate(IdmComponent idmComp){
		return idmComp.getNoEstimate();
	}
	
	public boolean getNoEstimateAdm(){
		return getNoEstimate(getAdmComponent());
	}
	
	public boolean getNoEstimateDim(){
		return getNoEstimate(getDimComponent());
	}
	
	public boolean getNoEstimateDsm(){
		return getNoEstimate(getDsmComponent());
	}
	
	protected boolean getStablity(IdmComponent idmComp){
		return idmComp.getStability();
	}
	
	public boolean getStabilityAdm(){
		return getStablity(getAdmComponent());
	}
	
	public boolean getStabilityDim(){
		return getStablity(getDimComponent());
	}
	
	public boolean getStabilityDsm(){
		return getStablity(getDsmComponent());
	}
	
	public boolean isStability(){
		return false;
	}

	/**
	 * Reads the flag from the specification as a whole, not from any single component.
	 */
	public boolean isNoEstimate(){
		IDMModelSpecification idm = getIDMModelSpec();
		return idm.isNoEstimate();
	}

	/**
	 * The sub-component name must be exactly "Level", "Trend", "Damping", "Season" or "Weight".
	 * Any other name, such as "level", returns 0, which cannot be told apart from a stored bound
	 * of zero.
	 */
	protected double getCompUpperVal(String SmoothingComponent, IdmComponent idmComp){
		double upperVal = 0;
		if (SmoothingComponent.equals("Level"))
			upperVal = idmComp.getLevel().getUpper();
		else if (SmoothingComponent.equals("Trend"))
			upperVal = idmComp.getTrend().getUpper();
		else if (SmoothingComponent.equals("Damping"))
			upperVal = idmComp.getDamping().getUpper();
		else if (SmoothingComponent.equals("Season"))
			upperVal = idmComp.getSeason().getUpper();
		else if (SmoothingComponent.equals("Weight"))
			upperVal = idmComp.getWeight().getUpper();
		return upperVal;
	}

	public double getCompUpperValAdm(String SmoothingComponent){
		return getCompUpperVal(SmoothingComponent, getAdmComponent());
	}
	
	public double getCompUpperValDim(String SmoothingComponent){
		return getCompUpperVal(SmoothingComponent, getDimComponent());
	}
	
	public double getCompUpperValDsm(String SmoothingComponent){
		return getCompUpperVal(SmoothingComponent, getDsmComponent());
	}
	
	
	/**
	 * Takes the same names as getCompUpperVal and, likewise, returns 0 for an unknown name.
	 */
	protected double getCompLowerVal(String SmoothingComponent, IdmComponent idmComp){
		double lowerVal = 0;
		if (SmoothingComponent.equals("Level"))
			lowerVal = idmComp.getLevel().getLower();
		else if (SmoothingComponent.equals("Trend"))
			lowerVal = idmComp.getTrend().getLower();
		else if (SmoothingComponent.equals("Damping"))
			lowerVal = idmComp.getDamping().getLower();
		else if (SmoothingComponent.equals("Season"))
			lowerVal = idmComp.getSeason().getLower();
		else if (SmoothingComponent.equals("Weight"))
			lowerVal = idmComp.getWeight().getLower();
		return lowerVal;
	}
	
	public double getCompLowerValAdm(String SmoothingComponent){
		return getCompLowerVal(SmoothingComponent, getAdmComponent());
	}
	
	public double getCompLowerValDim(String SmoothingComponent){
		return getCompLowerVal(SmoothingComponent, getDimComponent());
	}
	
	public double getCompLowerValDsm(String SmoothingComponent){
		return getCompLowerVal(SmoothingComponent, getDsmComponent());
	}
	
	/**
	 * Returns the stored initial value for the named sub-component, or 0 for an unknown name. Use
	 * isInitialValueSpecified to tell whether the value was actually set.
	 */
	protected double getCompInitVal(String SmoothingComponent, IdmComponent idmComp){
		double initVal = 0;
		if (SmoothingComponent.equals("Level"))
			initVal = idmComp.getLevel().getInitialValue();
		else if (SmoothingComponent.equals("Trend"))
			initVal = idmComp.getTrend().getInitialValue();
		else if (SmoothingComponent.equals("Damping"))
			initVal = idmComp.getDamping().getInitialValue();
		else if (SmoothingComponent.equals("Season"))
			initVal = idmComp.getSeason().getInitialValue();
		else if (SmoothingComponent.equals("Weight"))
			initVal = idmComp.getWeight().getInitialValue();
		return initVal;
	}

	public double getCompInitValAdm(String SmoothingComponent){
		return getCompInitVal(SmoothingComponent, getAdmComponent());
	}
	
	public double getCompInitValDim(String SmoothingComponent){
		return getCompInitVal(SmoothingComponent, getDimComponent());
	}

	public double getCompInitValDsm(String SmoothingComponent){
		return getCompInitVal(SmoothingComponent, getDsmComponent());
	}

	/**
	 * Reports the extreme-range flag of the named sub-component; an unknown name gives false.
	 */
	protected boolean AreNoWeightsRestricted(String SmoothingComponent, IdmComponent idmComp){
		boolean restrict = false;
		if (SmoothingComponent.equals("Level"))
			restrict = idmComp.getLevel().areWeightsRestrictedToExtremeRange();
		else if (SmoothingComponent.equals("Trend"))
			restrict = idmComp.getTrend().areWeightsRestrictedToExtremeRange();
		else if (SmoothingComponent.equals("Damping"))
			restrict = idmComp.getDamping().areWeightsRestrictedToExtremeRange();
		else if (SmoothingComponent.equals("Season"))
			restrict = idmComp.getSeason().areWeightsRestrictedToExtremeRange();
		else if (SmoothingComponent.equals("Weight"))
			restrict = idmComp.getWeight().areWeightsRestrictedToExtremeRange();
		return restrict;
	}

	public boolean AreNoWeightsRestrictedAdm(String SmoothingComponent){
		return AreNoWeightsRestricted(SmoothingComponent, getAdmComponent());
	}
	
	public boolean AreNoWeightsRestrictedDim(String SmoothingComponent){
		return AreNoWeightsRestricted(SmoothingComponent, getDimComponent());
	}

	public boolean AreNoWeightsRestrictedDsm(String SmoothingComponent){
		return AreNoWeightsRestricted(SmoothingComponent, getDsmComponent());
	}

	/**
	 * Reports whether the named sub-component has an initial value; an unknown name gives false.
	 */
	protected boolean isInitialValueSpecified(String SmoothingComponent, IdmComponent idmComp){
		boolean valSpecified = false;
		if (SmoothingComponent.equals("Level"))
			valSpecified = idmComp.getLevel().isInitialValueSpecified();
		else if (SmoothingComponent.equals("Trend"))
			valSpecified = idmComp.getTrend().isInitialValueSpecified();
		else if (SmoothingComponent.equals("Damping"))
			valSpecified = idmComp.getDamping().isInitialValueSpecified();
		else if (SmoothingComponent.equals("Season"))
			valSpecified = idmComp.getSeason().isInitialValueSpecified();
		else if (SmoothingComponent.equals("Weight"))
			valSpecified = idmComp.getWeight().isInitialValueSpecified();
		return valSpecified;
	}
	
	public boolean isInitialValueSpecifiedAdm(String SmoothingComponent){
		return isInitialValueSpecified(SmoothingComponent, getAdmComponent());
	}
	
	public boolean isInitialValueSpecifiedDim(String SmoothingComponent){
		return isInitialValueSpecified(SmoothingComponent, getDimComponent());
	}
	
	public boolean isInitialValueSpecifiedDsm(String SmoothingComponent){
		return isInitialValueSpecified(SmoothingComponent, getDsmComponent());
	}

	/**
	 * Same model-code property as setForecastMethod.
	 */
	protected void setModelCode(String InternalName, IdmComponent idmComp){
		idmComp.setModelCode(InternalName);
	}

	public void setModelCodeAdm(String InternalName){
		setModelCode(InternalName, getAdmComponent());
	}

	public void setModelCodeDsm(String InternalName){
		setModelCode(InternalName, getDsmComponent());
	}

	public void setModelCodeDim(String InternalName){
		setModelCode(InternalName, getDimComponent());
	}

	/**
	 * The averaging option lives on whichever Transform object the component holds at the time of
	 * the call, and that transform must be non-null.
	 */
	protected String getAveragingOption(IdmComponent idmComp){
		Transform transform = idmComp.getTransform();
		return transform.getAveragingOption();
	}
	
	public String getAveragingOptionAdm(){
		return getAveragingOption(getAdmComponent());
	}
	
	public String getAveragingOptionDim(){
		return getAveragingOption(getDimComponent());
	}
	
	public String getAveragingOptionDsm(){
		return getAveragingOption(getDsmComponent());
	}

	/**
	 * Writes to the component's current Transform. A later set*TransformType installs a different
	 * Transform object in its place.
	 */
	protected void setAveragingOption(String InternalName, IdmComponent idmComp){
		Transform transform = idmComp.getTransform();
		transform.setAveragingOption(InternalName);
	}
	
	public void setAveragingOptionAdm(String InternalName){
		setAveragingOption(InternalName, getAdmComponent());
	}

	public void setAveragingOptionDim(String InternalName){
		setAveragingOption(InternalName, getDimComponent());
	}
	
	public void setAveragingOptionDsm(String InternalName){
		setAveragingOption(InternalName, getDsmComponent());
	}


	/**
	 * Returns {@code true} if the current model contains time series is seasonal; otherwise returns {@code false}
	 * 
	 * 
	 * @return boolean Indicates if time series is seasonal
	 */
	 public boolean isSeasonal(){
		 boolean isSeasonal;
		 // Seasonal only when the context's seasonal length is 2 or more. For example, a length of
		 // 0 or 1 gives false and 12 gives true.
		 if (context.getSeasonalLength() <2){
			 isSeasonal = false;
		 } else {
			 isSeasonal = true;
		 }
		 return isSeasonal;		 
	 }

	/**
	 * Passes the question to the context and lets any ForecastingException from it propagate.
	 */
	public boolean isSeriesPositive() throws ForecastingException {
		return context.isSeriesPositive();
	}
	
	/**
	 * Also used by getSelectionCode in place of the stored per-component code when the context is
	 * in new mode.
	 */
	public String getSystemSelectioncriteria(){
		return context.getSystemSelectioncriteria();
	}
}
