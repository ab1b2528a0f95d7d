/*
 * Adapts the curve-fitting specification held by a ModelContext for a UI card. The log-transform,
 * linear-trend and quadratic-trend accessors read and write the CurveFitSpecification fetched from
 * the context in the constructor. The same context decides editability, checks series positivity,
 * takes the cancelled flag and receives the specification in saveToContext. validateSpec asks the
 * specification itself whether it is valid and turns any Error into an Exception.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.curvefitting.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.RandomCurveMovingModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ResourceBundle;

public class CurvefittingCardModel extends RandomCurveMovingModel {
    
    private ModelContext context;
    
    /**
     * Fetched from the context a second time after super(...) and typed as CurveFitSpecification;
     * every accessor in this class reads and writes through it.
     */
    private CurveFitSpecification curveFitSpecification;
    
    /**
     * Bundle for the curve-fitting resources; in this class it only supplies the prefix of the
     * validation error message.
     */
    ResourceBundle rb; 
    
    public CurvefittingCardModel(ModelContext ctxt){
        // The cast throws ClassCastException when the context holds any other kind of
        // specification, so this model only works with curve-fit contexts.
        super(ctxt, (CurveFitSpecification) ctxt.getModelSpecification());
        context = ctxt;
        curveFitSpecification = (CurveFitSpecification) context.getModelSpecification();
         rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.curvefitting.resources");
    }

    public void setLogTransformDepentVar(boolean sel) {
        curveFitSpecification.setLogTransform(sel);
    }
    
    public boolean isLogTransformDepentVar() {
        return curveFitSpecification.isLogTransform();
    }
    
    public void setLinearTrend(boolean sel) {
        curveFitSpecification.setLinearTrend(sel);

    }
    
    public boolean isLinearTrend() {
        return   curveFitSpecification.isLinearTrend();

    }

    public void setQuadraticTrend(boolean sel) {
        curveFitSpecification.setQuadraticTrend(sel);
        
    }
    
    public boolean isQuadraticTrend() {
       return   curveFitSpecification.isQuadraticTrend();
    }

    public void setExponentialGrowth(boolean sel) {
    }
    
    public boolean isExponentialGrowth() {
        return false;
    }
    /**
     * Maps the checkbox to one of two transforms: true selects the log transform for the curve
     * component and false selects the none transform, so unchecking always overwrites the earlier
     * choice.
     */
    public void setLogTransformCurveComp(boolean sel){
        if (sel)
            curveFitSpecification.setLogTransformForCurveComponent();
       else
            curveFitSpecification.setNoneTransformForCurveComponent();
       
    }

    public boolean isLogTransformCurveComp(){
        return curveFitSpecification.isLogTransformForCurveComponent();
        
    }
    public boolean validateSpec() throws Exception{
        // Errors raised during validation are rethrown as an Exception with a localized message.
        boolean cardSpecAadded= false;
        ModelSpecification modelSpec = (ModelSpecification) curveFitSpecification;
        
        try{
        // With no specification the method returns false instead of validating or throwing.
        if(modelSpec !=null){
        cardSpecAadded = modelSpec.isValid();
        }
        
        }catch(Error exp){
           
             // The message is the bundle text followed directly by the error's own message, with
             // no separator between them.
             throw new Exception(rb.getString("CurveFittingModelDialog.validatorError.txt")+exp.getLocalizedMessage());
        
        }

        return cardSpecAadded;
    }
    
    public boolean isEditable() {
        
        // Editability is decided by the context for this particular specification and is not
        // stored on the card model.
        return context.isModelEditable(curveFitSpecification);
    }
    /**
     * Is Series Positive
     * 
     */
    public boolean isSeriesPositive() throws ForecastingException {
        
        return context.isSeriesPositive();
    }
    public void setContextCancelled() {
        context.setCancelled(true);
    }
    @Override
    public boolean saveToContext() throws ForecastingException {

        // The boolean result comes straight from the context's addModelSpecification for the
        // edited specification.
        return context.addModelSpecification(curveFitSpecification);
    }
    public ModelContext getModelContext() {
        return context;
    }


    public String getModelSpecSasName() {
        return curveFitSpecification.getSasNameString();
    }

    public void refreshAfterCancel(String _sasName) {
        // Only a context whose getContextType() returns 30003 is cast to DefaultProjectContext and
        // told to refresh its table for the given name; for any other type the call does nothing.
        if(context.getContextType() == 30003)
         ((DefaultProjectContext) context).refreshTableAfterCancel(_sasName);
        
    }

}
