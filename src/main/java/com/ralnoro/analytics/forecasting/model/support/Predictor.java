package com.ralnoro.analytics.forecasting.model.support;

import com.ralnoro.analytics.forecasting.models.xmlsupport.TSFilter;

import java.util.List;

public class Predictor extends ArimaModelComponent {

    /**
     * The controls if we're dealing with an outlier or not.
     */
    private static final String prefix_AO = "AO";
    private static final String prefix_LS = "LS";
    private static final String prefix_TC = "TC";
    private static final String suffix_D = "D"; //Date
    private static final String suffix_DT = "DT"; //Date & Time
    
    private static final String suffix_T = "T";
    

    /**
     * null stands for a SAS missing scale; getScale reports it as NaN.
     */
    private Double _scale;

    public int getDelay() {
        return getDelayDifference().getDelay();
    }

    /**
     * Delay and lag are one value held by the delay-difference component; setLag and getLag are
     * aliases.
     */
    public void setDelay(int delay) throws InvalidDelay {
        this.getDelayDifference().setDelay(delay);
    }

    /**
     * @param lag Really just calls through to &lt;set/get&gt;Delay(int).
     * @throws InvalidDelay
     */
    public void setLag(int lag) throws InvalidDelay {
        this.setDelay(lag);
    }
    
    /**
     * @see #getDelay()
     */
    public int getLag() {
        return this.getDelay();
    }

    public TSFilter getNumerator() {
        return getPolynomial1();
    }

    public TSFilter getDenominator() {
        return getPolynomial2();
    }

    public boolean equals(Object obj) {
        boolean ans = super.equals(obj);
        try {
            Predictor predictor = (Predictor) obj;
            // Lag and scale are compared on top of the inherited checks; a null scale equals only
            // a null scale.
            ans = ans && predictor.getLag() == this.getLag();
            if (null == _scale) {
                ans = ans && _scale == predictor._scale;
            } else {
                ans = ans && _scale.equals(predictor._scale);
            }
        } catch (ClassCastException e) {
            ans = false;
        }
        return ans;
    }

    /**
     * @return Scale or {@link Double#NaN}
     */
    public double getScale() {
        double ans;
        if (null == _scale) {
            ans = Double.NaN;
        } else {
            ans = _scale.doubleValue();
        }
        return ans;
    }

    /**
     * Allows caller to set a valid value or a {@link Double#isNaN(double) missing value}
     * @param scale double or {@link Double#NaN}.
     */
    public void setScale(double scale) {
        // NaN is stored as null so that missing scales compare equal in equals.
        if (Double.isNaN(scale)) {
            _scale = null;
        } else {
            _scale = new Double(scale);
        }
    }

    /**
     * @param scale Double or <code>null</code>, which represents a
     *  SAS Missing value.
     */
    public void setScale(Double scale) {
        // Stored unchanged: a Double holding NaN is kept as is, and getScale still reports NaN.
        _scale = scale;
    }

    public void setNumerator(TSFilter numerator) {
        setPolynomial1(numerator);
    }

    public void setDenominator(TSFilter denominator) {
    	setPolynomial2(denominator);
    }

    /**
     * Validates NUM, DEN and SCALE for consistent (SAS) parms: NUM and DEN
     * parameters must be specified together, and SCALE must be specified
     * when they are.
     *
     * @throws Error With detailed message where checks fail.
     */
    public void validate() {
        TSFilter filter;
        boolean numPresent;
        boolean parmSpecified = false;

        //Numerator is valid?
        filter = getNumerator();
        // An absent NUM filter, or one with no polynomials, counts as not present and is not
        // validated.
        numPresent = false;
        if (filter != null) {
            numPresent = (filter.getPolynomials().size() > 0) ? true : false;
            if (numPresent) {
                try {
                    // A validation failure surfaces as an Error whose message is prefixed with the
                    // filter name.
                    filter.isValid();
                } catch (Error e) {
                    throw new Error ("Invalid NUM Filter:" + e.getMessage());
                }
            }
        }

        // filter still refers to NUM here; it is reassigned to DEN below.
        if (numPresent && filter.areParmSpecified()) {
            parmSpecified = true;
        }

        //Denominator is valid?
        filter = getDenominator();
        if (filter != null && filter.getPolynomials().size() > 0) {
            try {
                filter.isValid();
            } catch (Error e) {
                throw new Error ("Invalid DEN Filter:" + e.getMessage());
            }
        }

        // The NUM/DEN pairing check runs whenever a DEN filter exists, even one with no
        // polynomials. With no DEN filter, NUM parameters alone pass this step.
        if (filter != null) {
            if (filter.areParmSpecified()) {
                if (!parmSpecified) {
                    throw new Error("Invalid model because DEN parameters " +
                        "specified but NUM parameters unspecified! ");
                }
                parmSpecified = true;
            } else {
                if (parmSpecified) {
                    throw new Error("Invalid model because NUM parameters " +
                        "specified but DEN parameters unspecified! ");
                }
            }
        }

        //SCALE specified is valid?
        if (parmSpecified && Double.isNaN(getScale())) {
            // Example: NUM and DEN parameters are both given but the scale is left missing.
            throw new Error("Invalid model because SCALE unspecified but " +
                "either NUM or DEN parameters are specified! ");
        }
    }

    /**
     * @return Truth that parameters are specified, judged by the first of
     * NUM, DEN or SCALE that is present.
     */
    public boolean areParmSpecified () {
        boolean ans;

        //Determine if any PolynomialTerm of a factor of a polynomial of NUM are specified...
        TSFilter filter;
        // NUM decides when it has polynomials. DEN is consulted only otherwise, and SCALE only
        // when both are absent or empty. Example: empty NUM, DEN without parameters and scale 1.0
        // gives false.
        filter = getNumerator();

        if (filter != null) {
            if (filter.getPolynomials().size() > 0) {
                ans = (filter.areParmSpecified()) ? true : false;
                return ans;
            } else {
                //Fall thru to den.
            }
        } else {
            //Fall thru to den.
        }

        
        //Determine if any predictor PolynomialTerm of a factor of a model predictor polynomial are specified...
        filter = getDenominator();
        if (filter != null) {
            if (filter.getPolynomials().size() > 0) {
                ans = (filter.areParmSpecified()) ? true : false;
                return ans;
            } else {
                //Fall thru to scale.
            }
        } else {
            //Fall thru to scale.
        }

        //Determnie if the predictor SCALE is specified for this predictor...
        if (!Double.isNaN(getScale())) {
            // A set scale alone counts as specified parameters.
            return true;
        }

        //All else false.
        return false;
    }

    public String[] getValidPredefines() {
        return ArimaPredefined.getPredefines();
    }

    public void setPredefined(String predefined) {
        PredefineSymbol ps = new ArimaPredefined(predefined);
        setInputSymbol(ps);
    }

    public void setEventSymbol(String eventSymbol) {
        AbstractInput ps = new EventSymbol(eventSymbol);
        setInputSymbol(ps);
    }
    
    public String getPredefinedSymbol() {
        //Delegates to the input symbol.
        return this.getInputSymbol().getPredefinedSymbol();
    }

    public boolean isPredefined() {
        return this.getInputSymbol().isPredefined();
    }

    /*
     * Exposes the input symbol's isIndependentVariable().
     */
    public boolean isIndependentVariable() {
        return this.getInputSymbol().isIndependentVariable();
    }


    public boolean isEvent() {
        //Outliers are never events.
        boolean ans = false;
        // Outlier symbols are never reported as events, whatever the input symbol says.
        if (this.isNotOutlier()) {
            ans = this.getInputSymbol().isEvent();
        }

        return ans;
    }


    public boolean isDifferencingSpecified() {
        List difOrders = getDelayDifference().getDifferenceOrders();

        return !difOrders.isEmpty();
    }


    public boolean isLagSpecified() {
        // A lag of 0 means no lag was given.
        return 0 != getLag();
    }


    public boolean isNumeratorSpecified() {
        // Expects a numerator filter; a null one throws NullPointerException.
        List numeratorPolynomials = getNumerator().getPolynomials();
        return !numeratorPolynomials.isEmpty();
    }
    

    /**
     * @return Truth that this predictor's denominator has any polynomials.
     */
    public boolean isDenominatorSpecified() {
        List denominatorPolynomials = getDenominator().getPolynomials();
        return !denominatorPolynomials.isEmpty();
    }
    
    
    /**
     * @return This predictor <i>is</i> an ordinary regression predictor.
     * @see #isDynamicRegression()
     */
    public boolean isOrdinaryRegression() {
        return !this.isDynamicRegression();
    }
    
    /**
     * @return This predictor is a non-ordinary regression predictor.
     * @see #isOrdinaryRegression()
     */
    public boolean isDynamicRegression() {
        // Scale, lag and differencing do not count; only NUM or DEN polynomials make the predictor
        // dynamic.
        return isNumeratorSpecified() || isDenominatorSpecified();
    }
        
    public int hashCode() {
        // Predictors cannot serve as hash keys; hash-based collections throw.
        throw new UnsupportedOperationException();
    }

    /**
     * @return Truth that this predictor's symbol does not name an outlier.
     * @see #isOutlier(String)
     */
    public boolean isNotOutlier() {
        return !isOutlier(this.getSymbol());
    }
  
    /**
     * @param name Symbol name; <code>null</code> is allowed.
     * @return Truth that the name is longer than two characters, starts with
     * AO or LS and ends with D or DT (case insensitive).
     */
    public static boolean isOutlier(String name) {
        // Examples: "AO12D", "ls5dt" and even "AOD" are outliers; "AO" is too short and "TC5D" is
        // not.
        boolean ans = false;
        if (null != name) {
            int nameLength = name.length();
            // Names of two characters or fewer are never outliers, which also keeps the substrings
            // in range.
            if (2 < nameLength) {
                String modelPrefix = name.substring(0,2);
                String modelSuffix1 = name.substring(name.length() - 1);
                String modelSuffix2 = name.substring(name.length() - 2);

                modelPrefix = modelPrefix.toUpperCase();
                modelSuffix1 = modelSuffix1.toUpperCase();
                modelSuffix2 = modelSuffix2.toUpperCase();

                if ((modelPrefix.equals(prefix_AO) || modelPrefix.equals(prefix_LS))
                        && (suffix_D.equals(modelSuffix1) || suffix_DT.equals(modelSuffix2))) {
                    ans = true;
                }
            }

        }
        return ans;
    }
}
