/*
 * Exposes a random-walk model's drift, log-transform, seasonal and trend flags through the
 * model-specification type, and keeps no state of its own. Each getter and setter forwards to the
 * RandomWalk given to the constructor, so every change made here lands directly on that model.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.models.RandomWalk;

import java.io.Serializable;

public class RandomWalkSpecification extends ModelSpecificationImpl
        implements Serializable {

    public RandomWalkSpecification(RandomWalk model) {
        super(model);
    }

    /**
     * Casts the model held by the superclass, so a non-RandomWalk model there would throw
     * ClassCastException on the first call.
     */
    private RandomWalk model() {
        return (RandomWalk) super.getForecastModel();
    }

    public boolean isDrift() {
        return model().isDrift();
    }

    public boolean isLogTransform() {
        return model().isLogTransform();
    }

    @Override
    public boolean isSeasonal() {
        return model().isSeasonal();
    }

    public boolean isTrend() {
        return model().isTrend();
    }

    public void setDrift(boolean drift) {
        model().setDrift(drift);
    }

    public void setLogTransform(boolean logTransform) {
        model().setLogTransform(logTransform);
    }

    public void setSeasonal(boolean seasonalFlag) {
        model().setSeasonal(seasonalFlag);
    }

    public void setTrend(boolean trendFlag) {
        model().setTrend(trendFlag);
    }

}
