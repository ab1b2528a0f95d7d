package com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

/** 
 * A custom javax.swing.JPanel which will render itself onto 
 * the root pane of the frame or dialog that contains this
 * panel. Once rendered, this panel will capture all mouse and
 * key events so that other components in the frame/dialog will
 * not receive them. 
 */
public class CustomGlassPane extends JPanel
{
	private RootPaneContainer m_rpc = null;		
	private Component m_glassPane = null;

	public CustomGlassPane()
	{
		super();
		// Non-opaque so the window contents stay visible underneath.
		setOpaque(false);
		// Enabling these events lets the pane receive them without listeners; for mouse events
		// this stops delivery to the components below.
		enableEvents( AWTEvent.MOUSE_EVENT_MASK | 
	       			  AWTEvent.MOUSE_MOTION_EVENT_MASK |
	   			 	  AWTEvent.MOUSE_WHEEL_EVENT_MASK |
	   			 	  AWTEvent.KEY_EVENT_MASK
	   		 );
		setVisible(true);
	}

	/** 
	 * Constructor which takes a RootPaneContainer containing the
	 * component over which this CustomGlassPane is to be rendered.
	 * Mouse and key events outside of this panel will not be captured.
	 * Mouse clicks and key presses within the panel will cause the system beep to sound.
	 * @param rpc the RootPaneContainer over which this panel is to appear
	 */
	public CustomGlassPane( RootPaneContainer rpc)
	{
		super();
		m_rpc = rpc;
		setOpaque(false);
		// Keeps the previous glass pane so dispose can put it back.
		m_glassPane = m_rpc.getGlassPane();
		m_rpc.setGlassPane(this);
		addKeyListener(new KeyAdapter(){
			public void keyPressed( KeyEvent e) 
			{
				Toolkit.getDefaultToolkit().beep();
				// Consumed so the key press goes no further.
				e.consume();
			}
		});
		addMouseListener(new MouseAdapter(){
			public void mousePressed( MouseEvent e) 
			{
              Toolkit.getDefaultToolkit().beep();
            }
        });
		setVisible(true);
	}
	
	/** Makes this panel visible and grabs all mouse and key events from other components */
    public void catchMouseHits() { setVisible(true); }

    /** Makes this panel invisible and allows all mouse and key events to be passed to components below */
    public void passMouseHits() { setVisible(false); }
  
    /**
     * The earlier glass pane is restored only when a container was given; the no-argument
     * constructor leaves nothing to restore.
     */
    public void dispose()
    {
		setVisible(false);
		if(m_rpc != null) {m_rpc.setGlassPane(m_glassPane);}
		this.setCursor(Cursor.getDefaultCursor());
    }
  
}
