/*
 * Summarizes one rolling-simulation origin from (actual, prediction) pairs into the count of
 * complete pairs, mean prediction, mean absolute error, mean absolute percent error and median
 * absolute deviation of the predictions. All values are computed once in the constructor and only
 * read back by the getters.
 */
package com.ralnoro.analytics.forecasting.client.impl.simulations;

import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulationStatistics;

import java.util.ArrayList;
import java.util.Arrays;

public class RollingSimulationStatisticsImpl implements RollingSimulationStatistics {
	
	private int n;
	private double mean;
	private double meanAbsoluteError;
	private double mape;
	private double mad;

	public RollingSimulationStatisticsImpl(ArrayList<Double[]> arrayOfActualsAndPredictions) {
		//Average of the predictions over all time origins i = 1,...,k: (1/k)∑ yˆi. 
		n=arrayOfActualsAndPredictions.size();
		double predictionSum = 0.0;
		double absoluteErrorSum = 0.0;
		double absolutePercentErrorSum = 0.0;
		double[] actuals = new double[arrayOfActualsAndPredictions.size()];
		double[] predictions = new double[arrayOfActualsAndPredictions.size()];
		int counter = 0;
		for(Double[] doubles : arrayOfActualsAndPredictions) {
			double actual = doubles[0];
			double prediction = doubles[1];
			// A pair with NaN on either side is dropped from n and from the sums, but is still
			// copied into the arrays below, so it still takes part in the median absolute
			// deviation.
			if(Double.isNaN(actual) || Double.isNaN(prediction)) {
				n--;
			} else {
				predictionSum += prediction;
				double absoluteError = Math.abs(doubles[0]-doubles[1]);
				absoluteErrorSum += absoluteError;
				// An actual of zero makes this term infinite, or NaN when the prediction is also
				// zero, which then carries into mape.
				double absolutePercentError = Math.abs((100.0*(actual-prediction)/actual));
				absolutePercentErrorSum += absolutePercentError;
			}
			actuals[counter] = actual;
			predictions[counter] = prediction;
			counter++;
		}
		
		// When every pair was dropped, n is 0 and each of these divisions yields NaN.
		mean=predictionSum/n;
		meanAbsoluteError=absoluteErrorSum/n;
		mape = absolutePercentErrorSum/n;
		double[] absDeviations = absoluteDeviations(predictions);
		// Example: predictions {1, 2, 9} have median 2, deviations {1, 0, 7} and a median absolute
		// deviation of 1.
		mad = median(absDeviations);
		
	}

	// Implement for use in conjunction with the absoluteDeviations method
	public static double median(double unordered[]) {
		// An empty array takes the even branch and reads index -1, throwing
		// ArrayIndexOutOfBoundsException.
		double m=0.0;
		double ordered[] = new double[unordered.length];
		// Sorting a copy leaves the caller's array in its original order; Arrays.sort places any
		// NaN last.
		System.arraycopy(unordered, 0, ordered, 0, ordered.length);
		Arrays.sort(ordered);
		if (unordered.length % 2 == 0) {
			// Even length averages the two middle values, e.g. {4, 1, 3, 2} sorts to 1, 2, 3, 4
			// and gives 2.5.
			m=(ordered[(ordered.length / 2) - 1] + ordered[ordered.length / 2]) / 2.0d;
		} else {
			m =  ordered[ordered.length / 2];
		}
		return m;
	}
	
	public static double[] absoluteDeviations(double unordered[]) {
		double[] absDeviations = new double[unordered.length];
		// Deviations are measured from the median of the same values, so
		// median(absoluteDeviations(x)) is the median absolute deviation of x.
		double median = median(unordered);
		for(int i=0; i< unordered.length; i++) {
			absDeviations[i] = Math.abs(unordered[i] - median);
		}
		return absDeviations;
	}

	@Override
	public int getN() {
		return n;
	}

	@Override
	public double getMean() {
		return mean;
	}

	@Override
	public double getMeanAbsoluteError() {
		return meanAbsoluteError;
	}

	@Override
	public double getMAPE() {
		return mape;
	}

	@Override
	public double getMAD() {
		return mad;
	}

}
