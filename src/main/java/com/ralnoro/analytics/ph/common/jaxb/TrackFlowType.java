/*
 * Names one flow to track, with an optional sample rate.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A flow to track, with its own sample rate where given.
 */
public class TrackFlowType
{
    protected java.lang.String name;
    protected Long sampleRate;

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    public long getSampleRate()
    {
        // Unboxes the stored rate and returns 0 when none was set; isSetSampleRate tells an unset
        // rate apart from an explicit 0.
        return sampleRate == null ? 0L : sampleRate;
    }

    public void setSampleRate(long value)
    {
        this.sampleRate = value;
    }

    public boolean isSetSampleRate()
    {
        return sampleRate != null;
    }
}
