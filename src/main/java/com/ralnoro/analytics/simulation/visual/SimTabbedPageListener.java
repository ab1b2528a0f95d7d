package com.ralnoro.analytics.simulation.visual;

/**
 * Told when a tabbed page applies, resets or closes.
 */
public interface SimTabbedPageListener {
    void onApply(SimTabbedPage page);

    void onReset(SimTabbedPage page);

    void onClose(SimTabbedPage page);
}
