/*
 * Iconifies every frame FrameManager lists. canDoCommand needs at least one frame and toolkit
 * support for the ICONIFIED state.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.FrameManager;

import java.awt.Frame;
import java.awt.Toolkit;
import java.util.EventObject;
import java.util.ListIterator;

// --------------------------------------------------------------
// WindowMinimizeAllCommand
//--------------------------------------------------------------
public class WindowMinimizeAllCommand
  extends Command
{
  @Override
protected boolean canDoCommand(
    final EventObject event,
    final Object context)
    throws Exception
  {
  	ListIterator li = FrameManager.getInstance().frames();
  	return (li.hasNext()
            && Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.ICONIFIED));
  }

  @Override
protected void doCommand(
    final EventObject event,
    final Object context)
    throws Exception
  {
    Frame frame = null;
    for (ListIterator li = FrameManager.getInstance().frames(); li.hasNext(); )
    {
  	  frame = (Frame)li.next();
  	  // Sets the whole extended state to ICONIFIED, so a maximized frame also loses its maximized
  	  // bits.
  	  frame.setExtendedState(Frame.ICONIFIED);
  	}
  }
}
