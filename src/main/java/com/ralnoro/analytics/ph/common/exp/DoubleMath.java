/*
 * Finds the machine's floating-point radix and precision once when the class loads, and compares
 * doubles with a relative tolerance. computeRadix must run before computeMachinePrecision, which
 * reads _radix.
 */
package com.ralnoro.analytics.ph.common.exp;

public final class DoubleMath {

	private static final int _radix; // define the radix to be used by the machine arithematic
	private static final double _machinePrecision; // define the machine double value precision limit
	private static final double _defaultNumericalPrecision; // square root of the machine precision
	private static final double MACEPS = 1.1102230246251564E-16;
	
static {
	_radix  = DoubleMath.computeRadix();
	_machinePrecision = DoubleMath.computeMachinePrecision();
	_defaultNumericalPrecision = Math.sqrt(_machinePrecision);
}

	private static int computeRadix() {
		// compute radix
		int radix = 0;
		double power = 1.0; 
		
		double sum;
		double difference;
		// Doubles power until adding 1.0 is lost to rounding, then finds the smallest doubled step
		// that still changes power; that gap is the radix.
		do {
			power = power + power;
			sum = power + 1.0;
			difference = sum - power;
		} while ((difference - 1.0) != 0.0);
		
		double step = 1.0;
		while (radix == 0) {
			step = step + step;
			sum = power + step;
			radix = (int) (sum - power);
		}
        return radix;
    }

	private static double computeMachinePrecision() {
        // compute machine precision (epsilon)
		double floatingRadix = _radix;
		double inverseRadix = 1.0 / floatingRadix;
		double machinePrecision = 1.0;
		double tmp = 1.0 + machinePrecision;
		// Divides by the radix until 1.0 plus the value rounds back to 1.0, and returns that first
		// too-small value.
		while ((tmp - 1.0) != 0.0) {
			machinePrecision = machinePrecision * inverseRadix;
			tmp = 1.0 + machinePrecision;
		}
        return machinePrecision;
    }

	public static boolean equals(double a, double b) {
		return equals(a, b, MACEPS);
	}
	
	private static boolean equals(double a, double b, double precision) {
		// The tolerance scales with the larger magnitude: a=1, b=1+1e-13 gives about 1.1e-13, so
		// they match; zero matches only zero.
		return Math.abs(a - b) <= 1000 * precision * Math.max(Math.abs(a), Math.abs(b));
	}
	
}
