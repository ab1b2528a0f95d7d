/*
 * Entity calls this with each EntityChangeEvent it fires while its events are enabled.
 */
package com.ralnoro.analytics.simulation.entity;

import java.util.EventListener;

public interface EntityChangeListener extends EventListener{
    public void entityChanged(EntityChangeEvent e);
}
