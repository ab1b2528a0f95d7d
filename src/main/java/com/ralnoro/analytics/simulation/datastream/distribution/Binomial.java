/*
 * Draws binomial counts by summing N Bernoulli trials on the instance's random stream, and
 * evaluates the mass and cumulative probability from closed forms. BinomialFuncs supplies the
 * coefficient and factorial as doubles. The N and P setters store values unchecked; the
 * three-argument constructor validates afterwards.
 */
package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

public class Binomial extends AbstractDistribution 
                      implements DiscreteDistribution, DoubleDataStream {
	
    @StreamParameter(name = Binomial.N, 
    		valueType=int.class, 
    		defaultValue="1", 
    		constraints=">0", 
    		setter="setN", 
    		getter="getN")	
    public final static String N = "N";
    
    @StreamParameter(name = Binomial.P, 
    		valueType=double.class, 
    		defaultValue = "0.5", 
    		constraints = {">=0.0", "<=1.0"}, 
    		setter="setP", 
    		getter="getP")	
    public final static String P = "Probability";

    private int _n = 1;
    private double _p = 0.5;

    public Binomial() { }
    public Binomial(RandomStream s) { super(s); }
    public Binomial(int n, double p) { this(null, n, p); }
    public Binomial(RandomStream s, int n, double p) 
            throws IllegalArgumentException { 
        this(s);
        setN(n);
        setP(p);
        validateParameters();
    }
    
    public void setN(int value) {
        this._n = value;
    }
    
    public int getN() {
        return _n;
    }
    
    public void setP(double value) {
        this._p = value;
    }
    
    public double getP() {
        return _p;
    }
    
    @Override
    public double sample() {
        double sum = 0.0;
        // One uniform per trial is a success when u <= p, so a sample costs N draws; N 3, p 0.5
        // and draws 0.2, 0.7, 0.4 give 2.0. With N 0 or less the loop is skipped and the result is
        // 0.0.
        for (int i = 0; i < _n; ++i) {
           double u = _rng.sample();
           double x;
           if (u <= _p) {
               x = 1.0;
           } else {
               x = 0.0;
           }
           sum = sum + x;
        }
        return sum;
    }
    
    /** Inspect the next value that sample will answer */
    @Override
    public double peek() {
        getRandomStream().mark();
        double result = sample();
        getRandomStream().resetToMark();
        return result;
    }
    
	   public static class BinomialFuncs {
	        public static double binomialCoeff(int n, int x) {
	            // Outside 0..n this works through factorials in double. Inside it builds the
	            // coefficient as a running product, which stays finite well past 170.
	            if (x < 0 || x > n) {
	                return factorial(n) / (factorial(x)*factorial(n - x));
	            }
	            // Takes the smaller of x and n - x and multiplies by (n - k + i) / i: n 5, x 2
	            // gives 4, then 4 * 5 / 2 = 10. Each partial product is itself a binomial
	            // coefficient.
	            int k = Math.min(x, n - x);
	            double coeff = 1.0;
	            for (int i = 1; i <= k; ++i) {
	                coeff = coeff * (n - k + i) / i;
	            }
	            return coeff;
	        }

	        public static double factorial(int x) {
	            if (x < 0) {
	                return 0.0;
	            }
	            double fact = 1.0;
	            // Multiplies from x down to 2, so 0 and 1 both give 1.0; above 170 the double
	            // overflows to infinity.
	            for (; x > 1; --x) {
	                fact = fact * x;
	            }
	            return fact;
	        }	        
	    }

    
    @Override
    public double getCumulativeProbability(double x) {
        if (x >= 0.0 && x <= _n) {
            // x is floored, so 1.7 sums the masses at 0 and 1; with N 2 and p 0.5 that is 0.25 +
            // 0.5 = 0.75. The index stays within 0..N, so binomialCoeff takes only its product
            // path here.
            int xint = (int) Math.floor(x);
            double sum = 0;
            double q = 1.0 - _p;
            for (int i = 0; i <= xint; i++) {
                sum += BinomialFuncs.binomialCoeff(_n, i) * 
                        Math.pow(_p, i) * Math.pow(q, _n - i);
            }
            return sum;
        } else if (x < 0.0) {
            return 0.0;
        } else {
            return 1.0;
        }
    }

    @Override
    public double getInverse(double p) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("NotImplemented Yet");
    }

    @Override
    public double getProbability(int x) {
        if (0 <= x && x <= _n) {
            return BinomialFuncs.binomialCoeff(_n, x) * Math.pow(_p, x) * 
                    Math.pow(1 - _p, _n - x);
        } else {
            return 0.0;
        }
    }
}
