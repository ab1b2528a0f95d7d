/*
 * Provides the shared base for analyzer models that fetch report output as byte arrays and hand it
 * to callers as input streams. It holds a project holder, used to reach the data specification
 * (dependent variable, seasonality, variable lookup), and a unit holder, used for descriptive
 * statistics and by subclasses to produce output. getStreams calls the getODSXML hook that
 * subclasses implement, then wraps the first two byte arrays in in-memory streams. The
 * three-argument getODSXML falls back to the one-argument form, so subclasses that ignore
 * cross-series and decomposition options need only implement the latter.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DecompType;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.AnalyzerException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * An abstract model class that supports PROC STATGRAPH.
 *
 */
public abstract class StatGraphAnalyzerModel implements AnalyzerModel {

    private ForecastableUnitHolder unitHolder;

    private ForecastingProjectHolder projectHolder;

    public StatGraphAnalyzerModel(ForecastingProjectHolder prjHolder, ForecastableUnitHolder unitHolder) {
        this.projectHolder = prjHolder;
        this.unitHolder = unitHolder;
    }

    public ForecastableUnitHolder getUnitHolder() {
        return this.unitHolder;
    }

    public ForecastingProjectHolder getProjectHolder() {
        return this.projectHolder;
    }

    public void setProjectHolder(ForecastingProjectHolder pHolder) throws ForecastingException {
        this.projectHolder = pHolder;
    }
    
    public void setUnitHolder(ForecastableUnitHolder uHolder) {
        this.unitHolder = uHolder;
    }

    public boolean isNegativelyValued() throws ForecastableUnitException {
        final DescriptiveStatistics descStats = getUnitHolder().getDescriptiveStatistics();
        // Null statistics count as not negative. A minimum of exactly 0.0 gives false here but
        // true in isNonPositivelyValued below, whose test uses <= instead of <.
        return (descStats==null)?false:(descStats.getMin() < 0.0);
    }

    public boolean isNonPositivelyValued() throws ForecastingException {
        final DescriptiveStatistics descStats = getUnitHolder().getDescriptiveStatistics();
        return (descStats==null)?false:(descStats.getMin() <= 0.0);
    }

    public boolean doesIndependentVarExist(String independentVarName) throws ForecastingException {
        DataSpecificationHolder dataSpecHolder=projectHolder.getDataSpecificationHolder();
        // True only when the data specification knows a variable by this name.
        return (dataSpecHolder.getDataVariable(independentVarName)!=null);
    }

    public abstract DisplayType getDefaultDisplayType();

    public String getDependentVariable() {
        DataSpecificationHolder dataSpecHolder=null;
        try {
            dataSpecHolder=projectHolder.getDataSpecificationHolder();

        } catch (ForecastingException e) {
            // The checked ForecastingException is rethrown unchecked, so this getter needs no
            // throws clause.
            throw new IllegalStateException(e);
        }
        DependentVariable[] dvs = dataSpecHolder.getDependentVariables();
        // Only the first dependent variable's system name is used; an empty array yields null.
        String dvName = dvs.length > 0 ? dvs[0].getSystemName() : null;
        return dvName;
    }

    public int getSeasonality() throws ForecastingException {
        DataSpecificationHolder dataSpecHolder=projectHolder.getDataSpecificationHolder();
        // Seasonality comes from the time ID of the data specification.
        return dataSpecHolder.getTimeID().getSeasonality();
    }

    public InputStream[] getStreams(DisplayType displayType, String crossSeriesVar, DecompType decompMethod) throws AnalyzerException, UnsupportedEncodingException {
        InputStream[] streamArray = new InputStream[2];

        byte[][] odsxml = getODSXML(displayType,crossSeriesVar,decompMethod);
        // An empty result gives an empty stream array. Otherwise at least two entries are read,
        // and a null entry becomes a null stream.
        if (odsxml.length == 0) return new InputStream[0];

        streamArray[0] = parseBytesToIS(odsxml[0]);
        streamArray[1] = parseBytesToIS(odsxml[1]);
        return streamArray;
    }

    public InputStream[] getStreams(DisplayType displayType) throws AnalyzerException, UnsupportedEncodingException {
        // Passes no cross-series variable and NONE for decomposition, which the series model
        // treats as a request to use the display type's own decomposition.
        return getStreams(displayType,null,DecompType.NONE);
    }

    protected abstract byte[][] getODSXML(DisplayType displayType) throws AnalyzerException;

    protected byte[][] getODSXML(DisplayType displayType, String crossSeriesVar, DecompType decompSpec) throws AnalyzerException{
        // This default ignores crossSeriesVar and decompSpec; subclasses that need them override
        // this overload.
        return getODSXML(displayType);
    }

    private InputStream parseStringToIS(String xml,String encoding) throws UnsupportedEncodingException {
        if (xml == null) return null;
        
        xml = xml.trim();

        InputStream in;

        if (encoding==null) {
            in = new ByteArrayInputStream(xml.getBytes());            
        } else {
            in = new ByteArrayInputStream(xml.getBytes(encoding));
        }
        return in;
    }

    private InputStream parseBytesToIS(byte[] xml) {
        // A null array gives null rather than an empty stream.
        if (xml == null) return null;

        InputStream in;

        in = new ByteArrayInputStream(xml);
        return in;
    }
}
