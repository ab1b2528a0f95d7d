/*
 * Generates Beta values with shapes alpha and beta, rescaled from [0, 1] onto [Min, Max]. sample()
 * chooses its method from the shapes: power transforms when one shape is 1, a rejection loop when
 * beta is below 1, and otherwise a ratio of two lazily built Gamma variates that the shape
 * setters, reset and resetSubstream keep in step. Min < Max is enforced by validateParameters and
 * setAB, not by setA or setB.
 */
package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DataStreamUtilities;
import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

import java.util.Vector;

public class Beta extends AbstractDistribution 
                  implements ContinuousDistribution, DoubleDataStream { 

    @StreamParameter(name = Beta.ALPHA,  valueType=double.class, defaultValue="1.0", constraints=">0.0", setter="setAlpha", getter="getAlpha")	
    public final static String ALPHA = "Shape 1";
	
    @StreamParameter(name = Beta.BETA, valueType=double.class, defaultValue="1.0", constraints=">0.0", setter="setBeta", getter="getBeta")	
    public final static String BETA = "Shape 2";
	
    @StreamParameter(name = Beta.A,  valueType=double.class, defaultValue="0.0", setter="setA", getter="getA")
    public final static String A = "Min";
	
    @StreamParameter(name = Beta.B, valueType=double.class, defaultValue="1.0", setter="setB", getter="getB")
    public final static String B = "Max";

    private double _alpha = 1.0;
    private double _beta = 1.0;
    private double _a = 0.0;
    private double _b = 1.0;
    
    /**
     * Both stay null until a sample() needs the Gamma-ratio branch; _g1 carries alpha and _g2
     * carries beta, each with second argument 1.0.
     */
    Gamma _g1;
    Gamma _g2;
    
    public Beta() {
    }

    public Beta(RandomStream s) { 
        super(s); 
    }
    
	public Beta(double alpha, double beta, double a, double b) { 
        this(null, alpha, beta, a, b);
	}
	
	public Beta(RandomStream s, double alpha, double beta, double a, 
	        double b) throws IllegalArgumentException { 
        this(s);
        setAlpha(alpha);
        setBeta(beta);
        setA(a);
        setB(b);
        validateParameters();
	}

	@Override
	public void validateParameters(String[] labels, Object[] values) {
	    super.validateParameters(labels, values);
        double a = this._a;
        double b = this._b;
        // Values about to be applied under the "Min" and "Max" labels replace the current ones
        // before the comparison, so a change is judged as a pair; for example, current 0..1 with a
        // new Min of 2 fails.
        if (labels != null && values != null) {
            for (int i = 0; i < labels.length; i++) {
                if (labels[i].equals("Min")) {
                    a = (Double) DataStreamUtilities.validateParameterValue(
                            getClass(), Beta.A, values[i]);
                }
                if (labels[i].equals("Max")) {
                    b = (Double) DataStreamUtilities.validateParameterValue(
                            getClass(), Beta.B, values[i]);
                }
            }
        }
        if (a >= b) {
            throw new IllegalArgumentException("Invalid parameters : "
                        + "Min must be < Max");
        }
	}
	
	public void setAlpha(double value) throws IllegalArgumentException {
        if (value < 2.5e-323) {
			throw new IllegalArgumentException (
			    "Shape parameter should be > 0");
		}
        this._alpha = value;
        // A Gamma generator already built for the ratio method is updated in place, so later draws
        // use the new shape.
        if (this._g1 != null) this._g1.setAlpha(this._alpha);
	}
	
	public double getAlpha() { 
	    return _alpha; 
	}

	public void setBeta(double value) throws IllegalArgumentException {
        if (value < 2.5e-323) {
			throw new IllegalArgumentException (
			    "Shape parameter should be > 0");
        }
        this._beta = value;
        if (this._g2 != null) this._g2.setAlpha(this._beta);
	}
	
	public double getBeta() { 
	    return _beta; 
	}
	
	public void setAB(Vector values) throws IllegalArgumentException {
	    String msg;
		if ( values == null ) {
			msg = "Invalid argument - null vector.";
			throw new IllegalArgumentException (msg);
		}
		if ( values.size() != 2) {
			msg = "Input vector must contain two values.";
			throw new IllegalArgumentException (msg);
		}
		// Any element that is not a Number falls through to the final exception, and b <= a is
		// refused, so [2, 2] fails.
		if ( (values.get(0) instanceof Number) 
		        && (values.get(1) instanceof Number ) ) {
			double aValue = ((java.lang.Number)values.get(0)).doubleValue();
			double bValue = ((java.lang.Number)values.get(1)).doubleValue();
			if (bValue <= aValue) {
                msg = new String("Invalid parameters : Min must be < Max");
				throw new IllegalArgumentException (msg);
			}
			_a = aValue;
			_b = bValue;
			return;
		}
		msg = "Input values must be numbers.";
		throw new IllegalArgumentException (msg);
	}
	
	public Vector getAB() {
        Vector vals = new Vector();
        vals.add(new Double(_a));
        vals.add(new Double(_b));
		return vals;
	}

	public void setA(double min) { 
	    this._a = min; 
	}

	public double getA() { 
	    return _a; 
	}

	public void setB(double max) { 
	    this._b = max; 
	}

	public double getB() { 
	    return _b; 
	}
	
	@Override
	public double sample() {
        if ((_alpha == 1.0) && (_beta == 1.0)) { // uniform
            // Shapes 1 and 1 give the uniform case: one draw scaled onto [Min, Max].
            return _a + (_b - _a) * _rng.sample();
        } else if ( _beta == 1 && _alpha != 1 ) {
            // With beta 1 the standard variable has CDF x^alpha, so U^(1/alpha) inverts it; alpha
            // 2, U 0.25, Min 0 and Max 10 give 0.5, scaled to 5.
            return _a + (_b - _a) * Math.pow(_rng.sample(),1.0 / _alpha);
        } else if ( _beta != 1 && _alpha == 1 ) {
			// With alpha 1 the CDF is 1 - (1 - x)^beta, and 1 - U^(1/beta) inverts it with U in
			// place of 1 - U, which has the same distribution; beta 2 and U 0.25 give 0.5.
			return _a + (_b - _a)*(1.0 - Math.pow(_rng.sample(), 1.0 / _beta));
		} else if ( _alpha > 0.0 && _beta < 1.0 ) { 
			// Johnk's rejection method
            double y1, y2;
            // Pairs are redrawn until y1 + y2 <= 1, and each attempt costs two draws, so the
            // number of draws per sample varies.
            do {
                y1 = Math.pow(_rng.sample(), 1.0 / _alpha);
                y2 = Math.pow(_rng.sample(), 1.0 / _beta);
            } while ( y1 + y2 > 1.0 );
			return _a + (_b - _a)*(y1 / (y1 + y2));
		} else {
			// Y1 / (Y1 + Y2) with independent Gamma variates of shapes alpha and beta and a common
			// scale is Beta(alpha, beta).
			if ( _g1 == null ) _g1 = new Gamma(getRandomStream(), _alpha, 1.0);
			if ( _g2 == null ) _g2 = new Gamma(getRandomStream(), _beta, 1.0);
			double y1 = _g1.sample();
			double y2 = _g2.sample();
			return _a + (_b - _a)*(y1 / (y1 + y2));
		}
	}
	
	@Override
    public double peek() {
        getRandomStream().mark();
        double result = sample();
        getRandomStream().resetToMark();
        return result;
    }
	
    @Override
    public void reset() {
        super.reset();
        // The lazily built Gamma generators are reset along with the base stream.
        if (_g1 != null) _g1.reset();
        if (_g2 != null) _g2.reset();
    }
	
    @Override
    public void resetSubstream() {
        super.resetSubstream();
        if (_g1 != null) _g1.resetSubstream();
        if (_g2 != null) _g2.resetSubstream();
    }

	@Override
    public double getCumulativeProbability(double x) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("NotImplemented Yet");
	}
	
	@Override
    public double getInverse(double p) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Not Implemeted Yet");
	}
	
    @Override
    public double getDensity(double x)
    {
        if (x >= _a && x <= _b)
        {
            // Gamma(alpha + beta) / (Gamma(alpha) Gamma(beta)) times (x - a)^(alpha-1) (b -
            // x)^(beta-1) / (b - a)^(alpha+beta-1); with both shapes 1 on [0, 2], every x in range
            // gives 1 * 2^-1 = 0.5.
            return Gamma.GammaFuncs.gamma(_alpha + _beta) / (Gamma.GammaFuncs.gamma(_alpha) * Gamma.GammaFuncs.gamma(_beta)) * 
                    Math.pow(_b - _a, -_alpha - _beta + 1.0) * Math.pow(x - _a, _alpha - 1.0) * 
                    Math.pow(_b - x, _beta - 1.0);
        }
        else return 0.0;
    }
	
}
