/*
 * Loads forecasts for the model components of one dependent variable on demand and combines their
 * predictions into the total impact of outlier, event or all predictors at a given time.
 * getComponent runs the stored prepared query through the session's midtier services, binding the
 * component name as its only parameter. It turns the result into a Forecast and caches it by name.
 * The cumulative-impact methods take predictors from the ARIMA or UCM model in the specification,
 * fetch each predictor's component by symbol, and combine the component predictions at the time
 * ID. They multiply under a log transform and add otherwise. If there is no specification or the
 * model is of another kind, they return null.
 */
package com.ralnoro.analytics.forecasting.client.impl.models;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastPoint;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.models.Arima;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.models.ModelComponent;
import com.ralnoro.analytics.forecasting.client.api.models.ModelComponentList;
import com.ralnoro.analytics.forecasting.client.api.models.Ucm;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.impl.ForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ModelComponentListImpl implements ModelComponentList, Serializable
{
    private static final long serialVersionUID = 1L;
    protected ForecastingSessionImpl forecastingSession;
    protected String variableName;
    protected String[] componentNames;
    protected String query;
    /**
     * Cache of components by name; a failed load is never stored, so the next call for that name
     * runs the query again. The HashMap has no synchronization.
     */
    private Map modelComponents = new HashMap ();

    /**
     * May be null, in which case every cumulative-impact method returns null.
     */
    private ModelSpecification _modelSpec;

    public ModelComponentListImpl(ForecastingSessionImpl forecastingSession,
                           String variableName,
                           String[] componentNames,
                           String query,
                           ModelSpecification spec)
    {
        this.forecastingSession = forecastingSession;
        this.variableName = variableName;
        this.componentNames = componentNames;
        this.query = query;
        _modelSpec = spec;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.client.api.models.ModelComponentList#getComponent(java.lang.String)
     */
    public ModelComponent        getComponent( String name )
                                    throws ForecastableUnitException
    {
        ModelComponent modelComponent = (ModelComponent)modelComponents.get( name );
        if ( modelComponent == null ) {
            try {
                // Binds the component name as a single STRING parameter to the stored query and
                // asks for DOUBLE results.
                SQLResults results
                    = forecastingSession
                    .getMidtierServices()
                    .query
                    .submitPreparedQuery ( forecastingSession.getSessionKey()
                                          ,this.query
                                          ,new DataType[]{ DataType.STRING }
                                          ,new Object[]{ name }
                                          ,null
                                          ,DataType.DOUBLE
                                          ,false );
                // Expects the result data to be a BasicResultsHolder; any other holder type throws
                // ClassCastException, which the catch below wraps.
                Forecast forecast = ForecastImpl.createForecast( ((BasicResultsHolder)results.data).value );
                // A component with no forecast points is treated as a failure and is not cached.
                if ( forecast.count() < 1 )
                    throw new IllegalStateException( "unable to retrieve forecasts" );

                modelComponent = new ModelComponentImpl (variableName, name, forecast);

                // Caches the component only after a non-empty forecast has been built, so later
                // calls for the same name skip the query.
                modelComponents.put( name, modelComponent );
            }
            catch (Exception ex) {
                // Catches every Exception, including the IllegalStateException above and any cast
                // failure, and rethrows it as ForecastableUnitException with the original as
                // cause.
                throw new ForecastableUnitException (ex);
            }
        }

        return modelComponent;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.client.api.models.ModelComponentList#getComponentNames()
     */
    public String[]              getComponentNames()
    {
        // Returns the array passed to the constructor itself, not a copy, so changes to it on
        // either side are visible to both.
        return componentNames;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.client.api.models.ModelComponentList#getDependentVariableName()
     */
    public String                getDependentVariableName()
    {
        return variableName;
    }

    /**
     * Combines only the outlier predictors. Returns null when there is no specification, when the
     * model is neither ARIMA nor UCM, or when the model has no outlier predictors.
     */
    public Double getCumulativeOutlierImpact(double timeId)
        throws ForecastableUnitException
    {
        ModelSpecification spec = _modelSpec;

        Double ans = null;

        if (null != spec) {
            // ARIMA is checked before UCM, and the model is cast to match the flag that was true.
            if (spec.isArima()) {
                ForecastModel model = spec.getForecastModel();
                Arima arima = (Arima)model;
                Iterator predictors = arima.getOutlierPredictors().iterator();
                ans = impactForPredictorsAtTime(predictors,arima,timeId);
            }
            else if (spec.isUcm()) {
                ForecastModel model = spec.getForecastModel();
                Ucm ucm = (Ucm)model;
                Iterator predictors = ucm.getOutlierPredictors().iterator();
                ans = impactForPredictorsAtTime(predictors,ucm,timeId);
            }
        }

        return ans;
    }

    /**
     * Same combination as the outlier method, applied to the event predictors.
     */
    public Double getCumulativeEventImpact(double timeId)
        throws ForecastableUnitException
    {
        ModelSpecification spec = _modelSpec;

        Double ans = null;

        if (null != spec) {
            if (spec.isArima()) {
                ForecastModel model = spec.getForecastModel();
                Arima arima = (Arima)model;
                Iterator predictors = arima.getEventPredictors().iterator();
                ans = impactForPredictorsAtTime(predictors,arima,timeId);
            }
            else if (spec.isUcm()) {
                ForecastModel model = spec.getForecastModel();
                Ucm ucm = (Ucm)model;
                Iterator predictors = ucm.getEventPredictors().iterator();
                ans = impactForPredictorsAtTime(predictors,ucm,timeId);
            }
        }

        return ans;
    }

    /**
     * Passes the model's full predictor list instead of a filtered subset.
     */
    public Double getCumulativeEventAndInputImpact(double timeId)
        throws ForecastableUnitException
    {
        ModelSpecification spec = _modelSpec;
        Double ans = null;

        if (null != spec) {
            if (spec.isArima()) {
                ForecastModel model = spec.getForecastModel();
                Arima arima = (Arima)model;
                Iterator predictors = arima.getPredictors().iterator();
                ans = impactForPredictorsAtTime(predictors,arima,timeId);
            }
            else if (spec.isUcm()) {
                ForecastModel model = spec.getForecastModel();
                Ucm ucm = (Ucm)model;
                Iterator predictors = ucm.getPredictors().iterator();

                ans = impactForPredictorsAtTime(predictors,ucm,timeId);
            }
        }

        return ans;
    }

    /**
     * Without a log transform the component predictions are summed, starting from 0. With a log
     * transform they are multiplied, starting from 1. For example, 1.2 and 0.9 give 1.08 under
     * log, and 3 and -1 give 2 otherwise. With no predictors the loop never runs and the result is
     * null rather than 0 or 1.
     */
    private Double impactForPredictorsAtTime(Iterator predictors, Arima arima, double timeId)
        throws ForecastableUnitException
    {
        Double ans = null;

        double value = 0.0;
        double multValue = 1.0;
        double sumValue = 0.0;

        while (predictors.hasNext()) {
            Predictor predictor = (Predictor)predictors.next();

            String name = predictor.getSymbol();
            // Each predictor's symbol is used as the component name, so this may run one query per
            // predictor not yet cached; a failure stops the whole combination.
            ModelComponent component = this.getComponent(name);

            // The transform is read again on every pass, but it comes from the same model each
            // time, so every predictor takes the same branch.
            if (isLogTransform(arima)) {
                multValue *= impactAtTime(component,timeId);
                value = multValue;
            }
            else {
                sumValue += impactAtTime(component,timeId);
                value = sumValue;
            }
            ans = new Double(value);
        }

        return ans;
    }

    /**
     * Mirrors the ARIMA version; the only difference is where isLogTransform reads the transform.
     */
    private Double impactForPredictorsAtTime(Iterator predictors, Ucm ucm, double timeId)
        throws ForecastableUnitException
    {
        Double ans = null;

        double value = 0.0;
        double multValue = 1.0;
        double sumValue = 0.0;

        while (predictors.hasNext()) {
            Predictor predictor = (Predictor)predictors.next();

            String name = predictor.getSymbol();
            ModelComponent component = this.getComponent(name);

            if (isLogTransform(ucm)) {
                multValue *= impactAtTime(component,timeId);
                value = multValue;
            }
            else {
                sumValue += impactAtTime(component,timeId);
                value = sumValue;
            }
            ans = new Double(value);
        }

        return ans;
    }


    private boolean isLogTransform(Arima arima)
    {
        // For ARIMA the transform is taken from the disturbance part of the model.
        Transform transform = arima.getDisturbance().getTransform();
        return transform.isLog();
    }

    private boolean isLogTransform(Ucm ucm)
    {
        // For UCM the transform is taken from the dependent series.
        Transform transform = ucm.getDependent().getTransform();
        return transform.isLog();
    }

    private double impactAtTime(ModelComponent component, double timeId)
    {
        Forecast forecast = component.getComponentForecast();

        // The time ID must match a point in the component's forecast; a null lookup result makes
        // the next line throw NullPointerException, which is not wrapped in
        // ForecastableUnitException.
        ForecastPoint fpoint = forecast.getForecastPointAt(timeId);

        return fpoint.getPrediction();
    }
}
