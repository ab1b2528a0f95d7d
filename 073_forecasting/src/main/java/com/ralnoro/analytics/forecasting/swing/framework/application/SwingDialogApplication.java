package com.ralnoro.analytics.forecasting.swing.framework.application;

import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryListDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

/**
 * ViewApplication implementation that creates JDialog window containing top nested view 
 */

public abstract class SwingDialogApplication implements ViewApplication, WindowConstants{
    /**
     * Created lazily by getApplicationWindow and reused by later show() calls until windowClosing
     * sets it back to null.
     */
    private JDialog _baseDialog;
    private String _title;
    private int _closeOperation = HIDE_ON_CLOSE;
    private Window _parent;
    /**
     * Tells getApplicationWindow which JDialog constructor to use for _parent; set by whichever
     * setParent overload ran last.
     */
    private boolean _parentIsFrame;
    private boolean _modal;
    private boolean _locationRelativeToParent;
    private boolean _resizeable;
    /**
     * When true, show() holds the dialog back while the top JFrame is iconified.
     */
    private boolean checkForIconizedMainFrame = true;
    
    private WindowListener iconizedFrameListener;
    
    /**
     * Constructor
     */
    public SwingDialogApplication() {
        _modal = true;
        _locationRelativeToParent = true;
        _parentIsFrame = true;
        _resizeable = false;

        // init() runs after the defaults above, so any modal, location, parent-type or resize
        // setting it makes is kept.
        init();
    }

    /**
     * Constructor
     * @param closeOperation
     */
    public SwingDialogApplication(int closeOperation) {    	
        this();
        
        setDefaultCloseOperation(closeOperation);        
    }
    
    /**
     * Constructor
     * @param closeOperation
     * @param checkForIconizedMainFrame
     */
    public SwingDialogApplication(int closeOperation, boolean checkForIconizedMainFrame) {    	
        // Goes through the boolean constructor, which calls this(), so init() still runs exactly
        // once.
        this(checkForIconizedMainFrame);
        
        setDefaultCloseOperation(closeOperation);        
    }

    /**
     * Constructor
     * @param checkForIconizedMainFrame
     */
    public SwingDialogApplication(boolean checkForIconizedMainFrame) {    	
        this();
        
        this.checkForIconizedMainFrame = checkForIconizedMainFrame;
    }

    /**
     * Method to set a parent of the dialog
     * @param parent - Frame to be a parent
     */
    public void setParent(Frame parent) {
        _parent = parent;
        _parentIsFrame = true;
    }

    /**
     * Method to set a parent of the dialog
     * @param parent - Dialog to be a parent
     */
    public void setParent(Dialog parent) {
        _parent = parent;
        _parentIsFrame = false;
    }

    /**
     * Method to set modal state of the dialog
     * @param modal - a attribute determining dialogs's modality
     */
    public void setModal(boolean modal) {
        _modal = modal;
    }

    /**
     * Method to set flag defining whether the dialog is to be placed relative to its parent
     * @param relative
     */
    public void setLocationRelativeToParent(boolean relative) {
        _locationRelativeToParent = relative;
    }

    /**
     * Method to set flag defining whether the dialog is resizeable 
     * @param resizeable
     */
    public void setResizeable(boolean resizeable) {
        _resizeable = resizeable;
    }

    /**
     * Method to show the dialog
     */
    public void show() {
        if(checkForIconizedMainFrame){
            // Built before _baseDialog is assigned; it reads the field when the frame is
            // activated, and removes itself so the dialog is shown once per wait.
            iconizedFrameListener = new WindowAdapter(){
                public void windowActivated(WindowEvent e){
                    // show the dialog
                    e.getWindow().removeWindowListener(iconizedFrameListener);
                    _baseDialog.show();
                }
            };
        }
        // setParent and setModal only matter when the dialog does not exist yet; an existing
        // dialog keeps its owner and modality.
        boolean newDialog = (_baseDialog == null);
        _baseDialog = (JDialog) getApplicationWindow();
        
        // set default close operation
        _baseDialog.setDefaultCloseOperation(_closeOperation);
         
        // add window listener to close the dialog; a reused dialog has it already
        if (newDialog) _baseDialog.addWindowListener(new WindowAdapter() { 
            // Clearing the field makes the next show() build a new JDialog with the current parent
            // and modality.
            public void windowClosing(WindowEvent e) { 
                _baseDialog = null;
                // A hidden dialog that is no longer referenced would keep its native window.
                if (((JDialog) e.getWindow()).getDefaultCloseOperation() == HIDE_ON_CLOSE) e.getWindow().dispose();
                close();
            } 
        });
        
        // add dialog components
        Component comp = getView().getViewComponent();
        
        // If view component is null then close the dialog application
	     if(comp == null){  
	     	// With no view component, close() is fired and the dialog is never filled or shown.
	     	close();
			return;
	     }
        
        // Otherwise add the child component to the base dialog
        _baseDialog.getContentPane().add(comp);
        
        // Add key listeners to the dialog, if not already added
        if(_baseDialog.getRootPane().getKeyListeners().length == 0){
        	// Skipped when the root pane, the first child to get them, already has them.
        	addApplicationKeyListeners();
        }
        
        // set base dialog size
        _baseDialog.pack();

        // set title
        _baseDialog.setTitle(getTitle());

        // set location
        if(_parent!= null && _locationRelativeToParent){
            _baseDialog.setLocationRelativeTo(_parent);
        }

            // dialog is resizeable
        _baseDialog.setResizable(_resizeable);
        
        // show the dialog - if the owner is  iconified at this time,
         // wait till the frame is activated and then show the dialog
         if(showDialog()){
            // When showDialog() returns false, iconifiedFrameListener shows the dialog once the
            // frame is activated.
            _baseDialog.show();
         }
    }
    
    /**
     * Method to determine whether the dialog should be shown.
     * If checkForIconizedMainFrame is false then the dialog is shown;
     * if checkForIconizedMainFrame is true (default), then the main Frame is checked
     * and when the main Frame is iconiferd, the dislog is shown only when 
     * the frame becomes active.
     * 
     * @return boolean
     */
    private boolean showDialog(){
        boolean showDialog = false;
        // get the top frame
        Window parent = getApplicationWindow();
        // Walks up through getParent until a JFrame is reached or no parent remains.
        while(!(parent instanceof javax.swing.JFrame)){
            Component parentComp = parent.getParent();
            if(parentComp != null){
                parent = SwingUtil.getWindowAncestor(parentComp);
            }else{
                break;
            }
        }
        if(parent instanceof javax.swing.JFrame){
            javax.swing.JFrame frame = (javax.swing.JFrame) parent;
            // The dialog is shown at once when no JFrame is found or the frame is not iconified.
            if(frame.getState() == java.awt.Frame.ICONIFIED
                    && checkForIconizedMainFrame){
                frame.addWindowListener(iconizedFrameListener);
                showDialog = false;
            }else{
                showDialog = true;
            }
        }else{
            showDialog = true;
        }
        
        return showDialog;
    }

    /**
     * Method to return dialog title
     * @return dialog title
     */
    public String getTitle() {
        return _title;
    }
    
    /**
     *  Method to set dialog title
     * @param title dialog title
     */
    public void setTitle(String title) {
        _title = title;

        // Before show() creates the dialog the title is only stored; show() applies it.
        if (_baseDialog != null) {
            _baseDialog.setTitle(_title);
        }
    }
    
    /**
     *  Method to get close operation for the dialog
     * @return close operation
     */
    public int getDefaultCloseOperation() {
        return _closeOperation;
    }
    
    /**
     *  Method to set close operation for the dialog
     * @param operation close operation
     */
    public void setDefaultCloseOperation(int operation) {
    	
        // Applied to the dialog only at the next show().
        _closeOperation = operation;
    }
    
    /**
     * Method to return dialog
     * @return subclass of JDialog
     */
    protected Window getApplicationWindow() {
    	
        // Without a parent the dialog uses the shared owner frame and honours _modal.
        if (_baseDialog == null) {
            if (_parent != null) {
                if (_parentIsFrame) {
                    _baseDialog = new JDialog((Frame) _parent, _modal);
                }else {
                    _baseDialog = new JDialog((Dialog) _parent, _modal);
                }
            }
            else {
                _baseDialog = new JDialog((Frame) null, _modal);
            }
        }
        return _baseDialog;
    }
    
    /**
     * Method to close dialog
     */
    public void close() {

        // Does not hide or dispose the dialog; it fires an ApplicationEvent on the broker of a new
        // subscription token.
        SubscriptionToken token = SubscriptionTokenFactory.createToken();
        ApplicationEvent appEvent =
            new ApplicationEvent(token.getBroker());

        appEvent.fire();
    }
    
    /**
     * Method to initialize
     */
    protected abstract void init();
    
    /**
	 * Sets up key listeners that will respond to enter, escape and
	 * delete key presses by the user.  This is only called if no other
	 * listeners are detected before method <code>show()</code> is
	 * called.
	 */
	protected void addApplicationKeyListeners() {
		
		KeyListener keyListener = new KeyAdapter() {
		   
		   public void keyTyped(KeyEvent e) {
		      
		      char inChar = e.getKeyChar( );
		      
		      // escape pressed
		      if ( inChar == KeyEvent.VK_ESCAPE ) { 
	              ActionEvent escapeEvent =
	                  new ActionEvent( _baseDialog.getRootPane(),
	                                   ActionEvent.ACTION_PERFORMED, null );
		         executeEscapeButtonAction( escapeEvent );	
		      }
		      
		      // enter pressed
		      if (inChar == KeyEvent.VK_ENTER) {
		      	
		      	// return if enter key is pressed on JTextComponent,
		      	// JList, JComboBox or JButton (not on JToggleButton)
		      	if (e.getSource() instanceof JTextComponent ||
		      	    (e.getSource() instanceof JList &&
		      		 SwingUtilities.getAncestorOfClass
		      		     (LibraryListDrillDown.class,(Component)e.getSource()) != null) ||
		      	    (e.getSource() instanceof AbstractButton &&
		      	     !(e.getSource() instanceof JToggleButton)) ||
		      	     e.getSource() instanceof JComboBox) {
		      		return;
		      	}
		      	
		      	// else execute default button action
					ActionEvent	enterEvent = new ActionEvent(_baseDialog.getRootPane(),
				                                             ActionEvent.ACTION_PERFORMED, null);
					executeDefaultButtonAction(enterEvent);
		      }
		      
		      // delete pressed
		      if (inChar == KeyEvent.VK_DELETE) {
		      	
					ActionEvent	deleteEvent = new ActionEvent(_baseDialog.getRootPane(),
                                                            ActionEvent.ACTION_PERFORMED, null);
				   executeDeleteButtonAction(deleteEvent);
		      }
		   } 
		};
		
		// Registered on every descendant so keys typed in any focused component reach it;
		// components added later do not get it.
		addKeyListener(_baseDialog, keyListener);
	 }
  
	 /**
	  * Does nothing by default, but may be overridden
	  * to customize the behavior for any application extending this
	  * class.
	  */
	 protected void executeDeleteButtonAction(ActionEvent ae) {
        // do nothing by default
	 }
	
	 /**
	  * Delegates to the view's default button action, but may be overridden
	  * to customize the behavior for any application extending this
	  * class.
	  */
	 protected void executeDefaultButtonAction(ActionEvent ae) {
	 	  getView().doDefaultButtonAction(ae);
	 }
		
	 /**
	  * Disposes the dialog by default, but may be overridden
	  * to customize the behavior for any application extending this
	  * class.
	  */
	 protected void executeEscapeButtonAction(ActionEvent ae) {
		// dispose() does not fire windowClosing, so _baseDialog stays set and close() is not
		// called on this path.
		_baseDialog.dispose();
	 }
	 
	 /**
	  * Adds the given key listener to the container and all of its
	  * children (recursively).  This is done so the key listener is
	  * still processed even when focus is placed on a component
	  * that cannot handle key listener events.
	  */
	 private void addKeyListener(Container dialog, KeyListener keyListener) {
	 	
	 	  int compCount       = dialog.getComponentCount();
	 	  Container container = null;
		  for ( int index = 0; index < compCount; index++ ) {
	 		 
		     // Each child is used as a Container; recursion ends at components with no children.
		     container = (Container) dialog.getComponent( index );
		     container.addKeyListener( keyListener );
		     addKeyListener( container, keyListener );
        }
     }
}
