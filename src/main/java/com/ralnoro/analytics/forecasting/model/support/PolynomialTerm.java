package com.ralnoro.analytics.forecasting.model.support;

import java.io.Serializable;

public class PolynomialTerm implements Serializable {

    /** Must be in the range 0 - 32767. */
    private int _degree;
    /**
     * NaN marks a coefficient that SAS left unspecified; see isSpecified.
     */
    private double _coefficient;

    /**
     * Degree will be it's minimum value.
     * @throws InvalidPolynomialDegree should never occurr.
     */
    public PolynomialTerm() throws InvalidPolynomialDegree {
        // Degree 0 is in range, so this never throws.
        this(0);
    }
    /**
     * Ctor reduces to the two-arg one with {@link Double#NaN}
     * @throws InvalidPolynomialDegree should you pass it an out of range int.
     * @param degree Dif (degree) this guy is part of.
     */
    public PolynomialTerm(int degree) throws InvalidPolynomialDegree {
        this(degree, Double.NaN);
    }

    /**
     * Validates degree. Assigns given values.
     * @throws InvalidPolynomialDegree should you pass it a negative or too
     * large int for the polynomial degree (DIF).
     */
    public PolynomialTerm(int degree, double coefficient)
            throws InvalidPolynomialDegree {
        // Accepts 0 through 32767 inclusive; Polynomial.addTerm additionally rejects 0.
        if (Short.MAX_VALUE >= degree && 0 <= degree) {
            _degree = degree;
            _coefficient = coefficient;
        } else {
            throw new InvalidPolynomialDegree(degree);
        }
    }

    /**
     * @return Number of times the coeeficient's variable (independent variable)
     * is to be multiplied times itself.
     */
    public int getDegree() {
        return _degree;
    }

    public double getCoefficient() {
        return (_coefficient);
    }

    /**
     * @param obj PolynomialTerm, even if it's a subclass.
     * 
     * @return <code>true</code> when degree and coefficient match;
     * <code>false</code> for <code>null</code> or an object of another type.
     */
    public boolean equals(Object obj) {
        boolean ans = false;
        try {
            PolynomialTerm coef = (PolynomialTerm) obj;
            if (coef != null) {
                ans = coef.getDegree() == this.getDegree();
                // Double.equals treats NaN as equal to NaN, so two unspecified coefficients match,
                // while 0.0 and -0.0 do not.
                boolean tmp = new Double(coef.getCoefficient()).equals(
                    new Double(this.getCoefficient()));
                ans = ans && tmp;
            }
            
        } catch (ClassCastException e) { //per object.equals() contract.
            ans = false;
        }
        return ans;
    }

    /**
     * @return truth that the coefficient has been properly set (not Missing, 
     * not a period).
     */
    public boolean isSpecified() {
        Double value = new Double(getCoefficient());
        return !value.isNaN();
    }

    /**
     * @throws UnsupportedOperationException always.
     */
    public int hashCode() {
        // Terms cannot be hash keys; any hash-based collection will throw.
        throw new UnsupportedOperationException();
    }

    public String toString() {
        return this.getClass() + " degree= " + getDegree() +
                " coef = " + getCoefficient();
    }

}
