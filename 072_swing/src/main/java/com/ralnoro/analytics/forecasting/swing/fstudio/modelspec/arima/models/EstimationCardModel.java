/*
 * Passes the estimation card's settings straight through to an ARIMAX model specification. The
 * specification is fetched and cast once, in the constructor, and kept in a field. A specification
 * that the context holds later is not seen by this card. Each getter returns the specification's
 * value unchanged, and each setter stores its argument without checking it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

public class EstimationCardModel  {
    private ModelContext context;
    ARIMAXModelSpecification arima;

    public EstimationCardModel(ModelContext context) {
        this.context = context;
        // Throws ClassCastException if the context holds any other kind of model specification.
        arima = (ARIMAXModelSpecification)this.context.getModelSpecification();
    }

    public String getEstimationMethod() {
        return arima.getEstimationMethod();
    }

    public void setEstimationMethod(String method) {
        arima.setEstimationMethod(method);
    }
    
    public double getConvergenceCriterion(){
      return arima.getConvergenceCriterion();
    }

    public void setConvergenceCriterion(double convCriterion){
      arima.setConvergenceCriterion(convCriterion);
    }
    
    public int getMaximumIterations(){
      return arima.getMaximumIterations();
    }

    public void setMaximumIterations(int maxIterations){
      arima.setMaximumIterations(maxIterations);
    }

    public double getDelta (){
      return arima.getDelta();
    }

    public void setDelta(double delta){
      arima.setDelta(delta);
    }
    
    public double getSingularityCriterion() {
      return arima.getSingularityCriterion();
    }

    public void setSingularityCriterion(double singularity){
      arima.setSingularityCriterion(singularity);
    }

    public boolean isStable(){
      return arima.isStable();
    }

    public void setStability(boolean isStable){
      arima.setStability(isStable);
    }

    public boolean isLeastSquares(){
      return arima.isLeastSquares();
    }

    public void setLeastSquares(boolean isLeastSquares){
      arima.setLeastSquares(isLeastSquares);
    }
}
