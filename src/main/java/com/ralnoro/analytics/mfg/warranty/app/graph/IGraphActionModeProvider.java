package com.ralnoro.analytics.mfg.warranty.app.graph;

/**
 * Lets callers read and change a graph's integer action mode.
 */
public interface IGraphActionModeProvider {

    /**
     * Set the action mode
     * 
     * @param actionMode
     */
    public void setActionMode(int actionMode);

    /**
     * Retrieve the current action mode
     * 
     * @return the current action mode
     */
    public int getActionMode();

}
