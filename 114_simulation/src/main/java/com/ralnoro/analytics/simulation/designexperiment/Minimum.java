/*
 * Reduces an array of response values to its smallest value, ignoring NaN entries. A null, empty
 * or all-NaN array yields NaN.
 */
package com.ralnoro.analytics.simulation.designexperiment;

public class Minimum implements ResponseSummarizer {

    public double summarize(double[] values) {
        if (values == null)
          return Double.NaN;
        
        // Starting at NaN and using the isFirst flag lets the first non-NaN value seed the
        // minimum, so {NaN, 4, 2, 9} gives 2.
        double min = Double.NaN;
        boolean isFirst = true;
        for (int i=0; i<values.length; i++) {
          if (Double.isNaN(values[i]))
            continue;
          if (isFirst) {
            min = values[i];
            isFirst = false;
          } else if (min > values[i]) {
            min = values[i];
          }
        }
        return min;
    }

    public String getName() {
        return "Minimum";
    }
}
