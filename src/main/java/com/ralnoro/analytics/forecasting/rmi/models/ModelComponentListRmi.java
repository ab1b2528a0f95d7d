package com.ralnoro.analytics.forecasting.rmi.models;

import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.ForecastPoint;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.Arima;
import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.ModelComponent;
import com.ralnoro.analytics.forecasting.models.ModelComponentList;
import com.ralnoro.analytics.forecasting.models.Ucm;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.apps.session.RemoteSession;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A RMI wrapper for ModelComponentList interface that enables client-server communication
 * via RMI when the underlying implementation is to run on the server (e.g. querying MVA to get
 * the components).
 *
 */
public class ModelComponentListRmi implements ModelComponentList, Serializable { 

    protected RemoteModelComponentListRmi delegate;
    protected RemoteSession remoteSession;
    protected String variableName;
    protected String[] componentNames;
    protected String query;
    //for in memory caching if pulled across JDBC
    private Map modelComponents = new HashMap();
    //used to calculate cumulative impacts locally; may be null
    private ModelSpecification _modelSpec;

    /**
     * Constructs a ModelComponentList
     * @param delegate A RemoteModelComponentListRmi providing access to the list of
     *            ModelComponents via JDBC
     * @param remoteSession The RMI session this component list is working with
     * @param variableName The dependent variable name
     * @param componentNames An array of component names, each corresponding to the name
     *            of the columns in the result set corresponding to the component
     * @param query The query to obtain the component result set
     * @param spec A Hpf ModelSpec so that any cumulative values can be calculated locally
     *            on the client.  Pass null if you do not wish this capability
     */
    public ModelComponentListRmi(RemoteModelComponentListRmi delegate, RemoteSession remoteSession, String variableName, 
                                 String[] componentNames, String query, ModelSpecification spec) { 
        this.delegate = delegate;
        this.remoteSession = remoteSession;
        this.variableName = variableName;
        this.componentNames = componentNames;
        this.query = query;
        _modelSpec = spec;
    }
    
    /**
     * Returns the Model Component with the given name, retrieving and caching it on first use
     * @param name the name of the component to retrieve
     * @return A ModelComponent representing the component referred to by the name.
     * @throws ForecastableUnitException
     */
    public ModelComponent getComponent(String name) throws ForecastableUnitException { 
        ModelComponent modelComponent = (ModelComponent)modelComponents.get(name);
        if (modelComponent == null) { 
            try { 
                Forecast forecast = delegate.getComponentForecasts(remoteSession, query, name);
                
                modelComponent = new ModelComponentRmi(variableName, name, forecast);
                modelComponents.put(name, modelComponent);
            }
            catch (Exception ex) { 
                throw new ForecastableUnitException(ex);
            }
        }
        return modelComponent;
    }
    
    /**
     * Returns array of all model component names
     */
    public String[] getComponentNames() { 
        return this.componentNames;
    }
    
    public String getDependentVariableName() { 
        return this.variableName;
    }

	public Double getCumulativeOutlierImpact(double timeId)  throws ForecastableUnitException {
		ModelSpecification spec = _modelSpec;
		Double ans = null;
		if (null != spec) { 
	         if (spec.isArima()) { 
	        	 ForecastModel model = spec.getForecastModel();
	        	 Arima arima = (Arima)model;
	        	 Iterator predictors = arima.getOutlierPredictors().iterator();
	        	 ans = impactForPredictorsAtTime(predictors, arima, timeId);
	         } else if (spec.isUcm()) {
	        	 ForecastModel model = spec.getForecastModel();
	        	 Ucm ucm = (Ucm)model;
	        	 Iterator predictors = ucm.getOutlierPredictors().iterator();
	        	 ans = impactForPredictorsAtTime(predictors, ucm, timeId);
	         }
		}
		return ans;
	}

	public Double getCumulativeEventImpact(double timeId)  throws ForecastableUnitException {
		ModelSpecification spec = _modelSpec;
		Double ans = null;
		if (null != spec) { 
	         if (spec.isArima()) { 
	        	 ForecastModel model = spec.getForecastModel();
	        	 Arima arima = (Arima)model;
	        	 Iterator predictors = arima.getEventPredictors().iterator();
	        	 ans = impactForPredictorsAtTime(predictors, arima, timeId);
	         } else if (spec.isUcm()) {
	        	 ForecastModel model = spec.getForecastModel();
	        	 Ucm ucm = (Ucm)model;
	        	 Iterator predictors = ucm.getEventPredictors().iterator();
	        	 ans = impactForPredictorsAtTime(predictors, ucm, timeId);
	         }
		}
		return ans;
	}

	public Double getCumulativeEventAndInputImpact(double timeId)  throws ForecastableUnitException {
		ModelSpecification spec = _modelSpec;
		Double ans = null;
		if (null != spec) { 
	         if (spec.isArima()) { 
	        	 ForecastModel model = spec.getForecastModel();
	        	 Arima arima = (Arima)model;
	        	 Iterator predictors = arima.getPredictors().iterator();
	        	 ans = impactForPredictorsAtTime(predictors, arima, timeId);
	         } else if (spec.isUcm()) {
	        	 ForecastModel model = spec.getForecastModel();
	        	 Ucm ucm = (Ucm)model;
	        	 Iterator predictors = ucm.getPredictors().iterator();
	        	 ans = impactForPredictorsAtTime(predictors, ucm, timeId);
	         }
		}
		return ans;
	}
	
	private Double impactForPredictorsAtTime(Iterator predictors, Arima arima, double timeId)  throws ForecastableUnitException {
		Double ans = null;
		double value = 0.0;
		double multValue = 1.0;
		double sumValue  = 0.0;
		Predictor predictor;
		String   name;
		ModelComponent component;
		while (predictors.hasNext()) { 
     		predictor = (Predictor)predictors.next();
    		name = predictor.getSymbol();
    		component = getComponent(name);
		    if (isLogTransform(arima)) { 
	     		multValue *= impactAtTime(component, timeId);
			    value = multValue;
		    } else { 
	     		sumValue += impactAtTime(component, timeId);
			    value = sumValue;
		    }
		    ans = new Double(value);
		}
		return ans;
	}

	private Double impactForPredictorsAtTime(Iterator predictors, Ucm ucm, double timeId)  throws ForecastableUnitException {
		Double ans = null;
		double value = 0.0;
		double multValue = 1.0;
		double sumValue  = 0.0;
		Predictor predictor;
		String   name;
		ModelComponent component;
		while (predictors.hasNext()) { 
     		predictor = (Predictor)predictors.next();
    		name = predictor.getSymbol();
    		component = getComponent(name);
		    if (isLogTransform(ucm)) { 
	     		multValue *= impactAtTime(component, timeId);
			    value = multValue;
		    } else { 
	     		sumValue += impactAtTime(component, timeId);
			    value = sumValue;
		    }
		    ans = new Double(value);
		}
		return ans;
	}

	private boolean isLogTransform(Arima arima) {
	    Transform transform = arima.getDisturbance().getTransform();
	    return transform.isLog();
	}

	private boolean isLogTransform(Ucm ucm) {
	    Transform transform = ucm.getDependent().getTransform();
	    return transform.isLog();
	}
	
	private double impactAtTime(ModelComponent component, double timeId) { 
		Forecast forecast = component.getComponentForecast();
		ForecastPoint fpoint = forecast.getForecastPointAt(timeId);
		return fpoint.getPrediction();
	}
}
