package com.ralnoro.rtdm.implementation.statistics;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.FlowAverageMappingResponse;
import com.ralnoro.analytics.ph.common.jaxb.FlowAverageMappingType;
import com.ralnoro.analytics.ph.common.jaxb.FlowAverageTrackingRequestType;
import com.ralnoro.analytics.ph.common.jaxb.FlowAverageType;
import com.ralnoro.analytics.ph.common.jaxb.GetFlowAverageResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetHitCountResponse;
import com.ralnoro.analytics.ph.common.jaxb.HitCountMappingResponse;
import com.ralnoro.analytics.ph.common.jaxb.HitCountMappingType;
import com.ralnoro.analytics.ph.common.jaxb.HitCounterType;
import com.ralnoro.analytics.ph.common.jaxb.HitCounterTypes;
import com.ralnoro.analytics.ph.common.jaxb.HitCountersRequestType;
import com.ralnoro.analytics.ph.common.jaxb.StartFlowAverageTrackingType;
import com.ralnoro.analytics.ph.common.jaxb.StartHitCountersType;
import com.ralnoro.rtdm.implementation.Engine;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.tap.controller.monitor.SystemStatistics;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

/**
 * A SystemStatistics Facade. Can be used to track and retrieve statistics from
 * the Engine.
 */
public class StatisticsFacade {

    /** Our Logger */
    private static final Logger _logger = Logger.getLogger(StatisticsFacade.class);

    /** For creating timestamps */
    private final DatatypeFactory _datatypeFactory;

    /** The Engine tracking statistics */
    private final Engine _engine;

    /** The statistics cache */
    private final Cache _cache;

    /** The statistics manager of the cache */
    private final StatisticsManager _statsMgr;

    /** whether this facade has started statistics collection */
    private boolean _collectStatistics;

    /** the counts from the previous time the statistics were captured */
    private EngineStatisticsSnapshot _last;

    /**
     * Constructor.
     * 
     * @param engine
     *            the Engine to tie to this facade
     */
    public StatisticsFacade(final Engine engine) {
        // Cache and statistics manager are fetched once. _last starts as an empty snapshot, so the
        // first getSystemStatistics call reports full counts for the interval since construction.
        _collectStatistics = false;
        _engine = engine;
        _cache = _engine.getRTDMObjectFactory().getCache();
        _statsMgr = _cache.getstatisticsManager();

        try {
            _datatypeFactory = DatatypeFactory.newInstance();
        } catch (final DatatypeConfigurationException e) {
            // Without a DatatypeFactory no timestamps can be made, so construction fails.
            throw new RTDMException("Cannot create StatisticsFacade.", e);
        }
        _last = new EngineStatisticsSnapshot(getCurrentTimestamp());
    }

    /**
     * Retrieves the current timestamp for the JVM
     * 
     * @return the current timestamp
     */
    private XMLGregorianCalendar getCurrentTimestamp() {
        // The timestamp uses the JVM's default time zone and locale.
        final GregorianCalendar cal = new GregorianCalendar();
        return _datatypeFactory.newXMLGregorianCalendar(cal);
    }

    /**
     * Finds the difference of the values of one map from the values of another
     * map. No check is done to ensure that the two maps have the same keys. If
     * a key is in the current map but not the last, it is still added to the
     * result map with its current value.
     * 
     * @param current
     *            the map to find the difference from
     * @param last
     *            the map to find the difference to
     * @return the difference in values by keys of the results of the current
     *         map minus the last map
     */
    private Map<String, Long> findDifference(final Map<String, Long> current, final Map<String, Long> last) {
        // Keys present only in last are dropped. For example, current {a=10, b=3} and last {a=7}
        // give {a=3, b=3}.
        final Map<String, Long> retVal = new HashMap<String, Long>();
        for (final Map.Entry<String, Long> entry : current.entrySet()) {
            final String key = entry.getKey();
            Long value = entry.getValue();
            if (value != null && last.get(key) != null) {
                value = value - last.get(key);
            }
            retVal.put(key, value);
        }
        return retVal;
    }

    /**
     * Calculates the differential counts between the current snapshot and the
     * last, returning the SystemStatistics
     * 
     * @param current
     *            the current snapshot
     * @param last
     *            the last snapshot
     * @return the differential counts wrapped into the SystemStatistics instance
     */
    private SystemStatistics getDifferentialCounts(final EngineStatisticsSnapshot current,
            final EngineStatisticsSnapshot last) {
        final Map<String, Long> eventCounts = findDifference(current.getEventCounts(), last.getEventCounts());
        final Map<String, Long> nodeCounts = findDifference(current.getNodeCounts(), last.getNodeCounts());

        // Only counts are differenced. Activity details and averages come from the current
        // snapshot unchanged, because averages are running values. The interval runs from the last
        // timestamp to the current one.
        final SystemStatistics retVal = new SystemStatistics(last.getTimestamp(), current.getTimestamp(), eventCounts,
                current.getActivityNameMap(), nodeCounts, current.getAverageFlowResponseTimeInMilliseconds());
        if (_logger.isTraceEnabled()) {
            _logger.trace("Differential counts: " + retVal.toString());
        }
        return retVal;
    }

    /**
     * Retrieves a snapshot of all events and nodes statistics at the specified
     * timestamp
     * 
     * @param timestamp
     *            the timestamp to set on the snapshot
     * @return the current snapshot
     */
    private EngineStatisticsSnapshot retrieveCurrentSnapshot(final XMLGregorianCalendar timestamp) {
        /*
         * Get the hit count mapping and the hit counts
         */
        final HitCountMappingResponse hcMap = _statsMgr.getHitCountMapping(null);

        // Mapping and counts come from separate calls. A counter whose id has no count gets a null
        // value in the snapshot.
        final HitCountersRequestType req1 = new HitCountersRequestType();
        req1.setAllEvents(true);
        req1.setAllFlowsAndNodes(true);
        final GetHitCountResponse hc = _statsMgr.getHitCount(req1, null);

        /*
         * Get the flow average mapping and the flow average response times
         */
        final FlowAverageMappingResponse flowMap = _statsMgr.getFlowAverageMapping(null);

        final FlowAverageTrackingRequestType req2 = new FlowAverageTrackingRequestType();
        req2.setAll(true);
        final GetFlowAverageResponse flowAvg = _statsMgr.getFlowAverage(req2, null);

        /*
         * Put the counts into the snapshot
         */
        final EngineStatisticsSnapshot retVal = new EngineStatisticsSnapshot(timestamp);

        final Map<Long, Long> counts = new HashMap<Long, Long>();
        final Map<Long, Double> avgs = new HashMap<Long, Double>();

        /*
         * Put the counts by counter id into a temporary map so we can place them into the
         * results by name later. (We do this because id is the key that is resolved to name.)
         */
        for (final HitCounterType hct : hc.getHitCount()) {
            // If an id appears twice, the later count overwrites the earlier one.
            counts.put(hct.getId(), hct.getCount());
        }

        /*
         * Go through and get counts into the result
         */
        for (final HitCountMappingType mhcmt : hcMap.getHitCountMapping()) {
            // Mapping types other than EVENT and FLOW are ignored.
            if (mhcmt.getType() == HitCounterTypes.EVENT) {
                retVal.getEventCounts().put(mhcmt.getName(), counts.get(mhcmt.getId()));
            } else if (mhcmt.getType() == HitCounterTypes.FLOW) {
                retVal.getNodeCounts().put(mhcmt.getName(), counts.get(mhcmt.getId()));
                // Nodes without an activity get no entry in the activity map.
                if (mhcmt.getActivity() != null) {
                    retVal.getActivityNameMap().put(mhcmt.getName(),
                            new SystemStatistics.ActivityDetails(mhcmt.getActivity(), mhcmt.getMethod()));
                }
            }
        }

        /*
         * Put the flow average into the result
         */
        for (final FlowAverageType flavg : flowAvg.getFlowAverage()) {
            avgs.put(flavg.getId(), flavg.getAverage());
        }

        for (final FlowAverageMappingType flavgmt : flowMap.getFlowAverageMapping()) {
            retVal.getAverageFlowResponseTimeInMilliseconds().put(flavgmt.getName(), avgs.get(flavgmt.getId()));
        }

        if (_logger.isTraceEnabled()) {
            _logger.trace("Current snapshot: " + retVal.toString());
        }
        return retVal;
    }

    /**
     * Checks if the statistics collection is currently on.
     * 
     * @return true if the statistics collection is on
     */
    public boolean isStatisticsCollectionOn() {
        // A null flag from the cache counts as off.
        final Boolean retVal = _cache.isStatisticsCollectionOn();
        return retVal != null ? retVal.booleanValue() : false;
    }

    /**
     * Retrieves the current statistics. Returns the differential counts since
     * the previous call to this method.
     * 
     * @return the current statistics (differential since last call)
     */
    public SystemStatistics getSystemStatistics() {
        // Each call replaces _last, so successive results cover consecutive intervals. Any caller
        // only sees counts since the previous call made by anyone.
        final EngineStatisticsSnapshot current = retrieveCurrentSnapshot(getCurrentTimestamp());
        final SystemStatistics retVal = getDifferentialCounts(current, _last);
        _last = current;
        return retVal;
    }

    /**
     * Enables the statistics collection
     */
    public void enableStatisticsCollection() {
        // _collectStatistics records whether this facade started the counters. The cache flag is
        // shared and may already be on, and the counters are started either way.
        if (!_collectStatistics) {
            if (!isStatisticsCollectionOn()) {
                _cache.setStatisticsCollectionOn(true);
            }

            final StartHitCountersType req1 = new StartHitCountersType();
            req1.setAllEvents(true);
            req1.setAllFlowsAndNodes(true);
            _statsMgr.startHitCounters(req1, _engine);

            final StartFlowAverageTrackingType req2 = new StartFlowAverageTrackingType();
            req2.setAll(true);
            // A sample rate of 1 includes every request in the flow averages.
            req2.setSampleRate((long) 1);
            _statsMgr.startFlowAverageTracking(req2, _engine);

            _collectStatistics = true;
        }
    }

    /**
     * Disables statistics collection
     */
    public void disableStatisticsCollection() {
        // Counters are stopped only if this facade started them. The shared cache flag is switched
        // off as well.
        if (_collectStatistics) {
            if (isStatisticsCollectionOn()) {
                _cache.setStatisticsCollectionOn(false);
            }

            final HitCountersRequestType req1 = new HitCountersRequestType();
            req1.setAllEvents(true);
            req1.setAllFlowsAndNodes(true);
            _statsMgr.stopHitCounters(req1, _engine);

            final FlowAverageTrackingRequestType req2 = new FlowAverageTrackingRequestType();
            req2.setAll(true);
            _statsMgr.stopFlowAverageTracking(req2, _engine);

            _collectStatistics = false;
        }
    }

    /**
     * Initializes the statistics collection.
     */
    public void initialize() {
        // If the cache flag is already on at startup, counters are started for this facade so its
        // statistics are collected too.
        if (isStatisticsCollectionOn() && !_collectStatistics) {
            enableStatisticsCollection();
        }
    }

    /**
     * Clean-up method
     */
    public void shutdown() {
        // Nothing to clean up
    }
}
