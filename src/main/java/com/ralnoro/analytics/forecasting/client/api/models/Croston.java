package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.IdmComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmIntervalComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmSizeComponent;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;

/**
 * A model spec representing the forecasting model type Croston.
 *
 */
public class Croston extends Idm {
    private static final long serialVersionUID = 1L;
    
    /**
     * The default constructor
     */
	public Croston() {
		super();
        // Both components start with model code "simple".
        final IdmComponent interval = new IdmIntervalComponent();
        interval.setModelCode("simple");
        
        final IdmComponent size = new IdmSizeComponent();
        size.setModelCode("simple");

        setSize(size);
        setInterval(interval);		
	}

    /**
     * Used to set the log transformation for the interval in a Croston model.  
     * @param intervalLog boolean indicating whether to log transform for the interval
     */
    public void setLogTransformForInterval(boolean intervalLog){
        // Replaces the interval component with a new one that keeps the model code "simple";
        // nothing else is copied from the previous component. Passing false gives a component
        // without the log transform.
        final IdmComponent interval = new IdmIntervalComponent();
        interval.setModelCode("simple");
        if (intervalLog){
            interval.setLogTransform();
        }
        setInterval(interval);
    }
    
   /**
    * Used to set the log transformation for size in a Croston model.  
    * @param logSize boolean indicating whether to log transform for the size
    */
    public void setLogTransformForSize(boolean logSize){

        // Same replacement rule as for the interval: a new size component with model code
        // "simple", with nothing else copied from the previous one.
        final IdmComponent size = new IdmSizeComponent();
        size.setModelCode("simple");
        if (logSize){
            size.setLogTransform();
        }
        setSize(size);
        
    }

   /**
    * Used to determine if a Croston model uses a log transform for size
    * @return boolean  
    */
    public boolean isLogTransformForSize(){
        // Reads the size component currently set.
        return getSize().isLogTransform();
       
    }
   /**
    * Used to determine if a Croston model uses a log transform for interval
    * @return boolean  
    */
    public boolean isLogTransformForInterval(){
        return getInterval().isLogTransform();
       
    }
	
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.client.api.models.ForecastModel#accept(com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor)
     */
    public void accept(final ModelVisitor visitor) {
            visitor.visit(this);
    }

/* (non-Javadoc)
 * @see com.ralnoro.analytics.forecasting.client.api.models.ForecastModel#getSpecType()
 */
public String getSpecType() {
	return "CROSTON";
}	
}
