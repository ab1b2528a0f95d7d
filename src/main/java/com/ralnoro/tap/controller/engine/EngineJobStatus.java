/*
 * Carries one engine's report on one batch job as fields set once in the constructor. The four
 * maps are kept and returned as the same objects the caller passed, not copies, so later changes
 * to them show through the getters.
 */
package com.ralnoro.tap.controller.engine;

import com.ralnoro.tap.controller.batch.EngineInfo;
import com.ralnoro.tap.controller.monitor.SystemStatistics;

import java.util.Map;

/**
 * The state of a batch job as one engine reports it: whether the engine knows the job, whether it
 * failed (with the engine's message), whether it completed, the counts of transactions, and the
 * hit counts and flow response times of the run.
 */
public class EngineJobStatus
{
    private final EngineInfo _engineInfo;
    private final boolean _jobNotFound;
    private final boolean _fatalError;
    /**
     * The engine's message for a failure. The constructor does not tie it to the fatal error flag,
     * so it may be set or null either way.
     */
    private final String _errorMessage;
    private final boolean _completed;
    /**
     * The three counts are stored as reported. Nothing here checks that completed and error
     * transactions add up to the total, or that any count is non-negative.
     */
    private final long _totalTransactions;
    private final long _completedTransactions;
    private final long _errorTransactions;
    /**
     * The four maps have the same types as the map arguments of the JobStatistics constructor, so
     * a report's maps can be passed on to it as they are.
     */
    private final Map<String, Long> _eventCounts;
    private final Map<String, SystemStatistics.ActivityDetails> _activityNameMap;
    private final Map<String, Long> _nodeCounts;
    private final Map<String, Double> _flowResponse;

    /**
     * Every argument is taken as given, including null maps and a null engine info.
     */
    public EngineJobStatus(EngineInfo engineInfo, boolean jobNotFound, boolean fatalError, String errorMessage,
                           boolean completed, long totalTransactions, long completedTransactions,
                           long errorTransactions, Map<String, Long> eventCounts,
                           Map<String, SystemStatistics.ActivityDetails> activityNameMap, Map<String, Long> nodeCounts,
                           Map<String, Double> flowResponse)
    {
        _engineInfo = engineInfo;
        _jobNotFound = jobNotFound;
        _fatalError = fatalError;
        _errorMessage = errorMessage;
        _completed = completed;
        _totalTransactions = totalTransactions;
        _completedTransactions = completedTransactions;
        _errorTransactions = errorTransactions;
        _eventCounts = eventCounts;
        _activityNameMap = activityNameMap;
        _nodeCounts = nodeCounts;
        _flowResponse = flowResponse;
    }

    public EngineInfo getEngineInfo() { return _engineInfo; }
    public boolean isJobNotFound() { return _jobNotFound; }
    public boolean isFatalError() { return _fatalError; }
    public String getErrorMessage() { return _errorMessage; }
    public boolean isCompleted() { return _completed; }
    public long getTotalTransactions() { return _totalTransactions; }
    public long getCompletedTransactions() { return _completedTransactions; }
    public long getErrorTransactions() { return _errorTransactions; }
    public Map<String, Long> getEventCounts() { return _eventCounts; }
    public Map<String, SystemStatistics.ActivityDetails> getActivityNameMap() { return _activityNameMap; }
    public Map<String, Long> getNodeCounts() { return _nodeCounts; }
    public Map<String, Double> getFlowResponse() { return _flowResponse; }

    @Override
    public String toString()
    {
        // The four maps are left out, so the string's length does not grow with the run's
        // statistics; a null engine info prints as null.
        return "EngineJobStatus [_engineInfo=" + _engineInfo + ", _jobNotFound=" + _jobNotFound + ", _fatalError="
            + _fatalError + ", _errorMessage=" + _errorMessage + ", _completed=" + _completed + ", _total="
            + _totalTransactions + ", _completedTransactions=" + _completedTransactions + ", _errors="
            + _errorTransactions + "]";
    }
}
