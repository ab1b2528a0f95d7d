package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.timeseries.apvisual.AnimatedClock;
import com.ralnoro.analytics.forecasting.util.apvisual.SwingWorker;
import com.ralnoro.analytics.timeseries.apvisual.VisualUtil;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler;
import com.ralnoro.swing.visuals.wizard.ButtonLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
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
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A Swing <code>Window</code> that is displayed while the application waits
 * for long-running operations to complete. The global constructor methods
 * allow the user to create and show the dialog window with control of the
 * process being run from the receiver.
 */
public class NewWaitWindow extends JDialog implements ActionListener 
{	
	/**
	 * Both wait-window classes load their labels from the same bundle and share the
	 * NewWaitWindow.* keys.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");	
	
	private AnimatedClock _clock;	
	private static Object lock = new Object();	
	/**
	 * Shared by all instances and guarded by lock. setBusy acts only when the requested state
	 * differs, so calls do not nest: true, true, false leaves the window hidden after the single
	 * false.
	 */
	private static boolean busy;
    /**
     * The window created by the latest setBusy(true). The posted task takes it at call time;
     * showNotCancelled reads it later on the event thread.
     */
    private static NewWaitWindow waitWindow;
	
	/** The user may hit this button to cancel the operation. */
    private JButton cancelButton;
    /** Set to <code>true</code> if the user is confirming the cancel operation. */
    private boolean confirmingCancel;
    private boolean ownerCreated;
	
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
		NewWaitWindow window = null;
		Window given = parent;
		// With no parent, a new hidden JFrame becomes the owner. A Window that is neither a Frame
		// nor a Dialog also gets a fresh untitled JFrame. The message serves as both title and
		// text, and the title never shows because the dialog is undecorated.
		if (parent == null) {
			parent = new JFrame();
		}		
		if (parent instanceof Frame) {
			window = new NewWaitWindow((Frame)parent, message, message, process, handler);			
		} 
		else if (parent instanceof Dialog) {
			window = new NewWaitWindow((Dialog)parent, message, message, process, handler);
		} 
		else {
			window = new NewWaitWindow(new JFrame(""), message, message, process, handler);
		}		
		window.ownerCreated = window.getOwner() != given;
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
		// With no process, no worker is attached, so the window stays until the caller hides or
		// disposes it.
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
	public NewWaitWindow(Frame parent, String title, String message, Runnable process) 
	{		
		super(parent);		
		setup(title, message, process, null);		
	}
	
	public NewWaitWindow(Dialog parent, String title, String message, Runnable process) 
	{		
		super(parent);		
		setup(title, message, process, null);		
	}
	
	public NewWaitWindow(Frame parent, String title, String message, Runnable process, WaitWindowActionHandler handler) 
	{		
		super(parent);		
		setup(title, message, process, handler);
	}
	
	public NewWaitWindow(Dialog parent, String title, String message, Runnable process, WaitWindowActionHandler handler) 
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
		
			// The worker starts on windowOpened, which fires once. A window that is never shown
			// never runs the process; when the worker finishes, the window disposes itself.
			addWindowListener(new WindowAdapter()
			{
				public void windowOpened( final WindowEvent we ) {
					worker.start();
				}
			});
		}
		// The clock runs until dispose stops it.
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
     * @param parent  Window that the wait window belongs to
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
        	if (NewWaitWindow.busy != busy) {
        		NewWaitWindow.busy = busy;
        		if (busy) {
        			// Set busy	
        			waitWindow = (NewWaitWindow) createWindow(parent, message, handler);
        			// The pop in the not-busy branch casts the system queue, so this pushed queue
        			// must still be the current one at that point.
        			Toolkit.getDefaultToolkit().getSystemEventQueue().push(new CustomEventQueue(parent));
        		} else {        			
        			// Not busy
        			((CustomEventQueue) Toolkit.getDefaultToolkit().getSystemEventQueue()).pop();
        			// Only a JFrame parent is refocused. With null, no refocusing is done.
        			final JFrame frame = parent instanceof JFrame ? (JFrame) parent : null;
        			if (frame != null && frame.getParent()==null) {
        			// This repeats every 1 ms, calling toFront until the frame is activated; the
        			// listener below then stops the timer and removes itself.
        			final Timer timer = new Timer (1, new ActionListener(){
        				public void actionPerformed(ActionEvent e) {
        	                frame.toFront() ;
        	            }
        	        });
	              
	               // Refocusing starts when the frame is iconified or merely not active.
	               if (frame.getState() == Frame.ICONIFIED || ! frame.isActive()) {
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
        		final NewWaitWindow window = waitWindow;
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
	                            // The window is shown, or disposed together with an owner frame
	                            // that createWindow made; a later setBusy(true) creates a new one.
	                            if (busy) {
	                                window.setVisible(true);
	                            } else {
	                                window.dispose();
	                                if (window.ownerCreated) {
	                                    window.getOwner().dispose();
	                                }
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
