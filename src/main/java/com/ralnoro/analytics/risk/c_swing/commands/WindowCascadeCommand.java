/*
 * Cascades every frame FrameManager lists diagonally, each one _offset further right and down than
 * the one before. A first pass restores each frame to NORMAL and measures the union of all
 * cascaded rectangles. The iterator is then rewound, and a second pass centres that block on
 * screen and places the frames in the same order. The last frame placed is raised.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.FrameManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.EventObject;
import java.util.ListIterator;

// --------------------------------------------------------------
// WindowCascadeCommand
//--------------------------------------------------------------
public class WindowCascadeCommand
  extends Command
{
	/**
	 * Step between successive frames: 50 pixels across and 50 down.
	 */
	private Dimension _offset = new Dimension(50, 50);
	
  @Override
protected boolean canDoCommand(
    final EventObject event,
    final Object context)
    throws Exception
  {
  	ListIterator li = FrameManager.getInstance().frames();
  	if (li.hasNext()) {
  	    li.next();
      }
  	// True only when a second frame follows the first, so cascading needs at least two frames.
  	return (li.hasNext());
  }
    

  @Override
protected void doCommand(
    final EventObject e,
    final Object context)
    throws Exception
  {
  	ListIterator li = FrameManager.getInstance().frames();
  	Frame frame = null;
  	Rectangle bounds = null;
  	Rectangle r = null;
  	int x = 0;
  	int y = 0;
  	
  	while(li.hasNext())
  	{
  		frame = (Frame) li.next();
  		if (frame.getExtendedState() != Frame.NORMAL) {
          frame.setExtendedState(Frame.NORMAL);
        }
  		
  	    // The first frame sets the block at the origin with its own size; each later frame is
  	    // offset by one more step. Three 400x300 frames give a 500x400 union.
  	    r = new Rectangle(frame.getSize());
  	    if (bounds == null) {
        bounds = r;
      }
  		else {
  			x += _offset.width;
  			y += _offset.height;
  			r.x = x;
  			r.y = y;
  			bounds = bounds.union(r);
  		}
  	}

  	// Moving to the right starting place
  	while(li.hasPrevious()) {
        li.previous();
    }
  	
  	// Duplicates the MDI like placement on screen
  	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
  	// Centres the block, clamped to 0 when it is larger than the screen: 500x400 on 1920x1080
  	// starts at (710, 340).
  	x = (int)((screen.width - bounds.width)/2.0);
  	y = (int)((screen.height - bounds.height)/2.0);
  	x = Math.max(0, x);
  	y = Math.max(0, y);
  	while(li.hasNext())
  	{
  		frame = (Frame) li.next();
  		Dimension size = frame.getSize();
  		frame.setBounds(x, y, size.width, size.height);
  		x += _offset.width;
  		y += _offset.height;
  		
  		frame.validate();
  		// When the next origin passes the screen edge, that coordinate wraps back to 0.
  		x = ((x > screen.width)
              ? 0
              : x);
  		y = (y > screen.height)
              ? 0
              : y;
    }
    
    if (frame != null) {
      frame.toFront();
    }
  }
}
