/*
 * Restores and raises one frame: the Frame passed as context or, without one, the first listed
 * frame whose title equals the action command.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.FrameManager;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.EventObject;
import java.util.ListIterator;

// --------------------------------------------------------------
// WindowRestoreCommand
//--------------------------------------------------------------
public class WindowRestoreCommand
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
  	// The context must be null or a Frame.
  	Frame frame = (Frame)context;
  	  	
  	// No frame in the context: look it up by the action command as title
  	if (frame == null)
  	{
  	  // With no context, the event must be an ActionEvent.
  	  String title = ((ActionEvent)event).getActionCommand();
  	  ListIterator li = FrameManager.getInstance().frames();
      while(li.hasNext() && frame == null)
      {
  	    frame = (Frame)li.next();
  	    // A title mismatch resets frame to null so the loop goes on. The first exact,
  	    // case-sensitive match ends it, and when nothing matches, nothing is changed.
  	    frame = (title.equals(frame.getTitle()) ? frame : null);
  	  }
  	}
    
    if (frame != null)
    {
  	  frame.setExtendedState(Frame.NORMAL);
  	  frame.toFront();
  	}
  }
}
