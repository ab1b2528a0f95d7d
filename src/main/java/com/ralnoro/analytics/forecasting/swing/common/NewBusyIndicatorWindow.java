package com.ralnoro.analytics.forecasting.swing.common;

import com.ralnoro.analytics.forecasting.swing.adminframework.PluginModalViewAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.UpdateProjVerException;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.timeseries.apvisual.AnimatedClock;
import com.ralnoro.analytics.timeseries.apvisual.VisualUtil;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

/**
* The NewBusyIndicatorWindow is a class that encapsulates the common functionality of a "Busy Indicator" window.
* It consists of an animated clock that is displayed in a small window which accepts custom Strings.
* The Window is by default greyed out and should be called with setBusy(true,"Message") to make it busy and with
* setBusy(false) to make sure that the window is not anymore busy.
* There is also a feature which can be used by caller : a CANCEL button. In case this is required,
* it should be provided a WaitWindowActionHandler with callback functionality.
*/

public class NewBusyIndicatorWindow implements HyperlinkListener
{
  
  
  /**
  Class Logger 
  */
  private static Logger logger = Logger.getLogger(NewBusyIndicatorWindow.class);
  
  /**
  Class ResourceBundle
  */
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.common.resources");
  
  /**
  Strong reference to 'this' object.
  */
  private NewBusyIndicatorWindow m_root;
  
  /**
  The internal dialog used to implement the functionality of the class.
  */
  private JInternalFrame m_dialog;
  
  /**
  The custom implemented option pane.
  */
  private NewWaitWindowOptionPane m_pane;
  
  /**
  The animated clock used in the busy dialog.
  */
  private AnimatedClock m_clock;
  
  /**
  The parent component used for the creation of the dialog.
  */
  private Component m_parentComponent;
  
  /**
  The options array containing the "Cancel" button.
  */
  private Object[] m_cancelOption=null;
  
  /**
  The JButton containing the CANCEL text.
  */
  private JButton m_cancelButton;
  
  /**
  The "Busy" message displayed to the user.
  */
  private Object m_message;
  
  /**
  The JPanel that contains all the components displayed on the screen.
  */
  private JPanel m_displayPanel;
  
  /**
  Panel for displaying some real-time status messages
  to the user while processing of a project is going on.
  */
  private JScrollPane m_statusPanel;
  
  /**
  A boolean indicating the busy state of the dialog. Making the dialog busy should only happen in one thread during the
  cycle of an application.
  */
  private boolean isBusy;
  
  /**
  The WaitWindowActionHandler managing the Cancel button.
  */
  private WaitWindowActionHandler m_handler;
  
  /**
  A boolean indicating whether the window is in confirmation process after the CANCEL button has been pressed.
  */
  private boolean confirmingCancel;
  
  /**
  A boolean used to make sure that the dispose() is executed only once for the current dialog.
  */
  private boolean m_disposed=false;
  
  /**
  The lock used for synchronization purposes at busy process start and stop.
  */
  private static Object lock = new Object();
  
  /**
  The glasspane for the frame containing the window.
  */
  private CustomGlassPane m_gp;
  
  private String m_title;
  
  /**
  The WindowListeners reference array which stores the listeners associated with the current application frame.
  */
  private WindowListener[] m_listeners;
  
  /**
  Display for status messages, an HTML JEditorPane.
  */
  private JEditorPane m_statusArea;
  
  /**
  The stringbuffer that is updated thoughout the flow of the module 
  and to show the changes in the status panel as and when they are updated.
  */
  private StringBuffer m_stringbuf;
  
  /**
  To store exceptions from which details to be shown to user are decided.
  null value in the list indicates that un-handled exception has not occurred.
  */
  private ArrayList exceptionsList;
  
  /**
  Index of the next status entry, used as the hyperlink target into exceptionsList.
  */
  private int counter=0;
  
  /**
  a boolean indicating the need of status panel in the wait dialog (based on usage from product modules)
  */
  private boolean m_isStatusRequired;
  
  boolean onlyOnce=false;
  
  private JProgressBar m_progressBar=null;
  
  private JLabel m_StatusLabel=null;
  
  private JPanel m_animatedPanel=null;
  
  private boolean isSuccess=true;
  
  
////--------------------- implementation code for class NewWaitWindowOptionPane--------------------///
  /**
  NewWaitWindowOptionPane is an implementation of JOptionPane, which uses the internal options of JOptionPane.
  any message component and a cancel options button. The buttonlessness is achieved by setting the cancel options
  to null.
  */
  private class NewWaitWindowOptionPane extends JOptionPane {
	/**
	 * The options array holds the Cancel button only when a handler is set. A null array makes
	 * JOptionPane build default buttons, which setBusy then strips out. m_handler must be assigned
	 * before this pane is built.
	 */
	private NewWaitWindowOptionPane(Object messageComponent)
	{
		super(
			messageComponent,
			JOptionPane.PLAIN_MESSAGE,
			JOptionPane.OK_CANCEL_OPTION,
			null,
			m_handler!=null?m_cancelOption:null,
			null);
		setIcon(null);
	}
  }
//----------------------------------------------------------------------------------------------- //

  
  /**
  Constructor for the class that simply instantiates the class.
  @param parentComponent Component which method uses to determine the Frame
  to use to glass out when the dialog is displayed.
  */
  public NewBusyIndicatorWindow(Component parentComponent)
  {
  	// Find and ensure frame.
  	if (!(parentComponent instanceof Frame))
	{
		// Resolves the parent to its owning Frame so a glass pane can cover it.
		parentComponent = JOptionPane.getFrameForComponent(parentComponent);	
	}
	this.m_parentComponent = parentComponent;
	m_root=this;
  }
  
  public void updateStatus(final String txt)
  {
  	SwingUtilities.invokeLater(new Runnable()
    		{
    			public void run()
    			{
    				// A null entry keeps exceptionsList indexes aligned with counter, so the
    				// number in an exception link always points at its own Throwable. This needs
    				// the status panel, because exceptionsList and m_statusArea are created only
    				// by addStatusPanel.
    				exceptionsList.add(null);
    				JPanel temppanel=new JPanel();
    				Font f=temppanel.getFont();
    				append(txt,temppanel.getFont(),Color.black);
    				newLine();
    				counter++;
    			}
    		});
  }
  
  public void intermediateStatus(final String txt)
  {
  	SwingUtilities.invokeLater(new Runnable()
    		{
    			public void run()
    			{
    				// This adds no list entry, no line break and no counter step. The text
    				// continues the current status line and carries no link.
    				JPanel temppanel=new JPanel();
    				Font f=temppanel.getFont();
    				append(txt,temppanel.getFont(),Color.black);
    			}
   		});
  }
  
  public void updateStatus(final Throwable e,final String txt)
  {
  	SwingUtilities.invokeLater(new Runnable(){
  			public void run(){
  			exceptionsList.add(e);
  			JPanel temppanel=new JPanel();
  			Font f=temppanel.getFont();
  			append(txt,temppanel.getFont(),Color.black);
  			space(2);
  			// counter has not been incremented yet, so it equals the index just used for e. For
  			// example, after two plain entries counter is 2, the Throwable sits at index 2, and
  			// the link is "2".
  			append(e,counter,temppanel.getFont(),Color.blue);
  			
  			newLine();
  			counter++;
  			
  			}
  	});
  }
  
  
	  public void append(Throwable exp,int cnt, Font font, Color c) 
	  {
		 // getRGB packs alpha into the top byte, so black becomes "ff000000". Dropping two
		 // characters leaves "000000". This assumes an opaque colour so the hex string has eight
		 // digits.
		 String color = Integer.toHexString(c.getRGB());
		 color = color.substring(2);
		 String start = "<span style=\"color:#" + color +"; font-family:" + font.getFamily() + "; font-size:"
		 + font.getSize() +"pt; font-weight:" + ((font.getStyle() == Font.BOLD)?"bold":"") +"\">";
		 
		 StringBuilder hyperlink= new StringBuilder();
		 hyperlink.append(start);
		 hyperlink.append("<a href=").append("\"");
		 hyperlink.append(cnt);
		 hyperlink.append("\"");
		 hyperlink.append(">");
		 hyperlink.append(rb.getString("NewBusyIndicatorWindow.details.txt"));
		 
		 hyperlink.append("</a>");
		 
		start=hyperlink.toString();
		 String content = start +  "</span>";
		 append(content);
	  }
	
	  /**
	   * Appends the given string of a given color and font
	   * to the end of the io area
	   * @param message the string to be appended
	   * @param font the font with which the string should be appended
	   * @param c the color with which the string should be appended
	   */
	  public void append(String message, Font font, Color c) 
	  {
		 String color = Integer.toHexString(c.getRGB());
		 color = color.substring(2);
		 String start = "<span style=\"color:#" + color +"; font-family:" + font.getFamily() + "; font-size:"
		 + font.getSize() +"pt; font-weight:" + ((font.getStyle() == Font.BOLD)?"bold":"") +"\">";
		 String content = start + message +"</span>";
		 append(content);
	  }

	  public void append(String message) 
	  {
		 // The whole HTML log is re-rendered on every append. Moving the caret to the end scrolls
		 // to the newest entry.
		 m_stringbuf.append(message);
		 m_statusArea.setText(m_stringbuf.toString());
		 m_statusArea.setCaretPosition(m_statusArea.getDocument().getLength());
	  }
	  
	  public void clear()
	  {
	  	m_statusArea.setText("");
	  }
	  
	  public void space(int x)
	  {
	  	// Builds x non-breaking spaces. With zero or a negative count the string is empty.
	  	String a="";
	  	for(int i=0;i<x;i++)
	  	{
	  		a=a+"&nbsp;";
	  	}
	  	append(a);
	  }

	  public void newLine() 
	  {
		 append("<br></br>");
	  }
	  
	  
  public void updateProgressText(final String txt)
  {
  	SwingUtilities.invokeLater(new Runnable()
  				{
  					public void run()
  					{	
  						m_StatusLabel.setText(txt);
  					}
  				});
  }
  
  
  
  public void updateProgress(final int done)
  {
  	SwingUtilities.invokeLater(new Runnable()
  				{
  					public void run()
					{			
		  				// This switches the bar to determinate and shows the percentage of
		  				// min..max. For example, range 0 to 200 with value 50 shows 25%.
		  				m_progressBar.setValue(done);
		  				m_progressBar.setIndeterminate(false);
		  				m_progressBar.setStringPainted(true);
  					} 		
  				});			
  }
  
  
  
  public void stopProcess()
  {
  	SwingUtilities.invokeLater(new Runnable()
  			{
  				public void run()
  				{
  					// The cancel button is relabelled Close so the same button now dismisses the
  					// dialog. This assumes the status panel and a handler were set up. The clock
  					// is nulled so dispose() skips stopping it again.
  					m_progressBar.setIndeterminate(false);
	  				m_StatusLabel.setText("");
	  				m_clock.stop();
			  		m_displayPanel.remove(m_animatedPanel);
			  		m_cancelButton.setText(rb.getString("ButtonPanel.CloseButton.txt"));
			  		m_cancelButton.setEnabled(true);
			  		m_clock=null;
  				}
  			});
  }

  /**
  After Option Pane has been created,it will have a Close button on the top right of its outer frame. 
  We'll want in some cases to hide it, so that the user has to cancel through the cancel button provided.
  This is a static method for creating Interactive Wait Windows.
  @param comp Top dialog.
  */
  
  	
  public static void removeCloseButton(Component comp) {
        // getComponents returns a snapshot array, so removing buttons while iterating over it does
        // not skip any children. Removal stops at the button itself, and its own children are not
        // visited.
        Component[] children;
        if(comp instanceof AbstractButton){
            comp.getParent().remove(comp);
            return;
        }
        if(comp instanceof Container){
            children=((Container) comp).getComponents();
            for(int i=0;i<children.length;++i)
                removeCloseButton(children[i]);
        }
        if(comp instanceof JMenu){
            children=((JMenu) comp).getMenuComponents();
            for(int i=0;i<children.length;++i)
                removeCloseButton(children[i]);
        }
    }
  
  /**
  Sets the current window to be busy, which means that the dialog box is modal.
  @param busy <code>true</code> to have the dialog display itself and become busy.
  	<code>false</code> to hide the WaitWindow.
  */
  public void setBusy(boolean busy)
  {
  	setBusy(busy,null);
  }
  
  /**
  Sets the current window to be busy, which means that the dialog box is modal.
  @param busy <code>true</code> to have the dialog display itself and become busy. 
  	<code>false</code> to hide the WaitWindow.
  @param message the message new value.
  */
  public void setBusy(boolean busy, String message)
  {
  	setBusy(busy,null,message);
  }
  
  /**
  Sets the current window to be busy, which means that the dialog box is modal.
  @param busy <code>true</code> to have the dialog display itself and become busy. 
  	<code>false</code> to hide the WaitWindow.
  @param title the title of the dialog.
  @param message the message new value.
  */
  public void setBusy(boolean busy, String title, String message)
  {
  	setBusy(busy,title,message,null, false);
  }
  
  /**
  Sets the current window to be busy, which means that the dialog box is modal. 
  If a handler is specified, a Cancel button is displayed.
  @param busy <code>true</code> to have the dialog display itself and become busy. 
  	<code>false</code> to hide the WaitWindow.
  @param message the message new value.
  @param handler the handler that embeds the action when the Cancel button is 
  	hit.
  */
  public void setBusy(boolean busy, String title, String message, WaitWindowActionHandler handler, boolean isStatusRequired) 
  {
  	setBusy(busy,title,message,handler,isStatusRequired, -1, -1);
  }
  
  public void setBusy(final boolean busy, final String title, final String message, final WaitWindowActionHandler handler, 
  						final boolean isStatusRequired,final int min, final int max,final CodeExecutor process)
  {
  	// The UI setup is queued before the worker starts. It therefore runs ahead of any status
  	// update that process posts with invokeLater.
  	SwingUtilities.invokeLater(new Runnable()
	  				{
	  					public void run()
	  					{
  							setBusy(busy,title,message,handler,isStatusRequired, min, max);
  						}
  					});
  
  	// process runs off the event thread. done() runs on the event thread once process returns or
  	// throws.
  	SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>(){
	@Override
	protected Object doInBackground() throws Exception
	{
		process.run();
		return null;
	}

	@Override
	protected void done()
	{
		// When isSuccess has been cleared, the window is left open after the process ends, so the
		// user can read the status log and close it manually.
		if(NewBusyIndicatorWindow.this.isSuccess)
			NewBusyIndicatorWindow.this.setBusy(false);
	}
	};
	worker.execute();
	
  }
  
  /**
  Sets the current window to be busy, which means that the dialog box is modal. 
  If a handler is specified, a Cancel button is displayed.
  @param busy <code>true</code> to have the dialog display itself and become busy. 
  	<code>false</code> to hide the WaitWindow.
  @param message the message new value.
  @param handler the handler that embeds the action when the Cancel button is 
  	hit.
  */
  public void setBusy(boolean busy, String title, String message, WaitWindowActionHandler handler, 
  						final boolean isStatusRequired,final int min, final int max) {
  	// These fields are assigned before the lock and before the state check, so a call that leaves
  	// the busy state unchanged still overwrites them. m_handler has to be set here, ahead of
  	// building the option pane that reads it.
  	m_isStatusRequired=isStatusRequired;
  	m_handler = handler;
  	m_message = message;

	// The lock is static, so busy transitions are serialized across all instances. The
	// isBusy!=busy test turns a repeated setBusy(true) or setBusy(false) into a no-op.
	synchronized ( lock ) 
	{
		if(isBusy!=busy)
		{
		
		isBusy=busy;
		// The parent must be a JFrame. The constructor only guarantees a Frame, so a plain Frame
		// parent throws ClassCastException here.
		final JFrame frame=(JFrame)m_parentComponent;
		
		if(busy) 
		{
			// If here, synchronization has worked.
			
			m_listeners=frame.getWindowListeners();
			for(int i=0;i<m_listeners.length;i++)
			{
				frame.removeWindowListener(m_listeners[i]);
			}
			if(handler!=null)
			{
				m_cancelOption=new Object[1];
				String cancelText = UIManager.getString("OptionPane.cancelButtonText");
				m_cancelButton = new JButton(cancelText);
				m_cancelOption[0] =  m_cancelButton;
				m_cancelButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						handleCancel();
					}
				});
			} 
			m_animatedPanel=new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
			
			m_clock=new AnimatedClock(message);
			
			m_displayPanel=new JPanel();
			m_displayPanel.setLayout(new BorderLayout(0,6));
			m_displayPanel.setBorder(BorderFactory.createEmptyBorder(9,9,9,9));
			
			m_animatedPanel.add(m_clock);
			if(m_isStatusRequired)
			{
				m_displayPanel.add(m_animatedPanel,BorderLayout.NORTH);
				m_displayPanel.add(addStatusPanel(min,max),BorderLayout.CENTER);
			}
			else
			{
				m_displayPanel.add(m_animatedPanel,BorderLayout.WEST);
			}
    		JDesktopPane desktop = new JDesktopPane();
    		m_pane=new NewWaitWindowOptionPane(new Object[]{m_displayPanel});
    		// The JDesktopPane is only needed to build the internal frame. The frame is then
    		// re-parented onto the glass pane.
    		m_dialog=m_pane.createInternalFrame(desktop, "");
			m_dialog.setClosable(false); 
			m_dialog.setFrameIcon(null);
			m_dialog.setTitle(title); 
			if (m_handler==null) {
				// With no handler the option list is null, so JOptionPane falls back to its own
				// default OK and Cancel buttons. Removing every button from the content pane
				// leaves the busy dialog with no buttons.
				removeCloseButton(m_dialog.getContentPane());
			}
			
			Window tempframe=getVisibleChildWindow(frame);
			
			m_gp=new CustomGlassPane(frame);
			m_gp.setLayout(null);
			
			//Centre the dialog window with respect to the frame which it belongs to.
			m_dialog.setLocation(frame.getWidth()/2-m_dialog.getWidth()/2,frame.getHeight()/2-m_dialog.getHeight()/2);
			
			
			// Index -1 appends the dialog as the last child of the glass pane.
			m_gp.add(m_dialog,-1);
			m_clock.start();
			
			// Pushes a fresh EventQueue onto the system queue, so every AWT event posted after
			// this point is dispatched through the new queue.
			Toolkit.getDefaultToolkit().getSystemEventQueue().push(new EventQueue()); 

		} else if(!busy && isSuccess){

			if(exceptionsList!=null)
			{
				exceptionsList.clear();
				exceptionsList=null;
			}
			counter=0;
			if(m_gp!=null)
			{
				m_gp.remove(m_dialog);
				m_gp.dispose();
			}
			for(int i=0;i<m_listeners.length;i++)
			{
				frame.addWindowListener(m_listeners[i]);
			}
			
			// This applies only to a top-level frame. A repeating 1 ms timer keeps calling toFront
			// until the frame is activated, and the timer is started only when the frame is
			// iconified and inactive.
			if(frame.getParent()==null)
			{
				// The following code helps to bring/raise the JFrame to the front.
				final Timer timer = new Timer(1, new ActionListener(){
					public void actionPerformed( ActionEvent e ){
						frame.toFront();
					}
				});
	
				// Handles windows that are brought to foreground, by clicking on its icon on the taskbar
				frame.addWindowListener(new WindowAdapter(){
					// Window just got activated.
					public void windowActivated( WindowEvent e ) {
						// The timer and this listener both end on the first activation, so neither
						// keeps running afterwards.
						if( timer.isRunning() ) {// stop the timer as the window is now activated.
							timer.stop();
							// remove the listener.
							frame.removeWindowListener( this );
						}
					}
				});
	
				if( frame.getState() == Frame.ICONIFIED && ! frame.isActive() )
					timer.start();
			}
		}
		
		// Visibility is changed on the event thread after the lock is released. Failures there are
		// logged and do not propagate.
		Runnable thread = new Runnable()
		{
		  // -- implementation of interface Runnable ------------------
		  public void run(){
		     // The busy state ended while the user was confirming a cancel, so a "completed"
		     // notice is shown instead.
		     if(!isBusy&&confirmingCancel)
		     {
		     	showNotCancelled();
		     }
		     try{
		        setVisible( isBusy );	// call users method
		     }
		     catch( Throwable e ){
		        logger.debug("Exception encountered", e);
		     }
		  }
		};
		
		
		try{
			SwingUtilities.invokeLater( thread );
		}
		catch( Throwable e ){
		   logger.debug("Exception encountered", e);
		}
	    
		}
	}//end-lock-synchronized.
  }//end-method
  
  
  
  //Creating the status panel containing a JLabel, a JScrollpane with a JEditorPane
  //and a progress bar to aid the same.
  
  
  private JPanel addStatusPanel(int min, int max)
  {
  	JPanel tempPanel=new JPanel();
  	
  	JLabel statusLabel=new JLabel(rb.getString("NewBusyIndicatorWindow.statuslabel.txt"));
  	m_statusArea=new JEditorPane();
  	m_statusArea.setContentType("text/html");
  	m_statusArea.setEditable(false);
  	m_stringbuf=new StringBuffer();
  	exceptionsList=new ArrayList();
  	counter=0;
  	m_statusArea.addHyperlinkListener(this);
  	m_statusPanel=new JScrollPane(m_statusArea);
  	m_statusPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
  	m_statusPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  	m_statusPanel.setPreferredSize(new Dimension(300,90));
  	
  	m_StatusLabel=new JLabel("");
  	
  	// The shorter setBusy overloads pass -1 and -1, which gives an
  	// empty range. The bar then stays indeterminate until updateProgress is called.
  	m_progressBar=new JProgressBar(SwingConstants.HORIZONTAL,min,max);
  	m_progressBar.setIndeterminate(true);
  	m_progressBar.setStringPainted(false);
  	
  	GridBag.addTo(tempPanel,statusLabel,0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
  			new Insets(0,0,1,0));
  	GridBag.addTo(tempPanel,m_statusPanel,0,1,2,2,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH,
  			new Insets(0,0,6,0));
  	GridBag.addTo(tempPanel,m_StatusLabel,0,3,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
  			new Insets(0,0,1,0));
  	GridBag.addTo(tempPanel,m_progressBar,0,4,3,1,1,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
  	
  	return tempPanel;
  }
  
  /**
  Releases all the resources used by the dialog and gets ready for 
  the WaitWindow garbage collection.
  */
  public void dispose()
  {
  	
  	// A second call does nothing. m_dialog exists only once setBusy(true) has run.
  	if ( m_disposed )
		return;
	m_disposed = true;
	
		if(m_clock!=null)
		{
			m_clock.stop();
  			m_clock=null;
		}
		
		if(m_dialog!=null)
			m_dialog.dispose();
	
	//respond for GC
	m_root=null;
      
   }
  
   /**
   Get the {@link JInternalFrame} object.
   @return the {@link JInternalFrame} object.
   */  
  public JInternalFrame getInternalFrame(){
    return this.m_dialog;
  }
  
  
  /**
  Method to handle cancel conditions. If necessary the Handler defines the cancel confirmation.
  */
  protected void handleCancel() {
	int option=0;
	if (m_handler.waitCancelledConfirmation()) {
		
		// This flag stays true while the modal confirmation is open. If the busy state ends
		// meanwhile, the visibility runnable tells the user there is nothing left to cancel.
		confirmingCancel=true;
		String msg=rb.getString("NewWaitWindow.Cancel.Verification.txt");
		option=JOptionPane.showConfirmDialog(m_dialog.getContentPane(), msg, null,
			JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
		confirmingCancel=false;
	}
	// option starts at 0, which equals YES_OPTION. Without a confirmation request the cancel goes
	// straight through.
	if(option==JOptionPane.YES_OPTION) {
		cancel();
	}
  }
  
  protected void showNotCancelled() {
		//The process has already completed, so there is nothing left to cancel
		String msg=rb.getString("NewWaitWindow.Completed.txt");
		JOptionPane.showMessageDialog(m_dialog.getContentPane(),msg);
  }
  
  /**
  Cancels the current action by notifying the handler, if the window is still busy.
  Once the process has stopped, the dialog is closed through the same button.
  */
  protected void cancel() {
  	// The lock guards only the state check. When the process has already finished, the notice is
  	// shown and nothing else happens.
  	synchronized(lock) {
		if(!isBusy) {
			//The process has already completed, so there is nothing left to cancel
			showNotCancelled();
		} 
	}
	
	if(isBusy)
	{
		m_cancelButton.setEnabled(false);
		m_handler.waitCancelled();
		// The Close label is set only by stopProcess. It marks a finished process, so the click
		// tears the dialog down instead of just cancelling.
		if(m_cancelButton.getText().equals(rb.getString("ButtonPanel.CloseButton.txt")))
		{
			if(m_gp!=null)
			{
				m_gp.remove(m_dialog);
				m_gp.dispose();
			}
			m_dialog.dispose();
			
			//re enable the listeners when the dialog is closed
			final JFrame frame=(JFrame)m_parentComponent;
			for(int i=0;i<m_listeners.length;i++)
			{
				frame.addWindowListener(m_listeners[i]);
			}
			if(frame.getParent()==null)
			{
				// The following code helps to bring/raise the JFrame to the front.
				final Timer timer = new Timer(1, new ActionListener(){
					public void actionPerformed( ActionEvent e ){
						frame.toFront();
					}
				});
	
				// Handles windows that are brought to foreground, by clicking on its icon on the taskbar
				frame.addWindowListener(new WindowAdapter(){
					// Window just got activated.
					public void windowActivated( WindowEvent e ) {
						if( timer.isRunning() ) {// stop the timer as the window is now activated.
							timer.stop();
							// remove the listener.
							frame.removeWindowListener( this );
						}
					}
				});
	
				if( frame.getState() == Frame.ICONIFIED && ! frame.isActive() )
					timer.start();
			}
		}
	}
 }
 
 /**
 Method used to display the WaitWindow (and quite naturally, hiding is done, when no longer needed.)
 @param showStatus Whether the internal frame should be visible or not
 */
 public  void setVisible( boolean showStatus ) {
		 m_dialog.setVisible( showStatus );
 }
 
 public Window getVisibleChildWindow(JFrame frame)
 {
 	// Returns the first visible owned window, or null when none is visible.
 	Window [] arrayOfWindows=frame.getOwnedWindows();

	if(arrayOfWindows!=null)
	{
		for(int i=0;i<arrayOfWindows.length;i++)
		{
			if(arrayOfWindows[i].isVisible())
				return arrayOfWindows[i];
		}
	}
	//if it reaches here then there is no visible child window
	return null;
 } 
  public void setIsSuccess(boolean success){
	this.isSuccess= success;
  }
  
  /**
  Sample code showing how the dialog would look like.
  */
  public static void main( String[] args)
  {
  	 try
      {
  		// If the system look and feel cannot be set, the default stays in place and the failure is
  		// only logged.
  		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
  	} 
      catch (Exception e)
  	{
  		logger.debug("Exception encountered", e);
  	}  
  	Runnable r = new Runnable(){
  		public void run()
  		{
  			System.out.println("started");
  		 	long s=System.currentTimeMillis();
			long temp;
			do
			{
				temp=System.currentTimeMillis();
			}while(temp-s<=5000);
			System.out.println("ended");
  		}
  	};
  	
  	final JFrame frame = new JFrame("test2");
	frame.setSize(200,400);
	frame.setTitle("Test WaitWindow");
	
    JPanel jpanel=new JPanel(new GridLayout(4,1));
   
    JButton b=new JButton("test");
    b.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent ae){
    				NewBusyIndicatorWindow tempWindow= new NewBusyIndicatorWindow(frame);
					tempWindow.setBusy(true,"Sleeping for 5 seconds");
					
    			}
    });
    jpanel.add(b);
    JButton b2=new JButton("test (no thread)");
    b2.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent ae){
    				NewBusyIndicatorWindow tempWindow= new NewBusyIndicatorWindow(frame);
					tempWindow.setBusy(true,"Sleeping for 5 seconds<br>(but not in a thread)");
					try
					{
						Thread.sleep(5000);
					}catch(Exception e){
						logger.debug("Exception encountered", e);
					}
					
					tempWindow.setBusy(false);
					
    			}
    });
    jpanel.add(b2);
    JButton b3=new JButton("test (with Cancel)");
    b3.addActionListener(new ActionListener(){
    			boolean cancelled;
    			public void actionPerformed(ActionEvent ae){
					WaitWindowActionHandler h=new WaitWindowActionHandler(){
						public boolean waitCancelledConfirmation() { return false; }
						public void waitCancelled(){
							System.out.println("Cancelled!");
							cancelled=true;
						}
					};
					
					cancelled=false;
					NewBusyIndicatorWindow tempWindow= new NewBusyIndicatorWindow(frame);
    				tempWindow.setBusy(true,"Sleeping for 5 seconds",null,h,false);
					try{
						for(int i=0;i<5;i++)
						{
							System.out.println("Sleeping "+i);
							Thread.sleep(1000);
							if(cancelled)
							{
								break;
							}
					 	}
					}catch(Exception e){
						logger.debug("Exception encountered", e);
					}
					
					tempWindow.setBusy(false);
					System.out.println("Done");
					

    			}
    });
    jpanel.add(b3);
    JButton b4=new JButton("test (with Cancel confirmation)");
    b4.addActionListener(new ActionListener(){
    			boolean cancelled;
    			public void actionPerformed(ActionEvent ae){
					WaitWindowActionHandler h=new WaitWindowActionHandler(){
						public boolean waitCancelledConfirmation() { return true; }
						public void waitCancelled(){
							System.out.println("Cancelled!");
							cancelled=true;
						}
					};
					
					cancelled=false;
					NewBusyIndicatorWindow tempWindow= new NewBusyIndicatorWindow(frame);
    				tempWindow.setBusy(true,"null","Sleeping for 5 seconds",h,false);
					try{
						for(int i=0;i<5;i++)
						{
							System.out.println("Sleeping "+i);
							Thread.sleep(1000);
							
							if(cancelled)
							{
								break;
							}
					 	}
					}catch(Exception e){
						logger.debug("Exception encountered", e);
					}
					
					tempWindow.setBusy(false);
					System.out.println("Done");
					

    			}
    });
    jpanel.add(b4);
	frame.getContentPane().add(jpanel,BorderLayout.CENTER);
	frame.pack();
	VisualUtil.center(frame);
	frame.setVisible(true);
  }

  public void hyperlinkUpdate(HyperlinkEvent ev) 
  {
		// Only clicks are handled. The link description is the exceptionsList index written by
		// updateStatus.
		if(ev.getEventType()==HyperlinkEvent.EventType.ACTIVATED)
		{
			String expCntStr=ev.getDescription();
			if(exceptionsList!=null)
			{
				try{  
					int num=Integer.parseInt(expCntStr);	//may throw a NumberFormatException
			  	
			  	Object obj=exceptionsList.get(num);
			  	// Null entries come from plain status lines and have no details to show.
			  	if((obj!=null)&&(obj instanceof Throwable))
			  	{
			  		Throwable e=(Throwable)(obj);
			  	  	boolean showOnlyMessage=false;
			  	  	// For this exception type only the message is shown, not the full details.
			  	  	if(obj instanceof UpdateProjVerException)
			  	  	{
			  	  		showOnlyMessage=true;
			  	  	}
			  	  	ShowMessageDialog msgDialog=new ShowMessageDialog(e,showOnlyMessage);
			  	  	PluginModalViewAction action=new PluginModalViewAction(msgDialog);
			  	  	java.awt.event.ActionEvent evt=
			  	  					new java.awt.event.ActionEvent(m_statusArea,0,null);
			  	  	action.actionPerformed(evt);
			  	}
				}catch(NumberFormatException exp1){} 
			}  
	  }
  }
}
