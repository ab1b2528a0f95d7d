/*
 * Adapts a curve-fit model specification taken from a ModelContext for a settings card. Each
 * option getter and setter reads or writes one flag directly on that specification. The context
 * handles editability, series positivity, cancellation and saving. The constructor casts the
 * context's specification to CurveFitSpecification, both for the superclass and for its own field,
 * so the context must hold that type. validateSpec, saveToContext and refreshAfterCancel then work
 * on that same specification and context.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.curvefitting.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.RandomCurveMovingModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ResourceBundle;

public class CurvefittingCardModel extends RandomCurveMovingModel {
    /**
     * Both are set once in the constructor, and every option method below reads or writes this
     * specification.
     */
    private ModelContext context;
    private CurveFitSpecification curveFitSpecification;
    ResourceBundle rb;

    public CurvefittingCardModel(ModelContext context) {
        super(context, (CurveFitSpecification)context.getModelSpecification());
        this.context = context;

        curveFitSpecification = (CurveFitSpecification)this.context.getModelSpecification();

        // Supplies the localized prefix for the message of the exception that validateSpec throws.
        this.rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.curvefitting.resources");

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
        return curveFitSpecification.isLinearTrend();
    }

    public void setQuadraticTrend(boolean sel) {
        curveFitSpecification.setQuadraticTrend(sel);
    }

    public boolean isQuadraticTrend() {
        return curveFitSpecification.isQuadraticTrend();
    }

    public void setExponentialGrowth(boolean sel) {

    }

    public boolean isExponentialGrowth() {
        return false;
    }


    /**
     * Maps the flag onto two calls: true chooses the log transform for the curve component, false
     * chooses no transform.
     */
    public void setLogTransformCurveComp(boolean sel) {
        if (sel) {
            curveFitSpecification.setLogTransformForCurveComponent();
        } else {
            curveFitSpecification.setNoneTransformForCurveComponent();
        }
    }

    public boolean isLogTransformCurveComp() {
        return curveFitSpecification.isLogTransformForCurveComponent();
    }

    /**
     * A null specification yields false. An Error raised by isValid is rethrown as a checked
     * Exception whose message is the localized prefix followed by the error's own message.
     * Exceptions thrown by isValid are not caught here.
     */
    public boolean validateSpec() throws Exception {

        boolean valid = false;
        ModelSpecification modelSpec = curveFitSpecification;
        try {
            if (modelSpec != null) {
                valid = modelSpec.isValid();
            }
        } catch (Error exp) {
            throw new Exception(rb.getString("CurveFittingModelDialog.validatorError.txt") + exp.getLocalizedMessage());
        }

        return valid;
    }

    /**
     * isEditable - returns a flag to indicate whether or not this model spec is editable.
     * @return
     *         true if this model spec is editable, else false.
     */
    public boolean isEditable() {
        return context.isModelEditable(curveFitSpecification);
    }

    public boolean isSeriesPositive() throws ForecastingException {

        return context.isSeriesPositive();

    }

    /**
     * Marks the whole context as cancelled, since this card model keeps no cancel flag of its own.
     */
    public void setContextCancelled() {
        context.setCancelled(true);
    }

    /**
     * Returns whatever addModelSpecification reports and passes on any ForecastingException it
     * throws.
     */
    @Override
    public boolean saveToContext() throws ForecastingException{
        return context.addModelSpecification(curveFitSpecification);
    }


    /**
     * getModelContext
     * @return ModelContext
     *         Returns this container's context.
     */
    public ModelContext getModelContext() {
        return this.context;
    }

    public String getModelSpecSasName() {

        return curveFitSpecification.getSasNameString();
    }

    /**
     * Only a context of the project type is refreshed, and for any other type the call does
     * nothing. The cast relies on a context of that type being a DefaultProjectContext.
     */
    public void refreshAfterCancel(String modelName) {
        // 30003 is the project context type
        if (context.getContextType() == 30003) {
            ((DefaultProjectContext) this.context).refreshTableAfterCancel(modelName);
        }

    }
}
