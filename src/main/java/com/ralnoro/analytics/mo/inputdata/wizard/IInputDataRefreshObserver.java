package com.ralnoro.analytics.mo.inputdata.wizard;

/**
 * The IInputDataRefreshObserver is an observer interface for refresh based
 * activity.
 *
 */
public interface IInputDataRefreshObserver {

    /**
     * Called with the type of refresh that is about to begin.
     */
    public void refreshStarted(int refreshType);

    public void refreshFinished(int refreshType);

}
