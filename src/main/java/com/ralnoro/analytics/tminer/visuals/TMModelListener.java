package com.ralnoro.analytics.tminer.visuals;

import java.util.EventListener;

/**
 * Interface for listening to the models associated with the text miner data viewer.
 */
public interface TMModelListener extends EventListener {

    /**
     * Invoked when viewer is refreshed.
     *
     * @param rEvt Event object.
     */
    public void tmViewerRefreshed(TMModelRefreshedEvent rEvt);

}
