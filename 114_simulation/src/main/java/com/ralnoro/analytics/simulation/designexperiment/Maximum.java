/*
 * Reduces an array of response values to its largest value, ignoring NaN entries. A null, empty or
 * all-NaN array yields NaN.
 */
package com.ralnoro.analytics.simulation.designexperiment;

public class Maximum implements ResponseSummarizer {

    public double summarize(double[] values) {
        if (values == null)
          return Double.NaN;
        
        // Starting at NaN and using the isFirst flag lets the first non-NaN value seed the
        // maximum, so {NaN, 3, 7, 5} gives 7.
        double max = Double.NaN;
        boolean isFirst = true;
        for (int i=0; i<values.length; i++) {
          if (Double.isNaN(values[i]))
            continue;
          if (isFirst) {
            max = values[i];
            isFirst = false;
          } else if (max < values[i]) {
            max = values[i];
          }
        }
        return max;
        
    }

    public String getName() {
        return "Maximum";
    }
}
