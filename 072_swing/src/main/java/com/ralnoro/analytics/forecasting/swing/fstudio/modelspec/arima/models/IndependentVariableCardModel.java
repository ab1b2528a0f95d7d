/*
 * Backs the Independent Variables card. createAdapters pairs each independent variable from the
 * context with the first independent-variable predictor whose symbol matches its system name,
 * ignoring case. save replaces both those predictors in the ARIMAX specification and the context's
 * inputs with the table's current rows. Unlike the Events card, the context's inputs are rewritten
 * on every save, whatever was pressed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.model.support.BoxCoxTransform;
import com.ralnoro.analytics.forecasting.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSFilter;
import com.ralnoro.analytics.forecasting.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.IndependentVariableAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the CardModel for the "Independent Variables" card.
 * 
 */
public class IndependentVariableCardModel extends InputCardModel {

    public IndependentVariableCardModel(ModelContext context) {
        super(context);

    }

    public void save() {
        saveInputs();
    }

    protected void saveInputs() {

        // Clearing first makes save a replacement: a row removed from the table disappears from
        // both the specification and the context.
        removePredictors();
        List adapterList = getTableModel().getResult();
        IndependentVariableAdapter adapter = null;
        Predictor predictor = null;

        for (int index = 0; index < adapterList.size(); index++) {
            adapter = (IndependentVariableAdapter) adapterList.get(index);
            predictor = ((IndependentVariableAdapter) adapter).getPredictor();

            // A row without a predictor gets a default one, stored back on the adapter so it is
            // reused later.
            if (predictor == null) {
                predictor = new Predictor();
                adapter.setPredictor(predictor);

            }
            // createAdapters compares this symbol with the variable's system name on the next
            // load.
            predictor.setSymbol(adapter.getSystemName());
            // The predictor is added before the context call, so if addInput fails the predictor
            // stays in the specification and only the context misses the input.
            addPredictor(predictor);
            try {
                getContext().addInput(adapter);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

    }

    protected void addPredictor(Predictor predictor) {

        ARIMAXModelSpecification arima = (ARIMAXModelSpecification) getContext().getModelSpecification();

        arima.addPredictor(predictor);
    }

    protected void removePredictors() {

        getContext().removeInputs();
        removeAllPredictorsFromModelSpec();

    }

    protected void removeAllPredictorsFromModelSpec() {

        ARIMAXModelSpecification arima = (ARIMAXModelSpecification) getContext().getModelSpecification();

        arima.removeAllIndependentVariablePredictors();
    }

    /**
     * For the Independent Variables-the card model for the InputCard Sub-class, create the adapters Get all the inputs
     * to Arima (using the context) Get all pre-existing predictors from the modelspecification
     * 
     * For inputs that do not have predictors, the adapter gets no predictor. For inputs that do have predictors, add the
     * predictor to the adapter.
     */
    protected List createAdapters() {
        List adapters = new ArrayList();
        List variables = getContext().getIndependentVariables();
        // May be null, in which case every variable gets an unused adapter without a predictor.
        Predictor[] predictors = getPredictors();
        InputVariable inVar = null;
        IndependentVariableAdapter adapter = null;

        for (int index = 0; index < variables.size(); index++) {
            inVar = (InputVariable) variables.get(index);

            // Check if there is a predictor for this var
            Predictor predictor = null;
            boolean isUsed = false;
            if (predictors != null) {
                for (int arrIndex = 0; arrIndex < predictors.length; arrIndex++) {
                    // The first match wins because of the break; for example, the variable "Price"
                    // takes the predictor with symbol "PRICE".
                    if (inVar.getSystemName().equalsIgnoreCase(predictors[arrIndex].getSymbol())) {
                        predictor = predictors[arrIndex];
                        isUsed = true;
                        break;
                    }
                }
            }
            // An unmatched variable gets a null predictor, stays unused and gets no predictor
            // string.
            adapter = new IndependentVariableAdapter(inVar, predictor);
            adapter.setUsed(isUsed);
            if (isUsed)
                adapter.setPredictorString(getTransferFtnStr(predictor));
            adapters.add(adapter);
        }

        return adapters;
    }

    /**
     * Produces the same summary format as the Events card. For example, a transform with type
     * string T, no Box-Cox parameter, no lag and a numerator polynomial whose SAS text is P gives
     * "T,Num=P".
     */
    private String getTransferFtnStr(Predictor pred) {
        Transform transform = pred.getTransform();
        String transformType = transform.getTransformType();

        String trnsfrm = "";
        double boxCoxParam = 0;
        if (transform.isBoxcoxTransform()) {
            boxCoxParam = ((BoxCoxTransform) (Object) transform).getBoxCoxParameter();
            trnsfrm = transformType + "(" + boxCoxParam + ")";
        } else {
            trnsfrm = transformType;
        }
        String lag = "";
        if (pred.isLagSpecified())
            lag = ",Lag(" + pred.getLag() + ")";

        // Each newline-tab pair is removed so the delay difference fits on one line; an empty
        // result adds nothing.
        String delayDiff = pred.getDelayDifference().toSas().trim().replaceAll("\n\t", "");
        if (delayDiff.length() > 0)
            delayDiff = "," + delayDiff;

        TSFilter numerator = pred.getNumerator();
        String num = "";
        if (numerator != null) {
            ArrayList numA = numerator.getPolynomials();
            for (int i = 0; i < numA.size(); i++) {
                Polynomial ploy = (Polynomial) numA.get(i);
                String numText = ploy.toSas();
                num = num + numText;
            }
            if (num.length() > 0)
                num = ",Num=" + num;
        }

        TSFilter denominator = pred.getDenominator();
        String den = "";
        if (denominator != null) {
            ArrayList denA = denominator.getPolynomials();
            for (int i = 0; i < denA.size(); i++) {
                Polynomial ploy = (Polynomial) denA.get(i);
                String denText = ploy.toSas();
                den = den + denText;
            }
            if (den.length() > 0)
                den = ",Den=" + den;
        }

        return trnsfrm + lag + delayDiff + num + den;
    }

    protected Predictor[] getPredictors() {
        ARIMAXModelSpecification arima = (ARIMAXModelSpecification) getContext().getModelSpecification();

        Predictor[] predictors = arima.getIndependentVariablePredictors();

        return predictors;

    }

}
