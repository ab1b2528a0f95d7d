package com.ralnoro.analytics.simulation.app.visual;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A helper that is used to implement popups that are triggered from tool-bar buttons.
 *
 */
public class AutoHidePopupAssistant
{
	/**
	 * When true, traces the animation, drag, exit and combo-popup events to standard output.
	 */
	private static boolean DEBUG = false;
	
	/**
	 * Disposes the frame and drops it, so the next smoothShow builds a new frame around the
	 * current content.
	 */
	public void dispose()
	{
		if ( _popupFrame != null )
		{
			if ( _mouseWatcher != null )
			{
				_mouseWatcher.unwatch(_popupFrame.getContentPane());
				_mouseWatcher = null;
			}
			if (null != getContent())
				_popupFrame.remove(getContent());
			
			_popupFrame.dispose();
			_popupFrame = null;
		}

	}
		
	/**
	 * Clients specify the content for the popup by passing 
	 * the content in the call to this method.  If no content is set,
	 * smoothShow() shows nothing.
	 * 
	 * @param content JComponent shown in the popup.
	 * Note that this method must be called before smoothShow() is called.
	 * If there is an existing popup frame its content will not be replaced.
	 */
	 public void setContent(JComponent content)
	 {
		_customContent = content;
	 }
	 	 
	 //--------------------------------------------------------------------------
	 public JComponent getContent()
	 {
		return _customContent;
	 }
	
	
	 //--------------------------------------------------------------------------
	 public JFrame getPopupFrame(){return _popupFrame;}	 
	 
	 //--------------------------------------------------------------------------
	 public boolean isPopupFrameVisible() { return _popupFrame != null && _popupFrame.isVisible();  }
	
	 //--------------------------------------------------------------------------
	 /**
	  * A movie-like effect for showing the popup
	  */
	 public void smoothShow(final Component invoker, final int x, final int y)
	 {
		 // A second call during the animation is ignored, so only one frame listener is ever
		 // attached to the shared timer at a time.
		 if ( _timer.isRunning() )
		 	return;

		 _invoker = invoker;
		 
		 if ( DEBUG )
			 System.out.println("---- smoothShow:  " + x + ", " + y);
		 
		 // Runs on the event thread every 20 ms. Ticks 1 to 11 show a growing placeholder, tick 12
		 // shows the real frame, and tick 13 stops the timer and detaches this listener.
		 ActionListener timerAction = new ActionListener()
		 {
			 int _currentTick = 0;
			 
			 public void actionPerformed(ActionEvent e) 
			 {
				_currentTick ++;
				
				// Nothing is drawn on a tick while no content is set.
				if (getContent() == null)
					return;
				 
				final int FRAME_COUNT = 12;
				
				if (_currentTick < FRAME_COUNT)
				{
					String emptyStr = "";
					JLabel emptyLabel = new JLabel(emptyStr);
					
					// determine size and display the label
					if (getContent() != null)
					{
						int w = getContent().getWidth();
						int h = getContent().getHeight();
						
						// The placeholder scales with the tick and rounds to the nearest pixel.
						// For example, at tick 3 with 200 x 400 content, the ratio is 0.25 and the
						// label is 50 x 100.
						double ratio = (double) _currentTick / (double) FRAME_COUNT;
						
						w = (int)((ratio * (double) w) + 0.5);
						h = (int)((ratio * (double) h) + 0.5);
						                       
						emptyLabel.setSize(w, h);
						emptyLabel.setPreferredSize(new Dimension(w, h));
					}
					else
					{
						for ( int i = 0; i <= _currentTick; ++i )
							emptyStr += "   ";
						emptyLabel.setText(emptyStr);
					}
					// show a growing placeholder popup for this frame
					JPopupMenu growingPopup = new JPopupMenu();
					growingPopup.add( emptyLabel );
					growingPopup.show(_invoker, x, y);
				}
				
				//----------------------------------------------------
				// final frame - stop timer and remove self
				else if ( _currentTick > FRAME_COUNT )
				{
					_timer.stop();
					_timer.removeActionListener(this);					
				}
				 
				
				//----------------------------------------------------
				// we want to show the popup now
				else if ( _currentTick == FRAME_COUNT )
				{
					// The frame and its mouse tracking are built only once. A later setContent
					// does not reach an existing frame, and components added to the content
					// afterwards are not watched.
					if (_popupFrame == null)
					{
						//create the frame for the popup						
						_popupFrame = new JFrame("Block Templates");
						
						//put the content in a scroll pane
						_popupFrame.add(new JScrollPane(getContent()));
						
						//no decorations
						_popupFrame.setUndecorated(true);
						// The frame size is fixed, whatever the size of the content; the scroll
						// pane absorbs the difference.
						_popupFrame.setSize(200, 400);
						
						//Track mouse
						_mouseWatcher = new MouseWatcher(_invoker);
					}
						
					//set the location and show it
					Point p = _invoker.getLocationOnScreen();			
					// x and y are relative to the invoker, so they are offset by its position on
					// screen.
					_popupFrame.setLocation(p.x + x, p.y + y);
					
					// This requires the invoker to be a JComponent whose top-level ancestor is a
					// JFrame; any other invoker throws a ClassCastException.
					JFrame invokerFrame = (JFrame) ( (JComponent)_invoker ).getTopLevelAncestor(); 
					invokerFrame.setAlwaysOnTop(false);
					
					_popupFrame.getGlassPane().setVisible(true);			
					_popupFrame.setVisible(true);			
				}
			 }
		};
		_timer.addActionListener(timerAction);
		_timer.start();
	}


	//--------------------------------------------------------------------------
	public boolean isShowing()
	{
		// This is true only while the animation runs, not while the frame is open; use
		// isPopupFrameVisible for that.
		return _timer.isRunning();
	}
	
	//--------------------------------------------------------------------------
	private Timer _timer = new Timer(20, null);  //20 milliseconds
	private JFrame _popupFrame;
	private Component _invoker;		//toolbar button (this is on the parent invoking frame)
	private JComponent _customContent;			//client provided content
	private MouseWatcher _mouseWatcher;

	
	/** Track mouse movements */
	private class MouseWatcher extends MouseAdapter
	{
		private Component _mouseInvoker;
		
		/**
		 * Listens on the frame and on every component in its content pane as it stands now.
		 */
		public MouseWatcher(Component invoker)
		{
			_mouseInvoker = invoker;
			if ( _popupFrame != null )
			{
				_popupFrame.addMouseListener(this);
				_popupFrame.addMouseMotionListener(this);		    
				_popupFrame.addMouseWheelListener(this);
			
				watch(_popupFrame.getContentPane());
			}
		}
		
		/**
		 * Mouse events go to the deepest component under the pointer, so every descendant is
		 * registered recursively.
		 */
		private void watch(Component watched)
		{
			watched.addMouseListener(this);
			watched.addMouseMotionListener(this);
			watched.addMouseWheelListener(this);		
			if ( watched instanceof Container )
			{
				Container watchedContainer = (Container)watched;
				for ( int i = 0; i < watchedContainer.getComponentCount(); ++i )
				{					
					Component child;
					watch(child = watchedContainer.getComponent(i));
					if(child instanceof JComboBox)
					{
					    JComboBox cb = (JComboBox)child;
					    // Removing before adding keeps the shared listener registered once, even
					    // if a combo box is watched again.
					    cb.removePopupMenuListener(_popupListener);//remove then add...
					    cb.addPopupMenuListener(_popupListener);
					}					
				}
			}
		}
		
		private void unwatch(Component watched)
		{
			watched.removeMouseListener(this);
			watched.removeMouseMotionListener(this);
			watched.removeMouseWheelListener(this);
			if ( watched instanceof JComboBox )
				((JComboBox)watched).removePopupMenuListener(_popupListener);
			if ( watched instanceof Container )
			{
				Container watchedContainer = (Container)watched;
				for ( int i = 0; i < watchedContainer.getComponentCount(); ++i )
					unwatch(watchedContainer.getComponent(i));
			}
		}

	    public void mouseClicked(MouseEvent e)
	    {
	        dispatch(e);    
	    }

	    public void mousePressed(MouseEvent e)
	    {
	        dispatch(e);
	    }

	    public void mouseReleased(MouseEvent e)
	    {
	        dispatch(e);
	    }

	    public void mouseEntered(MouseEvent e)
	    {
	        dispatch(e);
	    }

	    //---------------------------------------------------------------------------------------
	    public void mouseWheelMoved(MouseWheelEvent e)
	    {		
	    	dispatch(e);
	    }
	    
	    //---------------------------------------------------------------------------------------
	    public void mouseDragged(MouseEvent e)
	    {
	        // Any drag hides the frame and raises the invoker's window, except when the drag is
	        // directly on a scroll bar, combo box, list or spinner.
	        dispatch(e);
	        
	        if ( DEBUG )
	        	System.out.println("mouse Dragged");
	        
	        //If this is dragging inside a scroll bar, combo box, list or spinner keep the popup open
	        if ( e.getSource() instanceof JScrollBar  || 
	            e.getSource() instanceof JComboBox || 
	            e.getSource() instanceof JList ||
	            e.getSource() instanceof JSpinner )
	        	return;   //do nothing

	        _popupFrame.toBack();
	        _popupFrame.setVisible(false);
	        JFrame invokerFrame = (JFrame) ( (JComponent)_mouseInvoker ).getTopLevelAncestor(); 
	        invokerFrame.toFront();
	    }

	    //---------------------------------------------------------------------------------------
	    public void mouseMoved(MouseEvent e)
	    {
	    	dispatch(e);
	    }

	    //---------------------------------------------------------------------------------------
	    public void mouseExited(MouseEvent e)
	    {
		    //if the mouse is still over the popup or the invoker
		    //  cancel
		    //
		    //if mouse is outside rectangle bounds
		    //  hide
		    Point popupPoint = _popupFrame.getMousePosition(true);
		    // A pointer over the frame or any of its children keeps the popup open; otherwise the
		    // invoker is checked next.
		    if ( popupPoint == null )
		    {
		    	try
		    	{
		    		// The Component form is used when the invoker is not a Container.
		    		popupPoint = ((Container)_mouseInvoker).getMousePosition(true);
		    	}
		    	catch ( Exception ex )
		    	{
		    		popupPoint = _mouseInvoker.getMousePosition();
		    	}
		    }
		    
		    if ( popupPoint != null )
		    	return;
		    
		    Rectangle rect;
		    try 
		    {
			    super.mouseExited(e);
			    
			    // get the bounds of the component being exited:
			    rect = ((Component)e.getSource()).getBounds();
			    // The bounds are made relative to the component's own origin and shrunk by one
			    // pixel, so a point on the edge counts as outside. For example, 100 x 20 becomes
			    // (1, 1, 98, 18).
			    rect.x = rect.y = 0;
			    rect.grow(-1, -1);
			    if ( rect.contains(e.getPoint()) )
			    	return;
			    
			    // does the invoker contain the mouse coordinates?
			    Point p = _mouseInvoker.getMousePosition();
			    if ( p == null )
			    {
			    	p = e.getLocationOnScreen();
			    	SwingUtilities.convertPointFromScreen(p, _mouseInvoker);
			    }
			    rect = _mouseInvoker.getBounds();
			    rect.x = rect.y = 0;  
			    rect.grow(-1, -1);
			    if ( rect.contains(p) )
			    	return;
			    
			    // does the popup frame contain the mouse coordinates?
			    p = _mouseInvoker.getMousePosition();
			    if ( p == null )
			    {
			    	p = e.getLocationOnScreen();
			    	SwingUtilities.convertPointFromScreen(p, _popupFrame);
			    }
			    rect = _popupFrame.getBounds();
			    rect.x = rect.y = 0;  
			    rect.grow(-1, -1);
			    if ( rect.contains(p) )
			    	return;
			    
			    _popupFrame.setVisible(false);
			    
			    if ( DEBUG )
			    	System.out.println("_popupFrame -- mouseExited:  to hide");
		    }
		    finally
		    {
	            dispatch(e);		    	
		    }
		    
			if ( popupPoint == null )	    
	        		_popupFrame.setVisible(false);
	    }

	    //---------------------------------------------------------------------------------------
	    private Component dispatch(MouseEvent e)
	    {
	        if ( DEBUG )
	        	System.out.println("dispatch()");
	        
	        return null;
		}
	  
	    private PopupMenuListener _popupListener = new PopupMenuListener()
	    {

			public void popupMenuWillBecomeVisible(PopupMenuEvent e) 
			{
			    if ( DEBUG )
			    	System.out.println("popupMenu  WillBecomeVisible");
			}
			
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) 
			{
			    if ( DEBUG )
			    	System.out.println("popupMenu  WillBecomeInvisible");
			}
			
			public void popupMenuCanceled(PopupMenuEvent e) 
			{
			    if ( DEBUG )
				    System.out.println("popupMenu  Canceled");
			    
			    // A cancelled combo-box list also closes the popup, unless the pointer is over the
			    // frame.
			    Point p = _popupFrame.getMousePosition(true);
			    if ( p == null )
			        _popupFrame.setVisible(false);
			}
	    };

	}	//	end MouseWatcher
}
