/*
 * Narrows the window-event command to WINDOW_CLOSING: canDoCommand needs that ID as well as the
 * base WindowEvent check. The closing hook is empty, so dispatching such an event does nothing
 * here.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import java.awt.event.WindowEvent;
import java.util.EventObject;

// --------------------------------------------------------------
// WindowClosingCommand
//--------------------------------------------------------------
public class WindowClosingCommand
  extends WindowEventCommand
{
  @Override
protected boolean canDoCommand(
    final EventObject event,
    final Object contect)
  {
    return (((WindowEvent)event).getID() == WindowEvent.WINDOW_CLOSING
            && super.canDoCommand(event, contect));
  }

  @Override
protected void windowClosing(
    final WindowEvent event,
    final Object context)
  {
  }
}
