/*
 * An agenda item with a duration, value and type, a refresh hook, and a clone typed as
 * AgendaEntry.
 */
package com.ralnoro.analytics.simulation.schedule;

public interface AgendaEntry extends Cloneable {
   
   public double getDuration();

   public Object getValue();
   
   public Object getType();

   public void refresh();

   public abstract AgendaEntry clone();
}
