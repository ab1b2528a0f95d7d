package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to start tracking flow averages: of all flows, or of the flows named.
 */
public class StartFlowAverageTrackingType
{
    protected boolean all;
    protected long sampleRate;
    protected List<TrackFlowType> trackFlow;

    public boolean isAll()
    {
        return all;
    }

    public void setAll(boolean value)
    {
        this.all = value;
    }

    public long getSampleRate()
    {
        return sampleRate;
    }

    public void setSampleRate(long value)
    {
        this.sampleRate = value;
    }

    public List<TrackFlowType> getTrackFlow()
    {
        if (trackFlow == null) {
            trackFlow = new ArrayList<TrackFlowType>();
        }
        return trackFlow;
    }
}
