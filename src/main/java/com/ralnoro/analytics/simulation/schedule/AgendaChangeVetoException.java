package com.ralnoro.analytics.simulation.schedule;

/**
 * <code>AgendaChangeVetoException</code> is used to indicate that a change
 * has been vetoed.
 */
public class AgendaChangeVetoException extends Exception {

    /**
     * The event whose change was refused, stored as given, so handlers can see what was vetoed.
     */
    private AgendaChangeEvent _event;

    /**
     * Create a <code>AgendaChangeVetoException</code> which points out which event was vetoed.
     * It also includes a more detailed message.
     *
     * @param message a more detailed message describing the reason for the veto
     * @param e       the AgendaChangeEvent which has been vetoed
     */
    public AgendaChangeVetoException(String message, AgendaChangeEvent e) {
        super(message);
        _event = e;
    }
    /**
     * Report which AgendaChangeEvent was vetoed.
     * @return the AgendaChangeEvent which has been vetoed
     */
    public AgendaChangeEvent getAgendaChangeEvent() {
      return _event;
    }
}
