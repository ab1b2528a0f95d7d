package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.models.Croston;

import java.io.Serializable;

/**
 * <p>
 * This class shall include all parameters that may be set for Croston's
 * decomposition method.
 * 
 * <p>
 * This specification is editable using methods exposed by super-classes.
 *  
 *
 */
public class CrostonSpecification extends ModelSpecification implements Serializable{


	  private static final long serialVersionUID = 1L;
	  
	
	public CrostonSpecification(Croston model){
		super(model);
		}

	/**
	 * The constructor only accepts a Croston, so this cast holds for the model it was given.
	 */
	private Croston model(){
		return (Croston) super.getForecastModel();
		}
	  
    public boolean isLogTransformForInterval(){
        return model().isLogTransformForInterval();
    }

    public boolean isLogTransformForSize(){
    	return model().isLogTransformForSize();
    }

	  
	  /**
	     *  Do a log transform on the intervals.
	     *
	     *@param  intervalLog  The new logTransformForInterval value
	     */
	    public void setLogTransformForInterval(boolean intervalLog) {
	    	model().setLogTransformForInterval(intervalLog);
	    }
	  /**
	     *  Do a log transform on the sizes.
	     *
	     *@param  logSize  The new logTransformForSize value
	     */

	    public void setLogTransformForSize(boolean logSize) {
	    	model().setLogTransformForSize(logSize);
	    }
	    
	    /**
	     * The base demand level around which the demands occur
	     */
	    private void setBaseDemand(Double d){
	    	model().setBaseDemand(d);
	    	}
	    
	    /**
	     * Set the base demand level around which the demands occur
	     */
	    public void setBaseDemand(double d){
	    	// This sets an explicit base level, overriding automatic computation until
	    	// setAutomaticBaseDemand is called.
	    	model().setBaseDemand(d);
    	
    }

	    
	    /**
	     * The system will handle the computation of the base demand level
	     * around which the demands occur
	     */
	    public void setAutomaticBaseDemand(){
	    	// The cast selects the private Double overload, so null is passed through rather than
	    	// unboxed.
	    	setBaseDemand((Double) (null)); 
	    }
    
	}
