package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.models.CurveFit;

import java.io.Serializable;

/**
 * <p>
 * This class shall include all parameters that may be set for a curve fitting
 * model
 * <p>
 * This specification is editable using methods exposed by super-classes.
 */
public class  CurveFitSpecification extends ModelSpecification implements Serializable{

    private static final long serialVersionUID = 1L;


	public CurveFitSpecification(CurveFit model){
		super(model);
		}
	
	/**
	 * The constructor only accepts a CurveFit, so this cast holds for the model it was given.
	 */
	private CurveFit model(){
		return (CurveFit) super.getForecastModel();
		}
	
    /**
     * <p>
     * Returns true if a linear trend is to be added.
     *
     * @return a boolean indicating whether a linear trend will be added
     */
    public boolean isLinearTrend(){
    	return model().isLinearTrend();
    }
    
    /**
     * <p>
     * Adds a linear trend if true, does not add it if false.
     *
     * @param addIt If true, add linear trend.
     */
    public void setLinearTrend(boolean addIt) {
    	model().setLinearTrend(addIt);
    }
    
    /**
     * <p>
     * Returns true if a quadratic trend is to be added.
     *
     * @return A boolean indicating whether a quadratic trend will be added
     */
    public boolean isQuadraticTrend(){
        return model().isQuadraticTrend();
    }
    
    /**
     * Adds a quadratic trend if true.
     * @param b
     */
    public void setQuadraticTrend(boolean b){
    	model().setQuadraticTrend(b);
    }
    
    /**
     * Returns true if a cubic trend is to be added.
     *
     * @return
     */
    public boolean isCubicTrend(){
        return model().isCubicTrend();
    }

    
    /**
     * Adds a cubic trend if true.
     * @param addIt
     */
    public void setCubicTrend(boolean addIt) {
    	model().setCubicTrend(addIt);
    }
    
    
    /**
     * <p>
     * Returns true if an inverse trend is to be added.
     *
     * @return boolean indicating whether an inverse trend will be added
     */
    public boolean isInverseTrend(){
        return model().isInverseTrend();
    }
    
    /**
     * <p>
     * Adds an inverse trend if true.
     *
     * @param addIt If true, add an inverse trend.
     */
    public void setInverseTrend(boolean addIt) {
    	model().setInverseTrend(addIt);
    }
    
    /**
     * <p>
     * Returns true if a log transform is to be added.
     *
     * @return boolean indicating whether a log transform will be added
     */
    public boolean isLogTransform() {
        return model().isLogTransform();
    }

    
    /**
     * <p>
     * Sets the logTransform if true.
     *
     * @param logTransform If true, sets the logTransform
     */
    public void setLogTransform(boolean logTransform) {
    	// This flag applies to the forecast value as a whole. It is separate from the
    	// per-component transform set by setLogTransformForCurveComponent.
    	model().setLogTransform(logTransform);
    	}
    
    /**
     * Sets that the forecast value will be transformed with a log function
     */
    public void setLogTransform() {
    	// This is shorthand for setLogTransform(true).
    	model().setLogTransform(true);
    	}
    
    /**
     * Sets that the forecast value will be transformed with a none function
     */
    public void setNoneTransform() {
    	// "None" here only clears the log flag. No other transform is stored.
    	model().setLogTransform(false);
    	}

    /**
     * <p>
     * Sets a log transform to apply for each component.
     * Add the component if it 
     * doesn't already exist and mark the log transform for it.
     *
     */
    public void setLogTransformForCurveComponent() {
    	// This may add components that were not present, so the set of trend components can grow
    	// as a side effect.
    	model().setLogTransformForCurveComponent();	                        
    }
    
    
    /**
     * <p>
     * Sets a none transform to apply for each component.
     * Add the component if it 
     * doesn't already exist and mark the none transform for it.
     *
     */
    public void setNoneTransformForCurveComponent() {    
        // Like the log variant, this may add missing components as well as marking them.
        model().setNoneTransformForCurveComponent();
    }
    


    /**
     * Returns true if(a component is present and it has a log transform)
     * for any component 
     *
     * @return boolean indicating whether a component is present and it has a log transform
     */
    public boolean isLogTransformForCurveComponent() {
        // This is true if at least one present component carries a log transform, not only if all
        // of them do.
        return model().isLogTransformForCurveComponent();	       
    } 
	  
}
