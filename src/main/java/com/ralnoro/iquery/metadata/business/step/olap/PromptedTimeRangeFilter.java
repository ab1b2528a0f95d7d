package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.iquery.metadata.business.step.StepInterface;

/**
 * A date filter step of an OLAP data item whose time range (its start and end members) is given by prompts when the
 * query runs.
 */
public interface PromptedTimeRangeFilter extends StepInterface
{
}
