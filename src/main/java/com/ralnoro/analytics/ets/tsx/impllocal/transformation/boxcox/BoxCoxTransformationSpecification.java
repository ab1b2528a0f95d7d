/*
 * Holds the lambda of a Box-Cox stage as a bean; a new instance has lambda 0.0 until setLambda is
 * called.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.boxcox;

/**
 * The power parameter of a Box-Cox transformation.
 */
public class BoxCoxTransformationSpecification
{
    private double lambda;

    public BoxCoxTransformationSpecification()
    {
    }

    public double getLambda()
    {
        return lambda;
    }

    public void setLambda(double lambda)
    {
        this.lambda = lambda;
    }
}
