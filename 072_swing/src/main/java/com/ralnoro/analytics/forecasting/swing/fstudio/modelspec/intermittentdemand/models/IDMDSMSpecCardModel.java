/*
 * Exposes the DSM settings of an intermittent-demand model card through the SmoothingIDMCardModel
 * interface by forwarding calls to the IDMCardModel given at construction. Plain settings go to
 * the parent's Dsm-suffixed accessors. Bounds, initial values and estimate flags go to the level,
 * trend, damping, season and weight component objects that the parent returns. Forecast-type
 * queries pass the fixed key DSM. Only the transform-changed property name is held here; all other
 * state lives in the parent, so two cards built over the same parent see each other's changes.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.model.support.IdmSizeComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

public class IDMDSMSpecCardModel implements SmoothingIDMCardModel {

    /**
     * Holds all DSM settings this card reads and writes. It is never checked for null, so a null
     * parent makes each forwarding call throw NullPointerException.
     */
    private IDMCardModel parentModel;

    /**
     * Key passed to the parent's forecast-type queries, such as isDoubleForecast, to pick the DSM
     * setting out of logic the parent shares.
     */
    private static String CompType = "DSM";
    private ModelContext context;

    /**
     * Kept per instance rather than in the parent, and null until setTransformChangedPropertyName
     * is called.
     */
    private String TransformChangedPropertyName;

    /**
     * Stores the parent reference as given, so the card works on the parent's live state rather
     * than a snapshot.
     */
    public IDMDSMSpecCardModel(IDMCardModel model) {

        parentModel = model;
    }

    /**
     * The transform type and the Box-Cox parameter are stored in the parent's DSM-specific fields,
     * and this card keeps no copy of either.
     */
    public String getTransformType() {
        return parentModel.getDsmTransformType();
    }

    public void setTransformType(String transformType) {
        parentModel.setDsmTransformType(transformType);
    }

    public void setBoxCoxParameter(double boxCoxParam) {
        parentModel.setBoxCoxParamterDsm(boxCoxParam);
    }

    public double getBoxCoxParameter() {

        return parentModel.getBoxCoxParameterDsm();
    }

    public String getForecastMethod() {
        return parentModel.getDsmForecastMethod();
    }

    public void setForecastMethod(String forecastMethod) {
        parentModel.setDsmForecastMethod(forecastMethod);
    }

    /**
     * Each is*Forecast query below returns the parent's answer for the CompType key, so none of
     * them reads state held in this card.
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

    public boolean isLinearForecast() {
        return parentModel.isLinearForecast(CompType);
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

    /**
     * The selection code is passed through unchanged, with no validation at this level.
     */
    public String getSelectionCode() {
        return parentModel.getDsmSelectionCode();
    }

    public void setSelectionCode(String selCode) {
        parentModel.setDsmSelectionCode(selCode);

    }

    /**
     * The criteria list is the parent's general one, not a DSM-specific one.
     */
    @Override
    public String[] getCriteriaShortNames() {
        return parentModel.getCriteriaShortNames();
    }

    /**
     * Changes all DSM weights in one parent call. The per-component no-restriction setters further
     * down each act on a single component instead.
     */
    @Override
    public void setNoRestrictionOnAllWeights() {
        parentModel.setDsmNoRestrictionOnAllWeights();
    }

    @Override
    public void setAllWeightsWithInRange() {
        parentModel.setAllWeightsWithInRangeDsm();

    }

    @Override
    public void resetAllWeights() {
        parentModel.resetAllWeightsDsm();

    }

    @Override
    public void setStability(boolean stability) {
        parentModel.setStabilityDsm(stability);

    }

    @Override
    public void setNoEstimate(boolean noEst) {
        parentModel.setNoEstimateDsm(noEst);

    }

    /**
     * Reads through a private helper that asks the parent, so it returns the parent's DSM flag at
     * the time of the call.
     */
    @Override
    public boolean isNoEstimate() {
        return getNoEstimate();

    }

    private boolean getNoEstimate() {
        return parentModel.getNoEstimateDsm();
    }

    @Override
    public boolean isStability() {
        return getStability();
    }

    private boolean getStability() {
        return parentModel.getStabilityDsm();
    }

    /**
     * Each bound and initial-value accessor fetches the component from the parent on every call
     * instead of caching it, so a component replaced in the parent is seen at once.
     */
    @Override
    public double getLowerValueForLevel() {
        return parentModel.getLevelCompDsm().getLower();
    }

    @Override
    public void setLowerValueForLevel(double lower) {
        parentModel.getLevelCompDsm().setLower(lower);

    }

    @Override
    public double getUpperValueForLevel() {
        return parentModel.getLevelCompDsm().getUpper();
    }

    @Override
    public void setUpperValueForLevel(double upper) {
        parentModel.getLevelCompDsm().setUpper(upper);

    }

    @Override
    public double getInitialValueForLevel() {
        return parentModel.getLevelCompDsm().getInitialValue();
    }

    @Override
    public void setInitialValueForLevel(double initial) {
        parentModel.getLevelCompDsm().setInitialValue(initial);
    }

    @Override
    public void setNoInitialValueForLevel() {
        parentModel.getLevelCompDsm().setNoInitialValue();

    }

    @Override
    public boolean isInitialValueSpecifiedForLevel() {
        return parentModel.getLevelCompDsm().isInitialValueSpecified();
    }

    @Override
    public double getLowerValueForTrend() {
        return parentModel.getTrendCompDsm().getLower();
    }

    @Override
    public void setLowerValueForTrend(double lower) {
        parentModel.getTrendCompDsm().setLower(lower);

    }

    @Override
    public double getUpperValueForTrend() {
        return parentModel.getTrendCompDsm().getUpper();
    }

    @Override
    public void setUpperValueForTrend(double upper) {
        parentModel.getTrendCompDsm().setUpper(upper);

    }

    @Override
    public double getInitialValueForTrend() {
        return parentModel.getTrendCompDsm().getInitialValue();
    }

    @Override
    public void setInitialValueForTrend(double initial) {
        parentModel.getTrendCompDsm().setInitialValue(initial);

    }

    @Override
    public void setNoInitialValueForTrend() {
        parentModel.getTrendCompDsm().setNoInitialValue();

    }

    @Override
    public boolean isInitialValueSpecifiedForTrend() {
        return parentModel.getTrendCompDsm().isInitialValueSpecified();
    }

    @Override
    public double getLowerValueForDamping() {
        return parentModel.getDampingCompDsm().getLower();
    }

    @Override
    public void setLowerValueForDamping(double lower) {
        parentModel.getDampingCompDsm().setLower(lower);

    }

    @Override
    public double getUpperValueForDamping() {
        return parentModel.getDampingCompDsm().getUpper();
    }

    @Override
    public void setUpperValueForDamping(double upper) {
        parentModel.getDampingCompDsm().setUpper(upper);

    }

    @Override
    public double getInitialValueForDamping() {
        return parentModel.getDampingCompDsm().getInitialValue();
    }

    @Override
    public void setInitialValueForDamping(double initial) {
        parentModel.getDampingCompDsm().setInitialValue(initial);

    }

    @Override
    public void setNoInitialValueForDamping() {
        parentModel.getDampingCompDsm().setNoInitialValue();

    }

    @Override
    public boolean isInitialValueSpecifiedForDamping() {
        return parentModel.getDampingCompDsm().isInitialValueSpecified();
    }

    @Override
    public double getLowerValueForSeason() {
        return parentModel.getSeasonCompDsm().getLower();
    }

    @Override
    public void setLowerValueForSeason(double lower) {
        parentModel.getSeasonCompDsm().setLower(lower);

    }

    @Override
    public double getUpperValueForSeason() {
        return parentModel.getSeasonCompDsm().getUpper();
    }

    @Override
    public void setUpperValueForSeason(double upper) {
        parentModel.getSeasonCompDsm().setUpper(upper);

    }

    @Override
    public double getInitialValueForSeason() {
        return parentModel.getSeasonCompDsm().getInitialValue();
    }

    @Override
    public void setInitialValueForSeason(double initial) {
        parentModel.getSeasonCompDsm().setInitialValue(initial);

    }

    @Override
    public void setNoInitialValueForSeason() {
        parentModel.getSeasonCompDsm().setNoInitialValue();

    }

    @Override
    public boolean isInitialValueSpecifiedForSeason() {
        return parentModel.getSeasonCompDsm().isInitialValueSpecified();
    }

    @Override
    public double getLowerValueForWeight() {
        return parentModel.getWeightCompDsm().getLower();
    }

    @Override
    public void setLowerValueForWeight(double lower) {
        parentModel.getWeightCompDsm().setLower(lower);

    }

    @Override
    public double getUpperValueForWeight() {
        return parentModel.getWeightCompDsm().getUpper();
    }

    @Override
    public void setUpperValueForWeight(double upper) {
        parentModel.getWeightCompDsm().setUpper(upper);

    }

    @Override
    public double getInitialValueForWeight() {
        return parentModel.getWeightCompDsm().getInitialValue();
    }

    @Override
    public void setInitialValueForWeight(double initial) {
        parentModel.getWeightCompDsm().setInitialValue(initial);

    }

    @Override
    public void setNoInitialValueForWeight() {
        parentModel.getWeightCompDsm().setNoInitialValue();

    }

    @Override
    public boolean isInitialValueSpecifiedForWeight() {
        return parentModel.getWeightCompDsm().isInitialValueSpecified();
    }

    /**
     * The string keys Level, Damping, Season, Trend and Weight select a component inside the
     * parent. The compiler cannot check them, so they must match the names the parent expects.
     */
    @Override
    public boolean areNoWeightsRestrictedForDamping() {
        return parentModel.AreNoWeightsRestrictedDsm("Damping");
    }

    @Override
    public boolean areNoWeightsRestrictedForLevel() {
        return parentModel.AreNoWeightsRestrictedDsm("Level");
    }

    @Override
    public boolean areNoWeightsRestrictedForSeason() {
        return parentModel.AreNoWeightsRestrictedDsm("Season");
    }

    @Override
    public boolean areNoWeightsRestrictedForTrend() {
        return parentModel.AreNoWeightsRestrictedDsm("Trend");
    }

    @Override
    public boolean areNoWeightsRestrictedForWeight() {
        return parentModel.AreNoWeightsRestrictedDsm("Weight");
    }

    /**
     * The internal name is passed through as given; the parent stores it as the DSM averaging
     * option.
     */
    @Override
    public String getAveragingOption() {
        return parentModel.getAveragingOptionDsm();
    }

    @Override
    public void setAveragingOption(String InternalName) {
        parentModel.setAveragingOptionDsm(InternalName);

    }

    /**
     * Acts on the damping component object directly, while setNoRestrictionOnAllWeights goes
     * through a single parent method.
     */
    @Override
    public void setNoRestrictionForDamping() {
        parentModel.getDampingCompDsm().setWeightsRestrictedToExtremeRange();

    }

    @Override
    public void setNoRestrictionForLevel() {

        parentModel.getLevelCompDsm().setWeightsRestrictedToExtremeRange();
    }

    @Override
    public void setNoRestrictionForSeason() {
        parentModel.getSeasonCompDsm().setWeightsRestrictedToExtremeRange();
    }

    @Override
    public void setNoRestrictionForTrend() {
        parentModel.getTrendCompDsm().setWeightsRestrictedToExtremeRange();
    }

    @Override
    public void setNoRestrictionForWeight() {
        parentModel.getWeightCompDsm().setWeightsRestrictedToExtremeRange();
    }

    /**
     * Returns null until a name has been set, and the value is never passed on to the parent.
     */
    @Override
    public String getTransformChangedPropertyName()
    {
        return TransformChangedPropertyName;
    }
    
    @Override
    public void setTransformChangedPropertyName(String propertyName) {
        TransformChangedPropertyName = propertyName; 
    }

    /**
     * Hands the parent a newly constructed IdmSizeComponent in place of its current DSM component.
     */
    @Override
    public void removeComponent() {
        parentModel.setDsmComponent(new IdmSizeComponent());
    }

    /**
     * Answers for the whole parent model, with no DSM key.
     */
    @Override
    public boolean isSeasonal() {
        return parentModel.isSeasonal();
    }

    @Override
    public boolean areAllWeightsWithInRange() {
        return parentModel.areAllWeightsWithInRangeDsm();
    }

    /**
     * Returns true only when the level, damping, trend and weight checks all pass. Because &&
     * stops at the first false, the later checks are not queried once one fails.
     */
    @Override
    public boolean isNoRestrictionOnAllWeights() {
        boolean flag = false;
        if (areNoWeightsRestrictedForLevel() && areNoWeightsRestrictedForDamping() && areNoWeightsRestrictedForTrend()
                && areNoWeightsRestrictedForWeight()) {
            flag = true;
        }
        return flag;
    }

    /**
     * Any ForecastingException raised by the parent reaches the caller unchanged.
     */
    @Override
    public boolean isSeriesPositive() throws ForecastingException {
        return parentModel.isSeriesPositive();
    }

    @Override
    public String getSystemSelectioncriteria() {
        return parentModel.getSystemSelectioncriteria();
    }

    /**
     * Sets the flag on one component object, apart from the card-wide flag that setNoEstimate
     * stores in the parent.
     */
    @Override
    public void setNoEstimateforDamping(boolean noEst) {
        parentModel.getDampingCompDsm().setNoEstimate(noEst);
    }

    @Override
    public void setNoEstimateforLevel(boolean noEst) {
        parentModel.getLevelCompDsm().setNoEstimate(noEst);
    }

    @Override
    public void setNoEstimateforSeason(boolean noEst) {
        parentModel.getSeasonCompDsm().setNoEstimate(noEst);
    }

    @Override
    public void setNoEstimateforTrend(boolean noEst) {
        parentModel.getTrendCompDsm().setNoEstimate(noEst);
    }

    @Override
    public void setNoEstimateforWeight(boolean noEst) {
        parentModel.getWeightCompDsm().setNoEstimate(noEst);
    }

}
