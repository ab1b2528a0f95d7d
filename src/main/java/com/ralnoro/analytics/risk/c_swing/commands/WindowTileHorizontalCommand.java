/*
 * Tiles the listed frames in two rows over the screen height less _offset.height. A counting pass
 * finds the number of frames, then the iterator is rewound. The first count/2 frames share the top
 * row and the rest share the bottom row. Each row is split into equal widths at half the usable
 * height, and the last frame placed is raised.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.FrameManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.EventObject;
import java.util.ListIterator;

// --------------------------------------------------------------
// WindowTileHorizontalCommand
//--------------------------------------------------------------
public class WindowTileHorizontalCommand
  extends Command
{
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
    
    // With 5 frames on 1920x1080 the height is 1030. The top row holds 2 frames of 960x515, and
    // the bottom row holds 3 frames of 640x515 at y 515.
    int side = (count / 2);
    int width = (int)(screen.width / (double)side);
    int height = (int)(screen.height / 2.0);
    Dimension size = new Dimension(width, height);
    
  	// Stops after side frames, leaving the iterator at the first frame of the bottom row.
  	while(li.hasNext() && i < side)
  	{
  	  i++;
  	  frame = (Frame)li.next();
  	  if (frame.getExtendedState() != Frame.NORMAL) {
  	    frame.setExtendedState(Frame.NORMAL);
      }
  	  frame.setBounds(x, y, size.width, size.height);
  	  
  	  frame.validate();
  	  x += size.width;
  	}

  	// Second row of frames
  	x = 0;
  	y += size.height;
  	side = count-side;
  	size = new Dimension(screen.width / side, screen.height / 2);
  	while(li.hasNext())
  	{
  	  frame = (Frame)li.next();
  	  frame.setExtendedState(Frame.NORMAL);
  	  frame.setBounds(x, y, size.width, size.height);
  	  frame.validate();
  	  x += size.width;
  	}

  	if (frame != null) {
      frame.toFront();
    }
  }
}
