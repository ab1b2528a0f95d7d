/*
 * Callback pair for a tree that announces it has begun updating and then finished, each call
 * receiving a DualSelectorTreeEvent.
 */
package com.ralnoro.analytics.crm.app.dualselector;

import java.util.EventListener;

/**
 * Listen for refresh tree events
 */
public interface DualSelectorTreeListener extends EventListener {
    void treeUpdating(DualSelectorTreeEvent evt);
    void treeFinishedUpdating(DualSelectorTreeEvent evt);
}
