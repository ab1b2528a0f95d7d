package com.ralnoro.analytics.mo.model.scenario;

import com.ralnoro.analytics.mo.model.inputdata.TimePeriod;

/** A contact policy over the time periods from its start to its end. */
public interface IContactPolicy
{
    TimePeriod getStartPeriod();
    TimePeriod getEndPeriod();
}
