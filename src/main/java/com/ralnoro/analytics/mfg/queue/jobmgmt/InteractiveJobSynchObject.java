package com.ralnoro.analytics.mfg.queue.jobmgmt;

/**
 * The monitor that an interactive job's caller waits on until the job is finished.
 */
public class InteractiveJobSynchObject
{
    private boolean _isFinished = false;

    public boolean isFinished()
    {
        return _isFinished;
    }

    public void setFinished(boolean isFinished)
    {
        _isFinished = isFinished;
    }
}
