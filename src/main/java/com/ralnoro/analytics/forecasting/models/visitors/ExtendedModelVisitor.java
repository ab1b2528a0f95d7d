package com.ralnoro.analytics.forecasting.models.visitors;

import com.ralnoro.analytics.forecasting.models.Croston;
import com.ralnoro.analytics.forecasting.models.CurveFit;
import com.ralnoro.analytics.forecasting.models.MovingAverage;
import com.ralnoro.analytics.forecasting.models.MultipleRegression;
import com.ralnoro.analytics.forecasting.models.RandomWalk;

/**
 * Model visitors that work on models included in the extended forecasting 
 * server model classes (RandomWalk, MovingAverage, Croston, CurveFit,
 * MultipleRegression) need to know about those models. Base visitors can
 * choose to just be forced to implement the visiting methods of the extended
 * models, or they can extend this class to take care of it for them, but
 * supply methods to collect the results of visiting the base models.
 **/

public abstract class ExtendedModelVisitor extends ModelVisitor {
    /**
     * Same failing fallback as ModelVisitor: a model that reaches this overload has no specific
     * handler.
     */
    public void visit(Visitable visitable)
    {
        throw new VisitorMustImplement(this, visitable); // an error must be thrown
    }

    /**
     * These are redeclared abstract, which overrides ModelVisitor's delegation to the Arima or Idm
     * handler. Each subclass must therefore handle these five models itself.
     */
    public abstract void visit(RandomWalk model) ;
    public abstract void visit(MovingAverage model) ;
    public abstract void visit(Croston model) ;
    public abstract void visit(CurveFit model) ;
    public abstract void visit(MultipleRegression model) ;
}
