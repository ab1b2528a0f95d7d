/*
 * Callback interface receiving an AgendaChangeEvent.
 */
package com.ralnoro.analytics.simulation.schedule;

public interface AgendaChangeListener {
    public void agendaChange(AgendaChangeEvent e);
}
