/*
 * Tiles the listed frames in two columns, each half the screen width, over a height reduced by
 * _offset.height. After a counting pass the iterator is rewound. The first count/2 frames stack in
 * the left column and the rest in the right, with each column's height split equally among its
 * frames. The last frame placed is raised.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.FrameManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.EventObject;
import java.util.ListIterator;

// --------------------------------------------------------------
// WindowTileVerticalCommand
//--------------------------------------------------------------
public class WindowTileVerticalCommand
  extends Command
{
	private Dimension _offset = new Dimension(50, 50);
	private WindowRestoreAllCommand _restoreAll = new WindowRestoreAllCommand();

  @Override
protected boolean canDoCommand(
    final EventObject event,
    final Object context)
    throws Exception
  {
  	ListIterator li = FrameManager.getInstance().frames();
  	// At least two frames are needed to fill both columns
  	if (li.hasNext()) {
  		li.next();
    }
  	return (li.hasNext());
  }

  @Override
protected void doCommand(
    final EventObject e,
    final Object context)
    throws Exception
  {
  	ListIterator li = FrameManager.getInstance().frames();
  	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
  	screen.height -= _offset.height;
  	Frame frame = null;
		int x=0;
		int y=0;
		int i=0;

		int count = 0;
		while(li.hasNext())
		{
			li.next();
			count++;
		}
		
		// Moving to the right starting place
		while(li.hasPrevious()) {
            li.previous();
        }
		
		// With 5 frames on 1920x1080 the height is 1030. The left column holds 2 frames of
		// 960x515, and the right column holds 3 frames of 960x343 at x 960, with 1 pixel left
		// over.
		int side = (count / 2);
		Dimension size = new Dimension((int)(screen.width / 2.0), (screen.height / side));
		
  	// Stops after side frames; the right column continues from where the iterator stopped.
  	while(li.hasNext() && i < side)
  	{
  	  i++;
  	  frame = (Frame)li.next();
  	  if (frame.getExtendedState() != Frame.NORMAL)
  	  {
  	  	frame.setExtendedState(Frame.NORMAL);
  	  }
  	  
  	  // Changing the Frames size and position
  	  frame.setBounds(x, y, size.width, size.height);
  	  
  	  frame.validate();
  	  y += size.height;
    }
    
    x += size.width;
    y = 0;
    side = count-side;
    size = new Dimension((int)(screen.width / 2.0), (screen.height / side));
    while(li.hasNext())
    {
    	frame = (Frame)li.next();
    	frame.setExtendedState(Frame.NORMAL);
    	frame.setBounds(x, y, size.width, size.height);
    	
    	frame.validate();
    	y += size.height;
    }
    
    if (frame != null) {
      frame.toFront();
    }
  }
}
