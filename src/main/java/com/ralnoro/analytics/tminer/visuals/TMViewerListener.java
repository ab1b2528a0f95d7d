package com.ralnoro.analytics.tminer.visuals;

import java.util.EventListener;

/**
 * The base interface for listeners interested in notification from a TMViewer.
 */
public interface TMViewerListener extends EventListener {
    /**
     * The event's success flag tells whether the view was rebuilt.
     */
    public void updateView(TMViewerResetEvent tre);
}
