package com.ralnoro.rtdm.implementation.statistics;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Class to support Running Average
 * 
 */
public class RunningAverage implements Serializable {

    private static final long serialVersionUID = 1L;

    private double _average = 0.0;
    private long _dataPoints = 0L;
    /**
     * The sample count is atomic and stays outside the lock, so deciding whether to sample needs
     * no synchronization. Only the average update is locked.
     */
    private AtomicLong _sampleCount = new AtomicLong();
    private final String _name;
    private final long _id;
    private final long _sampleRate;

    // Create a unique static id.
    private static final AtomicLong _id_counter = new AtomicLong(0L);

    /**
     * protected constructor
     * 
     * @param name
     *            the name of the running average
     * @param sampleRate
     *            the rate at which the running average calculates its new
     *            average
     */
    protected RunningAverage(final String name, final long sampleRate) {
        _id = _id_counter.getAndIncrement();
        _name = name;
        _sampleRate = sampleRate;
    }

    /**
     * Return the current running average (average calculated so far)
     * 
     * @return the current running average
     */
    public synchronized double getAverage() {
        return _average;
    }

    /**
     * Adds a data point to the running average using the specified start time.
     * This method keeps track of the number of hits so that the sampleRate can
     * be used. If the sampleRate is set to every 5th hit, then the 5th, 10th,
     * 15th, ... hit will be calculated and the rest ignored.
     * 
     * @param start
     *            the start time to calculate the runtime from
     */
    public void addDataPoint(final long start) {
        long newCount = _sampleCount.incrementAndGet();
        // A sample rate of 1 averages every call, and a rate of 5 averages calls 5, 10, 15 and so
        // on. A rate of 0 throws ArithmeticException here.
        if (newCount % _sampleRate == 0) {
            // Nanoseconds divided by 1,000,000 give milliseconds, so 2,500,000 ns becomes 2.5 ms.
            final double cTime = ((double) (System.nanoTime() - start)) / 1000000.0;
            updateAverage(cTime);
        }
    }

    private synchronized void updateAverage(final double value) {
        // This is an incremental mean with no stored sum. For an average of 10 over 2 points, a
        // new value of 16 gives 10 + (16 - 10) / 3 = 12.
        _average += (value - _average) / (++_dataPoints);
    }

    /**
     * Returns the id of the running average
     * 
     * @return the id
     */
    public long id() {
        return _id;
    }

    /**
     * Returns the name of the running average
     * 
     * @return the name
     */
    public String name() {
        return _name;
    }

    /**
     * The sample rate of the running average
     * 
     * @return the sampleRate
     */
    public long sampleRate() {
        return _sampleRate;
    }

    /**
     * Resets the running average
     */
    public synchronized void resetAverage() {
        // The sample count is not reset, so the sampling phase carries on across resets.
        _average = 0.0;
        _dataPoints = 0L;
    };
}
