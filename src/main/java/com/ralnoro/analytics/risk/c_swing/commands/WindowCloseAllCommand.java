package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.FrameManager;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.EventObject;
import java.util.ListIterator;

// --------------------------------------------------------------
// WindowCloseAllCommand
//--------------------------------------------------------------
public class WindowCloseAllCommand
  extends Command
{
  @Override
protected boolean canDoCommand(
    final EventObject event,
    final Object context)
    throws Exception
  {
  	ListIterator li = FrameManager.getInstance().frames();
  	return (li.hasNext());
  }

  @Override
protected void doCommand(
    final EventObject event,
    final Object context)
    throws Exception
  {
  	Frame frame = null;
  	// A fresh iterator is taken on each pass, so the loop keeps closing the first listed frame
  	// until frames() lists none, or stops when that frame remains open.
  	for (ListIterator li=FrameManager.getInstance().frames(); li.hasNext(); li=FrameManager.getInstance().frames())
  	{
  	  frame = (Frame)li.next();
  	  // Posts WINDOW_CLOSING rather than disposing, so each frame's own closing listeners decide
  	  // what happens.
  	  frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
  	  li = FrameManager.getInstance().frames();
  	  if (li.hasNext() && li.next() == frame)
  	    break;
  	}
  }
}
