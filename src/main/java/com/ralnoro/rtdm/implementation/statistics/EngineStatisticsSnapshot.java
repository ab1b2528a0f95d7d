package com.ralnoro.rtdm.implementation.statistics;

import com.ralnoro.tap.controller.monitor.SystemStatistics;

import java.util.HashMap;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A holder for a single point-in-time snapshot of engine statistics.
 */
public class EngineStatisticsSnapshot {

    /** The timestamp of the snapshot */
    private final XMLGregorianCalendar _timestamp;

    /** The mapping of event names to counts */
    private final Map<String, Long> _eventCounts;

    /** The activity names for the nodes */
    private final Map<String, SystemStatistics.ActivityDetails> _activityNameMap;

    /** The mapping of nodes to counts */
    private final Map<String, Long> _nodeCounts;

    /** The average flow response time in milliseconds mapped to flow names */
    private final Map<String, Double> _averageFlowResponseTimeInMilliseconds;

    /**
     * public constructor
     * 
     * @param timestamp
     *            the timestamp of the snapshot
     */
    public EngineStatisticsSnapshot(final XMLGregorianCalendar timestamp) {
        // The getters return these maps themselves, so callers fill a snapshot by putting into
        // them. Each map is created once and never replaced. They are plain HashMaps with no
        // locking.
        _eventCounts = new HashMap<String, Long>();
        _activityNameMap = new HashMap<String, SystemStatistics.ActivityDetails>();
        _nodeCounts = new HashMap<String, Long>();
        _averageFlowResponseTimeInMilliseconds = new HashMap<String, Double>();
        _timestamp = timestamp;
    }

    /**
     * Returns the timestamp of this snapshot
     * 
     * @return the timestamp of this snapshot
     */
    public XMLGregorianCalendar getTimestamp() {
        return _timestamp;
    }

    /**
     * Returns the mapping of event names to counts
     * 
     * @return the mapping of event names to counts
     */
    public Map<String, Long> getEventCounts() {
        // This returns the live map, not a copy, so writes through it change this snapshot. The
        // same holds for the other map getters.
        return _eventCounts;
    }

    /**
     * Returns the mapping of nodes to activity details
     * 
     * @return the mapping of nodes to activity details
     */
    public Map<String, SystemStatistics.ActivityDetails> getActivityNameMap() {
        return _activityNameMap;
    }

    /**
     * Returns the mapping of nodes to counts
     * 
     * @return the mapping of nodes to counts
     */
    public Map<String, Long> getNodeCounts() {
        return _nodeCounts;
    }

    /**
     * Returns the average flow response time in milliseconds mapped to flow
     * names.
     * 
     * @return the running average in milliseconds mapped to flow names.
     */
    public Map<String, Double> getAverageFlowResponseTimeInMilliseconds() {
        // Values are running averages taken as they are, not totals. A flow whose average was
        // missing when the snapshot was taken maps to null.
        return _averageFlowResponseTimeInMilliseconds;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "EngineStatisticsSnapshot [_timestamp=" + _timestamp + ", _eventCounts=" + _eventCounts
                + ", _activityNameMap=" + _activityNameMap + ", _nodeCounts=" + _nodeCounts + ", _averageFlowResponseTimeInMilliseconds="
                + _averageFlowResponseTimeInMilliseconds + "]";
    }
}
