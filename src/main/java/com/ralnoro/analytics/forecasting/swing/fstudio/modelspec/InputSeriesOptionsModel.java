package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.BoxCoxTransform;
import com.ralnoro.analytics.forecasting.client.api.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.client.api.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.client.api.model.support.PolynomialTerm;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSFilter;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Input Series Options Model.
 * 
 */
public class InputSeriesOptionsModel {
    /**
     * Supplies the message for every invalid-polynomial exception thrown while parsing.
     */
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources"); // NOI18N
    private Predictor predictor; // instance of predictor
    /**
     * Holds the last Box-Cox parameter seen. It is filled by getTransformType,
     * getTransformTypeString (and so toString) and setBoxCoxParamter, and read by
     * setTransformType("BOXCOX"). It stays 0.0 until one of those meets a Box-Cox transform.
     */
    private double boxCoxParam;

    // delimiters used when parsing and formatting orders and polynomials
    private final static String OPEN_BRACE = "("; //$NON-NLS-1$
    private final static String SEPERATOR = ","; //$NON-NLS-1$
    private final static String CLOSE_BRACE = ")"; //$NON-NLS-1$
    private final static String BLANK_SPACE = " "; //$NON-NLS-1$
    /**
     * Internal split mark for ")" in setPolynomial. An "x" in the input text is therefore treated
     * like a closing bracket.
     */
    private final static String MARKER = "x"; //$NON-NLS-1$

    /**
     * Constructs Input Series Options Model.
     * 
     * @param predictor
     *            the predictor
     */
    public InputSeriesOptionsModel(final Predictor predictor) {
        this.predictor = predictor;
    }

    /**
     * Gets String representation for Predictor.
     * 
     * @return the String representation of the predictor
     */
    @Override
    public String toString() {
        /* now add the transform */
        String trans = getTransformTypeString();

        // Parts come in the order transform, lag, differencing, numerator, denominator. Every part
        // after the transform starts with a comma and is left out when empty, so a predictor with
        // only a transform yields just the transform text.
        String lag = ""; //$NON-NLS-1$
        if (isLagSpecified()) {
            // A lag of 2 appends ",Lag(2)".
            lag = ",Lag(" + predictor.getLag() + ")"; //$NON-NLS-2$ //$NON-NLS-3$
        }

        // get the differencing
        String delayDiff = predictor.getDelayDifference().toSas().trim()
                .replaceAll("\n\t", ""); //$NON-NLS-1$ //$NON-NLS-2$
        // Newline-tab pairs were removed so the differencing stays on one line. Empty differencing
        // adds nothing.
        if (delayDiff.length() > 0) {
            delayDiff = "," + delayDiff; //$NON-NLS-1$
        }
        // get the numerator, denominator
        TSFilter numerator = predictor.getNumerator();
        String num = ""; //$NON-NLS-1$
        if (numerator != null) {
            ArrayList numA = predictor.getNumerator().getPolynomials();
            for (int i = 0; i < numA.size(); i++) {
                Polynomial ploy = (Polynomial) numA.get(i);
                String polySas = ploy.toSas();
                // Polynomial texts are joined with no separator between them.
                num = num + polySas;
            }
            if (num.length() > 0) {
                num = ",Num=" + num; //$NON-NLS-1$
            }
        }
        TSFilter denominator = predictor.getDenominator();
        String den = ""; //$NON-NLS-1$
        if (denominator != null) {
            ArrayList denA = denominator.getPolynomials();
            for (int i = 0; i < denA.size(); i++) {
                Polynomial ploy = (Polynomial) denA.get(i);
                String polySas = ploy.toSas();
                den = den + polySas;
            }
            if (den.length() > 0) {
                den = ",Den=" + den; //$NON-NLS-1$
            }
        }

        return trans + lag + delayDiff + num + den;
    }

    /**
     * Gets the symbol for Predictor.
     * 
     * @return symbol for predictor
     */
    public String getSymbol() {
        return predictor.getSymbol();
    }

    /**
     * Gets the transform type.
     * 
     * @return the transformType
     */
    public String getTransformType() {
        Transform transform = predictor.getTransform();
        String transformType = transform.getTransformType();
        // Caches the parameter as a side effect so that a later setTransformType("BOXCOX")
        // restores it.
        if (transform.isBoxcoxTransform()) {
            boxCoxParam = ((BoxCoxTransform) transform).getBoxCoxParameter();
        }
        return transformType;
    }

    /**
     * Gets the Transform type String represent.
     * 
     * @return the transformType
     */
    public String getTransformTypeString() {
        Transform transform = predictor.getTransform();
        String transformType = transform.getTransformType();
        if (transform.isBoxcoxTransform()) {
            boxCoxParam = ((BoxCoxTransform) transform).getBoxCoxParameter();
            // Box-Cox shows its parameter in brackets; a parameter of 0.5 appends "(0.5)".
            return transformType + OPEN_BRACE + boxCoxParam + CLOSE_BRACE;
        }
        return transformType;
    }

    /**
     * Checks if the Lag is specified.
     * 
     * @return the lagSpecified
     */
    public boolean isLagSpecified() {
        boolean isSpecified = predictor.isLagSpecified();
        return isSpecified;
    }

    /**
     * Gets Lag specified for predictor.
     * 
     * @return the lag
     */
    public int getLag() {
        return predictor.getLag();
    }

    /**
     * Checks if differencing is specified for predictor.
     * 
     * @return the differencingSpecified
     */
    public boolean isDifferencingSpecified() {
        boolean isSpecified = predictor.isDifferencingSpecified();
        return isSpecified;
    }

    /**
     * Gets get Simple And Seasonal Differencing Order.
     * 
     * @return the int
     */
    public int[] getSimpleAndSeasonalDifferencingOrder() {
        DelayDifference delayDiff = predictor.getDelayDifference();
        ArrayList list = delayDiff.getDifferenceOrders();

        int simpleDiff = 0;
        int seasonalDiff = 0;
        int size = list.size();
        int vals;
        for (int index = 0; index < size; index++) {
            vals = (Integer) list.get(index);
            // Entries of -1 mark seasonal differencing and are counted. Any other entry is the
            // simple order, and the last one wins.
            if (vals == -1) { // seasonal difference
                seasonalDiff++;
            } else {
                simpleDiff = vals;
            }

        }
        // Orders [1, -1, -1] give {1, 2}. An empty list gives {0, 0}.
        return new int[] { simpleDiff, seasonalDiff };

    }

    /**
     * Gets get Differencing Order.
     * 
     * @return the String
     */
    public String getDifferencingOrder() {
        StringBuffer diffOrder = new StringBuffer();
        DelayDifference delayDiff = predictor.getDelayDifference();
        ArrayList list = delayDiff.getDifferenceOrders();
        int size = list.size();
        int vals;
        // Writes the form that setDifferencingOrder reads back: orders [1, -1] give "(1,s)", and
        // an empty list gives "".
        if (size > 0) {
            diffOrder.append(OPEN_BRACE);
            for (int index = 0; index < size; index++) {
                vals = (Integer) list.get(index);
                if (vals == -1) { // seasonal difference
                    diffOrder.append("s"); //$NON-NLS-1$
                } else {
                    diffOrder.append(vals);
                }
                if (index != (size - 1)) {
                    diffOrder.append(SEPERATOR);
                }
            }
            diffOrder.append(CLOSE_BRACE);
        }
        return diffOrder.toString();
    }

    /**
     * Gets whether the Model is Ordinary Regression.
     * 
     * @return the ordinaryRegression
     */
    public boolean isOrdinaryRegression() {
        boolean isOrdinaryRegression = predictor.isOrdinaryRegression();
        return isOrdinaryRegression;
    }

    /**
     * Gets whether the Numerator is Specified.
     * 
     * @return the numeratorSpecified
     */
    public boolean isNumeratorSpecified() {
        boolean isSpecified = predictor.isNumeratorSpecified();
        return isSpecified;
    }

    /**
     * Gets NumeratorPolynomial for predictor.
     * 
     * @return the Numerator Polynomial
     */
    public String getNumeratorPolynomial() {
        TSFilter numerator = predictor.getNumerator();
        // Unlike the count getters, this does not test for a missing numerator filter.
        ArrayList list = numerator.getPolynomials();
        String numeratorPolynomial = getPolynomialValue(list);
        return numeratorPolynomial;
    }

    /**
     * Gets SimpleNumeratorPolynomial for predictor.
     * 
     * @return the Numerator Polynomial
     */
    public int getSimpleNumeratorPolynomial() {
        TSFilter numerator = predictor.getNumerator();
        if (numerator == null) {
            return 0;
        }
        boolean found = false;
        ArrayList list = numerator.getPolynomials();
        if (list == null) {
            return 0;
        }
        int size = list.size();
        Polynomial poly = null;
        // Stops at the first non-seasonal polynomial and returns its number of coefficients. A
        // missing filter, a null or empty list, or a list of only seasonal polynomials gives 0.
        for (int index = 0; index < size && !found; index++) {
            poly = (Polynomial) list.get(index);
            if (!poly.isSeasonal()) {
                found = true;
            }
        }
        // poly is null only for an empty list. When nothing matched, poly holds the last
        // polynomial, but 0 is returned.
        if (poly == null) {
            return 0;
        } else if (found) {
            return poly.getNumCoefficients();
        } else {
            return 0;
        }
    }

    /**
     * Gets Seasonal NumeratorPolynomial for predictor.
     * 
     * @return the Numerator Polynomial
     */
    public int getSeasonalNumeratorPolynomial() {
        TSFilter numerator = predictor.getNumerator();
        if (numerator == null) {
            return 0;
        }
        boolean found = false;
        ArrayList list = numerator.getPolynomials();
        if (list == null) {
            return 0;
        }
        int size = list.size();
        Polynomial poly = null;
        // Same search as the simple count, but for the first seasonal polynomial.
        for (int index = 0; index < size && !found; index++) {
            poly = (Polynomial) list.get(index);
            if (poly.isSeasonal()) {
                found = true;
            }
        }
        if (poly == null) {
            return 0;
        } else if (found) {
            return poly.getNumCoefficients();
        } else {
            return 0;
        }
    }

    /**
     * Gets SimpleDenominatorPolynomial for predictor.
     * 
     * @return the Denominator Polynomial
     */
    public int getSimpleDenominatorPolynomial() {
        TSFilter denominator = predictor.getDenominator();
        if (denominator == null) {
            return 0;
        }
        boolean found = false;
        ArrayList list = denominator.getPolynomials();
        if (list == null) {
            return 0;
        }
        int size = list.size();
        Polynomial poly = null;
        // Same search as for the numerator, applied to the denominator.
        for (int index = 0; index < size && !found; index++) {
            poly = (Polynomial) list.get(index);
            if (!poly.isSeasonal()) {
                found = true;
            }
        }
        if (poly == null) {
            return 0;
        } else if (found) {
            return poly.getNumCoefficients();
        } else {
            return 0;
        }
    }

    /**
     * Gets Seasonal DenominatorPolynomial for predictor.
     * 
     * @return the Denominator Polynomial
     */
    public int getSeasonalDenominatorPolynomial() {
        TSFilter denominator = predictor.getDenominator();
        if (denominator == null) {
            return 0;
        }
        boolean found = false;
        ArrayList list = denominator.getPolynomials();
        if (list == null) {
            return 0;
        }
        int size = list.size();
        Polynomial poly = null;
        for (int index = 0; index < size && !found; index++) {
            poly = (Polynomial) list.get(index);
            if (poly.isSeasonal()) {
                found = true;
            }
        }
        if (poly == null) {
            return 0;
        } else if (found) {
            return poly.getNumCoefficients();
        } else {
            return 0;
        }
    }

    /**
     * Gets Polynomial values for predictor.
     * 
     * @param list
     *            the polynomials to format
     * 
     * @return the Polynomial value for list
     */
    private String getPolynomialValue(final ArrayList list) {
        // Degrees go in brackets, with "s" after seasonal groups and commas between groups. A
        // simple (1,2) and a seasonal (12) give "(1,2),(12)s", which setPolynomial parses back to
        // the same polynomials. An empty list gives "".
        StringBuffer buffer = new StringBuffer();
        Polynomial poly = null;
        int size = list.size();
        for (int index = 0; index < size; index++) {
            poly = (Polynomial) list.get(index);

            PolynomialTerm[] term = (PolynomialTerm[]) poly.getCoefficients()
                    .toArray(new PolynomialTerm[0]);
            buffer.append(OPEN_BRACE);
            for (int termIndex = 0; termIndex < term.length; termIndex++) {
                buffer.append(term[termIndex].getDegree());
                if (!(termIndex == term.length - 1)) {
                    buffer.append(SEPERATOR);
                }
            }
            buffer.append(CLOSE_BRACE);
            if (poly.isSeasonal()) {
                buffer.append("s"); //$NON-NLS-1$
            }
            if (index != (size - 1)) {
                buffer.append(SEPERATOR);
            }
        }
        return buffer.toString();
    }

    /**
     * Checks if the Denominator is Specified.
     * 
     * @return the denominatorSpecified
     */
    public boolean isDenominatorSpecified() {
        boolean isSpecified = predictor.isDenominatorSpecified();
        return isSpecified;
    }

    /**
     * Gets Denominator Polynomial for predictor.
     * 
     * @return the Denominator Polynomial
     */
    public String getDenominatorPolynomial() {
        TSFilter denominator = predictor.getDenominator();
        ArrayList list = denominator.getPolynomials();
        String denominatorPolynomial = getPolynomialValue(list);
        return denominatorPolynomial;
    }

    /**
     * Sets Transform type for predictor.
     * 
     * @param transformType
     *            Transform type
     */
    public void setTransformType(final String transformType) {

        // Names match exactly and case-sensitively. Any other value leaves the transform
        // unchanged.
        if (transformType.equals("LOG")) { //$NON-NLS-1$
            predictor.setLogTransform();
        } else if (transformType.equals("SQRT")) { //$NON-NLS-1$
            predictor.setSqrtTransformation();
        } else if (transformType.equals("LOGISTIC")) { //$NON-NLS-1$
            predictor.setLogisticTransformation();
        } else if (transformType.equals("NONE")) { //$NON-NLS-1$
            predictor.setNoneTransformation();
        } else if (transformType.equals("BOXCOX")) { //$NON-NLS-1$
            // Uses the cached parameter, not one read from the predictor. It is therefore 0.0
            // unless a Box-Cox transform was read or set earlier on this instance.
            predictor.setBoxcoxTransformation(boxCoxParam);
        }
    }

    /**
     * Sets BoxCox Parameter for predictor.
     * 
     * @param boxCoxParam
     *            BoxCox Parameter
     */
    public void setBoxCoxParamter(final double boxCoxParam) {
        // The cast is unchecked, so the predictor's transform must already be Box-Cox, for example
        // after setTransformType("BOXCOX"). Otherwise a ClassCastException is thrown. The cache is
        // updated only after the cast succeeds.
        Transform transform = predictor.getTransform();
        ((BoxCoxTransform) transform).setBoxCoxParameter(boxCoxParam);
        this.boxCoxParam = boxCoxParam;

    }

    /**
     * Gets BoxCox Parameter for predictor.
     * 
     * @return the BoxCoxParameter
     */
    public double getBoxCoxParameter() {
        // Same precondition as the setter: the current transform must be a BoxCoxTransform.
        Transform transform = predictor.getTransform();
        return ((BoxCoxTransform) transform).getBoxCoxParameter();
    }

    /**
     * Sets Lag for predictor.
     * 
     * @param lag
     *            the Lag
     * @throws com.ralnoro.analytics.forecasting.client.api.exceptions.
     *             ForecastingException
     *             missing values or not numeric
     */
    public void setLag(final int lag) throws ForecastingException {
        predictor.setLag(lag);
    }

    /**
     * Sets Differencing Order for predictor.
     * 
     * @param diffOrder
     *            the differencingOrder
     * @throws java.lang.Exception
     *             missing values or not numeric
     */
    public void setDifferencingOrder(String diffOrder) throws Exception {
        DelayDifference delayDiff = predictor.getDelayDifference();
        // Existing orders are cleared in place before parsing, so null or blank text removes all
        // differencing.
        delayDiff.getDifferenceOrders().clear(); // removing exsisting
        // differenceorders.
        if ((diffOrder == null) || (diffOrder.trim().length() <= 0)) {
            // nothing to update, predictor is cleared
        } else {

            diffOrder = diffOrder.trim();
            // Brackets and spaces become separators, so "(1,s)", "1 s" and "1,s" parse alike. The
            // tokenizer drops empty tokens.
            String result = diffOrder.replace(OPEN_BRACE.charAt(0),
                    SEPERATOR.charAt(0));
            result = result.replace(CLOSE_BRACE.charAt(0),
                    SEPERATOR.charAt(0));
            result = result.replace(BLANK_SPACE.charAt(0),
                    SEPERATOR.charAt(0));

            StringTokenizer tokenizer = new StringTokenizer(result, SEPERATOR);
            String[] values = new String[tokenizer.countTokens()];
            int count = 0;
            while (tokenizer.hasMoreTokens()) {
                values[count] = tokenizer.nextToken().trim();
                count++;
            }

            for (int index = 0; index < values.length; index++) {
                if (values[index].equals("s")) { // seasonal difference //$NON-NLS-1$
                    delayDiff.addSeasonalDifferenceOrder();
                } else {
                    // Every token other than a lowercase "s" must be an integer. Otherwise
                    // NumberFormatException is thrown with the orders already cleared and the
                    // earlier tokens already added.
                    delayDiff.addDifferenceOrder(new Integer(values[index]));
                }

            }
        }
    }

    /**
     * Sets Simple Differencing Order for predictor.
     * 
     * @param val
     *            the differencingOrder
     */
    public void setSimpleDifferencingOrder(final int val) {
        // Appends to the current orders without clearing them.
        predictor.getDelayDifference().addDifferenceOrder(val);
    }

    /**
     * Sets Seasonal Differencing Order for predictor.
     * 
     * @param val
     *            the differencingOrder
     */
    public void setSeasonalDifferencingOrder(final int val) {
        // Appends val seasonal orders. Zero or a negative val adds none.
        for (int i = 0; i < val; i++) {
            predictor.getDelayDifference().addSeasonalDifferenceOrder();
        }
    }

    /**
     * Sets Numerator Polynomial for predictor.
     * 
     * @param numPoly
     *            the Numerator Polynomial
     * @throws java.lang.Exception
     *             missing values or not numeric
     */
    public void setNumeratorPolynomial(final String numPoly) throws Exception {
        // A new filter always replaces the old one, and blank text leaves it empty. Parsing runs
        // before setNumerator, so an exception keeps the previous numerator.
        TSFilter numerator = new TSFilter();
        if ((numPoly == null) || (numPoly.trim().length() <= 0)) {
            // nothing to update, predictor is cleared
        } else {

            setPolynomial(numerator, numPoly.trim());

        }

        predictor.setNumerator(numerator);
    }

    /**
     * Sets Denominator Polynomial for predictor.
     * 
     * @param denumPoly
     *            the Denominator Polynomial
     * @throws java.lang.Exception
     *             missing values or not numeric
     */
    public void setDenominatorPolynomial(final String denumPoly)
            throws Exception {
        // Same rule as the numerator: parse first, replace only on success.
        TSFilter denominator = new TSFilter();
        if ((denumPoly == null) || (denumPoly.trim().length() <= 0)) {
            // nothing to update, predictor is cleared
        } else {

            setPolynomial(denominator, denumPoly.trim());
        }
        predictor.setDenominator(denominator);
    }

    /**
     * Sets simple and seasonal Numerator Polynomial for predictor.
     * 
     * @param simple
     *            the Simple Numerator Polynomial
     * @param seasonal
     *            the Seasonal Numerator Polynomial
     * @throws java.lang.Exception
     *             invalid polynomial
     */
    public void setNumeratorPolynomial(final int simple, final int seasonal)
            throws Exception {

        // Clears the numerator first so that, when both counts are zero or less, the predictor
        // ends with an empty filter instead of the old one.
        predictor.setNumerator(new TSFilter());
        TSFilter numFilter = new TSFilter();
        Polynomial simplePoly = null;
        simplePoly = Polynomial.createSimplePolynomial();
        // A count n gives degrees 1 through n, so simple 2 and seasonal 1 give (1,2) and (1)s.
        for (int i = 1; i < (simple + 1); i++) {

            PolynomialTerm simpleTerm = new PolynomialTerm(i);
            simplePoly.addTerm(simpleTerm);
        }
        // A polynomial without terms is never added.
        if (simple > 0) {
            numFilter.addPolynomial(simplePoly);
        }
        Polynomial seasonalPoly = null;
        seasonalPoly = Polynomial.createSeasonalPolynomial();

        for (int i = 1; i < (seasonal + 1); i++) {
            PolynomialTerm seasonalTerm = new PolynomialTerm(i);
            seasonalPoly.addTerm(seasonalTerm);
        }
        if (seasonal > 0) {
            numFilter.addPolynomial(seasonalPoly);
        }
        if ((seasonal > 0) || (simple > 0)) {
            predictor.setNumerator(numFilter);
        }
    }

    /**
     * Sets simple and seasonal Denominator Polynomial for predictor.
     * 
     * @param simple
     *            the Simple Denominator Polynomial
     * @param seasonal
     *            the Seasonal Denominator Polynomial
     * @throws java.lang.Exception
     *             invalid polynomial
     */
    public void setDenominatorPolynomial(final int simple, final int seasonal)
            throws Exception {
        // Same scheme as the numerator: an empty filter first, then degrees 1 through each count.
        predictor.setDenominator(new TSFilter());
        TSFilter denFilter = new TSFilter();
        Polynomial simplePoly = null;

        simplePoly = Polynomial.createSimplePolynomial();
        for (int i = 1; i < (simple + 1); i++) {
            PolynomialTerm simpleTerm = new PolynomialTerm(i);
            simplePoly.addTerm(simpleTerm);
        }

        if (simple > 0) {
            denFilter.addPolynomial(simplePoly);
        }
        Polynomial seasonalPoly = null;
        seasonalPoly = Polynomial.createSeasonalPolynomial();
        for (int i = 1; i < (seasonal + 1); i++) {
            PolynomialTerm seasonalTerm = new PolynomialTerm(i);
            seasonalPoly.addTerm(seasonalTerm);
        }
        if (seasonal > 0) {
            denFilter.addPolynomial(seasonalPoly);
        }
        if ((seasonal > 0) || (simple > 0)) {
            predictor.setDenominator(denFilter);
        }
    }

    /**
     * 
     * Parses the polynomial text and adds the resulting polynomials to the
     * filter.
     * 
     * @param filter
     *            the filter to fill
     * @param polynomial
     *            the polynomial text
     * @throws java.lang.Exception
     *             invalid polynomial
     */
    private void setPolynomial(final TSFilter filter,
            final String polynomial) throws Exception {

        String strToken;
        boolean isParan = false;
        String polyVal = polynomial;

        // removes the white spaces which are outside of parentheses.
        for (int size = 0; size < polyVal.length(); size++) {
            strToken = polyVal.substring(size, size + 1);
            if (strToken.equals("(")) {
                isParan = true;
            } else if (strToken.equals(")")) {
                isParan = false;
            }

            // Spaces inside brackets are kept and later become separators. Only spaces outside
            // brackets are removed, and trimming both halves also drops the neighbouring spaces.
            if (strToken.equals(BLANK_SPACE) && !isParan) {
                String tmpStr1 = polyVal.substring(0, size).trim();
                String tmpStr2 = polyVal.substring((size + 1), polyVal.length())
                        .trim();
                polyVal = tmpStr1 + tmpStr2;
                // Removing a character shifts the ones after it, so the scan restarts at index 0
                // once the loop increments.
                size = -1; // rescan from the start
            }
        }

        boolean isCumulativeNum = false;
        // Throws the exception if text is found before the first bracket
        StringTokenizer initTest = new StringTokenizer(polyVal, "(");
        // A bracket that exists but is not the first character means text comes before it, as in
        // "2(1,2)", which is rejected. countTokens is positive for any non-empty text, so the
        // index test is what decides.
        if (((polyVal.indexOf("(", 0)) > 0) && (initTest.countTokens() > 0)) {
            throw new Exception(rb
                    .getString("InputSeriesOptionsModel.invalid.txt")); //$NON-NLS-1$
        }

        // If there are no seps and only a series of numerical digits,
        // then its single polynomials with continous polynomials included.
        if ((polyVal.indexOf("(") == -1)//$NON-NLS-1$
                && (polyVal.indexOf(")") == -1)) { //$NON-NLS-1$
            // Throws the exception if multiple seasonals are without seps
            if ((polyVal.equals("s")) || (polyVal.indexOf("ss") >= 0) //$NON-NLS-1$ //$NON-NLS-2$
                    || (polyVal.indexOf(SEPERATOR) >= 0)) {
                // Text without any brackets must be a plain number. A lone "s", a doubled "ss" or
                // a comma is rejected.
                throw new Exception(rb
                        .getString("InputSeriesOptionsModel.invalid.txt")); //$NON-NLS-1$
            }
            // Marks the input as cumulative: the single degree is later expanded to every lower
            // degree.
            isCumulativeNum = true;
        }

        // Operation on the seasonal brackets.
        polyVal = polyVal.replaceAll("s", "s)");
        // Every ")" becomes "x*", so after splitting on "x" any text that followed a bracket
        // starts with "*". With "(" also mapped to a separator, "(1,2)(12)s" turns into
        // ",1,2x*,12x*sx*", which gives the segments ",1,2", "*,12", "*s" and "*".
        polyVal = polyVal.replace(CLOSE_BRACE.charAt(0), MARKER.charAt(0));
        polyVal = polyVal.replaceAll(MARKER, MARKER + "*");
        String result = polyVal.replace(OPEN_BRACE.charAt(0), SEPERATOR
                .charAt(0));
        // Within a segment only commas matter, so "(" and the remaining spaces become separators.
        result = result.replace(BLANK_SPACE.charAt(0), SEPERATOR
                .charAt(0));

        StringTokenizer firstPass = new StringTokenizer(result, MARKER);
        String[] values = new String[firstPass.countTokens()];
        int count = 0;
        while (firstPass.hasMoreTokens()) {
            String pass = firstPass.nextToken().trim();
            // A lone "s" segment marks the segment before it as seasonal by appending ",s". Its
            // own slot stays null, and both later loops skip null slots. An "s" with no segment
            // before it is invalid.
            if (pass.equals("*s")) { //$NON-NLS-1$
                int numCnt = count - 1;
                if (numCnt == -1) {
                    throw new Exception(
                            rb
                                    .getString("InputSeriesOptionsModel.invalid.txt")); //$NON-NLS-1$
                }
                values[numCnt] = values[numCnt] + SEPERATOR + "s";
            } else {
                values[count] = new String(pass);
            }
            count++;
        }
        // to remove the mod-ed values and insert current string into
        // the token values vector
        int val;
        for (int valuesIndex = 0; valuesIndex < values.length; valuesIndex++) {
            if (values[valuesIndex] != null) {
                StringTokenizer interPass = new StringTokenizer(
                        values[valuesIndex], SEPERATOR);
                val = 0;
                boolean isMarked = false;

                String oldStr = ""; //$NON-NLS-1$
                while (interPass.hasMoreTokens()) {
                    String bit = interPass.nextToken();

                    // A "*n" token multiplies the degrees of the previous segment, so "(1,2)3"
                    // yields degrees 3 and 6. A bare "*" or a non-numeric suffix fails to parse
                    // and leaves the segment unmarked.
                    if (bit.indexOf("*") >= 0) { //$NON-NLS-1$
                        String multiplier = bit.substring(bit.indexOf("*") + 1); //$NON-NLS-1$
                        try {
                            val = Integer.parseInt(multiplier);
                            // The multiplier must be positive. Zero or less rejects the whole
                            // text.
                            if (val <= 0) {
                                throw new Exception(
                                        rb
                                                .getString("InputSeriesOptionsModel.invalid.txt")); //$NON-NLS-1$
                            }
                            isMarked = true;
                        } catch (NumberFormatException ex) {
                            isMarked = false;

                        }
                    } else {
                        oldStr = oldStr + SEPERATOR + bit;
                    }
                }
                // to multimply the values of by the token val.
                int myVal = 0;

                // Any remaining non-multiplier tokens replace this segment, so "(1,2)3,4" gives a
                // simple polynomial (3,6) and then one of degree 4. If nothing follows the
                // multiplier, the segment keeps its "*n" text, which parses to no numbers and adds
                // no polynomial.
                if (isMarked) {
                    if (!oldStr.equals("")
                            && (oldStr.length() > 0)) {
                        values[valuesIndex] = oldStr;
                    }
                    String vals = ""; //$NON-NLS-1$
                    String myStr = values[valuesIndex - 1];
                    StringTokenizer myPass = new StringTokenizer(myStr,
                            SEPERATOR);

                    while (myPass.hasMoreTokens()) {
                        try {
                            myVal = Integer.parseInt(myPass.nextToken())
                                    * val;
                        } catch (NumberFormatException ex) {
                            // keep the previous value
                        }
                        // dont include non positive values
                        if (myVal > 0) {
                            vals = vals + SEPERATOR + myVal;
                        }
                    }

                    values[valuesIndex - 1] = vals;
                }

            }
        }

        StringTokenizer secondPass = null;
        for (int index = 0; index < values.length; index++) {
            if (values[index] != null) {
                boolean isSeasonal = false;
                secondPass = new StringTokenizer(values[index], SEPERATOR);
                Integer[] tokens = new Integer[secondPass.countTokens()];
                int i = 0;

                while (secondPass.hasMoreTokens()) {

                    String ployPass = secondPass.nextToken().trim();

                    if (ployPass.equals("s")) { //$NON-NLS-1$
                        isSeasonal = true;
                    } else {
                        // A suffix such as "12s" inside brackets, e.g. "(12s)", marks the segment
                        // seasonal and keeps the digits before the "s". Index 0 is excluded
                        // because a lone "s" is handled above.
                        if ((ployPass.indexOf("s") >= 1)) {//$NON-NLS-1$
                            ployPass = ployPass.substring(0, ployPass
                                    .indexOf("s")); //$NON-NLS-1$
                            isSeasonal = true;
                        }
                        try {
                            tokens[i] = new Integer(ployPass);
                        } catch (NumberFormatException ex) {
                            // do nothing
                        }
                    }

                    i++;
                }
                // if the first entry is empty, compact the array by
                // dropping all null entries
                if (tokens[0] == null) {
                    int toknNum = 0;

                    for (int q = 0; q < tokens.length; q++) {
                        if (tokens[q] != null) {
                            toknNum++;
                        }
                    }

                    Integer[] tokenTmp = new Integer[toknNum];
                    int cnt = 0;
                    for (int q = 0; q < tokens.length; q++) {
                        if (tokens[q] != null) {
                            tokenTmp[cnt] = tokens[q];
                            cnt++;
                        }
                    }
                    tokens = tokenTmp;
                }
                if ((tokens.length > 0)) {
                    if (tokens[0] != null) {
                        Polynomial poly = null;
                        if (isSeasonal) {
                            // if is cumulative then throw exception.
                            if (isCumulativeNum) {
                                // A bracket-free number with an "s" suffix, such as "3s", is
                                // rejected here.
                                throw new Exception(
                                        rb
                                                .getString("InputSeriesOptionsModel.invalid.txt")); //$NON-NLS-1$ 
                            }
                            poly = Polynomial.createSeasonalPolynomial();
                        } else {
                            poly = Polynomial.createSimplePolynomial();
                        }
                        if (poly != null) {
                            for (int j = 0; j < tokens.length; j++) {
                                if (tokens[j] != null) {
                                    PolynomialTerm term = new PolynomialTerm(
                                            tokens[j].intValue());
                                    poly.addTerm(term);
                                }
                            }
                            // Bracket-free input also adds every lower degree down to 1, so "3"
                            // gives terms 3, 2 and 1, and "1" gives only degree 1.
                            if (isCumulativeNum) {
                                val = tokens[0].intValue() - 1;
                                for (int k = val; k > 0; k--) {
                                    PolynomialTerm term = new PolynomialTerm(k);
                                    poly.addTerm(term);
                                }
                            }
                        }

                        if (poly != null) {
                            filter.addPolynomial(poly);
                        }
                    }
                }
            }
        }
    }
}
