/*
 * Exposes a moving-average specification, held by a model context, to the dialog. Its getters and
 * setters read and write straight through to that specification. Every accessor fetches the
 * specification from the context again instead of caching it, so whatever specification the
 * context holds at call time is the one read or changed. Validation wraps any Error in a checked
 * Exception that carries a localized message. Saving hands the specification back to the context.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.movingaverage.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.models.InvalidMovingAverageWindowSize;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.RandomCurveMovingModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ResourceBundle;

public class MovingAverageModel extends RandomCurveMovingModel {

    private ModelContext context;
    ResourceBundle rb;

    public MovingAverageModel(ModelContext context) {
        // The cast means a context holding any other specification type fails here with a
        // ClassCastException, before the object exists.
        super(context, (MovingAverageSpecification) context
                .getModelSpecification());
        this.context = context;
        rb = ResourceBundle
                .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.movingaverage.resources");
    }

    /**
     * Re-reads the context on every call, so callers never see a stale specification if the
     * context's specification is replaced.
     */
    protected MovingAverageSpecification getModelSpecification() {
        return (MovingAverageSpecification) context.getModelSpecification();
    }

    public void setLogTransform(boolean isLogTransform) {
        getModelSpecification().setLogTransform(isLogTransform);
    }

    public boolean isLogTransform() {
        return getModelSpecification().isLogTransform();
    }

    public void setTimePeriods(int period)
            throws InvalidMovingAverageWindowSize {
        getModelSpecification().setTimePeriods(period);
    }

    /**
     * Reports 3 for any stored value below 1, such as 0 or -2, without writing that default back
     * into the specification.
     */
    public int getTimePeriods() {
        int timeperiod = getModelSpecification().getTimePeriods();
        if (timeperiod < 1) {
            timeperiod = 3;
        }
        return timeperiod;
    }

    public void setContextCancelled() {
        context.setCancelled(true);
    }

    public boolean isEditable() {
        return context.isModelEditable(getModelSpecification());
    }

    /**
     * Returns false when the context has no specification. Errors thrown by isValid become an
     * Exception whose message is the localized prefix followed by the error's own message.
     * RuntimeExceptions pass through unchanged.
     */
    public boolean validateSpec() throws Exception {
        boolean flag = false;
        ModelSpecification modelSpec = getModelSpecification();
        try {
            if (modelSpec != null)
                flag = modelSpec.isValid();
            return flag;
        } catch (Error exp) {
            throw new Exception(rb
                    .getString("MovingAverageModelDialog.validatorError.txt")
                    + exp.getLocalizedMessage());
        }
    }

    public boolean isSeriesPositive() throws ForecastingException {
        return context.isSeriesPositive();
    }

    public boolean saveToContext() throws ForecastingException {
        // The boolean result is whatever the context reports from adding the specification.
        return context.addModelSpecification(getModelSpecification());
    }

    public ModelContext getModelContext() {
        return context;
    }

    public String getModelpSpecSasName() {
        return getModelSpecification().getSasNameString();
    }

    /**
     * For any other context type this does nothing, and the type check is what keeps the cast to
     * DefaultProjectContext from failing.
     */
    public void refreshAfterCancel(String modelName) {
        // 30003 is the project context type
        if (context.getContextType() == 30003) {
            ((DefaultProjectContext) context)
                    .refreshTableAfterCancel(modelName);
        }
    }
}
