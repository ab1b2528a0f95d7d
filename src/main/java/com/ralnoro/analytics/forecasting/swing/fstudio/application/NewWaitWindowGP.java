package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.timeseries.apvisual.AnimatedClock;
import com.ralnoro.apps.session.visuals.SwingWorker;
import com.ralnoro.analytics.timeseries.apvisual.VisualUtil;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler;
import com.ralnoro.swing.visuals.wizard.ButtonLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class NewWaitWindowGP extends JDialog implements ActionListener 
{	
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");	
	
	private AnimatedClock _clock;	
	private static Object lock = new Object();	
	/**
	 * Shared by all instances and guarded by lock. Repeated calls with the same state are ignored,
	 * so true, true, false ends busy after one false.
	 */
	private static boolean busy;
    /**
     * The window created by the latest setBusy(true), captured when the posted task is created.
     */
    private static NewWaitWindowGP waitWindow;
    /**
     * The glass pane and window listeners are saved on setBusy(true) and put back on
     * setBusy(false), so both calls must pass the same frame.
     */
    private static Component prevGlassPane;
    private static WindowListener [] listeners;
    private static int prevCloseOperation;
	
	/** The user may hit this button to cancel the operation. */
    private JButton cancelButton;
    /** Set to <code>true</code> if the user is confirming the cancel operation. */
    private boolean confirmingCancel;
	
	/**
	 * The controller that gets notified if the user clicks on the {@link #cancelButton},
	 * or <code>null</code> if there's no cancel button.
	 */
	private WaitWindowActionHandler handler;
	

    /**
     * Show a dialog until the completion of a specified Runnable process.
     * @param parent The Window to use as the parent for this dialog.
     * @param title The title of the dialog;
     * @param message The text to display on the dialog to notify the user.
     * @param process The Runnable object to execute during the waiting period.
     */
	public static void show(Window parent, String title, String message, Runnable process)
	{
		show(parent, title, message, process, null);
	}
	
    /**
     * Show a dialog until the completion of a specified Runnable process.
     * @param parent The Window to use as the parent for this dialog.
     * @param title The title of the dialog;
     * @param message The text to display on the dialog to notify the user.
     * @param process The Runnable object to execute during the waiting period.
     * @param handler The controller that gets notified if the user clicks on the cancel button. 
     */
	public static void show(Window parent, String title, String message, Runnable process, WaitWindowActionHandler handler)
	{		
		// The dialog is non-modal, so setVisible returns at once. The process starts only when the
		// window is first opened.
		Window window = createWindow(parent, message, process,handler);
		window.setVisible(true);
	}

    /**
     * Create a dialog that will be displayed until the completion of a specified Runnable process.
     * @param parent The Window to use as the parent for this dialog.
     * @param message The text to display on the dialog to notify the user.
     * @param process The Runnable object to execute during the waiting period.
     */
	public static Window createWindow(Window parent, String message, Runnable process)
	{
		return createWindow(parent, message, process, null);
	}
	
	/**
	 * Create a dialog that will be displayed until the completion of a specified Runnable process.
	 * @param parent The Window to use as the parent for this dialog.
	 * @param message The text to display on the dialog to notify the user.
	 * @param process The Runnable object to execute during the waiting period.
	 * @param handler The controller that gets notified if the user clicks on the cancel button. 
	 */
	public static Window createWindow(Window parent, String message, Runnable process, WaitWindowActionHandler handler)
	{	
		NewWaitWindowGP window = null;
		// With no parent, the shared root frame becomes the owner. Any other non-Frame, non-Dialog
		// window also gets the shared root frame. The message doubles as the title, which never shows
		// because the dialog is undecorated.
		if (parent == null) {
			parent = JOptionPane.getRootFrame();
		}		
		if (parent instanceof Frame) {
			window = new NewWaitWindowGP((Frame)parent, message, message, process, handler);			
		} 
		else if (parent instanceof Dialog) {
			window = new NewWaitWindowGP((Dialog)parent, message, message, process, handler);
		} 
		else {
			window = new NewWaitWindowGP(JOptionPane.getRootFrame(), message, message, process, handler);
		}		
		return window;
	}
	
    /**
     * Create a dialog that will be displayed until the completion of 
     * an externally calling process invokes the static method <code>setBusy(false)</code>.
     * @param parent The Window to use as the parent for this dialog.
     * @param message The text to display on the dialog to notify the user.
     */
	public static Window createWindow(Window parent, String message) 
	{
		// The cast picks the handler overload, since a bare null would match both the Runnable and
		// the handler versions.
		return createWindow(parent, message, (WaitWindowActionHandler) null);
	}
	
    /**
     * Create a dialog that will be displayed until the completion of 
     * an externally calling process invokes the static method <code>setBusy(false)</code>.
     * @param parent The Window to use as the parent for this dialog.
     * @param message The text to display on the dialog to notify the user.
     * @param handler The controller that gets notified if the user clicks on the cancel button.
     */
	public static Window createWindow(Window parent, String message, WaitWindowActionHandler handler)
	{
		// With no process, no worker is attached, so the window stays until setBusy(false) hides
		// it.
		Window window = createWindow(parent, message, null, handler);		
		return window;
	}
	
	/** See {@link #setBusy(boolean, String)}. */
	public static void setBusy(boolean busy) 
	{		
		setBusy(busy, null);
	}
		
    /**
     * Specify whether a wait window should be visible for the application.
     * @param busy <code>true</code> if the wait window should be shown, <code>false</code> if it should be hidden
     * @param message The text to display on the dialog to notify the user.
     */
	public static void setBusy(boolean busy, String message) 
	{		
		setBusy(busy, message, null, null);
	}
	
	/**
	 * Specify whether a wait window should be visible for a parent window.
	 * @param busy <code>true</code> if the wait window should be shown, <code>false</code> if it should be hidden
     * @param message The text to display on the dialog to notify the user.
	 * @param parent The Window that the wait window is a child of.
	 */	
	public static void setBusy(boolean busy, String message, Window parent) 
	{		
		setBusy(busy, message, null, parent);
	}
	
	/**
	 * Specify whether a wait window should be visible for the application.
	 * @param busy <code>true</code> if the wait window should be shown, <code>false</code> if it should be hidden
     * @param message The text to display on the dialog to notify the user.
	 * @param handler The controller that gets notified if the user clicks on the cancel button. 
	 */	
	public static void setBusy(boolean busy, String message, WaitWindowActionHandler handler)
	{
		setBusy(busy, message, handler, null);
	}
	
	
	/**
	 * Constructor for dialogs.
	 * @param parent The Window to use as the parent for this dialog.
     * @param title The title of the dialog;
     * @param message The text to display on the dialog to notify the user.
	 * @param process The Runnable object to execute during the waiting period.
	 */
	public NewWaitWindowGP(Frame parent, String title, String message, Runnable process) 
	{		
		super(parent);		
		setup(title, message, process, null);		
	}
	
	public NewWaitWindowGP(Dialog parent, String title, String message, Runnable process) 
	{		
		super(parent);		
		setup(title, message, process, null);		
	}
	
	public NewWaitWindowGP(Frame parent, String title, String message, Runnable process, WaitWindowActionHandler handler) 
	{		
		super(parent);		
		setup(title, message, process, handler);
	}
	
	public NewWaitWindowGP(Dialog parent, String title, String message, Runnable process, WaitWindowActionHandler handler) 
	{		
		super(parent);		
		setup(title, message, process, handler);
	}
    
    private boolean m_disposed = false;
    public void dispose () {
        // Stop the timer if it's running, this prevents its holding a reference
        // which can prevent the GC from reclaiming memory.
        if (m_disposed) return;        
        // The flag turns a second call into a no-op, because the worker's finished() and other
        // callers may both dispose.
        m_disposed = true;
        
        if (_clock != null) {
            _clock.stop();
            _clock = null;
        }
        super.dispose();
    }
	
	/** Create and build UI components. */
	private void setup(String title, String message, Runnable process, WaitWindowActionHandler handler)
	{	
		// Save the controller
		this.handler = handler;
		
		setModal(false);
		setTitle(title);
		// Close requests are ignored; the window goes away only through dispose or
		// setVisible(false).
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		Container c = getContentPane();		
		
		_clock = new AnimatedClock(message);
		
		c.setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBackground(SystemColor.info);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 40, 10, 40));		
		panel.add(_clock, BorderLayout.CENTER);		
		
	    // This must come before pack(), because setUndecorated throws once the dialog is
	    // displayable.
	    setUndecorated(true);
		getRootPane().setBorder(BorderFactory.createRaisedBevelBorder());		       
		
		c.add(panel, BorderLayout.CENTER);		
		
		// The cancel button exists only when a handler is given. handleCancel and cancel are
		// reached only through it and use the handler without a null check.
		if (handler != null) {
			JPanel bpanel = new JPanel();			 
			ButtonLayout layout =  new ButtonLayout();
			bpanel.setLayout(layout);
			
			bpanel.setBackground(SystemColor.info);
			bpanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			
			this.cancelButton = VisualUtil.makeButton(rb.getString("NewWaitWindow.Cancel.Label.txt"));
			this.cancelButton.addActionListener(this);
			this.cancelButton.setBackground(SystemColor.info);
			bpanel.add(this.cancelButton);
			c.add(bpanel, BorderLayout.SOUTH);
			
		    this.cancelButton.addKeyListener(new KeyAdapter ()
		    {
		      // This fires only while the cancel button has keyboard focus.
		      public void keyTyped (KeyEvent e) {
		        char inChar = e.getKeyChar ();
		        // ESC cancel the dialog
		        if (inChar == KeyEvent.VK_ESCAPE) {
		        	handleCancel();		        	
		        }
		      } // keyTyped(KeyEvent)
		    });  
		}
		    
		pack();		
		setResizable(false);		
		VisualUtil.center(this);
		
		final Runnable p = process;
		if (process != null) {
			final SwingWorker worker = new SwingWorker() {
				public Object construct() {				
					p.run();
					return null;
				}		
				
				public void finished() {		
					// Notify the dialog
					dispose();
				}
			};
		
			// The worker starts on the single windowOpened event, and the window disposes itself
			// when the worker finishes.
			addWindowListener(new WindowAdapter()
			{
				public void windowOpened( final WindowEvent we ) {
					worker.start();
				}
			});
		}
		_clock.start();
	}

    /** {@inheritDoc} */ 
	public void actionPerformed(ActionEvent e) 
	{
		Object source = e.getSource();
		if (source == this.cancelButton) {
			handleCancel();
		}	    
	}
	
	/** Use the controller to cancel the operation. */
	protected void handleCancel()
	{		
		int option = JOptionPane.YES_OPTION;
		// If the handler asks for no confirmation, option stays YES and the cancel goes ahead
		// directly.
		if (this.handler.waitCancelledConfirmation()) {
			// Remember that the user is confirming the cancel operation
			confirmingCancel = true;
			
			// Confirm that the process should really be cancelled
			String msg = rb.getString("NewWaitWindow.Cancel.Verification.txt");
			// This modal dialog runs a nested event loop, so the task posted by setBusy(false) can
			// run while confirmingCancel is true.
			option = JOptionPane.showConfirmDialog(getContentPane(), msg, null, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);						
			
			// Done confirming
			confirmingCancel = false;
		}
		if (option == JOptionPane.YES_OPTION) {
			// Cancel the process
			cancel();
		} 
	}
		
	/** Show a message that informs the user that the process was not cancelled. */
	protected void showNotCancelled()
	{
		String msg = rb.getString("NewWaitWindow.Completed.txt");
		// The message is parented to the static waitWindow, not to this instance.
		JOptionPane.showMessageDialog(waitWindow.getContentPane(), msg);
	}
	
	/** Cancel by using {@link #handler}. */
	protected void cancel()
	{
		// Check the busy flag to what has happened in the interim between
		// when the user requested a cancel and now
		boolean stillBusy;
		synchronized(lock) {
			stillBusy = busy == true || waitWindow != this;
			if (stillBusy == false) {
				showNotCancelled();
			}
		}

		// Cancel if it's still busy
		if (stillBusy == true) {
			// Don't allow the user to hit the cancel button again
			cancelButton.setEnabled(false);

			// Tell the controller that the wait operation should be cancelled
			// It is up to the controller to ensure the operation actually gets
			// cancelled
			handler.waitCancelled();
		}
	}

    /**
     * Implementation for {@code setBusy()}
     *
     * @param busy {@code true} if the wait window is to be shown
     *             {@code false} if the wait window is to be hidden
     * @param message Message to display
     * @param handler Handler for CANCEL button events
     * @param parent  Frame whose glass pane blocks input while busy
     */
    public static void setBusy(
    	final boolean busy,
    	final String message,
    	final WaitWindowActionHandler handler,
    	final Window parent
    ) {        
        // The flag flips under lock at once, but the window's visibility changes later on the
        // event thread.
        synchronized(lock) {
        	if (NewWaitWindowGP.busy != busy) {
        		NewWaitWindowGP.busy = busy;
        		// parent must be a JFrame or null; with null, the frame steps are skipped in both
        		// branches.
        		final JFrame frame = (JFrame) parent;
        		if (busy) {
        			// Set busy
        			if (frame != null) {
		        	FixedGlassPane gp = new FixedGlassPane();
		        	// The pane is non-opaque so the frame content shows through beneath it.
		        	gp.setOpaque(false);
		        	prevGlassPane = frame.getGlassPane();
		        	frame.setGlassPane(gp);
		        	// While busy, every window listener is detached so none fires. They are
		        	// reattached in the same order on setBusy(false).
		        	listeners = frame.getWindowListeners();
		        	for(int i=0; i<listeners.length; i++) {
		        		frame.removeWindowListener(listeners[i]);
		        	}
		           	gp.setVisible(true);
		           	// While busy, closing the frame does nothing.
		           	prevCloseOperation = frame.getDefaultCloseOperation();
		           	frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        			}
        			waitWindow = (NewWaitWindowGP) createWindow(parent, message, handler);
        			Toolkit.getDefaultToolkit().getSystemEventQueue().push(new EventQueue());
        		} else {
        			// Not busy
        			if (frame != null) {
        			Component c = frame.getGlassPane();
        			// The busy pane is hidden before the saved pane replaces it.
        			c.setVisible(false);
        			frame.setGlassPane(prevGlassPane);
        			for(int i=0; i<listeners.length; i++) {
        				frame.addWindowListener(listeners[i]);
        			}
        			frame.setDefaultCloseOperation(prevCloseOperation);
        			if (frame.getParent()==null) {
        			// This repeats every 1 ms, calling toFront until the frame is activated; the
        			// listener below then stops the timer and removes itself.
        			final Timer timer = new Timer (1, new ActionListener(){
        				public void actionPerformed(ActionEvent e) {
        	                frame.toFront() ;
        	            }
        	        });
	              
	               // Refocusing starts only when the frame is both iconified and inactive.
	               if (frame.getState() == Frame.ICONIFIED && ! frame.isActive()) {
	               frame.addWindowListener(new WindowAdapter() {
	            	   public void windowActivated(WindowEvent e) {
	            		   if (timer.isRunning()) {
	            			   timer.stop();
	            			   frame.removeWindowListener(this);
	            		   }
	            	   }
	               });
	                  timer.start();
	               }
        			}
        			}
        		}
        		final NewWaitWindowGP window = waitWindow;
        		Runnable thread = 
        			new Runnable() {                
	                    public void run() {	                        
	                        // busy is the final parameter captured at call time. If a cancel
	                        // confirmation is still open when the work ends, the user is told the
	                        // operation was not cancelled.
	                        if (busy==false && window.confirmingCancel) {	                        	
	                        	// Let the user know that the operation was not cancelled
	                        	window.showNotCancelled();
	                        }	
	                        try {
	                            // The window is shown, or disposed; a later setBusy(true)
	                            // creates a new one.
	                            if (busy) {
	                                window.setVisible(true);
	                            } else {
	                                window.dispose();
	                            }
	                        }
	                        catch (Throwable t) {}
	                    }
	                };
	                try {
	                    SwingUtilities.invokeLater(thread);
	                }
	                catch (Throwable t) {}
        	}
        }     
    }
}
