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
 * An abstract implementation of the <code>ViewApplication</code> interface.  
 * Implementations utilize the views leveraged from instantiations of the 
 * <code>SwingDialogApplication</code> type
 * 
 * 
 */
public abstract class SwingDialogApplication implements ViewApplication, WindowConstants {

    /**
     * Reference to <code>JDialog</code> launching Swing <code>View</code> instances.
     */
    private JDialog _baseDialog;

    /** 
     * Title of the <code>SwingDialogApplication</code>
     */
    private String _title;

    /**
     * Indicates how to handle the separate <code>JDialog</code> launching the
     * <code>SwingDialogApplication</code>
     * 
     * @see #setDefaultCloseOperation
     */
    private int _closeOperation = JDialog.HIDE_ON_CLOSE;

    /**
     * Reference to parent dialog or frame.  The type of Window is unknown, which is
     * why there is a <code>_parentIsFrame</code> boolean
     */
    private Window _parent;

    /**
     * States whether the Window is <code>java.awt.Frame</code> or
     * <code>java.awt.Dialog</code>
     */
    private boolean _parentIsFrame;

    /**
     * If true, all actions to the application are blocked until the dialog
     * box is closed.
     */
    private boolean _modal;

    /**
     * If true, this application will automatically drop center onto the parent
     * dialog or frame.
     */
    private boolean _locationRelativeToParent;

    /** 
     * States whether the dialog is resizable
     */
    private boolean _resizeable;
    
    /**
     * States whether we should check if the main frame of the application
     *      is currently iconified when showing the dialog
     */
    private boolean checkForIconizedMainFrame = true;

    /**
     * WindowListener to be added to the main frame, if it needs to be in a
     * state other than iconified, and that will then show this dialog when in
     * the 'other' state
     */
    private WindowListener iconizedFrameListener;

    /** 
     * Default Constructor
     */
    public SwingDialogApplication() {
        _modal = true;
        _locationRelativeToParent = true;

        _parentIsFrame = true;
        _resizeable = false;

        // init runs after the assignments above, so modality, placement, parent type and resizing
        // set inside init are kept. init still runs before subclass field initializers, so it
        // cannot rely on subclass fields.
        init();
    }

    /**
     * Convenience constructor which takes the <code>JDialog</code> on close
     * operation
     * <p>
     * {@link javax.swing.WindowConstants#DO_NOTHING_ON_CLOSE DO_NOTHING_ON_CLOSE}, {@link javax.swing.WindowConstants#HIDE_ON_CLOSE HIDE_ON_CLOSE}, or 
     * {@link javax.swing.WindowConstants#DISPOSE_ON_CLOSE DISPOSE_ON_CLOSE}
     * 
     * @param closeOperation
     * @see #setDefaultCloseOperation
     */
    public SwingDialogApplication(int closeOperation) {
        this();
        setDefaultCloseOperation(closeOperation);
    }

    /**
     * Convenience constructor which takes the <code>JDialog</code> on close
     * operation, & an indicator as to whether to check iconized state of main
     * frame
     * <p>
     * {@link javax.swing.WindowConstants#DO_NOTHING_ON_CLOSE DO_NOTHING_ON_CLOSE}, {@link javax.swing.WindowConstants#HIDE_ON_CLOSE HIDE_ON_CLOSE}, or 
     * {@link javax.swing.WindowConstants#DISPOSE_ON_CLOSE DISPOSE_ON_CLOSE}
     * 
     * @param closeOperation
     * @param checkIconizedState 
     * @see #setDefaultCloseOperation
     */
    public SwingDialogApplication(int closeOperation, 
            boolean checkIconizedState) {
        // Delegates to the boolean constructor, which runs init and the defaults, then applies the
        // close operation.
        this(checkIconizedState);
        setDefaultCloseOperation(closeOperation);
    }

    /**
     * Convenience constructor which takes an indicator as to whether to
     * check iconized state of main frame
     * 
     * @param checkIconizedState 
     */
    public SwingDialogApplication(boolean checkIconizedState) {
        this();
        // This is assigned after init has run, so init always sees the default of true.
        this.checkForIconizedMainFrame = checkIconizedState;
    }

    /**
     * Sets the parent frame for the <code>JDialog</code>
     * 
     * @param frame The parent <code>JFrame</code>
     * @see #setParent(Dialog)
     * @see java.awt.Dialog
     */
    public void setParent(Frame frame) {
        // Read only when the dialog is created, so this has no effect on a dialog that already
        // exists.
        _parent = frame;
        _parentIsFrame = true;
    }

    /**
     * Sets the parent dialog for the <code>JDialog</code>
     * 
     * @param dialog The parent <code>JDialog</code>
     * @see #setParent(Frame)
     * @see java.awt.Frame
     */
    public void setParent(Dialog dialog) {
        _parent = dialog;
        _parentIsFrame = false;
    }

    /**
     * Sets the modality of the application.  If modal, the parent dialog or
     * frame will ignore user input while the application is up.
     * 
     * @param modal
     */
    public void setModal(boolean modal) {
        _modal = modal;
    }

    /**
     * Sets the location relative to the parent dialog or frame. If true,
     * this dropped application will center onto its parent.
     * 
     * @param relative
     */
    public void setLocationRelativeToParent(boolean relative) {
        _locationRelativeToParent =  relative;
    }

    /**
     * Sets the resizeable nature of the application.  If true, the application 
     * will be resizeable in either direction.
     * 
     * @param resizeable
     */
    public void setResizeable(boolean resizeable) {
        _resizeable = resizeable;
    }

    /**
     * {@inheritDoc}
     */
    public void show() {

        // Shows the dialog once the iconified main frame is activated again
        if (this.checkForIconizedMainFrame) {
            // A new listener is made on each show. The one added to an iconified frame is the one
            // held in this field. It removes itself on the first activation and then shows
            // whatever _baseDialog holds at that moment.
            this.iconizedFrameListener =
                new WindowAdapter() {
                    public void windowActivated(WindowEvent e) {
                        e.getWindow().removeWindowListener(
                                SwingDialogApplication.this.iconizedFrameListener);
                        SwingDialogApplication.this._baseDialog.show();
                    }
                };
        }

        // Reuses the dialog from an earlier show unless the closing handler cleared it. A reused
        // dialog keeps the owner and modality it was created with.
        boolean newDialog = (_baseDialog == null);
        _baseDialog = (JDialog)getApplicationWindow();
        _baseDialog.setDefaultCloseOperation(_closeOperation);

        // Can close in majority of cases via the Windows Close control; a reused dialog has it already
        if (newDialog) _baseDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Clearing the field makes the next show build a new dialog, using the current
                // parent and modality.
                _baseDialog = null;
                // A hidden dialog that is no longer referenced would keep its native window.
                if (((JDialog)e.getWindow()).getDefaultCloseOperation() == HIDE_ON_CLOSE) e.getWindow().dispose();
                SwingDialogApplication.this.close();
            }
        });

        // Handle the null View components where intent is not to show dialog
        if (getView().getViewComponent() == null) {
            // With no view component the dialog is never shown, but close still fires the closing
            // event.
            close();
            return;
        }

        _baseDialog.getContentPane().add(getView().getViewComponent());

        // Add our key listeners only when the dialog has none yet
        if (_baseDialog.getRootPane().getKeyListeners().length == 0 ) {
            // The application listeners go on the child components, the root pane first.
            addApplicationKeyListeners();
        }

        // pack comes before centering, so setLocationRelativeTo works with the final size.
        _baseDialog.pack();
        _baseDialog.setTitle(getTitle());
        if (_parent != null && _locationRelativeToParent) {
            _baseDialog.setLocationRelativeTo(_parent);
        }
        _baseDialog.setResizable(_resizeable);
        // When the main frame is iconified, showing is left to the activation listener.
        if (showDialog()) {
            _baseDialog.show();
        }
    }

    /**
     * Determines if the <code>SwingDialogApplication</code> JDialog
     * should be shown now
     * 
     * @return true if showDialog, false otherwise
     */
    private boolean showDialog() {
        // Walks up from the dialog to the enclosing JFrame, or to the top window when no JFrame
        // holds it.
        boolean showDialog = false;
        Window parent = getApplicationWindow();

        while (!(parent instanceof JFrame)) {
            Component parentComp = parent.getParent();

            if (parentComp != null) {
                parent = SwingUtil.getWindowAncestor(parentComp);
            } else {
                break;
            }
        }

        if (parent instanceof JFrame) {
            JFrame frame = (JFrame)parent;

            // If the frame is iconified, we don't want to show the dialog.  Instead
            // add a window listener that will show the dialog when the main frame
            // is activated.
            if (frame.getState() == Frame.ICONIFIED &&
                    this.checkForIconizedMainFrame) {
                // Deferral applies only when checkForIconizedMainFrame is set, which is also the
                // only case in which show created this listener.
                frame.addWindowListener(this.iconizedFrameListener);
                showDialog = false;
            } else {
                showDialog = true;
            }
        } else {
            showDialog = true;
        }

        return showDialog;
    }

    /**
     * {@inheritDoc}
     */
    public String getTitle() {
        return _title;
    }

    /**
     * {@inheritDoc}
     */
    public void setTitle(String title) {
        // A title set before the first show is applied when show builds the dialog.
        _title = title;
        if (_baseDialog != null) {
            _baseDialog.setTitle(_title);
        }
    }

    /**
     * Returns the <code>JDialog</code> on close operation
     */
    public int getDefaultCloseOperation() {
        return _closeOperation;
    }

    /**
     * Sets the <code>JDialog</code> on close operation
     */
    public void setDefaultCloseOperation(int operation) {
        _closeOperation = operation;
    }

    /**
     * Returns the <code>JDialog</code> of this application, creating it if needed
     */
    protected Window getApplicationWindow() {
        // Parent and modality are read only here, at creation. Later changes do not reach an
        // existing dialog.
        if (_baseDialog == null) {
            if (_parent != null) {
                if (_parentIsFrame) {
                    _baseDialog = new JDialog((Frame)_parent, _modal);
                } else {
                    _baseDialog = new JDialog((Dialog)_parent, _modal);
                }
            } else {
                _baseDialog = new JDialog((Frame)null, _modal);
            }
        }

        return _baseDialog;
    }

    /**
     * {@inheritDoc}
     */
    public void close() {
        // Only fires an ApplicationEvent. Hiding or disposing the window is left to the close
        // operation.
        SubscriptionToken token = SubscriptionTokenFactory.createToken();
        new ApplicationEvent(token.getBroker()).fire();        
    }

    /**
     * Initialization Method Call
     */
    protected abstract void init();

    /**
     * Add our application-specific Key Listeners so we can take action when
     *   the user presses Escape, Enter/Return or Delete in the dialog.
     * 
     * Implementors of this class choose to override this method at their own risk.
     */
    protected void addApplicationKeyListeners() {
        // keyTyped delivers characters, so the VK codes are compared as characters. Escape, Enter
        // and Delete share codes with their control characters: 27, 10 and 127.
        KeyListener keyListener = new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                char inChar = ke.getKeyChar();
                
                // if [Esc] key
                if (inChar == KeyEvent.VK_ESCAPE) {
                    //[Esc] Key Pressed
                    final int EVENT_ID = ActionEvent.ACTION_FIRST;
                    // The root pane is the event source, so handlers can reach the dialog from it.
                    ActionEvent escapeEvent =
                        new ActionEvent(_baseDialog.getRootPane(),
                                        EVENT_ID,
                                        null);
                    executeEscapeButtonAction( escapeEvent );
                }
                if ( inChar == KeyEvent.VK_ENTER) {
                    // Enter key pressed...
                    // Ignored in text components and in JLists inside a LibraryListDrillDown

                    if  ( ke.getSource() instanceof JTextComponent  ||
                            ke.getSource() instanceof JList &&
                            SwingUtilities.getAncestorOfClass( 
                                    LibraryListDrillDown.class, 
                                    (Component)ke.getSource()) != null ) {
                        // Enter stays with text components and with lists inside a
                        // LibraryListDrillDown. Because && binds tighter than ||, the ancestor
                        // check applies only to JList.
                        return;
                    }

                    // No default action on buttons other than toggle buttons,
                    //    or on combo boxes
                    if ( ( ke.getSource() instanceof AbstractButton && ! ( ke.getSource() instanceof JToggleButton ) )
                            || ke.getSource() instanceof JComboBox ) {
                        // Plain buttons and combo boxes keep their own Enter handling. Toggle
                        // buttons fall through to the default action.
                        return;
                    }

                    final int EVENT_ID = ActionEvent.ACTION_FIRST;
                    ActionEvent ae =
                        new ActionEvent(_baseDialog.getRootPane(),
                                        EVENT_ID,
                                        null);
                    executeDefaultButtonAction(ae);

                }
                if ( inChar == KeyEvent.VK_DELETE) {
                    //[Delete] Key ...      
                    final int EVENT_ID = ActionEvent.ACTION_FIRST;
                    ActionEvent deleteEvent =
                        new ActionEvent(_baseDialog.getRootPane(),
                                        EVENT_ID,
                                        null);
                    executeDeleteButtonAction( deleteEvent );
                }
            }
        };

        // Listeners go on every nested component because key events are delivered to the focused
        // component.
        addKeyListener( _baseDialog, keyListener );
    }

    /**
     * Executes the delete event handling for objects contained
     * by this <code>SwingDialogApplication</code>
     * @param ae ActionEvent from a Delete Button Press
     */
    protected void executeDeleteButtonAction(ActionEvent ae) {
        // do nothing by default
    }

    /**
     * Executes the default button event handling for objects contained
     * by this <code>SwingDialogApplication</code>
     * @param ae ActionEvent from a Default Button Press
     */
    protected void executeDefaultButtonAction(ActionEvent ae) {
        getView().doDefaultButtonAction(ae);
    }

    /**
     * Executes the escape button event handling for objects contained
     * by this <code>SwingDialogApplication</code>
     * @param ae ActionEvent from the Escape button press
     */
    protected void executeEscapeButtonAction(ActionEvent ae) {
        // dispose does not raise windowClosing, so close is not called and the field keeps this
        // dialog.
        _baseDialog.dispose();
    }
    

    /**
     * Recursively add the given KeyListener to all the Components sitting on
     * the provided container.
     */
    private void addKeyListener(Container dialog, KeyListener keyListener) {

        int compCount = dialog.getComponentCount();
        Container container = null;

        for (int i = 0; i < compCount; i++) {

            // Each child is treated as a Container, which every Swing component is. Recursion ends
            // at components with no children.
            container = (Container) dialog.getComponent(i);
            container.addKeyListener(keyListener);
            addKeyListener(container, keyListener);

        }

    }


}
