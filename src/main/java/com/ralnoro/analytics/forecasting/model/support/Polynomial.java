package com.ralnoro.analytics.forecasting.model.support;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public abstract class Polynomial implements Serializable {

    /**
     * Maps an Integer degree to a PolynomialTerm. A TreeMap makes values iterate in ascending
     * degree, which toSas and isFirstCoeffNaN rely on.
     */
    private Map _coefficients;
    /**
     * toSas breaks the line after every 51 degrees, because the counter must exceed 50 before it
     * wraps.
     */
    private static final int COEFFICIENTS_PER_LINE = 50;
    private static String TYPE_SEASONAL = "SEASONAL";

    protected Polynomial() {
        _coefficients = new TreeMap();
    }

    /**
     * @return The number of coefficients (differentiated by degree) that have
     * been added to this polynomial.
     * @see #addTerm(PolynomialTerm)
     */
    public int getNumCoefficients() {
        return _coefficients.size();
    }

    /**
     * 
     * @return The collection is a set of instances of 
     * {@link com.ralnoro.analytics.forecasting.model.support.PolynomialTerm PolynomialTerm}
     * that have been 
     * added to this object.
     * {@link #addTerm(PolynomialTerm)} to place a term in this set.
     */
    public Collection getCoefficients() {
        // A live view of the map values in ascending degree order, not a copy.
        return _coefficients.values();
    }

    /**
     * Adds a term, keyed by its degree.
     * 
     * @param term
     * @throws InvalidPolynomialDegree is passed the out of range degree.
     * @throws DuplicateDegree so you can't add two terms with the same degree.
     */
    public void addTerm(PolynomialTerm term) throws InvalidPolynomialDegree {
        // Degree 0 passes PolynomialTerm's own check but is rejected here, so only 1 - 32767 can
        // be stored.
        int degree = term.getDegree();
        if (degree <= 0) {
            throw new InvalidPolynomialDegree(degree);
        }

        Integer key = new Integer(degree);
        
        // A second term with an existing degree throws instead of replacing the first.
        Object val = _coefficients.get(key);
        if (null != val) {
            throw new DuplicateDegree(degree);
        }
        _coefficients.put(key, term);
    }
    
    /**
     * Equal when seasonality and term count match and every degree here has an equal term in obj,
     * compared by degree and coefficient.
     */
    public boolean equals(Object obj) {
        boolean ans;
        if (obj == null) {
            return false;
        }
        try {
            Polynomial poly = (Polynomial) obj;
            ans = poly.getNumCoefficients() == this.getNumCoefficients();
            ans = ans && poly.isSeasonal() == this.isSeasonal();
        	Iterator keys = _coefficients.keySet().iterator();
        	while (keys.hasNext()) {
        		Integer degree = (Integer) keys.next();
        		PolynomialTerm c1 = (PolynomialTerm) poly.getCoefficientMap().get(degree);
        		PolynomialTerm c2 = (PolynomialTerm) this.getCoefficientMap().get(degree);
        		
        		// A degree present here but absent from obj makes the result false.
        		if (c1 != null) {
        			ans = ans && c1.equals(c2);
        		} else if ((c2 != null)) {
        			ans = ans && c2 == null;
        		}
        	}
        } catch (ClassCastException e) {
            ans = false;
        }
        return ans;
    }

    private Map getCoefficientMap() {
        return _coefficients;
    }

    /**
     * @return <code>true</code> if the polynomial is seasonal;
     * <code>false</code> otherwise.
     */
    public abstract boolean isSeasonal();

    public static Polynomial createSimplePolynomial() {
        return new SimplePolynomial();
    }

    public static Polynomial createSeasonalPolynomial() {
        return new SeasonalPolynomial();
    }
    
    private static boolean typeStringIndicatesSeasonal(String type) {
    	boolean ans = TYPE_SEASONAL.equalsIgnoreCase(type);
    	return ans;
    }

    /**
     * Factory method
     * @param type String comming from SAS
     * @return new subtype of polynomial based on 
     * {@link #typeStringIndicatesSeasonal(String)} which wraps 
     * {@link #TYPE_SEASONAL}. Defaults to a simple polynomial.
     */
    public static Polynomial createPolynomialOfType(String type) {
        Polynomial ans;
        // Only "SEASONAL", in any case, gives a seasonal polynomial; null or any other text gives
        // a simple one.
        if (typeStringIndicatesSeasonal(type)) {
            ans = createSeasonalPolynomial();
        } else {
            ans = createSimplePolynomial();
        }
        return ans;
    }

    /**
     * Convenience method. Creates a {@link PolynomialTerm} from your int and
     * adds it via {@link #addTerm(PolynomialTerm)}.
     *
     * @throws InvalidPolynomialDegree if the degree is out of range.
     * @throws DuplicateDegree so you can't add two terms with the same degree.
     */
    public void addTerm(int degree) throws InvalidPolynomialDegree {
        PolynomialTerm c = new PolynomialTerm (degree);
        this.addTerm(c);
    }
    
    /**
     * Convenience method. Creates a {@link PolynomialTerm} from your int and
     * double and adds it via {@link #addTerm(PolynomialTerm)}.
     *
     * @throws InvalidPolynomialDegree if the degree is out of range.
     * @throws DuplicateDegree so you can't add two terms with the same degree.
     */
    public void addTerm(int degree, double coef) throws InvalidPolynomialDegree {
        PolynomialTerm c = new PolynomialTerm (degree, coef);
        this.addTerm(c);
    }

    /**
     * Format of ( m1 m2 ... mN ) where m1...mN are the degrees of the terms,
     * in ascending order. Long lists are wrapped onto new lines.
     * Returns an empty string when there are no terms.
     */
    public String toSas() {
        // No terms gives an empty string, not "( )".
        if (getCoefficients().size() == 0) {
            return "";
        }
        // Example: degrees 1 and 12 give "( 1 12 )".
        StringBuffer buf = new StringBuffer();
        int count = 0;
        buf.append("( ");
        Iterator coefficients = getCoefficients().iterator();
        while (coefficients.hasNext()) {
            count++;
            PolynomialTerm coefficient = (PolynomialTerm) coefficients.next();
            buf.append(coefficient.getDegree());
            buf.append(" ");
            if (count > COEFFICIENTS_PER_LINE) {
                buf.append("\n\t\t");
                
                count = 0;
            }
        }
        buf.append(")");
        return buf.toString();
    }

    /**
     * @return truth that the {@link PolynomialTerm}s in me are set
     * consistently: either all coefficients are specified or none are.
     * <code>false</code> if there are no terms.
     */
    public boolean isValid() {
        Collection clist = getCoefficients();
        if (clist.size() == 0) {
            return false;
        }

        // The first coefficient sets the rule: every later one must match it in being missing
        // (NaN) or not. Example: 0.5 then NaN is invalid, and NaN then NaN is valid.
        PolynomialTerm coeff =
                (PolynomialTerm) clist.toArray()[0];
        boolean firstNonMissingFound = !Double.isNaN(coeff.getCoefficient());
        for (int i = 1; i < clist.size(); i++) {
            coeff =
                    (PolynomialTerm) clist.toArray()[i];
            if (firstNonMissingFound) {
                if (Double.isNaN(coeff.getCoefficient())) {
                    return false;
                }
            } else { //so, missing has been found at this point.
                if (!Double.isNaN(coeff.getCoefficient())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Indicates whether the lowest degree PolynomialTerm has an unspecified
     * (missing) coefficient.
     *
     * @return Truth that the lowest degree coefficient is missing (only checks
     * that coefficient) (has not been specified by SAS).
     */
    public boolean isFirstCoeffNaN() {
        // Needs at least one term; an empty polynomial throws ArrayIndexOutOfBoundsException here.
        return Double.isNaN((
                (PolynomialTerm) this.getCoefficients().toArray()[0]).
                getCoefficient());
    }

    /**
     * @throws UnsupportedOperationException always.
     */
    public int hashCode() {
        // Instances cannot be HashMap keys or HashSet members, because those calls throw.
        throw new UnsupportedOperationException();
    }
    
    public String toString() {
        // Example: "class ...SimplePolynomial ( 1 2 )".
        return getClass() + " " + toSas();
    }
}
