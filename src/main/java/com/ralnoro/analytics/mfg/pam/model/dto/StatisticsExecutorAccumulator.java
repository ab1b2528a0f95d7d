/*
 * Sums StatisticsExecutor timings over many executions and counts how many came from each of four
 * type codes. There are two entry points: adding one execution together with its type, or merging
 * another accumulator's sums and counts. Both are synchronized on this instance, so several
 * threads can add into one accumulator. The getters are not synchronized.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

//data transfer object to be used to hold statistics information specific to the execution of a JES executor.
// Instance of this class are intended to accumulate metrics for a number of executions and will report
// totals.

public class StatisticsExecutorAccumulator extends StatisticsExecutor implements Serializable {
    private static final long serialVersionUID = 16448L;

    
    /**
     * Type codes for the single-execution accumulateStatistics; they choose which per-type count
     * goes up.
     */
    public static final int EXECTYPE_JES = 1;
    public static final int EXECTYPE_RSV = 2;
    public static final int EXECTYPE_ISV = 3;
    public static final int EXECTYPE_DAO = 4;

   
    /**
     * Counts every execution added, including ones with an unknown type, so it can be larger than
     * the four per-type counts added together.
     */
    private long executorCount;
    
    private long jesObservationCount;
    private long rsvObservationCount;
    private long isvObservationCount;
    private long daoObservationCount;

    public StatisticsExecutorAccumulator() {
    }

    public long getExecutorCount() {
        return executorCount;
    }

    public long getJesObservationCount() {
        return jesObservationCount;
    }

    public long getRsvObservationCount() {
        return rsvObservationCount;
    }

    public long getIsvObservationCount() {
        return isvObservationCount;
    }

    public long getDaoObservationCount() {
        return daoObservationCount;
    }

    /**
     * Example: adding a JES execution with jesRunTime 120 and then an RSV execution with
     * rsvQueryTime 30 gives executorCount 2, one JES, one RSV, jesRunTime 120 and rsvQueryTime 30.
     */
    public synchronized void accumulateStatistics(StatisticsExecutor timings, int type) {
        executorCount++;
        incrementTimings(timings);
        switch (type) {
            case EXECTYPE_JES: {
                jesObservationCount++;
                break;
            }
            case EXECTYPE_RSV: {
                rsvObservationCount++;
                break;
            }
            case EXECTYPE_ISV: {
                isvObservationCount++;
                break;
            }
            case EXECTYPE_DAO: {
                daoObservationCount++;
                break;
            }
            // With an unknown type, the timings and executorCount have already been added above,
            // but no per-type count changes.
            default: {
                // we should never get here
            }
        }
    }

    /**
     * Adds the other accumulator's totals, not a count of one, so merging partial accumulators
     * gives the same result as adding every execution to one accumulator.
     */
    public synchronized void accumulateStatistics(StatisticsExecutorAccumulator timings) {
        incrementTimings(timings);
        executorCount += timings.getExecutorCount();
        jesObservationCount += timings.getJesObservationCount();
        rsvObservationCount += timings.getRsvObservationCount();
        isvObservationCount += timings.getIsvObservationCount();
        daoObservationCount += timings.getDaoObservationCount();
    }

    /**
     * Has one line per StatisticsExecutor field. A field added there is not summed unless a
     * matching line is added here.
     */
    private void incrementTimings(StatisticsExecutor timings) {
        incrementJesCompleteTime(timings.jesCompleteTime);
        incrementJesSubmitTime(timings.jesSubmitTime);
        incrementJesWaitTime(timings.jesWaitTime);
        incrementJesRunTime(timings.jesRunTime);
        incrementJesServiceOverheadTime(timings.jesServiceOverheadTime);
        incrementJesServiceCallAndWaitTime(timings.jesServiceCallAndWaitTime);
        incrementJesLogRetrievalTime(timings.jesLogRetrievalTime);
        incrementJesOverheadTime(timings.jesOverheadTime);
        incrementRsvQueryTime(timings.rsvQueryTime);
        incrementRsvRetrievalTime(timings.rsvRetrievalTime);
        incrementExecutorRunTime(timings.executorRunTime);    
    }
}
