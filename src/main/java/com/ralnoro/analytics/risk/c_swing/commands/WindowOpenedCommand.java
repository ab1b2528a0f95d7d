/*
 * Handles a window's opening once. canDoCommand accepts only a WINDOW_OPENED WindowEvent, and
 * windowOpened then removes this command from CommandList for the event's source and context, so
 * later events on that window do not reach it.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import java.awt.event.WindowEvent;
import java.util.EventObject;

// --------------------------------------------------------------
// WindowOpenedCommand
//--------------------------------------------------------------
public class WindowOpenedCommand
  extends WindowEventCommand
{
  @Override
protected boolean canDoCommand(
    final EventObject event,
    final Object context)
  {
    return (((WindowEvent)event).getID() == WindowEvent.WINDOW_OPENED
            && super.canDoCommand(event, context));
  }

  @Override
protected void windowOpened(
    final WindowEvent event,
    final Object context)
  {
    // Once the window has been opened this command is no longer needed
    CommandList.removeCommand(event.getSource(), context, this);
  }
}
