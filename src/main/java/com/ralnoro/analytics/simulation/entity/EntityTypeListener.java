package com.ralnoro.analytics.simulation.entity;

import java.util.EventListener;

/**
 * Entity type listener: attribute adding events
 */
interface EntityTypeListener extends EventListener
{
   /**
    * Called only when an attribute is newly added, not when a default changes.
    */
   void attributeChanged(EntityTypeEvent e);
}
