package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.models.RandomWalk;

import java.io.Serializable;

/*
* The random walk model states that the best forecast of a variable for a future period is its present value.
*/
public class RandomWalkSpecification extends ModelSpecification implements Serializable {
    /** the version ID required by Java serialization to do "the right thing". */
    private static final long serialVersionUID = 1L;

    /** Create a new instance of this type.
     *
     * @param model
     *          Must be non-null.
     * @throws IllegalArgumentException if <i>model</i> is null.
     */
    public RandomWalkSpecification(RandomWalk model){
        // The superclass constructor rejects a null model with IllegalArgumentException.
        super( model );
   }

    /**
     * This cast holds while the wrapped model is the RandomWalk given to the constructor.
     */
    private RandomWalk model() {
        return (RandomWalk) super.getForecastModel();
    }

    /**
     * Determine if a random walk is drifting up or down.
     * @return <b>true</b> if the random walk is drifting up or down.
     */
    public boolean isDrift() {
       return model().isDrift();
    }

    /**
     * Determine if the logarithmic transformation indicator is set.
     * @return <b>true</b> if the logarithmic transformation indicator is set.
     */
    public boolean isLogTransform() {
        return model().isLogTransform();
    }

    /**
     * Determine if a random walk is seasonally adjusted.
     * @return <b>true</b> if the random walk is seasonally adjusted.
     */
    public boolean isSeasonal() {
        // This overrides ModelSpecification.isSeasonal, yet asks the same model object through its
        // RandomWalk type.
        return model().isSeasonal();
    }

    /**
     * Determine if a trend component exists in the model.
     * @return <b>true</b> if a trend component exists in the model.
     */
   public boolean isTrend(){
      return model().isTrend();
   }
   
    /**
     * Set the drift indicator.
     * @param drift The drift indicator.
     **/
    public void setDrift( boolean drift ) {
        // Drift, log transform, seasonal and trend are separate flags, each stored on the model by
        // its own setter; this class links none of them.
        model().setDrift( drift );
    }

  
    /**
     * Set the logarithmic transformation indicator.
     * @param logTransform The logarithmic transformation indicator.
     **/
    public void setLogTransform(boolean logTransform) {
        model().setLogTransform( logTransform );
    }

    /**
     * Set the seasonal indicator.
     * @param seasonalFlag The seasonal indicator.
     **/
    public void setSeasonal(boolean seasonalFlag) {
      model().setSeasonal( seasonalFlag );
    }

    /**
     * Set the trend indicator.
     * @param trendFlag The trend indicator.
     **/
    public void setTrend(boolean trendFlag) {
        model().setTrend( trendFlag );
    }
}
