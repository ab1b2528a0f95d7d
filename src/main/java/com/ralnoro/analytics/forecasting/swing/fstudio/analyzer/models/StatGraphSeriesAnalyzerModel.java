/*
 * Fetches series analysis output for a forecastable unit, with one set of transformations for the
 * dependent series and a separate set for an independent (cross) series. Both transformation
 * objects are created lazily on first access. The Box-Cox, difference, seasonal-difference and
 * transformation-type accessors all read and write the dependent set. getODSXML combines the
 * display type's keyword string, a decomposition type, an optional cross-series variable and both
 * transformation sets into one request to the unit holder.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DecompType;
import com.ralnoro.analytics.forecasting.client.api.dataspec.SeriesTransformations;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TransformType;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.AnalyzerException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

/**
 * An implementation of series model using STATGRAPH procedure.
 * 
 */
public class StatGraphSeriesAnalyzerModel extends StatGraphAnalyzerModel implements SeriesAnalyzerModel {

    private static final String[] supportedDecompositionTypes = new String[] { "multoradd", "add", "mult", "logadd", "pseudoadd" };

    /**
     * Defaults to the first supported name, "multoradd".
     */
    private String decompositionType = supportedDecompositionTypes[0];

    private SeriesTransformations transformations;
    private SeriesTransformations independantTransformation;

    StatGraphSeriesAnalyzerModel(ForecastingProjectHolder prjHolder, ForecastableUnitHolder unitHolder) {
        super(prjHolder, unitHolder);
    }

    public String[] getAvailableDecompositionTypes() {
        return supportedDecompositionTypes;
    }

    public double getBoxCoxParameter() {
        // Reads through getTransformations, so before any setter runs, a fresh default
        // SeriesTransformations is created and its value returned.
        return getTransformations().getBoxCoxParm();
    }

    public String getDecompositionType() {
        return decompositionType;
    }

    public int getDifference() {
        return getTransformations().getDif();
    }

    public int getSeasonalDifference() {
        return getTransformations().getSDif();
    }
    
    public SeriesTransformations getTransformations() {
        // Because creation is lazy, setTranformations(null) does not stick: the next read makes a
        // new default object.
        if(transformations == null) {
            transformations = new SeriesTransformations();
        }
        return transformations;
    }
    
    public SeriesTransformations getIndepenentTransformations() {
        if(independantTransformation == null) {
            independantTransformation = new SeriesTransformations();
        }
        return independantTransformation;
    }

    public TransformType getTransformationType() {
        return (TransformType) getTransformations().getTransformationType();
    }

    public void setBoxCoxParameter(double boxCoxParam) {
        getTransformations().setBoxCoxParm(boxCoxParam);
    }

    public void setDecompositionType(String decompType) {
        this.decompositionType = decompType;
    }

    public void setDifference(int diff) {
        getTransformations().setDif(diff);
    }

    public void setSeasonalDifference(int sdiff) {
        getTransformations().setSDif(sdiff);
    }

    public void setTranformations(SeriesTransformations transformations) {
        this.transformations = transformations;
    }
    
    public void setIndependantTranformations(SeriesTransformations transformations) {
        this.independantTransformation = transformations;
    }

    public void setTransformationType(TransformType transformType) {
        getTransformations().setTransformationType(transformType);
    }
    
    public DisplayType getDefaultDisplayType(){
        return SeriesDisplayTypes.SERIES_PLOT;
    }

    public DisplayType getDisplayType(String displayTypeTitle) {
        return null;
    }
    
    protected byte[][] getODSXML(DisplayType displayType,String crossSeriesVar, DecompType decompSpec) throws AnalyzerException {
        
        // fall back to the display type's own decomposition when none is requested
        if(decompSpec == DecompType.NONE) {
            // For example, ADDITIVE_DECOMPOSITION_PLOT requested with NONE uses ADD, while
            // SERIES_PLOT stays NONE because that is its own type; an explicit value other than
            // NONE always wins.
            decompSpec = displayType.getDecompType();
        }
        
        byte[][] odsxml = null;
        String keyWordString = displayType.getKeywordString();
        try {
            // crossSeriesVar may be null, as it is on the one-argument path, and both
            // transformation sets are passed even when no cross series is named.
            odsxml = getUnitHolder().getODSXML(keyWordString, decompSpec, crossSeriesVar, getTransformations(), getIndepenentTransformations());
            return odsxml;
        } catch (ForecastableUnitException e) {
            // Unit errors are rewrapped together with the requested display type.
            throw new AnalyzerException(e, displayType);
        }  
    }
    
    protected byte[][] getODSXML(DisplayType displayType) throws AnalyzerException  {
        // The base's three-argument default calls back into this method, but this class overrides
        // that form, so the call lands above and the two methods never loop.
        return getODSXML(displayType, null, DecompType.NONE); 
    }

    public TransformType gettIndpTransformationType() {
        // Same as getTransformationType, but for the independent series' transformations.
        return (TransformType) getIndepenentTransformations().getTransformationType();
    }

    public void setIndpTransformationType(TransformType transformType) throws AnalyzerException {
        getIndepenentTransformations().setTransformationType(transformType);
    }
}
