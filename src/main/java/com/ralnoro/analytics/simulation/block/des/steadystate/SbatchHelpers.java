package com.ralnoro.analytics.simulation.block.des.steadystate;

/**
 * Batch helpers for the steady-state procedure.
 */
final class SbatchHelpers {
    private SbatchHelpers() {
    }

    /**
     * Means of numBatches batches of batchSize values: the first batch starts after firstSpacer
     * values, and each further batch after another spacer values.
     */
    static double[] batchData(double[] data, int batchSize, int numBatches, int firstSpacer, int spacer) {
        double[] means = new double[numBatches];
        int start = firstSpacer;
        for (int b = 0; b < numBatches; b++) {
            double sum = 0;
            for (int i = start; i < start + batchSize; i++) {
                sum += data[i];
            }
            means[b] = sum / batchSize;
            start += batchSize + spacer;
        }
        return means;
    }

    static double mean(double[] values) {
        double sum = 0;
        for (double v : values) {
            sum += v;
        }
        return sum / values.length;
    }
}
