package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 *    Gamma distribution with shape parameter alpha and scale parameter lambda.
 *
 * 
 */
public class Gamma extends AbstractDistribution 
	implements ContinuousDistribution, DoubleDataStream {


    @StreamParameter(name = "Scale", valueType=double.class, defaultValue = "1.0",
    		constraints = ">0.0", setter="setLambda", getter="getLambda")
    public static final String LAMBDA = "Scale";
    
    @StreamParameter(name = "Shape", valueType=double.class, defaultValue = "1.0", 
    		constraints = ">0.0", setter="setAlpha", getter="getAlpha")
    public static final String ALPHA = "Shape";
	
    protected double _alpha = 1.0;

    protected double _lambda = 1.0;
    
    /**
     * Density factor lambda^-alpha / Gamma(alpha) for non-integer shapes. Both setters recompute
     * it, so it always matches the current pair. The initial 1 matches the defaults, since 1^-1 /
     * Gamma(1) = 1.
     */
    protected double _tmp = 1;
    

    /*************************************************************
     * Construct a default Gamma with alpha = 1.0 and lambda = 1.0
     * 
     */
    public Gamma() {
    	super();
    }

    
    /*************************************************************
     * Construct a default Gamma with the specified seed stream.
     * 
     */
    public Gamma(RandomStream s) {
    		super(s);
    }
    
    
    /*************************************************************
     * Construct a Gamma with specified shape (alpha), and scale (lambda)
     * 
     * @param alpha	Shape parameter of distribution. 
     * @param lambda	Scale parameter of distribution
     * 
     * @throws IllegalArgumentException
     */
    public Gamma(double alpha, double lambda) {
    		this(null, alpha, lambda);
    }
    
    
    /*************************************************************
     * Construct a Gamma with the specified seed stream, 
     * shape (alpha), and scale (lambda)
     * 
     * @param s	Seed stream
     * @param alpha	Shape parameter of distribution. Must be > 0
     * @param lambda	Scale parameter of distribution
     * 
     * @throws IllegalArgumentException
     */
    public Gamma(RandomStream s, double alpha, double lambda) 
    	throws IllegalArgumentException {
    		
    	this(s);
    	// Each setter recomputes _tmp from the current fields, so after the second call it
    	// reflects both new values whichever is set first.
    	setAlpha(alpha);
    	setLambda(lambda);
    	validateParameters();
    }
    
    
    /**************************************************************
     * Set shape parameter
     * 
     * @param value	
     * 
     * @throws IllegalArgumentException
     */
    public void setAlpha(final double value) {
        
        // Zero, negatives and anything below this tiny bound are rejected before any field
        // changes, so a failed call leaves the old shape and _tmp as they were.
        if (value < 2.5e-323) {
        	throw new IllegalArgumentException("Shape parameter should be > 0");
        }
        
        _alpha = value;
        
        // Example: alpha = 2, lambda = 3 gives 3^-2 / Gamma(2) = 1/9, about 0.111; lnGamma(2)
        // returns exactly 0 here.
        _tmp = Math.pow(_lambda, -_alpha) / Math.exp(GammaFuncs.lnGamma(_alpha));
        

    }//end method setAlpha
 

    /**************************************************************
     * Return shape parameter.
     * 
     */
    public double getAlpha() {
    	return _alpha;
    }

    
    /**************************************************************
     * Set the scale parameter
     * 
     * @param value
     * 
     * @throws IllegalArgumentException
     */
    public void setLambda(final double value) {
    	
        // Same bound as the shape check; rejecting first keeps lambda and _tmp unchanged on
        // failure.
        if (value < 2.5e-323) {
        	throw new IllegalArgumentException("Scale Parameter should be > 0");
        }
        
        _lambda = value;
        
        
        _tmp = Math.pow(_lambda, -_alpha) / Math.exp(GammaFuncs.lnGamma(_alpha));
    }//end method setLambda
  

    /**************************************************************
     * Return scale parameter.
     * 
     */
    public double getLambda() {
    	return _lambda;
    }

    /**************************************************************
     * Returns a gamma deviate. For a small integer shape the deviate is
     * the sum of exponential waiting times; otherwise rejection methods
     * are used.
     * 
     */
    @Override
    public double sample ()  {
 
    	double result = 0.0;
    	
        /** integer value, used as a division check **/
        final int alphai = (int)_alpha;

        // The difference test only passes for an exact integer shape. For those up to 10, -lambda
        // * ln(u1*...*un) is the sum of n exponential waiting times of mean lambda, taken with one
        // log instead of n.
        if (Math.abs(alphai-_alpha) < 2.5e-323 && alphai <= 10) {
            /**Use direct method, adding waiting times. */
            double product = 1.0;
            
            for (int i=0; i<alphai; i++) {
                product *= _rng.sample();
            }
            
            // Example: alpha = 3, lambda = 2 and three draws of 0.5 give product 0.125 and a
            // result of -2 * ln(0.125), about 4.16.
            result = -_lambda * Math.log(product);
        } 
        else if (_alpha > 0.0 && _alpha < 1.0) {
            // Accepted pairs have y1 + y2 <= 1. Then y1 / (y1 + y2) is Beta(alpha, 1 - alpha), and
            // times a unit exponential it is Gamma(alpha, 1), scaled by lambda afterwards.
            double  y1, y2;
            /** Use rejection method. */
            do {
                y1 = Math.pow(_rng.sample(), 1.0 / _alpha);
                y2 = Math.pow(_rng.sample(), 1.0 / (1.0 - _alpha));
            } while (y1 + y2 > 1.0);
            
            // Unit-mean exponential factor; the scale is applied once, through _lambda below.
            Exponential e = new Exponential(1.0);
            
            result = _lambda * (e.sample() * y1 / (y1 + y2));
        } 
        else {
            // Remaining shapes are above 1 and use rejection from a log-logistic candidate. This
            // needs 2 * alpha - 1 > 0, which holds because shapes up to 1 never reach this branch.
            double  a , b , t, Y = 0.0, d, q;
            double  U, U2, V, W, Z;
            /** Use rejection method. */
            a = 1.0 / Math.sqrt(2 * _alpha - 1.0);
            b = _alpha - Math.log(4.0);
            q = _alpha + 1.0 / a;
            t = 4.5;
            d = 1 + Math.log(t);

            boolean fail = true;

            while (fail) {
                U = _rng.sample();
                U2 = _rng.sample();
                // V is logistic with scale a, so Y = alpha * e^V is the candidate; U must lie
                // strictly inside (0, 1) for the log to stay finite.
                V = a * Math.log(U / (1.0 - U));
                Y = _alpha * Math.exp(V);
                Z = Math.pow(U,2.0)*U2;
                W = b + q * V - Y;
                // Cheap acceptance test without a log; the exact test W >= ln Z is evaluated only
                // when this one fails.
                if (W + d - t * Z >= 0.0) {
                    fail = false;
                } else{
                	if (W >= Math.log(Z))
                		fail = false;
                }
                
            }
           
            // Y follows Gamma(alpha, 1); multiplying by the scale gives Gamma(alpha, lambda).
            result = _lambda * Y;
        
        }

        return result;
    }
    

    /**************************************************************
     * Return one element from stream without advancing the stream.
     *     
     */
    @Override
    public double peek() {

        /** Mark the current stream state. */
        getRandomStream().mark();

        /** Get next value. */
        double result = sample();

        /** Reset the generator to previous marked state. */
        getRandomStream().resetToMark();

        /** return previously-generated value. */
        return result;
    }

    
    /**
     * Integer shapes use 1 - e^(-x/lambda) * sum over i < alpha of (x/lambda)^i / i!. Example:
     * alpha = 2, lambda = 1, x = 1 gives 1 - 2e^-1, about 0.264. Other shapes use the regularized
     * incomplete gamma function.
     */
    @Override
    public double getCumulativeProbability(final double x) {
    	
    	/** integer value, used as a division check **/
        final int alphai = (int)_alpha;
    	
    	if ((Math.abs(alphai - _alpha)) < 2.5e-323) {

    		// Zero and negative x have probability 0, so the power sum never sees a non-positive
    		// base.
    		if (x <= 2.5e-323)
    			return (0.0);

    		double sum = 0.0;
    		for (int i = 0; i < alphai; i++) {
    			sum += Math.pow((x / _lambda), i) / Binomial.BinomialFuncs.factorial(i);
			}
         
    		return (1.0 - Math.exp(-x / _lambda) * sum);
    		
    	} else
    		return GammaFuncs.incompleteGamma(_alpha, (x / _lambda));
    	

    }

    
    /**
     * Inverts the CDF numerically. p at or below the tiny bound maps to 0 and p >= 1 maps to
     * positive infinity, so the solver only sees 0 < p < 1.
     */
    @Override
    public double getInverse(final double p) {
    	final double xmin = 0.0;
    	// Upper end of the starting bracket; a first bisection from it lands near Double.MAX_VALUE
    	// / 2.
    	final double xmax = Double.MAX_VALUE;
    	/** Check end points */
    	if (p <= 2.5e-323)
    		return (xmin);
    	if (p >= 1)
    		return (Double.POSITIVE_INFINITY);
    	
    	//Using Newton-Raphson iterations, starting at alpha
    	return (findRootNewtonRaphson(p, _alpha, xmin, xmax));

    
    }
    
    /**
     * Integer shapes build their factor with a factorial in a local _tmp that shadows the field;
     * only the non-integer branch uses the setters' value. There x = 0 is evaluated, and
     * Math.pow(0, alpha - 1) gives 0 for alpha > 1 and infinity for alpha < 1.
     */
    @Override
    public double getDensity(final double x) {
    	
    	/** integer value, used as a division check **/
        final int alphai = (int)_alpha;
        
        
    	if ((Math.abs(alphai - _alpha)) <= 2.5e-323) {
            double _tmp = Math.pow(_lambda, -alphai) / 
                Binomial.BinomialFuncs.factorial(alphai-1);
            // Example: alpha = 2, lambda = 1, x = 1 gives factor 1/1! = 1 and density e^-1, about
            // 0.368.
            return (x < 2.5e-323 ? 0.0 : _tmp * Math.pow(x, alphai-1) * (Math.exp(-x/_lambda)));
        } else 
        	return (x < -2.5e-323 ? 0.0 : _tmp * Math.pow(x, (_alpha-1.0)) * (Math.exp(-x/_lambda)));
    	
    }
    
    /**
     * Newton-Raphson on CDF(x) - p. It narrows the bracket [xmine, xmaxe] from the sign of the
     * error and bisects when the density is zero or a step leaves the bracket. It stops when a
     * step is within EPS2 or after 200 iterations, returning the last x either way.
     */
    private final double findRootNewtonRaphson(final double p, 
    		final double x0, final double xmin, final double xmax) {
    
        /** Initialise iterations */
        final int MAX_ITERATIONS = 200;
        double x0a      = x0;
        // Any value above EPS2 works here; it only forces the first iteration.
        double dx = 10;
        double x=x0a;
        double xmine = xmin;
        double xmaxe = xmax;
        
        /** Newton-Raphson iterations */
        for (int i = 0; Math.abs(dx)>GammaFuncs.EPS2 && i<MAX_ITERATIONS; i++) {
            /** Calculate cdf */
            double dp = getCumulativeProbability(x0a) - p;

            /** Adjust maxima and minima */
            if (dp < 0)
                xmine = x0a;
            else
                xmaxe = x0a;

            /** Get pdf */
            double d = getDensity(x0a);

            /** If slope is zero, we will claculate differently */
            if (d != 0) {
                dx = dp/d;
                x = x0a - dx;
            }

            /** If first derivative is zero, or if calculated value lies outside bounds */
            if (x<xmine || x>xmaxe || d==0) {
                // Bisection keeps x inside the bracket; dx records the step taken so the loop test
                // still measures progress.
                x = 0.5*(xmine+xmaxe);
                dx = x - x0a;
            }
            x0a = x;
        }

        return (x);
    }
    
    
    /**************************************************************
     *  Gamma Function Utilities
     */

 	public static class GammaFuncs {

/**
 * Relative tolerance near double precision. EPS2, five times larger, is the stopping limit for the
 * series, the continued fraction and the root finder.
 */
private static double EPS = 1.1102230246251564E-16;

private static double EPS2 = 5D * GammaFuncs.EPS;

private static double MAX_LOG_VALUE = Math.log(Double.MAX_VALUE);

/**
 * Coefficients of two rational approximations on [1, 2] used by gamma: N/D for z below 1.5, M/K
 * from 1.5 up. They only work as a set.
 */
private static double N0 = -0.5772156649015329;

private static double N1 = 0.25472591714733017;

private static double N2 = 0.3098460568601646;

private static double N3 = 0.017528892500123194;

private static double N4 = -0.007510271533842285;

private static double N5 = 0.002625070040437531;

private static double D1 = 1.2721936060171066;

private static double D2 = 0.07093636364673782;

private static double D3 = -0.20811952170101305;

private static double D4 = 0.007359937308245615;

private static double D5 = 0.012161691626495507;

private static double D6 = -0.0019925700585908582;

private static double D7 = 6.856025300447944e-05;

private static double M0 = 0.42278433509846713;

private static double M1 = 0.6538471125765124;

private static double M2 = 0.24766843010599837;

private static double M3 = 0.019387015799639237;

private static double M4 = 0.004928316425130836;

private static double M5 = 0.0021469534024007183;

private static double K1 = 0.5724118943378274;

private static double K2 = -0.16474307835695642;

private static double K3 = -0.0797327318216399;

private static double K4 = 0.021218073289239688;

private static double K5 = 0.002705006167117301;

private static double K6 = -0.001184778421571799;

private static double K7 = 8.768061728710059e-05;

/**
  * Stirling series coefficients
  */
private static double A0 = 0.08333333333333333;

private static double A1 = -0.002777777777777778;

private static double A2 = 0.0007936507936507937;

private static double A3 = -0.0005952380952380953;

/**
 * Constant term of the Stirling formula shared by gamma and lnGamma.
 */
private static double LNR2PI = 0.9189385332046728;

/**
 * exp overflows above this value, so gamma tests against it before exponentiating.
 */
private static double LOGBIG = Math.log(Double.MAX_VALUE);

/**
  * Returns the Gamma function value of x.
  * <br>
  * <br>
  * Gamma(x) is defined as Integral 0-infinity of t^(x-1)e^-t dt.
  * An IllegalArgumentException is thrown if the result overflows
  * or x is too close to a pole.
  *
  * @param x double argument
  */
public static double gamma(double x) {
    double z;
    // Reflection is used for x < 0.5
    if (x < 0.5) {
        // For x < 0.5 the work is done on 1 - x, and Gamma(x) = pi / (sin(pi x) * Gamma(1 - x)) is
        // applied at the end. Example: x = 0.25 works on z = 0.75.
        z = 1.0 - x;
    }
    else {
        z = x;
    }
    double r;
    // Below 20 the reduction loops stay short; from 20 up the Stirling series works in logs, so
    // overflow can be detected before exp.
    if (z < 20.0) {
        // Reduce the argument to [1, 2]
        r = 1.0;
        // Uses Gamma(z) = Gamma(z + 1) / z here and Gamma(z + 1) = z * Gamma(z) below. Example: z
        // = 3.5 ends at z = 1.5 with r = 2.5 * 1.5 = 3.75, so Gamma(3.5) = 3.75 * Gamma(1.5),
        // about 3.323.
        while (z < 1.0) {
            r /= z;
            z += 1.0;
        }
        while (z > 2.0) {
            z -= 1.0;
            r *= z;
        }
        // Rational approximation
        if (z - 1.5 < 0.0) {
            z -= 1.0;
            // Written as 1 + (z - 1) * ratio, so z = 1 gives exactly Gamma(1) = 1; the other
            // branch likewise gives exactly 1 at z = 2.
            z *= (N0 + z * (N1 + z * (N2 + z * (N3 + z * (N4 + z * N5)))))
                 / (1.0 + z * (D1 + z * (D2 + z * (D3 + z * (D4 + z * (D5 +
                z * (D6 + z * D7)))))));
            z += 1.0;
        }
        else {
            z -= 2.0;
            z *= (M0 + z * (M1 + z * (M2 + z * (M3 + z * (M4 + z * M5)))))
                 / (1.0 + z * (K1 + z * (K2 + z * (K3 + z * (K4 + z * (K5 +
                z * (K6 + z * K7)))))));
            z += 1.0;
        }
        r *= z;
    }
    else {
        // Stirling series for large arguments
        double y = 1.0 / (z * z);
        y = (A0 + y * (A1 + y * (A2 + y * A3))) / z;
        r = (z - 0.5) * java.lang.Math.log(z) - z + LNR2PI + y;
        // The negated test also catches NaN, and throws before exp would overflow to infinity.
        if (!(r < LOGBIG)) {
            throw new java.lang.IllegalArgumentException();
        }
        r = java.lang.Math.exp(r);
    }
    if (x < 0.5) {
        z = java.lang.Math.sin(java.lang.Math.PI * x);
        // A sine this small means x is at or very near zero or a negative integer, where Gamma has
        // a pole.
        if (!(java.lang.Math.abs(z) > 1.0E-12)) {
            throw new java.lang.IllegalArgumentException();
        }
        r = java.lang.Math.PI / (z * r);
    }
    return r;
}

private static double ZLN0 = -0.5772156649015329;

private static double ZLN1 = -0.8017986934675778;

private static double ZLN2 = 0.2079812846119617;

private static double ZLN3 = 0.7494577256954738;

private static double ZLN4 = 0.36252537533106266;

private static double ZLN5 = 0.05692342633165193;

private static double ZLN6 = 0.002126546376940967;

private static double ZLD1 = 2.8139668163177345;

private static double ZLD2 = 2.9550965510668346;

private static double ZLD3 = 1.4276752135116328;

private static double ZLD4 = 0.31469269123782706;

private static double ZLD5 = 0.026724016735058816;

private static double ZLD6 = 0.0005124543681927987;

private static double ZLM0 = 0.42278433509846713;

private static double ZLM1 = 0.9712118746069075;

private static double ZLM2 = 0.8058203645027399;

private static double ZLM3 = 0.3098673634213962;

private static double ZLM4 = 0.05678875296955259;

private static double ZLM5 = 0.004410493669232917;

private static double ZLM6 = 9.627912858833401E-5;

private static double ZLK1 = 1.5344580849517535;

private static double ZLK2 = 0.8949255863507323;

private static double ZLK3 = 0.24611091348667924;

private static double ZLK4 = 0.03194668377437606;

private static double ZLK5 = 0.0016767266689027731;

private static double ZLK6 = 2.1326962979603636E-5;

/**
  * Returns the natural logarithm of the Gamma function value of x.
  * Returns -99 for x &lt;= 0.
  *
  * @param x double argument
  */

public static double lnGamma(double x) {
    // Sentinel for non-positive x instead of an exception; setAlpha rejects such shapes before
    // calling here.
    if ((x <= 0.0)) {
        return - 99.0;
    }
    // ln Gamma is exactly 0 at 1 and 2, so those skip the approximation and its rounding.
    if (java.lang.Math.abs(x - 1.0) < EPS ||
(java.lang.Math.abs(x - 2.0) < EPS)) {
        return 0.0;
    }
    double z = x;
    if ((z < 15.0)) {
        // Reduce the argument to [1, 2]
        double s = 1.0;
        // Same reduction as gamma, but s collects the factor whose log is added at the end.
        // Example: x = 2.5 leaves z = 1.5 and s = 1.5.
        for (; z < 1.0; z += 1.0) {
            s /= z;
        }
        while (z > 2.0) {
            z -= 1.0;
            s *= z;
        }
        // Half-integer argument: ln(Gamma(1.5)) = ln(sqrt(pi) / 2)
        if (java.lang.Math.abs(x - (int) x - 0.5) < EPS) {
            z = java.lang.Math.log(s) - 0.12078223763524522;
            return z;
        }
        if (z - 1.5 < 0.0) {
            // The result is (z - 1) * ratio, so it is 0 at z = 1; the other branch is 0 at z = 2.
            z -= 1.0;
            z *= (ZLN0 + z * (ZLN1 + z * (ZLN2 + z * (ZLN3 + z * (ZLN4 +
            z * (ZLN5 + z * ZLN6)))))) /
            (1.0 + z * (ZLD1 + z * (ZLD2 + z * (ZLD3 + z * (ZLD4 + z * (ZLD5
+ z * ZLD6))))));
        }
        else {
            z -= 2.0;
            z *= (ZLM0 + z * (ZLM1 + z * (ZLM2 + z * (ZLM3 + z * (ZLM4 +
            z * (ZLM5 + z * ZLM6)))))) /
            (1.0 + z * (ZLK1 + z * (ZLK2 + z * (ZLK3 + z * (ZLK4 + z * (ZLK5
+ z * ZLK6))))));
        }
        z += java.lang.Math.log(s);
    }
    else {
        // Stirling series for large arguments
        z = (z - 0.5) * java.lang.Math.log(z) - z + LNR2PI + lgbern(z);
    }
    return z;
}

private static double ZLA0 = 0.08333333333333333;

private static double ZLA1 = -0.002777777777777778;

private static double ZLA2 = 0.0007936507936507937;

private static double ZLA3 = -0.0005952380952380953;

private static double ZLA4 = 0.0008417508417508417;

private static double ZLA5 = -0.0019175269175269176;

/**
 * Stirling correction in powers of 1/x. Example: x = 15 gives a leading term 1/(12 * 15), about
 * 0.0056.
 */
private static double lgbern(double x) {
    x = 1.0 / x;
    double s = x * x;
    return x * (ZLA0 + s * (ZLA1 + s * (ZLA2 + s * (ZLA3 + s * (ZLA4 + s * ZLA5)))));
}

/**
  * The incomplete Gamma Function:
  *
  * <br>
  * <br>
  *
  * P(<i>a</i>,<i>x</i>) = 1/&Gamma;(a)&#8747<sub>0</sub>
            <sup>x</sup>&nbsp;e<sup>-t</sup>
  *                          <i>t</i><sup><i>a</i>-1</sup><i>dt</i>
  *
  * @param alpha double alpha value
  * @param x double x value
  */
public static double incompleteGamma(double alpha, double x) {
    // Handle error conditions
    if (!(alpha <= 0.0) && !(x <= 0.0)) {
        // Below alpha + 1 the series converges fast. Above it the continued fraction is used; it
        // gives the upper tail, hence 1 minus it.
        if ((x < alpha + 1.0)) {
            /** Power series representation */
            double ap = alpha;
            // Example: alpha = 2, x = 1. The terms 1/2 + 1/6 + 1/24 + ... sum to e - 2, about
            // 0.718, and times e^-1 / Gamma(2) give about 0.264, matching the integer-shape CDF.
            double del = 1.0 / alpha;
            double sum = del;
            // Stops once a term falls below EPS2 times the running sum.
            do  {
                ap += 1.0;
                del *= x / ap;
                sum += del;
            }
            while (del > sum * EPS2);
            return sum * java.lang.Math.exp(-x + alpha * java.lang.Math.log(x) -
                lnGamma(alpha));
        }
        // Continued fraction representation
        return 1.0 - gammaContinuedFraction(alpha, x);
    }
    // alpha <= 0 or x <= 0 gives 0, which keeps the CDF at 0 for negative x.
    return 0.0;
}

/**
 * Returns the upper regularized tail Q(a, x) from a continued fraction evaluated forward; min
 * keeps the divisions away from zero.
 */
private static double gammaContinuedFraction(double a, double x) {
    double min = 1e-323;
    double b = x + 1.0 - a;
    double c = 1.0 / min;
    double d = 1.0 / b;
    double h = d;
    double del = 0.0;
    int i = 1;
    // Stops once an update changes h by a relative amount below EPS2.
    while (java.lang.Math.abs(del - 1.0) > EPS2) {
        double an = -i * (i - a);
        b += 2.0;
        d = an * d + b;
        c = b + an / c;
        if (java.lang.Math.abs(c) < min) {
            c = min;
        }
        if (java.lang.Math.abs(d) < min) {
            c = min;
        }
        d = 1.0 / d;
        del = d * c;
        h *= del;
        i++;
    }
    return java.lang.Math.exp(-x + a * java.lang.Math.log(x) - lnGamma(a)) * h;
}



} // EOC GammaFuncs
    
    
}
