package com.ralnoro.rtdm.implementation.statistics;

import com.ralnoro.analytics.ph.common.jaxb.HitCounterTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * This holds per-flow statistics: an optional event counter, an optional flow average, and node
 * counters keyed by bare node name. A null field means tracking is off. Nothing here is
 * synchronized.
 */
public class FlowStatisticsHandler implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String _flowName;

    /*
     * Event hit counter
     */
    private HitCounter _hitCounter;

    /*
     * Flow Average
     */
    private RunningAverage _flowAverage;

    /*
     * Node hit counters
     */
    private HashMap<String, HitCounter> _nodeHitCounterMap;

    /**
     * Constructor
     * 
     * @param flowName
     *            The flow to attach this handler to. The name is used to create the
     *            node hit counters. The combination of flow and node name is
     *            constructed to provide unique names for the counters.
     */
    public FlowStatisticsHandler(final String flowName) {
        _flowName = flowName;
        _nodeHitCounterMap = new HashMap<String, HitCounter>();
    }

    /**
     * Starts the hit counter for the event.
     * 
     * @param name
     *            the name of the event to attach the hit counter to
     */
    public void startEventHitCounter(final String name) {
        // Starting again while a counter exists keeps the old counter and its count. The new name
        // is ignored.
        if (_hitCounter == null) {
            _hitCounter = new HitCounter(name, HitCounterTypes.EVENT, null, null);
        }
    }

    /**
     * Starts the hit counter for the node.
     * 
     * @param name
     *            the name of the node to attach the hit counter to
     * @return HitCounter
     *            the hit counter for the node
     */
    public HitCounter startNodeHitCounter(final String name) {
        HitCounter hc = _nodeHitCounterMap.get(name);
        if (hc == null) {
            // The counter name is the flow name, a dot, then the node name, so flow "F" and node
            // "N" give "F.N". The map key stays the bare node name. Node counters use type FLOW.
            hc = new HitCounter(_flowName + "." + name, HitCounterTypes.FLOW, null, null);
            _nodeHitCounterMap.put(name, hc);
        }
        return hc;
    }

    /**
     * Starts the hit counter for the node.
     * 
     * @param name
     *            the name of the node to attach the hit counter to
     * @param activityName
     *            the name of the activity hosted in the node
     * @param methodName
     *            the name of the method in the activity
     * @return HitCounter
     *            the hit counter for the node
     */
    public HitCounter startNodeHitCounter(final String name, final String activityName, final String methodName) {
        // If the node already has a counter, the activity and method names passed here are
        // ignored.
        HitCounter hc = _nodeHitCounterMap.get(name);
        if (hc == null) {
            hc = new HitCounter(_flowName + "." + name, HitCounterTypes.FLOW, activityName, methodName);
            _nodeHitCounterMap.put(name, hc);
        }
        return hc;
    }

    /**
     * Starts the running average tracker for the flow.
     * 
     * @param name
     *            the name of the flow to attach the average tracking to
     * @param sampleRate
     *            the rate to sample. 1 - will perform the average on every
     *            request, 2 - will perform the average on every other request,
     *            etc
     * 
     * @return the RunningAverage object for the flow
     */
    public RunningAverage startFlowAverageTracker(final String name, final long sampleRate) {
        // A second start returns the existing tracker, keeping its original name and sample rate.
        if (_flowAverage == null) {
            _flowAverage = new RunningAverage(name, sampleRate);
        }
        return _flowAverage;
    }

    /**
     * Stops the hit counter for the event.
     */
    public void stopEventHitCounter() {
        // Dropping the reference discards the count. A counter already handed out still
        // increments, but it is no longer reachable from here.
        _hitCounter = null;
    }

    /**
     * Stops the hit counter for the node.
     * 
     * @param name
     *            the name of the node whose hit counter is stopped
     */
    public void stopNodeHitCounter(final String name) {
        _nodeHitCounterMap.remove(name);
    }

    /**
     * Stops all the node hit counter
     * 
     * @return a collection containing the stopped hit counters
     */
    public Collection<HitCounter> stopAllNodeHitCounters() {
        // The values are copied before clearing, because values() is a live view and would be
        // empty after clear().
        Collection<HitCounter> hitCounters = new ArrayList<HitCounter>(_nodeHitCounterMap.values());
        _nodeHitCounterMap.clear();
        return hitCounters;
    }

    /**
     * Returns whether average tracking is on for the flow.
     */
    public boolean flowAverageTackingOn() {
        return _flowAverage != null;
    }

    /**
     * Stops the average tracking for the flow.
     */
    public void stopFlowAverageTracker() {
        _flowAverage = null;
    }

    /**
     * Adds a data point to the running average.
     * 
     * @param start
     *            the start time for the flow execution
     */
    public void trackAverage(final long start) {
        // A start of 0 means no start time was recorded, and it is skipped. Otherwise start must
        // be a System.nanoTime() reading.
        if (_flowAverage != null && start != 0) {
            _flowAverage.addDataPoint(start);
        }
    }

    /**
     * Increments the event hit counter.
     */
    public void incrementEventHitCount() {
        if (_hitCounter != null) {
            _hitCounter.increment();
        }
    }

    /**
     * Increments the node hit counter.
     * 
     * @param name
     *            the name of the node
     */
    public void incrementNodeHitCounter(final String name) {
        HitCounter hc = _nodeHitCounterMap.get(name);
        if (hc != null) {
            hc.increment();
        }
    }

    /**
     * Returns the event hit counter
     * 
     * @return HitCounter
     */
    public HitCounter getEventHitCounter() {
        return _hitCounter;
    }

    /**
     * Returns the node hit counters for a flow
     * 
     * @return the node hit counters
     */
    public Collection<HitCounter> getNodeHitCounters() {
        // This is a live view of the map. Later start or stop calls change it, and running them
        // during iteration can throw ConcurrentModificationException.
        return _nodeHitCounterMap.values();
    }

    /**
     * Returns the RunningAverage for the flow.
     * 
     * @return flowAverage
     */
    public RunningAverage getRunningAverage() {
        return _flowAverage;
    }

    /**
     * @param hitCounter
     *            hitCounter
     */
    public void setEventHitCounter(final HitCounter hitCounter) {
        _hitCounter = hitCounter;
    }

    /**
     * Resets the running average.
     */
    public void resetAverage() {
        if (_flowAverage != null) {
            _flowAverage.resetAverage();
        }
    }

    public boolean hitCounterOn() {
        return _hitCounter != null;
    }
}
