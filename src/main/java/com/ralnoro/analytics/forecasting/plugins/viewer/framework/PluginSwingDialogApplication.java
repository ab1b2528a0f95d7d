package com.ralnoro.analytics.forecasting.plugins.viewer.framework;

import com.ralnoro.analytics.forecasting.plugins.viewer.screen.PluginScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

/** This is an abstract implementation of a screen class for a plugin that is a Swing UI component.
 *  This implementation is intended to display the view component in a modal dialog window.  The display
 *  window can be modal or not.  And when it is modal it can be relative to a frame or a dialog.
 *
 */
public abstract class PluginSwingDialogApplication implements PluginScreen, WindowConstants
{
    /**
     * Built lazily by getApplicationWindow() from the parent and modality current at that moment;
     * later setParent() or setModal() calls do not change an existing dialog.
     */
    private JDialog _baseDialog;
    
    private String  _title;
    
    private int _closeOperation = JDialog.HIDE_ON_CLOSE;
    
    private Window _parent;
    private boolean _parentIsFrame;
    private boolean _modal;
    private boolean _locationRelativeToParent;
    private boolean _resizeable;
    
    private boolean _overrideEnterKey = true;
    
    private boolean checkForIconizedMainFrame = true;
    private WindowListener iconizedFrameListener;
    /** Constructor.
     *  By default the dialog is modal and positioned relative to its parent, which is set
     *  later through <code>setParent()</code>.
     */
    public PluginSwingDialogApplication()
    {
        _modal = true;
        _locationRelativeToParent = true;
        _parentIsFrame = true;
        _resizeable = false;
        // init() runs after the defaults, so any modal, location or resize settings it makes are
        // kept.
        init();
    }
    
    /** Constructor.
     *  Same as the default constructor, with the given close operation.
     */
    public PluginSwingDialogApplication(int closeOperation)
    {
        this();
        setDefaultCloseOperation(closeOperation);
    }
    
    public PluginSwingDialogApplication(int closeOperation , boolean checkForIconizedMainFrame)
    {
        // Chains through the boolean constructor to the default one, then applies the close
        // operation.
        this( checkForIconizedMainFrame);
        setDefaultCloseOperation(closeOperation);
    }
    
    public PluginSwingDialogApplication(boolean checkForIconizedMainFrame)
    {
        this();
        this.checkForIconizedMainFrame = checkForIconizedMainFrame;
    }
    /**
     * The parent is read only when the dialog is created; the frame flag chooses which JDialog
     * constructor is used.
     */
    public void setParent(final java.awt.Frame parent)
    {
        _parent = parent;
        _parentIsFrame = true;
    }
    
    public void setParent(Dialog parent)
    {
        _parent = parent;
        _parentIsFrame = false;
    }
    
    /** Utility method that allows the parent to be retrieved. This may be needed when this
     *  application itself needs to do something like launch a file chooser modally.
     */
    public Window getParent()
    {
        return _parent;
    }
    
    /**
     * Applies only to a dialog not yet created.
     */
    public void setModal(boolean modal)
    {
        _modal = modal;
    }
    
    public void setLocationRelativeToParent(boolean relative)
    {
        _locationRelativeToParent = relative;
    }
    
    public void setResizeable(boolean resizeable)
    {
        _resizeable = resizeable;
    }
    
    /** <p>Controls how the <b>Enter</b> key is handled in text components and lists.  By default,
     *  this property is <code>true</code>: an <b>Enter</b> typed in a <code>JTextArea</code> is left to the
     *  text area, and an <b>Enter</b> typed in another text component or a list moves focus to the next component.
     *  
     *  <p>When this property is <code>false</code>, an <b>Enter</b> typed in these components executes the
     *  default action of the dialog (typically the "OK" button).
     *
     */
    protected void setOverrideEnterKey(boolean override)
    {
        _overrideEnterKey = override;
    }

    public void show()
    {
        
        // The listener removes itself before showing, so a minimized main frame defers the dialog
        // until that frame is next activated, once.
        if (checkForIconizedMainFrame)
        {
            iconizedFrameListener = new WindowAdapter()
            {
                public void windowActivated(WindowEvent e)
                {
                    e.getWindow().removeWindowListener(iconizedFrameListener);
                    _baseDialog.show();
                }
            };
        }
        boolean newDialog = (_baseDialog == null);
        _baseDialog = (JDialog)getApplicationWindow();
        
        // set the close operation for this "base" dialog window
        _baseDialog.setDefaultCloseOperation(_closeOperation);
        
        // On closing, close() runs and the dialog is dropped, so the next show() builds a fresh
        // one with the current parent and modality.
        if (newDialog) _baseDialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // let the application clean up, then drop the dialog
                PluginSwingDialogApplication.this.close();
                _baseDialog = null;
            }
        });
        
        Component _view = getViewComponent();
        // With no view, close() runs and nothing is shown, although the dialog has already been
        // created.
        if (_view == null) // don't show if the views cannot be created
        {
        	close();
        	return;
        }
    
        _baseDialog.getContentPane().add(getViewComponent());

        if (_baseDialog.getRootPane().getKeyListeners().length == 0) 
        {
            // install the ESCAPE, ENTER and DELETE key handling
            addApplicationKeyListeners();                         
        }
        // Packing after the view is added sizes the dialog to it; placing it afterwards centres
        // the packed size on the parent.
        _baseDialog.pack();
        _baseDialog.setTitle(getTitle());
        
        if (_parent != null && _locationRelativeToParent)
        {
            _baseDialog.setLocationRelativeTo(_parent);
        }
        
        _baseDialog.setResizable(_resizeable);
        // A false result means showing has been handed to iconizedFrameListener.
        if (showDialog())
            _baseDialog.show();
    }
    
    /**
     * Walks up the owner chain from the dialog itself to the first JFrame, if there is one.
     * Returns false, after registering the deferral listener, only when that
     * frame is iconified and the check is on.
     */
    private boolean showDialog()
    {
        boolean showDialog = false;
        Window parent = getApplicationWindow();
        
        while( parent != null && !(parent instanceof JFrame))
        {
            parent = SwingUtil.getWindowAncestor(parent.getParent());
        }
        if (parent instanceof JFrame)
        {
            JFrame frame = (JFrame)parent;
            // iconizedFrameListener exists only when checkForIconizedMainFrame is true, which this
            // test also requires.
            if (frame.getState() == JFrame.ICONIFIED && checkForIconizedMainFrame)
            {
                frame.addWindowListener(iconizedFrameListener);
                showDialog = false;
            }
            else
            {
                showDialog = true;
            }
        }
        else
        {
            showDialog = true;
        }
       return showDialog;     
    }

    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.plugins.viewer.screen.PluginScreen#getTitle()
     */
    public String getTitle()
    {
        return _title;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.plugins.viewer.screen.PluginScreen#setTitle(java.lang.String)
     */
    public void setTitle(String title)
    {
        _title = title;
        
        // the dialog might not be visible (i.e. this method might be called just after instantiation)
        if (_baseDialog != null)
        {
            _baseDialog.setTitle(_title);
        }
    }

    /** This method gets the close behaviour of the Plugin.
    */
    public int getDefaultCloseOperation() 
    {
        return _closeOperation;
    }

    /** This method sets the close behaviour of the Plugin.
    */ 
    public void setDefaultCloseOperation(int operation) 
    {
        _closeOperation = operation;
    }
    
    
    /**
     * Creates the dialog once and reuses it until windowClosing clears it. Without a parent the
     * dialog uses the shared owner frame and honours _modal.
     */
    protected Window getApplicationWindow()
    {
        if (_baseDialog == null)
        {
            if (_parent != null) 
            {
                if (_parentIsFrame)
                    _baseDialog = new JDialog((Frame)_parent, _modal);
                else
                    _baseDialog = new JDialog((Dialog)_parent, _modal);
            }
            else
            {
                _baseDialog = new JDialog((Frame)null, _modal);
            }
        }
        return _baseDialog;
    }

    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.plugins.viewer.screen.PluginScreen#close()
     */
    public void close()
    {
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // abstract methods...

    protected abstract void init();
    
    //////////////////////////////////////////////////////////////////////////////////////
    // Key handling...
    
    /** <p>The dialog components and all their children have a <code>KeyListener</code> attached that
     *  listens for the <b>ESCAPE</b>, <b>ENTER</b> and <b>DELETE</b> keys.
     *  
     *  <p>The <b>ENTER</b> key is aware of components such as text components, buttons, and the <code>JDialog</code> content
     *  pane itself (the actual handling code is in <code>executeDefaultButtonAction()</code>.
     *  
     *  <P>When the <b>ESCAPE</b> key is typed <code>executeEscapeButtonAction()</code> is called, which disposes the dialog.
     *  
     *  <P>When the <b>DELETE</b> key is typed <code>executeDeleteButtonAction()</code> is called.
     */
    protected void addApplicationKeyListeners()
    {
        // keyTyped delivers characters: Escape types char 27 and Delete char 127, the same values
        // as VK_ESCAPE and VK_DELETE, so these comparisons work.
        KeyListener keyListener = new KeyAdapter()
        {
            public void keyTyped(KeyEvent e)
            {
                char inChar = e.getKeyChar();

                // ESCAPE key
                if (inChar == KeyEvent.VK_ESCAPE)
                {
                    ActionEvent escapeEvent = new ActionEvent(_baseDialog.getRootPane(), ActionEvent.ACTION_FIRST, null);
                    executeEscapeButtonAction(escapeEvent);
                }
                
                // ENTER key
                // check for enter...first need to determine who is the source of the ENTER event
                // in order to narrow down the checks to allow traversal of the default behaviour
                if (inChar == '\n')
                {
                    // With the override on, a JTextArea keeps Enter for its own newline, and other
                    // text components and lists move focus like TAB. With it off, these fall
                    // through to the default-button action.
                    if (e.getSource() instanceof JTextArea && _overrideEnterKey)
                    {
                        // do nothing...text components handle ENTER themselves
                        return;
                    }                    
                    else if (((e.getSource() instanceof JTextComponent) || (e.getSource() instanceof JList)) && _overrideEnterKey)
                    {
                        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                        
                        // move focus to the next component in the traversal order...
                        // this behaviour is basically that of TAB
                        manager.focusNextComponent();
                    }
                    /// This bit is rather a hack, and it sure looks funky.  the negation of "e.getSource() instanceof JToggleButton"
                    // allows a real button (like JButton) to get focus and have the ENTER press ignored that we typically execute on
                    // the default button action
                    else if ((!(e.getSource() instanceof AbstractButton)) || (e.getSource() instanceof JToggleButton))
                    {
                        ActionEvent event = new ActionEvent(_baseDialog.getRootPane(), ActionEvent.ACTION_FIRST, null);

                        // now, give the application the ability to override the default
                        // default button handling.
                        executeDefaultButtonAction(event);
                    }
                }
                if (inChar == KeyEvent.VK_DELETE)
                {
                    ActionEvent deleteEvent = new ActionEvent(_baseDialog.getRootPane(), ActionEvent.ACTION_FIRST, null);
                    executeDeleteButtonAction(deleteEvent);
                }
            }
        };
        // Attached to every descendant of the dialog, but not to the dialog window itself;
        // components added after show() get no handler.
        addKeyListener(_baseDialog, keyListener);
	}

    protected void executeDeleteButtonAction(ActionEvent ae)
    {
    }
    /**
     * <p>This method is called by the ENTER key handler to allow the application to override
     *  the handling of the default button action.  Normally when the ENTER key is pressed,
     *  the default button action is executed.  By overriding this method, the application may
     *  choose to implement a different behaviour.
     *  
     *  <p>Note however that by default, the <code>doDefaultButtonAction</code> method is called
     *  to fire the default button action.  When overriding this method, the subclass must invoke
     *  the <code>doDefaultButtonAction</code> method explicitly.
     */
    protected void executeDefaultButtonAction(ActionEvent ae)
	{
    	doDefaultButtonAction(ae);
	}

    /**
     * <p>It Disposes the dialog.
     */
    protected void executeEscapeButtonAction(ActionEvent ae)
	{
        // dispose() fires windowClosed, not windowClosing, so Escape neither runs close() nor
        // clears _baseDialog; the next show() reuses this dialog.
        _baseDialog.dispose();
	}

    private void addKeyListener(Container dialog, KeyListener keyListener)
    {
        int compCount = dialog.getComponentCount();
        Container container = null;

        for(int index = 0; index < compCount; index++)
        {
            // Every descendant must be a Container for this cast; recursion follows the whole
            // component tree depth-first.
            container = (Container)dialog.getComponent(index);
            container.addKeyListener(keyListener);

            addKeyListener(container, keyListener);
        }
    }
}
