package com.ralnoro.tap.controller.batch;

import com.ralnoro.tap.controller.monitor.SystemStatistics;

import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The statistics of a batch job: those of the engines' run from its start to its end, for the job
 * of that id.
 */
public class JobStatistics extends SystemStatistics
{
    private static final long serialVersionUID = 1L;

    private final long _id;

    public JobStatistics(XMLGregorianCalendar startTime, XMLGregorianCalendar endTime, Map<String, Long> eventCounts,
                         Map<String, ActivityDetails> activityNameMap, Map<String, Long> nodeCounts,
                         Map<String, Double> flowResponses, long id)
    {
        super(startTime, endTime, eventCounts, activityNameMap, nodeCounts, flowResponses);
        _id = id;
    }

    public long getId()
    {
        return _id;
    }
}
