/*
 * Returns every listed frame that is iconified or maximized to NORMAL, then raises the last frame
 * in iteration order. canDoCommand needs at least one frame and toolkit support for NORMAL.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.FrameManager;

import java.awt.Frame;
import java.awt.Toolkit;
import java.util.EventObject;
import java.util.ListIterator;

// --------------------------------------------------------------
// WindowRestoreAllCommand
//--------------------------------------------------------------
public class WindowRestoreAllCommand
  extends Command
{
  @Override
protected boolean canDoCommand(
    final EventObject event,
    final Object context)
    throws Exception
  {
  	ListIterator li = FrameManager.getInstance().frames();
  	return(li.hasNext()
           && Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.NORMAL));
  }

    
  @Override
protected void doCommand(
    final EventObject event,
    final Object context)
    throws Exception
  {
  	ListIterator li = FrameManager.getInstance().frames();
  	Frame frame = null;
  	
  	while(li.hasNext())
  	{
  	  frame = (Frame)li.next();
  	  if (frame.getExtendedState() != Frame.NORMAL) {
        frame.setExtendedState(Frame.NORMAL);
      }
  	}
  	
  	// Holds the last frame the loop visited; it stays null only when no frame was listed.
  	if (frame != null) {
      frame.toFront();
    }
  }
}
