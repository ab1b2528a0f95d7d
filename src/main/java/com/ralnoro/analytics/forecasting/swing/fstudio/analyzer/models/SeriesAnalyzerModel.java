/*
 * Extends AnalyzerModel with the settings for series analysis: transformation types and
 * transformation sets for the dependent and independent series, ordinary and seasonal differencing
 * counts, a Box-Cox parameter and a decomposition type chosen by name. Every setter except
 * setDecompositionType is declared to throw AnalyzerException, as are the differencing and Box-Cox
 * getters.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

import com.ralnoro.analytics.forecasting.client.api.dataspec.SeriesTransformations;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TransformType;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.AnalyzerException;

public interface SeriesAnalyzerModel extends AnalyzerModel {

    public void setTransformationType(TransformType tt) throws AnalyzerException;

    public TransformType getTransformationType();

    public void setIndpTransformationType(TransformType tt) throws AnalyzerException;

    public TransformType gettIndpTransformationType();

    public void setTranformations( SeriesTransformations tran ) throws AnalyzerException;

    public SeriesTransformations getIndepenentTransformations();

    public void setIndependantTranformations( SeriesTransformations tran) throws AnalyzerException;

    public SeriesTransformations getTransformations();

    /**
     * Decomposition types are passed here as strings rather than DecompType values, and neither
     * getAvailableDecompositionTypes nor setDecompositionType declares any exception.
     */
    public String[] getAvailableDecompositionTypes();

    public void setDifference(int num) throws AnalyzerException;

    public int getDifference() throws AnalyzerException;

    public void setSeasonalDifference(int num) throws AnalyzerException;

    public int getSeasonalDifference() throws AnalyzerException;

    public void setBoxCoxParameter( double val) throws AnalyzerException;

    public double getBoxCoxParameter() throws AnalyzerException;

    public void setDecompositionType( String type );

    public String getDecompositionType();
}
