/*
 * Builds SAS HPFARIMASPEC text for an Arima model by appending to one StringBuffer in a fixed
 * order. The order is the inherited PROC statement, then a FORECAST statement for the disturbance
 * series, then one INPUT statement per predictor, then an ESTIMATE statement. The inherited INPUT
 * generation calls back into the numerator and denominator override at the end of the class.
 */
package com.ralnoro.analytics.forecasting.models.codegenerator;

import com.ralnoro.analytics.forecasting.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.models.Arima;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSFilter;

import java.util.Iterator;

/**
 * Generator of SAS code from the ARIMA specification.
 * ArimaCodeGenerator operates in a straight forward manner. It invokes its base class's operations and calls on the ARIMA specification object to
 * generate specified values.
 */

public class ArimaCodeGenerator extends ModelSpecGenerator
{
    /**
     * Constructor - needs repository name.
     */
    public ArimaCodeGenerator(String repositoryName)
    {
        super(repositoryName);
    }

    private void generateArTerm(Arima model, StringBuffer buf)
    {
        TSFilter ar = model.getDisturbance().getArPolynomial();
        // P lists the AR polynomial degrees, and AR coefficients follow only when the filter is
        // fully specified. A null filter writes nothing at all.
        generatePolynomial(buf, ar, "P", "AR");
    }

    void generateDelayDifference(Arima model, StringBuffer buf)
    {
        DelayDifference delayDif = model.getDisturbance().getDelayDifference();
        generateDifferenceOrder(buf, delayDif);
    }

    private void generateDependentSymbol(Arima model, StringBuffer buf)
    {
        String symbol = model.getDisturbance().getSymbol();
        if (symbol != null) {
            buf.append("SYMBOL = ");
            buf.append(symbol);
            buf.append(" ");
        }
    }

    protected void generateInputStatement(StringBuffer buf, Arima model)
    {
        Iterator predictors = model.getPredictors().iterator();
        generateInputStatement(buf, predictors);
    }

    private void generateMaTerm(Arima model, StringBuffer buf)
    {
        TSFilter ma = model.getDisturbance().getMaPolynomial();
        generatePolynomial(buf, ma, "Q", "MA");
        buf.append(" ");
    }

    /**
    * Generates code as a string buffer and returns it in string form. Calls on base class' operations to generate the bulk of the code.
    */
    public String toSas(Arima model)
    {


        // The PROC statement must open the buffer, because each later statement begins with its
        // own newline and keyword.
        StringBuffer buf = new StringBuffer();
        generateProcStatement(buf, "HPFARIMASPEC", model);
        generateForecastStatement(buf, model);
        generateInputStatement(buf, model);
        generateEstimateStatement(buf, model);
        return buf.toString();
    }

    private void generateEstimateStatement(StringBuffer buf, Arima model)
    {
        buf.append("\nESTIMATE ");
        // The flags are bare keywords. Each of the following options is skipped when its value is
        // null or its text is empty; for example, a maximum iteration count of 50 appends
        // "\n\tMAXITER=50 ".
        if (model.isNoest()) buf.append("NOEST ");
        if (model.isNostable()) buf.append("NOSTABLE ");
        if (model.isNols()) buf.append("NOLS ");

        generateSimpleNameValuePairs(buf, "\n\tMETHOD", model.getEstMethod());
        generateSimpleNameValuePairs(buf, "\n\tCONVERGE", model.getConvergenceCritera());
        generateSimpleNameValuePairs(buf, "\n\tMAXITER", model.getMaximumIterations());
        generateSimpleNameValuePairs(buf, "\n\tDELTA", model.getDelta());
        generateSimpleNameValuePairs(buf, "\n\tSINGULAR", model.getSingularityCriterion());
        buf.append(" ; ");

    }

    private void generateForecastStatement(StringBuffer buf, Arima model)
    {
        buf.append("\nFORECAST ");
        generateDependentSymbol(model, buf);
        buf.append(model.getDisturbance().getTransform().toSas());
        // NOINT and MU are mutually exclusive here: with no intercept, MU is never written.
        // Otherwise a NaN mu means no MU option, while mu = 2.5 appends "\n\tMU= 2.5 ".
        if (model.getDisturbance().isNoIntercept()) {
            buf.append("\n\tNOINT ");
        } else {
            // generate the MU keyword.
            double mu = model.getDisturbance().getMu();
            if (!Double.isNaN(mu)) {
                buf.append("\n\tMU= ");
                buf.append(model.getDisturbance().getMu());
                buf.append(" ");
            }
        }
        // Differencing is written before the AR and MA polynomials, and all of them belong to the
        // single FORECAST statement that is closed just below.
        generateDelayDifference(model, buf);
        generateArTerm(model, buf);
        generateMaTerm(model, buf);
        buf.append("; ");
    }


    protected void generateNumeratorAndDenominatorForPredictor(StringBuffer buf, Predictor predictor)
    {
        predictor.getNumerator();
        // This overrides the base version, which throws an Error. It emits NUM/NC, then an NZ
        // scale when the scale is not NaN, then DEN/DC for this predictor.
        generateNumeratorTerm(predictor, buf);
        predictor.getDenominator();
        generateDenominatorTerm(predictor, buf);
    }
}
